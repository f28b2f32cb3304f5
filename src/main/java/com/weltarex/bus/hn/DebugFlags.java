/*
 * Holds a single compile-time constant, ENABLED, set to true.
 */
package com.weltarex.bus.hn;

public final class DebugFlags {

	public static final boolean ENABLED = true;
}
