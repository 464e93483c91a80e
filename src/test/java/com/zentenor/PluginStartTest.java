/*
 * Checks the plug-in in a live workbench. Starting its bundle fills the preferences and the
 * template registry, and the New wizard registry lists its wizards. One wizard finishes from a
 * real dialog while another refuses to open, and a fresh copy of the plug-in class still
 * constructs when it cannot find its language file. Projects are recreated by name through
 * TestWorkspace, since every test shares the running workspace.
 */
package com.zentenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.privavik.eclipse.templates.TemplatesPlugin;
import com.zentenor.wizards.designpattern.NewSingletonCreationWizardPage;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.wizards.IWizardRegistry;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleReference;

/**
 * The plug-in starts, loads templates.properties into its preferences, registers
 * templates.xml and lists its wizards under File > New > Other...
 */
public class PluginStartTest {

	@Test
	public void startLoadsTemplatesAndRegistersLibrary() throws Exception {
		// START_TRANSIENT starts the bundle for this session only; the bundle must then be ACTIVE
		// with its preferences already loaded, e.g. singleton.template.1 giving the singleton
		// template path.
		Bundle bundle = Platform.getBundle(AstonWizardsPlugin.PLUGIN_ID);
		bundle.start(Bundle.START_TRANSIENT);
		assertEquals(Bundle.ACTIVE, bundle.getState());
		assertEquals("templates/java/singleton.tpl",
				AstonWizardsPlugin.getDefault().getPluginPreferences().getString("singleton.template.1"));
		assertEquals("java.util.WeakHashMap", AstonWizardsPlugin.getDefault().getPluginPreferences().getString("struct.map.3"));
		// A non-empty list for the HTML wizard id shows that the template library was registered
		// with the templates plug-in.
		assertFalse(TemplatesPlugin.getDefault().getTemplatesFor("com.privavik.eclipse.wizards.html").isEmpty());
	}

	@Test
	public void newWizardsListedSingletonOpensOthersStayBehindLicence() throws Exception {
		IWizardRegistry registry = PlatformUI.getWorkbench().getNewWizardRegistry();
		// The category must hold exactly 13 wizards; adding or removing one there changes this
		// count.
		assertEquals(13, registry.findCategory("com.privavik.eclipse.wizards.category").getWizards().length);
		IJavaProject project = TestWorkspace.javaProject("FromMenu");
		Shell shell = new Shell();

		INewWizard wizard = (INewWizard) registry.findWizard("com.privavik.eclipse.wizards.singleton").createWizard();
		// The selection is the project's src folder, so the singleton page takes its source folder
		// from it.
		wizard.init(PlatformUI.getWorkbench(), TestWorkspace.selection(TestWorkspace.sourceFolder(project)));
		WizardDialog dialog = new WizardDialog(shell, wizard);
		dialog.create();
		NewSingletonCreationWizardPage page = (NewSingletonCreationWizardPage) dialog.getCurrentPage();
		page.setTypeName("FromMenu", true);
		assertTrue(wizard.performFinish());
		// Runs the UI events left by the finish before the type is looked up in the project.
		TestWorkspace.drain();
		assertNotNull(project.findType("FromMenu"));
		dialog.close();

		wizard = (INewWizard) registry.findWizard("com.privavik.eclipse.wizards.servlet").createWizard();
		wizard.init(PlatformUI.getWorkbench(), TestWorkspace.selection(project));
		// Creating the servlet wizard's dialog must throw IllegalStateException; if it returns,
		// fail reports that the wizard opened.
		try {
			new WizardDialog(shell, wizard).create();
			fail("the licence check let the wizard open");
		} catch (IllegalStateException refused) {
		}
		shell.dispose();
	}

	/**
	 * The plug-in class loaded anew by a loader of its bundle that finds no language file: the
	 * constructor reports the missing file and goes on to load the templates.
	 */
	@Test
	public void missingLanguageFileDoesNotStopConstruction() throws Exception {
		final ClassLoader bundleLoader = AstonWizardsPlugin.class.getClassLoader();
		// Defines a second AstonWizardsPlugin from the same class bytes. loadClass looks first at
		// classes this loader defined, so it returns this copy, as the assert checks. Hiding every
		// resource starting with "language" leaves the constructor without its language file, and
		// BundleReference hands it the plug-in's bundle.
		class NoLanguageLoader extends ClassLoader implements BundleReference {
			NoLanguageLoader() throws Exception {
				super(bundleLoader);
				InputStream in = bundleLoader.getResourceAsStream("com/zentenor/AstonWizardsPlugin.class");
				byte[] bytes = in.readAllBytes();
				in.close();
				defineClass(AstonWizardsPlugin.class.getName(), bytes, 0, bytes.length);
			}

			public URL getResource(String name) {
				return name.startsWith("language") ? null : super.getResource(name);
			}

			public Bundle getBundle() {
				return Platform.getBundle(AstonWizardsPlugin.PLUGIN_ID);
			}
		}
		final Class plugin = new NoLanguageLoader().loadClass(AstonWizardsPlugin.class.getName());
		assertTrue(plugin != AstonWizardsPlugin.class);
		// Pages.run dismisses the dialog reporting the missing file; a constructor failure is
		// wrapped in InvocationTargetException and fails the test.
		Pages.run(new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) throws InvocationTargetException {
				try {
					plugin.getConstructor().newInstance();
				} catch (ReflectiveOperationException e) {
					throw new InvocationTargetException(e);
				}
			}
		});
	}
}
