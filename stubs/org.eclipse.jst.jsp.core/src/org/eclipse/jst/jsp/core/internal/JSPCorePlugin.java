/*
 * Stand-in for WTP's JSP core plug-in (org.eclipse.jst.jsp.core), which no registry serves: only the plug-in
 * preferences, whose "outputCodeset" defaults to UTF-8 (preferences.ini).
 */
package org.eclipse.jst.jsp.core.internal;

import org.eclipse.core.runtime.Plugin;

public class JSPCorePlugin extends Plugin {

	private static JSPCorePlugin plugin;

	public JSPCorePlugin() {
		plugin = this;
	}

	public static JSPCorePlugin getDefault() {
		return plugin;
	}
}
