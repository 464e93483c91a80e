/*
 * Stand-in for the maker's com.privavik.eclipse.core plug-in, which is not available:
 * the base class of its UI plug-ins, with the 3.x descriptor and logging.
 */
package com.privavik.eclipse.core;

import java.net.URL;

import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public abstract class PrivavikPlugin extends AbstractUIPlugin {

	private IPluginDescriptor descriptor;

	public PrivavikPlugin(IPluginDescriptor descriptor) {
		this.descriptor = descriptor;
	}

	/**
	 * The descriptor given to the constructor, or one whose install URL is the bundle's root.
	 */
	public IPluginDescriptor getDescriptor() {
		if (descriptor == null) {
			descriptor = new IPluginDescriptor() {
				public URL getInstallURL() {
					return getBundle().getEntry("/");
				}
			};
		}
		return descriptor;
	}

	public void log(String msg) {
		log(msg, null, IStatus.INFO);
	}

	public void log(String msg, int severity) {
		log(msg, null, severity);
	}

	public void log(String msg, Throwable e, int severity) {
		getLog().log(new Status(severity, getBundle().getSymbolicName(), 0, msg, e));
	}
}
