package com.zentenor.wizards.applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zentenor.Pages;
import com.zentenor.TestWorkspace;
import com.zentenor.wizards.html.NewHtmlCreationWizard;
import com.zentenor.wizards.html.NewHtmlCreationWizardPage;

import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.junit.Test;

/**
 * The applet wizard's HTML page: it proposes &lt;TypeName&gt;.html in the project and
 * writes a page that names the applet class of the first page, whatever template the HTML
 * wizard used last.
 */
public class AppletHtmlWizardTest {

	@Test
	public void createsAppletPage() throws Exception {
		IJavaProject project = TestWorkspace.javaProject("Applet");
		IPackageFragmentRoot root = TestWorkspace.sourceFolder(project);
		// the HTML wizard, used before, keeps its template "HTML Page" in its settings
		NewHtmlCreationWizardPage htmlPage = new NewHtmlCreationWizardPage(null);
		htmlPage.init(TestWorkspace.selection(project.getProject()));
		TestWorkspace.show(new NewHtmlCreationWizard(), htmlPage);
		Pages.run(htmlPage.getRunnable());
		NewAppletCreationWizard wizard = new NewAppletCreationWizard();
		NewAppletCreationWizardPage classPage = new NewAppletCreationWizardPage();
		TestWorkspace.show(wizard, classPage);
		classPage.init(TestWorkspace.selection(root));
		classPage.setPackageFragment(root.getPackageFragment("pkg"), true);
		classPage.setTypeName("MyApplet", true);
		NewAppletHtmlCreationWizardPage page = new NewAppletHtmlCreationWizardPage();
		page.setPreviousPage(classPage);
		TestWorkspace.show(wizard, page);
		page.setVisible(true);
		assertEquals("MyApplet.html", page.getFileName());
		assertEquals("/Applet", page.getFilePath());
		Pages.run(page.getRunnable());
		String html = TestWorkspace.read(project.getProject().getFile("MyApplet.html"));
		assertTrue(html, html.contains("<applet code=\"pkg.MyApplet.class\""));
		assertTrue(html, html.contains("<title>MyApplet</title>"));
	}
}
