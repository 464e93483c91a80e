/*
 * Stand-in for the maker's com.privavik.eclipse.core plug-in, which is not available:
 * its SWT helper.
 */
package com.privavik.eclipse.core.ui.util;

import org.eclipse.swt.widgets.Display;

public final class SWTUtil {

	private SWTUtil() {
	}

	/**
	 * Runs r later on the UI thread.
	 */
	public static void postOnDisplayQueue(Runnable r) {
		Display.getDefault().asyncExec(r);
	}
}
