/*
 * Sets up the map page in a new project with a value class, a key class and a type name. The tests
 * then either run the runnable and check the source, or change the map class and watch completion
 * and the error message. WeakHashMap with the basic key int is refused, and the page accepts it
 * again once HashMap is chosen.
 */
package com.zentenor.wizards.designpattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zentenor.AstonWizardsPlugin;
import com.zentenor.TestWorkspace;
import com.zentenor.TypePages;

import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.junit.Test;

/**
 * Map: the page writes a map class of the key and value classes; WeakHashMap takes no
 * basic key.
 */
public class MapWizardTest {

	/**
	 * The value class comes before the key class in the parameters; the name is used for both
	 * project and type.
	 */
	private NewMapCreationWizardPage page(String name, String value, String key) throws Exception {
		IJavaProject project = TestWorkspace.javaProject(name);
		NewMapCreationWizardPage page = new NewMapCreationWizardPage();
		TestWorkspace.show(new NewMapCreationWizard(), page);
		page.init(TestWorkspace.selection(TestWorkspace.sourceFolder(project)));
		TypePages.contained(page, value);
		TypePages.key(page, key);
		page.setTypeName(name, true);
		return page;
	}

	@Test
	public void createsMap() throws Exception {
		NewMapCreationWizardPage page = page("Phones", "String", "Integer");
		TestWorkspace.run(page.getRunnable());
		IType type = page.getCreatedType();
		String source = type.getCompilationUnit().getSource();
		// The map type is left untouched here, so HashMap is the implementation and the field type
		// is java.util.Map.
		assertTrue(source, source.contains("private java.util.Map entries = new java.util.HashMap();"));
		assertTrue(source, source.contains("public String put(Integer key, String value)"));
		assertTrue(source, source.contains("public String get(Integer key)"));
		assertEquals(source, "", TypePages.errors(type));
	}

	@Test
	public void weakHashMapRefusesBasicKey() throws Exception {
		NewMapCreationWizardPage page = page("Weak", "String", "int");
		// Only the map class changes; the key stays int, which WeakHashMap cannot take.
		page.mapType.setText("java.util.WeakHashMap");
		assertFalse(page.isPageComplete());
		assertEquals(AstonWizardsPlugin.getString("lg.warning.weakhm"), page.getErrorMessage());
		// Going back to HashMap clears the error, so validation runs again each time the map type
		// text changes.
		page.mapType.setText("java.util.HashMap");
		assertTrue(page.getErrorMessage(), page.isPageComplete());
		assertNull(page.getErrorMessage());
	}

	@Test
	public void dateKeyIsImported() throws Exception {
		NewMapCreationWizardPage page = page("Agenda", "String", "java.util.Date");
		TestWorkspace.run(page.getRunnable());
		IType type = page.getCreatedType();
		String source = type.getCompilationUnit().getSource();
		// A qualified key class is imported and then named by its simple name in the put
		// signature.
		assertTrue(source, source.contains("import java.util.Date;"));
		assertTrue(source, source.contains("public String put(Date key, String value)"));
		assertEquals(source, "", TypePages.errors(type));
	}
}
