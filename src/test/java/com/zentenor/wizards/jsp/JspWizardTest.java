/*
 * Creates index.jsp from the "JSP Page" template in a project with WebContent/WEB-INF, which makes
 * WebContent the proposed folder. It then checks the page directive and the title of the written
 * file.
 */
package com.zentenor.wizards.jsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zentenor.Pages;
import com.zentenor.TestWorkspace;

import org.eclipse.core.resources.IProject;
import org.junit.Test;

/**
 * JSP: the page writes the chosen template with the encoding.
 */
public class JspWizardTest {

	@Test
	public void createsJsp() throws Exception {
		IProject project = TestWorkspace.javaProject("Jsp").getProject();
		TestWorkspace.folder(project, "WebContent/WEB-INF");
		NewJspCreationWizardPage page = new NewJspCreationWizardPage(project);
		page.init(TestWorkspace.selection(project));
		TestWorkspace.show(new NewJspCreationWizard(), page);
		assertEquals("/Jsp/WebContent", page.getFilePath());
		Pages.text(page, "fileNameText").setText("index.jsp");
		Pages.combo(page, "templateList").setText("JSP Page");
		Pages.run(page.getRunnable());
		String jsp = TestWorkspace.read(project.getFile("WebContent/index.jsp"));
		// Both the content type charset and pageEncoding are UTF-8.
		assertTrue(jsp, jsp.startsWith("<%@ page language=\"java\" contentType=\"text/html; charset=UTF-8\" pageEncoding=\"UTF-8\"%>"));
		// As in the HTML wizard, the title is the file name with its extension.
		assertTrue(jsp, jsp.contains("<title>index.jsp</title>"));
	}
}
