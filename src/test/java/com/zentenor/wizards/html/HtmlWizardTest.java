/*
 * Creates HTML pages through the HTML page in new projects. When a project has WebContent/WEB-INF,
 * the page proposes WebContent as the folder. The tests set the name, template and doctype through
 * the page's controls, which Pages finds by field name. Validation gives an error for an empty
 * name or a missing folder, and a warning for a non-HTML name or a folder outside the web root.
 * With a Java file selected, its folder is proposed.
 */
package com.zentenor.wizards.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zentenor.AstonWizardsPlugin;
import com.zentenor.Pages;
import com.zentenor.TestWorkspace;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/**
 * HTML: the page writes the chosen template with the chosen doctype and the
 * encoding, and validates its name and path.
 */
public class HtmlWizardTest {

	/**
	 * Creating WebContent/WEB-INF is what makes /<name>/WebContent the proposed folder.
	 */
	private static NewHtmlCreationWizardPage page(String name) throws Exception {
		IProject project = TestWorkspace.javaProject(name).getProject();
		TestWorkspace.folder(project, "WebContent/WEB-INF");
		NewHtmlCreationWizardPage page = new NewHtmlCreationWizardPage(project);
		page.init(TestWorkspace.selection(project));
		TestWorkspace.show(new NewHtmlCreationWizard(), page);
		return page;
	}

	@Test
	public void createsHtml() throws Exception {
		NewHtmlCreationWizardPage page = page("Html");
		assertEquals("/Html/WebContent", page.getFilePath());
		Pages.text(page, "fileNameText").setText("Index.html");
		Pages.combo(page, "templateList").setText("HTML Page");
		Pages.combo(page, "fileDoctype").setText("HTML 4.01 Strict");
		Pages.run(page.getRunnable());
		String html = TestWorkspace.read(page.getProject().getFile("WebContent/Index.html"));
		// Choosing "HTML 4.01 Strict" puts the full public identifier and system URL of that
		// doctype on the first line.
		assertTrue(html, html.startsWith("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\">"));
		assertTrue(html, html.contains("charset=UTF-8"));
		// The title is the file name with its extension.
		assertTrue(html, html.contains("<title>Index.html</title>"));
	}

	@Test
	public void validatesNameAndPath() throws Exception {
		NewHtmlCreationWizardPage page = page("Valid");
		Text name = Pages.text(page, "fileNameText");
		Text path = Pages.text(page, "filePathText");
		// An empty name is an error and leaves the page incomplete.
		name.setText("");
		assertFalse(page.isPageComplete());
		assertEquals(AstonWizardsPlugin.getString("lg.warning.filenamemustbespecified"), page.getErrorMessage());
		// A name without .html still completes the page, but with a warning message.
		name.setText("page.txt");
		assertTrue(page.isPageComplete());
		assertEquals(IMessageProvider.WARNING, page.getMessageType());
		assertEquals(AstonWizardsPlugin.getString("lg.warning.htmlfilemustbe"), page.getMessage());
		name.setText("page.html");
		// The src folder exists but lies outside the web root, so it also gives a warning.
		path.setText("/Valid/src");
		assertTrue(page.isPageComplete());
		assertEquals(IMessageProvider.WARNING, page.getMessageType());
		assertEquals(AstonWizardsPlugin.getString("lg.warning.notwebrootpath"), page.getMessage());
		// A folder that does not exist is an error naming the path, and the page cannot complete.
		path.setText("/Valid/missing");
		assertFalse(page.isPageComplete());
		assertEquals(IMessageProvider.ERROR, page.getMessageType());
		assertEquals(AstonWizardsPlugin.getString("lg.error.pathdoesnotexist", "/Valid/missing"), page.getMessage());
	}

	@Test
	public void selectedJavaFileGivesItsFolder() throws Exception {
		IProject project = TestWorkspace.javaProject("FromSource").getProject();
		NewHtmlCreationWizardPage page = new NewHtmlCreationWizardPage(project);
		// The selection is the compilation unit src/A.java, so the proposed folder is the one that
		// holds it.
		page.init(TestWorkspace.selection(JavaCore.create(TestWorkspace.file(project, "src/A.java", "class A {}"))));
		TestWorkspace.show(new NewHtmlCreationWizard(), page);
		assertEquals("/FromSource/src", page.getFilePath());
		Pages.text(page, "fileNameText").setText("a.html");
		// A run that returns 0 writes the file into src.
		assertEquals(0, Pages.run(page.getRunnable()));
		assertTrue(project.getFile("src/a.html").exists());
	}
}
