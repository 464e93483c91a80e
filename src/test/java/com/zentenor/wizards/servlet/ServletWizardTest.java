package com.zentenor.wizards.servlet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zentenor.TestWorkspace;

import org.eclipse.jdt.core.IJavaProject;
import org.junit.Test;

/**
 * Job 3, Servlet: the class page writes the servlet; unchecked options drop their methods.
 */
public class ServletWizardTest {

	private String create(String name, boolean[] options) throws Exception {
		IJavaProject project = TestWorkspace.javaProject(name);
		NewServletCreationWizardPage page = new NewServletCreationWizardPage();
		NewServletCreationWizard wizard = new NewServletCreationWizard();
		// init before the controls, as the wizard's addPages does: the controls apply the template's
		// superclass and interfaces, which init would reset
		page.setWizard(wizard);
		page.init(TestWorkspace.selection(TestWorkspace.sourceFolder(project)));
		TestWorkspace.show(wizard, page);
		page.setTypeName(name, true);
		page.setMethodStubSelection(options, true);
		TestWorkspace.run(page.getRunnable());
		return page.getCreatedType().getCompilationUnit().getSource();
	}

	@Test
	public void createsServlet() throws Exception {
		String source = create("Front", new boolean[] { true, true, true, true, true, true, true, true });
		assertTrue(source, source.contains("extends HttpServlet"));
		assertTrue(source, source.contains("import javax.servlet.http.HttpServletRequest;"));
		assertTrue(source, source.contains("protected void doGet(HttpServletRequest request"));
		assertTrue(source, source.contains("protected void doPost("));
		assertTrue(source, source.contains("protected void doPut("));
		assertTrue(source, source.contains("protected void doDelete("));
		assertTrue(source, source.contains("public void init(ServletConfig config)"));
		assertTrue(source, source.contains("public String getServletInfo()"));
	}

	@Test
	public void uncheckedOptionsDropMethods() throws Exception {
		String source = create("GetOnly", new boolean[] { true, true, true, false, false, false, false, false });
		assertTrue(source, source.contains("protected void doGet("));
		assertFalse(source, source.contains("doPost("));
		assertFalse(source, source.contains("doPut("));
		assertFalse(source, source.contains("doDelete("));
		assertFalse(source, source.contains("void init("));
		assertFalse(source, source.contains("void destroy()"));
		assertFalse(source, source.contains("public String getServletInfo()"));
	}
}
