/*
 * Stand-in for a Fabric kit (Fabric SDK, not served).
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
