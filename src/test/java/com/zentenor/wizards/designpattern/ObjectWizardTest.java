/*
 * Builds object pages in new projects and exercises them. One test creates a class from the
 * default template, and another names a template that does not exist. A third offers a template
 * whose file is missing. Two more call the template helpers directly: loadXmlParts, which splits a
 * template into named parts, and the token replacement in Utils, which must reject a token that is
 * not closed. Tests that change the plugin preferences or the display's exception handler restore
 * them in finally blocks.
 */
package com.zentenor.wizards.designpattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zentenor.AstonWizardsPlugin;
import com.zentenor.Pages;
import com.zentenor.TestWorkspace;
import com.zentenor.TypePages;
import com.zentenor.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;

/**
 * Object: the page writes the class from its template, and refuses an unknown template;
 * the template parts and tokens it is read from.
 */
public class ObjectWizardTest {

	/**
	 * Returns the page with its wizard shown and the source folder of a new project selected; the
	 * type name is left to the caller.
	 */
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
		// The default template gives a constructor with a String name, equals and main.
		assertTrue(source, source.contains("public Person(String name)"));
		assertTrue(source, source.contains("public boolean equals(Object object)"));
		assertTrue(source, source.contains("public static void main(String[] args)"));
		assertEquals(source, "", TypePages.errors(type));
	}

	@Test
	public void unknownTemplateIsRefused() throws Exception {
		NewObjectCreationWizardPage page = page("NoTemplate");
		// Selecting a template name the page does not list makes it incomplete, and the error
		// message carries that name.
		TypePages.template(page, "No such template");
		page.setTypeName("Thing", true);
		assertFalse(page.isPageComplete());
		assertEquals(AstonWizardsPlugin.getString("lg.warning.templateisnotavailable", "No such template"),
				page.getErrorMessage());
	}

	@Test
	public void unreadableTemplateIsReportedOnSelection() throws Exception {
		Preferences preferences = AstonWizardsPlugin.getDefault().getPluginPreferences();
		// The preference points at a missing file only while the page is built; the entry selected
		// below carries the same path.
		preferences.setValue("object.template.2", "templates/java/missing.tpl");
		final NewObjectCreationWizardPage page;
		try {
			page = page("Unreadable");
		} finally {
			// Restoring the default in finally keeps the broken path out of later tests even if
			// building the page throws.
			preferences.setToDefault("object.template.2");
		}
		Display display = Display.getDefault();
		Consumer<RuntimeException> handler = display.getRuntimeExceptionHandler();
		final List thrown = new ArrayList();
		// Runtime exceptions from UI code are collected in the list rather than passed to the
		// previous handler, which is put back once the run ends.
		display.setRuntimeExceptionHandler(e -> thrown.add(e));
		int boxes;
		try {
			boxes = Pages.run(new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) {
					TypePages.template(page, "2] templates/java/missing.tpl");
				}
			});
		} finally {
			display.setRuntimeExceptionHandler(handler);
		}
		// Selecting the unreadable template must raise no runtime exception; the one expected
		// outcome is the count of 1 from Pages.run.
		assertEquals("[]", thrown.toString());
		assertEquals(1, boxes);
		// Nothing from the unreadable template reaches the page's super-interfaces.
		assertTrue(page.getSuperInterfaces().isEmpty());
	}

	@Test
	public void partWithoutNameKeepsItsBody() throws Exception {
		// Two constructor parts: the first has no name attribute and the second is named "one".
		// Each body starts right after the opening tag, newline included.
		Map parts = page("Parts").loadXmlParts("<aw:constructor>\nA() {}</aw:constructor>\n"
				+ "<aw:constructor name=\"one\">\nA(int a) {}</aw:constructor>", "aw:constructor", "name");
		// The nameless part is kept under a key of its own, so both parts survive and the map
		// holds two entries.
		assertEquals(2, parts.size());
		assertTrue(parts.toString(), parts.containsValue("\nA() {}"));
		assertEquals("\nA(int a) {}", parts.get("one"));
	}

	@Test
	public void unclosedTokenThrowsCoreException() throws Exception {
		try {
			// "<aw:className" has no closing ">", so replacing it must throw a CoreException
			// instead of returning.
			Utils.replaceWithForEmptyXmlTokenType(new StringBuffer("class <aw:className"), "<aw:className", "Person");
			fail("no error for an unclosed token");
		} catch (CoreException e) {
			// The message is the plugin's tokennotclosed text filled with the token.
			assertEquals(AstonWizardsPlugin.getString("lg.error.tokennotclosed", "<aw:className"), e.getMessage());
		}
	}
}
