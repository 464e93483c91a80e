/*
 * Stand-in for the maker's com.privavik.eclipse.core plug-in, which is not available:
 * its licence check. There is no licence here, so it always refuses.
 */
package com.privavik.eclipse.core;

public final class vU {

	private vU() {
	}

	/**
	 * Refuses: throws, whatever it is asked.
	 */
	public static void A__111164asdfae2342fa(boolean check) {
		throw new IllegalStateException("No valid licence.");
	}
}
