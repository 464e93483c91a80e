/*
 * Creates a singleton class named Single through its page and checks that the source has a
 * synchronized static getInstance and a private constructor.
 */
package com.zentenor.wizards.designpattern;

import static org.junit.Assert.assertTrue;

import com.zentenor.TestWorkspace;

import org.eclipse.jdt.core.IJavaProject;
import org.junit.Test;

/**
 * Singleton: the page writes the class from its template.
 */
public class SingletonWizardTest {

	@Test
	public void createsSingleton() throws Exception {
		IJavaProject project = TestWorkspace.javaProject("Singleton");
		NewSingletonCreationWizardPage page = new NewSingletonCreationWizardPage();
		TestWorkspace.show(new NewSingletonCreationWizard(), page);
		page.init(TestWorkspace.selection(TestWorkspace.sourceFolder(project)));
		page.setTypeName("Single", true);
		TestWorkspace.run(page.getRunnable());
		String source = page.getCreatedType().getCompilationUnit().getSource();
		assertTrue(source, source.contains("public static synchronized Single getInstance()"));
		assertTrue(source, source.contains("private Single()"));
	}
}
