/*
 * Holds one int constant, ROW_LAYOUT, read statically without an instance.
 */
package app.extras;

public abstract class ResourceIds {

    public static final int ROW_LAYOUT = 2131364003;
}
