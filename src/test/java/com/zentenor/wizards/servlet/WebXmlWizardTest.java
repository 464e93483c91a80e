/*
 * Builds a servlet page for web.MyServlet in a new project with WebContent/WEB-INF and an optional
 * existing web.xml. The web.xml page is placed after it and shown, and it takes its class, name
 * and mapping from the servlet page. Running the page writes a new web.xml or inserts into the
 * existing one, and the tests check where each element lands. The 2.4 and 2.5 formats are produced
 * by writing into another folder of a project whose WEB-INF/web.xml has that version. A duplicate
 * servlet name makes the run fail and leaves the file unchanged.
 */
package com.zentenor.wizards.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zentenor.Pages;
import com.zentenor.TestWorkspace;

import org.eclipse.core.resources.IFile;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.junit.Test;

/**
 * The servlet wizard's web.xml page: shown after the servlet page it proposes the
 * declaration of the servlet, and writes it into a new or an existing web.xml.
 */
public class WebXmlWizardTest {

	/**
	 * The name element of the declaration the page writes; its index locates the new servlet in
	 * the output.
	 */
	private static final String SERVLET = "<servlet-name>MyServlet</servlet-name>";

	/**
	 * @return the web.xml page shown after the servlet page web.MyServlet of a new project with
	 *         WebContent/WEB-INF, holding a web.xml when webXml is not null
	 */
	private static NewWebXmlLinkCreationWizardPage page(String name, String webXml) throws Exception {
		IJavaProject project = TestWorkspace.javaProject(name);
		TestWorkspace.folder(project.getProject(), "WebContent/WEB-INF");
		// Without a web.xml, the page writes a new one in the 2.3 format.
		if (webXml != null) {
			TestWorkspace.file(project.getProject(), "WebContent/WEB-INF/web.xml", webXml);
		}
		IPackageFragmentRoot root = TestWorkspace.sourceFolder(project);
		NewServletCreationWizard wizard = new NewServletCreationWizard();
		NewServletCreationWizardPage servletPage = new NewServletCreationWizardPage();
		TestWorkspace.show(wizard, servletPage);
		servletPage.init(TestWorkspace.selection(root));
		servletPage.setPackageFragment(root.getPackageFragment("web"), true);
		servletPage.setTypeName("MyServlet", true);
		NewWebXmlLinkCreationWizardPage page = new NewWebXmlLinkCreationWizardPage();
		// Linking the servlet page as the previous page, then showing the page, lets it fill its
		// fields from that page's package and type name.
		page.setPreviousPage(servletPage);
		TestWorkspace.show(wizard, page);
		page.setVisible(true);
		// Every declaration written by these tests carries the description "Greets".
		Pages.text(page, "descriptionText").setText("Greets");
		return page;
	}

	private static String read(String path) throws Exception {
		// The path is a full workspace path such as "/Spec/WebContent/WEB-INF/web.xml".
		return TestWorkspace.read((IFile) TestWorkspace.member(path));
	}

	@Test
	public void createsWebXmlForSpecVersion() throws Exception {
		NewWebXmlLinkCreationWizardPage page = page("Spec", null);
		assertEquals("web.MyServlet", Pages.text(page, "classNameText").getText());
		assertEquals("MyServlet", Pages.text(page, "nameText").getText());
		// The proposed mapping is "/servlet/" followed by the servlet name.
		assertEquals("/servlet/MyServlet", Pages.text(page, "mappingNameText").getText());
		assertEquals("/Spec/WebContent/WEB-INF", page.getFilePath());
		Pages.run(page.getRunnable());
		String xml = read("/Spec/WebContent/WEB-INF/web.xml");
		// With no web.xml in the project, the new file declares the 2.3 DTD.
		assertTrue(xml, xml.contains("<!DOCTYPE web-app PUBLIC \"-//Sun Microsystems, Inc.//DTD Web Application 2.3//EN\""));
		// In the 2.3 format the description comes after servlet-name; in the 2.4 and 2.5 formats
		// it comes before it.
		assertTrue(xml, xml.indexOf(SERVLET) < xml.indexOf("<description>Greets</description>"));
		assertTrue(xml, xml.contains("<servlet-class>web.MyServlet</servlet-class>"));
		assertTrue(xml, xml.contains("<url-pattern>/servlet/MyServlet</url-pattern>"));
		// The version comes from the project's WEB-INF/web.xml, so a new web.xml of version 2.4
		// or 2.5 is one written into another folder of such a project.
		String[][] specs = { { "2.4", "http://java.sun.com/xml/ns/j2ee" }, { "2.5", "http://java.sun.com/xml/ns/javaee" } };
		for (int i = 0; i < specs.length; i++) {
			// Each version gets its own project, Spec0 and Spec1, so the runs do not see each
			// other's files.
			String name = "Spec" + i;
			page = page(name, "<web-app version=\"" + specs[i][0] + "\"></web-app>");
			// The target folder must exist before its path is typed, because the page refuses a
			// path that does not exist.
			TestWorkspace.folder(TestWorkspace.member("/" + name).getProject(), "WebContent/conf");
			Pages.text(page, "filePathText").setText("/" + name + "/WebContent/conf");
			Pages.run(page.getRunnable());
			xml = read("/" + name + "/WebContent/conf/web.xml");
			// The version and namespace are written on consecutive lines, the namespace indented
			// by four spaces.
			assertTrue(xml, xml.contains("<web-app version=\"" + specs[i][0] + "\"\n    xmlns=\"" + specs[i][1] + "\""));
			// Here description precedes servlet-name, the reverse of the 2.3 check above.
			assertTrue(xml, xml.indexOf("<description>Greets</description>") < xml.indexOf(SERVLET));
		}
	}

	@Test
	public void addsAfterLastServlet() throws Exception {
		// An existing file with servlets A and B, their mappings, and a welcome-file-list after
		// them.
		NewWebXmlLinkCreationWizardPage page = page("Add", "<web-app>\n<servlet><servlet-name>A</servlet-name></servlet>\n"
				+ "<servlet><servlet-name>B</servlet-name></servlet>\n"
				+ "<servlet-mapping><servlet-name>A</servlet-name></servlet-mapping>\n"
				+ "<servlet-mapping><servlet-name>B</servlet-name></servlet-mapping>\n"
				+ "<welcome-file-list/>\n</web-app>");
		Pages.run(page.getRunnable());
		String xml = read("/Add/WebContent/WEB-INF/web.xml");
		int servlet = xml.indexOf(SERVLET);
		// The new servlet goes after the last servlet, B, and before the first servlet-mapping.
		assertTrue(xml, xml.indexOf("<servlet-name>B</servlet-name></servlet>") < servlet);
		assertTrue(xml, servlet < xml.indexOf("<servlet-mapping>"));
		int mapping = xml.indexOf("<url-pattern>/servlet/MyServlet</url-pattern>");
		// The new mapping goes after B's mapping and before welcome-file-list.
		assertTrue(xml, xml.indexOf("<servlet-name>B</servlet-name></servlet-mapping>") < mapping);
		assertTrue(xml, mapping < xml.indexOf("<welcome-file-list/>"));
	}

	@Test
	public void refusesDuplicateName() throws Exception {
		String content = "<web-app>\n<servlet>" + SERVLET + "</servlet>\n</web-app>";
		// The existing file already declares MyServlet.
		NewWebXmlLinkCreationWizardPage page = page("Duplicate", content);
		// The run reports 1, and the file content stays exactly as it was written.
		assertEquals(1, Pages.run(page.getRunnable()));
		assertEquals(content, read("/Duplicate/WebContent/WEB-INF/web.xml"));
	}
}
