package io.fabric.sdk.android;

/**
 * Stand-in for the Fabric SDK type io.fabric.sdk.android.Kit: the base type of what
 * {@link Fabric#with} takes. It holds nothing.
 */
public abstract class Kit {
}
