/*
 * Holds a single resource id as a compile-time constant.
 */
package app.viewmodel;

public final class ResourceIds {
    public static final int resourceId = 2131362593;
}
