/*
 * Checks how the bundled snippet libraries reach the snippet manager's category definitions: the
 * install done at the first start, a repeated install that changes nothing, skipping JSP snippets,
 * installLibrary's checks and merging, and the migration of an old user library. All tests change
 * the live definitions, so NAME_ASCENDING order makes firstStart... run before the others touch
 * them.
 */
package com.zentenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privavik.eclipse.snippetinstaller.SnippetInstaller;

import java.io.File;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.internal.runtime.MetaDataKeeper;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.gef.palette.PaletteEntry;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.wst.common.snippets.internal.model.SnippetManager;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The bundled snippet libraries installed at the first start, and installLibrary. The first
 * test reads what the workbench's start did, before the others change the definitions.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SnippetLibrariesTest {

	/**
	 * Category ids of the bundled JSP and HTML libraries, looked for in ids().
	 */
	private static final String JSP = "com.privavik.snippets.jsp";
	private static final String HTML = "com.privavik.snippets.html";

	@Test
	public void firstStartInstallsBundledLibrariesOnce() throws Exception {
		IPreferenceStore store = AstonWizardsPlugin.getDefault().getPreferenceStore();
		// The install begun at start may still be running; the loop drains UI events every 50 ms
		// for up to 60 seconds until the flag is set.
		for (long end = System.currentTimeMillis() + 60000; !store.getBoolean("snippetLibIntalled_v5")
				&& System.currentTimeMillis() < end;) {
			TestWorkspace.drain();
			Thread.sleep(50);
		}
		assertTrue(store.getBoolean("snippetLibIntalled_v5"));
		assertTrue(ids().contains("|" + JSP + "|") && ids().contains("|" + HTML + "|"));

		File saved = definitionsFile();
		long modified = saved.lastModified();
		int count = categories().size();
		// Waits over a second so that a rewrite of definitions.xml would show a new modification
		// time even where times are kept in whole seconds; the repeated install must then add no
		// category and leave the file untouched.
		Thread.sleep(1100);
		assertTrue(AstonWizardsPlugin.getDefault().installSnippetLibraries());
		assertEquals(count, categories().size());
		assertEquals(modified, saved.lastModified());
	}

	@Test
	public void jspOffSkipsJspFolderAndRemovesPluginJspCategory() throws Exception {
		remove(JSP);
		// Adds a category with source PLUGINS under the id plugins.jsp; with JSP snippets turned
		// off the install must remove it and not bring back the JSP library.
		assertTrue(SnippetInstaller.installLibrary(library("<category id='plugins.jsp' label='JSP' source='PLUGINS'/>")).isOK());
		AstonWizardsPlugin plugin = AstonWizardsPlugin.getDefault();
		plugin.setInstallJSPSnippets(false);
		try {
			plugin.installSnippetLibraries();
		} finally {
			plugin.setInstallJSPSnippets(true);
		}
		assertFalse(ids().contains("|" + JSP + "|"));
		assertFalse(ids().contains("|plugins.jsp|"));
		assertTrue(ids().contains("|" + HTML + "|"));
	}

	@Test
	public void installLibraryRejectsBadPathsAndMergesIgnoringCase() throws Exception {
		// An empty path, a missing file and a directory must each give an ERROR status.
		assertEquals(IStatus.ERROR, SnippetInstaller.installLibrary("").getSeverity());
		assertEquals(IStatus.ERROR, SnippetInstaller.installLibrary("/no/such/library.xml").getSeverity());
		assertEquals(IStatus.ERROR, SnippetInstaller.installLibrary(System.getProperty("java.io.tmpdir")).getSeverity());

		int count = categories().size();
		// The upper-cased HTML id matches the existing category despite its case, so only
		// merge.new adds one, and the saved definitions.xml must then contain it.
		assertTrue(SnippetInstaller.installLibrary(library("<category id='" + HTML.toUpperCase() + "' label='Other'/>"
				+ "<category id='merge.new' label='New'/>")).isOK());
		assertEquals(count + 1, categories().size());
		assertTrue(ids().contains("|merge.new|"));
		assertTrue(new String(Files.readAllBytes(definitionsFile().toPath())).contains("merge.new"));
	}

	@Test
	public void migratesOldUserLibrary() throws Exception {
		// Puts a user library under the old snippets plug-in's state location and sets the old
		// install flag but not the v5 one; earlyStartup must then take over old.user and mark v5
		// installed without reinstalling the removed HTML library.
		File old = MetaDataKeeper.getMetaArea().getStateLocation("com.ibm.sse.snippets").append("user.xml").toFile();
		old.getParentFile().mkdirs();
		Files.write(old.toPath(), "<snippets><category id='old.user' label='Old'/></snippets>".getBytes());
		IPreferenceStore store = AstonWizardsPlugin.getDefault().getPreferenceStore();
		store.setValue("snippetLibInstalled", true);
		store.setValue("snippetLibIntalled_v5", false);
		remove(HTML);

		AstonWizardsPlugin.getDefault().earlyStartup();
		TestWorkspace.drain();
		assertTrue(ids().contains("|old.user|"));
		assertFalse(ids().contains("|" + HTML + "|"));
		assertTrue(store.getBoolean("snippetLibIntalled_v5"));
	}

	private static List categories() {
		return SnippetManager.getInstance().getDefinitions().getCategories();
	}

	private static String ids() {
		// Joins the ids as "|a|ab|", so a search for "|a|" matches only the whole id a and never a
		// longer one such as ab.
		StringBuffer ids = new StringBuffer("|");
		for (Iterator i = categories().iterator(); i.hasNext();) {
			ids.append(((PaletteEntry) i.next()).getId()).append('|');
		}
		return ids.toString();
	}

	private static void remove(String id) {
		// Removes through the iterator from the manager's live category list, without saving the
		// definitions.
		for (Iterator i = categories().iterator(); i.hasNext();) {
			if (((PaletteEntry) i.next()).getId().equals(id)) {
				i.remove();
			}
		}
	}

	private static String library(String categories) throws Exception {
		File file = File.createTempFile("library", ".xml");
		Files.write(file.toPath(), ("<snippets>" + categories + "</snippets>").getBytes());
		return file.getPath();
	}

	private static File definitionsFile() {
		return Platform.getStateLocation(Platform.getBundle("org.eclipse.wst.common.snippets")).append("definitions.xml").toFile();
	}
}
