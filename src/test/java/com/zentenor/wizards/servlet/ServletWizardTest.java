/*
 * Creates servlets through TypePages.create with eight option flags and checks which methods and
 * imports the source holds. After a run with most options off, a fresh page initialised without a
 * selection must come up with the same choices.
 */
package com.zentenor.wizards.servlet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zentenor.TypePages;

import org.junit.Test;

/**
 * Servlet: the class page writes the servlet; unchecked options drop their methods.
 */
public class ServletWizardTest {

	private String create(String name, boolean[] options) throws Exception {
		return TypePages.create(new NewServletCreationWizard(), new NewServletCreationWizardPage(), name, options);
	}

	@Test
	public void createsServlet() throws Exception {
		// With all eight options on, doGet, doPost, doPut, doDelete, init(ServletConfig) and
		// getServletInfo are written, and the request type is imported.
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
	public void uncheckedOptionsDropMethodsAndAreKept() throws Exception {
		// Only the first three options are on; doGet is written while doPost, doPut, doDelete,
		// init, destroy and getServletInfo are not.
		String source = create("GetOnly", new boolean[] { true, true, true, false, false, false, false, false });
		assertTrue(source, source.contains("protected void doGet("));
		assertFalse(source, source.contains("doPost("));
		assertFalse(source, source.contains("doPut("));
		assertFalse(source, source.contains("doDelete("));
		assertFalse(source, source.contains("void init("));
		assertFalse(source, source.contains("void destroy()"));
		assertFalse(source, source.contains("public String getServletInfo()"));

		// the choices are kept in the dialog settings for the next page
		NewServletCreationWizardPage next = new NewServletCreationWizardPage();
		next.setWizard(new NewServletCreationWizard());
		next.init(null);
		assertTrue(next.isCreateDoGet());
		// doGet stays checked and doPost, doPut and getServletInfo stay unchecked, matching the
		// options of the run above.
		assertFalse(next.isCreateDoPost() || next.isCreateDoPut() || next.isCreateGetServletInfo());
	}
}
