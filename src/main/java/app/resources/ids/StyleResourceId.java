/*
 * Declares one compile-time integer constant, valueId, and nothing else.
 */
package app.resources.ids;

public abstract class StyleResourceId {
	public static final int valueId = 2132018302;
}
