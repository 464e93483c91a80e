package com.zentenor.wizards.applet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zentenor.TestWorkspace;

import org.eclipse.jdt.core.IJavaProject;
import org.junit.Test;

/**
 * Job 3, Applet: the class page writes the applet; unchecked options drop their methods.
 */
public class AppletWizardTest {

	private String create(String name, boolean[] options) throws Exception {
		IJavaProject project = TestWorkspace.javaProject(name);
		NewAppletCreationWizardPage page = new NewAppletCreationWizardPage();
		NewAppletCreationWizard wizard = new NewAppletCreationWizard();
		// init before the controls, as the wizard's addPages does: the controls apply the template's
		// superclass and interfaces, which init would reset
		page.setWizard(wizard);
		page.init(TestWorkspace.selection(TestWorkspace.sourceFolder(project)));
		TestWorkspace.show(wizard, page);
		page.setTypeName(name, true);
		page.setMethodStubSelection(options, true);
		TestWorkspace.run(page.getRunnable());
		return page.getCreatedType().getCompilationUnit().getSource();
	}

	@Test
	public void createsApplet() throws Exception {
		String source = create("Hello", new boolean[] { true, true, true, true, true, true });
		assertTrue(source, source.contains("extends Applet"));
		assertTrue(source, source.contains("public Hello()"));
		assertTrue(source, source.contains("public void init()"));
		assertTrue(source, source.contains("public void start()"));
		assertTrue(source, source.contains("public String getAppletInfo()"));
		assertTrue(source, source.contains("public static void main(String[] args)"));
	}

	@Test
	public void uncheckedOptionsDropMethods() throws Exception {
		String source = create("Bare", new boolean[] { true, false, true, false, false, false });
		assertTrue(source, source.contains("public Bare()"));
		assertFalse(source, source.contains("void start()"));
		assertFalse(source, source.contains("void stop()"));
		assertFalse(source, source.contains("void init()"));
		assertFalse(source, source.contains("void destroy()"));
		assertFalse(source, source.contains("getAppletInfo"));
	}
}
