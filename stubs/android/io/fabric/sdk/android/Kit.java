package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's Kit type (the kits handed to {@link Fabric#with}). It holds nothing and
 * sends nothing.
 */
public abstract class Kit {
}
