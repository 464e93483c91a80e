/*
 * Stand-in for the maker's com.privavik.eclipse.core plug-in, which is not available:
 * the editor look-up of the wizards.
 */
package com.privavik.eclipse.core.util;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

public final class EditorUtil {

	private EditorUtil() {
	}

	/**
	 * @return the id of the editor registered for the file's name; when none is and fallback is
	 *         true, the default text editor's; else null
	 */
	public static String getEditorId(IFile file, boolean fallback) {
		IEditorDescriptor editor = PlatformUI.getWorkbench().getEditorRegistry().getDefaultEditor(file.getName());
		if (editor != null) {
			return editor.getId();
		}
		return fallback ? "org.eclipse.ui.DefaultTextEditor" : null;
	}

	/**
	 * Opens the file with that editor on the active workbench page, if there is one.
	 */
	public static void openEditor(IFile file, String id) {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = window != null ? window.getActivePage() : null;
		if (page != null) {
			try {
				IDE.openEditor(page, file, id);
			} catch (PartInitException e) {
				ResourcesPlugin.getPlugin().getLog().log(e.getStatus());
			}
		}
	}
}
