/*
 * Holds a compile-time switch for debug-only behaviour.
 */
package com.alsavex.dining;

public final class BuildFlags {
	public static final boolean DEBUG = false;
}
