/*
 * Stand-in for the maker's com.privavik.eclipse.j2eedt.core plug-in, which is not available:
 * its look-up of web projects.
 */
package com.privavik.eclipse.j2eedt.core;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

public final class J2EECore {

	private static final J2EECore INSTANCE = new J2EECore();

	private static final Pattern VERSION = Pattern.compile("<web-app[^>]*\\sversion\\s*=\\s*[\"']([^\"']*)");

	private J2EECore() {
	}

	public static J2EECore getDefault() {
		return INSTANCE;
	}

	public IWebProject getWebProject(String projectName) {
		return getWebProject(ResourcesPlugin.getWorkspace().getRoot().getProject(projectName));
	}

	/**
	 * @return the web project, or null when no top-level folder of the open project holds WEB-INF
	 */
	public IWebProject getWebProject(IProject project) {
		if (project == null || !project.isOpen()) {
			return null;
		}
		try {
			IResource[] members = project.members();
			for (int i = 0; i < members.length; i++) {
				if (members[i] instanceof IFolder && ((IFolder) members[i]).getFolder("WEB-INF").exists()) {
					return new WebProject((IFolder) members[i]);
				}
			}
		} catch (CoreException e) {
			// a closed or vanished project is no web project
		}
		return null;
	}

	private static final class WebProject implements IWebProject {

		private final IFolder webRoot;

		WebProject(IFolder webRoot) {
			this.webRoot = webRoot;
		}

		public IPath getFullWebRootPath() {
			return webRoot.getFullPath();
		}

		public boolean isJ2EE14Spec() {
			return "2.4".equals(getVersion());
		}

		public boolean isJavaEE5Spec() {
			return "2.5".equals(getVersion());
		}

		/**
		 * @return the version attribute of the web-app element of WEB-INF/web.xml, or null
		 */
		private String getVersion() {
			IFile webXml = webRoot.getFile("WEB-INF/web.xml");
			if (!webXml.exists()) {
				return null;
			}
			try {
				InputStream in = webXml.getContents(true);
				try {
					Matcher m = VERSION.matcher(new String(in.readAllBytes(), "UTF-8"));
					return m.find() ? m.group(1) : null;
				} finally {
					in.close();
				}
			} catch (Exception e) {
				return null;
			}
		}
	}
}
