/*
 * Creates list classes through the list page: contained class, implementation class and name are
 * set, the runnable runs, and the generated source is checked. A String element is cast on the way
 * out, and an int element is wrapped in Integer on the way in and unwrapped on the way out.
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
 * List: the page writes a list class of the chosen list class; a basic contained type is
 * boxed and unboxed.
 */
public class ListWizardTest {

	/**
	 * The name serves as both project and type name, so each call needs a name no other test uses.
	 */
	private IType create(String name, String contained, String listClass) throws Exception {
		IJavaProject project = TestWorkspace.javaProject(name);
		NewListCreationWizardPage page = new NewListCreationWizardPage();
		TestWorkspace.show(new NewListCreationWizard(), page);
		page.init(TestWorkspace.selection(TestWorkspace.sourceFolder(project)));
		TypePages.contained(page, contained);
		// The implementation class is typed into the page's listType control, which the page uses
		// in the field initializer.
		page.listType.setText(listClass);
		page.setTypeName(name, true);
		TestWorkspace.run(page.getRunnable());
		return page.getCreatedType();
	}

	@Test
	public void createsList() throws Exception {
		IType type = create("Names", "String", "java.util.LinkedList");
		String source = type.getCompilationUnit().getSource();
		// The field is declared as java.util.List and built from the chosen class, both fully
		// qualified.
		assertTrue(source, source.contains("private java.util.List elements = new java.util.LinkedList();"));
		assertTrue(source, source.contains("public boolean add(String element)"));
		// A String element needs only a cast when it is read back from the raw list.
		assertTrue(source, source.contains("return ((String) elements.get(index));"));
		assertEquals(source, "", TypePages.errors(type));
	}

	@Test
	public void basicContainedTypeIsBoxedAndUnboxed() throws Exception {
		IType type = create("Numbers", "int", "java.util.ArrayList");
		String source = type.getCompilationUnit().getSource();
		assertTrue(source, source.contains("public boolean add(int element)"));
		// For int, add wraps the value in Integer, and get casts back to Integer and calls
		// intValue.
		assertTrue(source, source.contains("return elements.add(new Integer(element));"));
		assertTrue(source, source.contains("return ((Integer) elements.get(index)).intValue();"));
		assertEquals(source, "", TypePages.errors(type));
	}
}
