/*
 * Stand-in for the maker's com.privavik.eclipse.j2eedt.core plug-in, which is not available:
 * a web project: a project with a top-level folder, the web root, that holds WEB-INF.
 */
package com.privavik.eclipse.j2eedt.core;

import org.eclipse.core.runtime.IPath;

public interface IWebProject {

	/**
	 * @return the full workspace path of the web root, e.g. /Web/WebContent
	 */
	IPath getFullWebRootPath();

	/**
	 * @return true when WEB-INF/web.xml declares version 2.4
	 */
	boolean isJ2EE14Spec();

	/**
	 * @return true when WEB-INF/web.xml declares version 2.5
	 */
	boolean isJavaEE5Spec();
}
