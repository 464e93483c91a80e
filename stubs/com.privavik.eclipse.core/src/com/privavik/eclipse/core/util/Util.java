/*
 * Stand-in for the maker's com.privavik.eclipse.core plug-in, which is not available:
 * the helpers the wizards call.
 */
package com.privavik.eclipse.core.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

public final class Util {

	private Util() {
	}

	public static IStatus getOKStatus() {
		return Status.OK_STATUS;
	}

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * Puts arg in place of every {0} of the pattern.
	 */
	public static String format(String pattern, String arg) {
		StringBuffer result = new StringBuffer(pattern);
		for (int i = result.indexOf("{0}"); i != -1; i = result.indexOf("{0}", i + arg.length())) {
			result.replace(i, i + 3, arg);
		}
		return result.toString();
	}

	/**
	 * @return the text without leading and trailing blanks, "" for null
	 */
	public static String trimString(String s) {
		return s == null ? "" : s.trim();
	}

	public static IWorkspace getWorkspace() {
		return ResourcesPlugin.getWorkspace();
	}

	/**
	 * Opens the file in its default editor on the active workbench page, if there is one.
	 */
	public static void openDefaultEditor(IFile file) {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = window != null ? window.getActivePage() : null;
		if (page != null) {
			try {
				IDE.openEditor(page, file);
			} catch (PartInitException e) {
				ResourcesPlugin.getPlugin().getLog().log(e.getStatus());
			}
		}
	}

	/**
	 * Copies all of in to out, then closes in.
	 */
	public static void transferStreams(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
	}
}
