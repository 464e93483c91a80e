/*
 * Stand-in for WTP's HTML core plug-in (org.eclipse.wst.html.core), which no registry serves: only the plug-in
 * preferences, whose "outputCodeset" defaults to UTF-8 (preferences.ini).
 */
package org.eclipse.wst.html.core.internal;

import org.eclipse.core.runtime.Plugin;

public class HTMLCorePlugin extends Plugin {

	private static HTMLCorePlugin plugin;

	public HTMLCorePlugin() {
		plugin = this;
	}

	public static HTMLCorePlugin getDefault() {
		return plugin;
	}
}
