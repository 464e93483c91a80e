/*
 * Checks that a path names an existing snippet library file, loads its categories and adds to the
 * shared snippet palette each category whose id matches no current one, ignoring case. Each failed
 * check returns an error status; definitions are saved only when something was added.
 */
package com.privavik.eclipse.snippetinstaller;

import com.privavik.eclipse.core.util.Util;

import java.io.File;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.gef.palette.PaletteEntry;
import org.eclipse.wst.common.snippets.internal.model.SnippetManager;
import org.eclipse.wst.common.snippets.internal.palette.ModelFactoryForUser;

public class SnippetInstaller {

	/**
	 * Loads the specified snippet library and merges its categories that are not
	 * yet present into the snippet manager palette.
	 * 
	 * @param location The snippet library file location on disk.
	 * @return Success or error status.
	 */
	public static IStatus installLibrary(String location) {
		IStatus rc = Util.getOKStatus();

		// A null or empty path fails first; a null path appears as "null" in the message.
		if (Util.isNullOrEmpty(location))
			return new Status(IStatus.ERROR, "com.privavik.eclipse.wizards", 0, //$NON-NLS-1$
					"Snippet library location is undefined: " + location, //$NON-NLS-1$
					null);

		File file = new File(location);

		if (!file.exists()) {
			return new Status(
					IStatus.ERROR,
					"com.privavik.eclipse.wizards", //$NON-NLS-1$
					0,
					"Snippet library location does not exist: " + location, //$NON-NLS-1$
					null);
		}

		if (!file.isFile()) {
			return new Status(
					IStatus.ERROR,
					"com.privavik.eclipse.wizards", //$NON-NLS-1$
					0,
					"Snippet library location is not a file: " + location, //$NON-NLS-1$
					null);
		}

		boolean madeChanges = false;
		List library = ModelFactoryForUser.getInstance().load(location)
				.getCategories();
		List current = SnippetManager.getInstance().getDefinitions()
				.getCategories();

		// The inner loop stops at the first case-insensitive id match, so a library category
		// "Java" is skipped when "JAVA" exists.
		for (int c = 0; c < library.size(); c++) {
			boolean found = false;
			PaletteEntry category = (PaletteEntry) library.get(c);
			for (int n = 0; n < current.size() && found == false; n++) {
				found = (((PaletteEntry) current.get(n)).getId()
						.compareToIgnoreCase(category.getId()) == 0);
			}

			if (found == false) {
				SnippetManager.getInstance().getPaletteRoot().add(category);
				madeChanges = true;
			}
		}

		// When every category already existed, saving is skipped.
		if (madeChanges) {
			SnippetManager.getInstance().saveDefinitions();
		}

		// Reaching here always means the OK status.
		return rc;
	}
}
