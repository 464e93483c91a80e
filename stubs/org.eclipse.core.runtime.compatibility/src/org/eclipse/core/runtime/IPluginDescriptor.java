/*
 * Stand-in for Eclipse 3.x's org.eclipse.core.runtime.IPluginDescriptor, which Eclipse 4 no longer
 * has: only the install URL that the plug-in reads.
 */
package org.eclipse.core.runtime;

import java.net.URL;

public interface IPluginDescriptor {

	/**
	 * @return the URL of the plug-in's root folder.
	 */
	URL getInstallURL();
}
