/*
 * Drives the XHTML creation page without a user: it makes a Java project with a web root and sets
 * the page's file name, template and doctype widgets. It then runs the page's creation work and
 * checks the written file's doctype, namespace, charset and title.
 */
package com.zentenor.wizards.xhtml;

import static org.junit.Assert.assertTrue;

import com.zentenor.Pages;
import com.zentenor.TestWorkspace;

import org.eclipse.core.resources.IProject;
import org.junit.Test;

/**
 * XHTML: the page writes the chosen template with the chosen doctype and the encoding.
 */
public class XhtmlWizardTest {

	@Test
	public void createsXhtml() throws Exception {
		IProject project = TestWorkspace.javaProject("Xhtml").getProject();
		// Creates WebContent holding WEB-INF, so the project has a web root; the new file is then
		// expected directly under WebContent.
		TestWorkspace.folder(project, "WebContent/WEB-INF");
		NewXhtmlCreationWizardPage page = new NewXhtmlCreationWizardPage(project);
		page.init(TestWorkspace.selection(project));
		TestWorkspace.show(new NewXhtmlCreationWizard(), page);
		Pages.text(page, "fileNameText").setText("page.xhtml");
		Pages.combo(page, "templateList").setText("XHTML Page");
		Pages.combo(page, "fileDoctype").setText("XHTML 1.1");
		// Performs the creation itself; every check below reads the file this step wrote.
		Pages.run(page.getRunnable());
		String xhtml = TestWorkspace.read(project.getFile("WebContent/page.xhtml"));
		assertTrue(xhtml, xhtml.startsWith("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.1//EN\" \"http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd\">"));
		assertTrue(xhtml, xhtml.contains("<html xmlns=\"http://www.w3.org/1999/xhtml\""));
		// The encoding must appear as UTF-8 in a self-closing meta tag, as XHTML requires.
		assertTrue(xhtml, xhtml.contains("charset=UTF-8\" />"));
		// The title is filled from the file name typed above.
		assertTrue(xhtml, xhtml.contains("<title>page.xhtml</title>"));
	}
}
