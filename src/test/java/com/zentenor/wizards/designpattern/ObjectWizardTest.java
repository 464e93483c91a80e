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
 * Job 3, Object: the page writes the class from its template, and refuses an unknown template.
 */
public class ObjectWizardTest {

	private NewObjectCreationWizardPage page(String name) throws Exception {
		IJavaProject project = TestWorkspace.javaProject(name);
		NewObjectCreationWizardPage page = new NewObjectCreationWizardPage();
		TestWorkspace.show(new NewObjectCreationWizard(), page);
		page.init(TestWorkspace.selection(TestWorkspace.sourceFolder(project)));
		return page;
	}

	@Test
	public void createsObject() throws Exception {
		NewObjectCreationWizardPage page = page("Person");
		page.setTypeName("Person", true);
		TestWorkspace.run(page.getRunnable());
		IType type = page.getCreatedType();
		String source = type.getCompilationUnit().getSource();
		assertTrue(source, source.contains("public Person(String name)"));
		assertTrue(source, source.contains("public boolean equals(Object object)"));
		assertTrue(source, source.contains("public static void main(String[] args)"));
		assertEquals(source, "", TypePages.errors(type));
	}

	@Test
	public void unknownTemplateIsRefused() throws Exception {
		NewObjectCreationWizardPage page = page("NoTemplate");
		TypePages.template(page, "No such template");
		page.setTypeName("Thing", true);
		assertFalse(page.isPageComplete());
		assertEquals(AstonWizardsPlugin.getString("lg.warning.templateisnotavailable", "No such template"),
				page.getErrorMessage());
	}
}
