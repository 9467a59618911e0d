/*
 * Holds one public compile-time int constant, resId, and nothing else.
 */
package app.resources;

public abstract class IdsGroupA {

	public final static int resId = 2130968751;

}
