/*
 * Declares one compile-time integer constant, valueId, and nothing else.
 */
package app.resources.ids2;

public abstract class DrawableResourceId {
	public static final int valueId = 2131230975;
}
