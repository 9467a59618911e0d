/*
 * Declares one compile-time integer constant, valueId, and nothing else.
 */
package app.resources.ids;

public abstract class AttrResourceId {
	public static final int valueId = 2130968923;
}
