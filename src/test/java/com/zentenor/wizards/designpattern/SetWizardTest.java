/*
 * Creates a set class through the set page in a new project, with java.util.Date as the contained
 * class. It then checks the import, the field, and the typed add and toArray signatures in the
 * generated source.
 */
package com.zentenor.wizards.designpattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zentenor.TestWorkspace;
import com.zentenor.TypePages;

import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.junit.Test;

/**
 * Set: the page writes a set class of the contained class.
 */
public class SetWizardTest {

	@Test
	public void createsSet() throws Exception {
		IJavaProject project = TestWorkspace.javaProject("Set");
		NewSetCreationWizardPage page = new NewSetCreationWizardPage();
		TestWorkspace.show(new NewSetCreationWizard(), page);
		page.init(TestWorkspace.selection(TestWorkspace.sourceFolder(project)));
		TypePages.contained(page, "java.util.Date");
		page.setTypeName("Days", true);
		TestWorkspace.run(page.getRunnable());
		IType type = page.getCreatedType();
		String source = type.getCompilationUnit().getSource();
		// The qualified contained class is imported, so the members below use the simple name
		// Date.
		assertTrue(source, source.contains("import java.util.Date;"));
		// The field is declared as java.util.Set and built as a HashSet, both fully qualified.
		assertTrue(source, source.contains("private java.util.Set elements = new java.util.HashSet();"));
		assertTrue(source, source.contains("public boolean add(Date element)"));
		// toArray returns an array typed with the contained class instead of Object[].
		assertTrue(source, source.contains("public Date[] toArray()"));
		assertEquals(source, "", TypePages.errors(type));
	}
}
