/*
 * Drives the XML creation page on a project whose web root holds WEB-INF. It checks that the page
 * proposes that WEB-INF folder as the target, and that running it with the chosen template writes
 * the named file there with the XML declaration and a comment naming the file.
 */
package com.zentenor.wizards.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zentenor.Pages;
import com.zentenor.TestWorkspace;

import org.eclipse.core.resources.IProject;
import org.junit.Test;

/**
 * XML: the page proposes WEB-INF and writes the chosen template with the encoding.
 */
public class XmlWizardTest {

	@Test
	public void createsXml() throws Exception {
		IProject project = TestWorkspace.javaProject("Xml").getProject();
		TestWorkspace.folder(project, "WebContent/WEB-INF");
		NewXmlCreationWizardPage page = new NewXmlCreationWizardPage(project);
		page.init(TestWorkspace.selection(project));
		TestWorkspace.show(new NewXmlCreationWizard(), page);
		// The proposal is the full workspace path: project name, web root, then WEB-INF.
		assertEquals("/Xml/WebContent/WEB-INF", page.getFilePath());
		Pages.text(page, "fileNameText").setText("config.xml");
		Pages.combo(page, "templateList").setText("XML File");
		Pages.run(page.getRunnable());
		String xml = TestWorkspace.read(project.getFile("WebContent/WEB-INF/config.xml"));
		// The declaration carries UTF-8, and the next line is a comment holding the file name.
		assertTrue(xml, xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!-- config.xml -->"));
	}
}
