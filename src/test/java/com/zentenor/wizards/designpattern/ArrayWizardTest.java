/*
 * Drives the array page in a new Java project. One test sets the contained class and type name,
 * runs the page's runnable and inspects the created compilation unit. The other leaves the
 * contained class unset and expects the page to refuse completion with the plugin's warning text.
 */
package com.zentenor.wizards.designpattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zentenor.AstonWizardsPlugin;
import com.zentenor.TestWorkspace;
import com.zentenor.TypePages;

import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.junit.Test;

/**
 * Array: the page writes an array class of the contained class, and wants one.
 */
public class ArrayWizardTest {

	@Test
	public void createsArray() throws Exception {
		IJavaProject project = TestWorkspace.javaProject("Array");
		NewArrayCreationWizardPage page = new NewArrayCreationWizardPage();
		TestWorkspace.show(new NewArrayCreationWizard(), page);
		page.init(TestWorkspace.selection(TestWorkspace.sourceFolder(project)));
		// The contained class String becomes the element type of the generated array and of the
		// get and add signatures.
		TypePages.contained(page, "String");
		page.setTypeName("Names", true);
		TestWorkspace.run(page.getRunnable());
		IType type = page.getCreatedType();
		String source = type.getCompilationUnit().getSource();
		// The backing array is created with ten slots of the contained class.
		assertTrue(source, source.contains("private String[] elements = new String[10];"));
		assertTrue(source, source.contains("public String get(int index)"));
		assertTrue(source, source.contains("public void add(String element)"));
		// The generated source is the failure message, so any error text reported for the type
		// shows next to the code that caused it.
		assertEquals(source, "", TypePages.errors(type));
	}

	@Test
	public void emptyContainedClassIsRefused() throws Exception {
		IJavaProject project = TestWorkspace.javaProject("EmptyArray");
		NewArrayCreationWizardPage page = new NewArrayCreationWizardPage();
		TestWorkspace.show(new NewArrayCreationWizard(), page);
		page.init(TestWorkspace.selection(TestWorkspace.sourceFolder(project)));
		// A valid type name alone is not enough; without a contained class the page stays
		// incomplete.
		page.setTypeName("Nothing", true);
		assertFalse(page.isPageComplete());
		assertEquals(AstonWizardsPlugin.getString("lg.warning.objmustbespecified"), page.getErrorMessage());
	}
}
