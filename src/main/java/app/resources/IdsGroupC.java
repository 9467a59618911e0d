/*
 * Holds a single public compile-time int constant, resId, with no other members.
 */
package app.resources;

public abstract class IdsGroupC {

	public final static int resId = 2132017440;

}
