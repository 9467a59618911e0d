/*
 * Holds two public compile-time int constants whose values differ by one.
 */
package app.resources;

public abstract class IdsGroupB {

	public final static int	firstResId = 2131099699,
							secondResId = 2131099700;

}
