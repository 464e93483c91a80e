/*
 * Creates session beans through TypePages.create with two options, required methods first and
 * example methods second, and checks the class comment and methods in the source. A third test
 * sets the page up by hand so that it can change the access modifiers before running. It then
 * checks that the class comment still sits above a declaration without public.
 */
package com.zentenor.wizards.ejb;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zentenor.Pages;
import com.zentenor.TestWorkspace;
import com.zentenor.TypePages;

import org.eclipse.jdt.internal.ui.wizards.dialogfields.SelectionButtonDialogFieldGroup;
import org.junit.Test;

/**
 * EJB: the page writes the session bean with its class comment; the options choose the
 * required and the example methods.
 */
public class EjbWizardTest {

	/**
	 * The two flags are passed in this order as the page's option array.
	 */
	private String create(String name, boolean required, boolean example) throws Exception {
		return TypePages.create(new NewEjbCreationWizard(), new NewEjbCreationWizardPage(), name, new boolean[] { required, example });
	}

	@Test
	public void createsEjb() throws Exception {
		String source = create("Greeter", true, true);
		assertTrue(source, source.contains("implements SessionBean"));
		assertTrue(source, source.contains("Stateless session bean Greeter."));
		// With both options on, the source has the required ejbCreate and setSessionContext as
		// well as the sayHello example.
		assertTrue(source, source.contains("public void ejbCreate() throws CreateException"));
		assertTrue(source, source.contains("public void setSessionContext(SessionContext context)"));
		assertTrue(source, source.contains("public String sayHello(String name)"));
	}

	@Test
	public void optionsChooseRequiredAndExampleMethods() throws Exception {
		// Example methods only: sayHello is written and ejbCreate is not.
		String examples = create("Examples", false, true);
		assertTrue(examples, examples.contains("sayHello"));
		assertFalse(examples, examples.contains("ejbCreate"));
		// Required methods only: ejbRemove is written and sayHello is not.
		String required = create("Required", true, false);
		assertTrue(required, required.contains("ejbRemove"));
		assertFalse(required, required.contains("sayHello"));
	}

	@Test
	public void classCommentWithoutPublicModifier() throws Exception {
		NewEjbCreationWizard wizard = new NewEjbCreationWizard();
		NewEjbCreationWizardPage page = new NewEjbCreationWizardPage();
		// Unlike create, the wizard is set and the page initialised before it is shown.
		page.setWizard(wizard);
		page.init(TestWorkspace.selection(TestWorkspace.sourceFolder(TestWorkspace.javaProject("Internal"))));
		TestWorkspace.show(wizard, page);
		page.setTypeName("Internal", true);
		// public off, package on, as a click on "package" does
		((SelectionButtonDialogFieldGroup) Pages.field(page, "fAccMdfButtons")).setSelection(0, false);
		page.setModifiers(0, true);
		TestWorkspace.run(page.getRunnable());
		String source = page.getCreatedType().getCompilationUnit().getSource();
		assertTrue(source, source.contains("Stateless session bean Internal."));
		// The comment must end directly above "class Internal", so no public keyword can sit
		// between them.
		assertTrue(source, source.contains(" */\nclass Internal implements SessionBean"));
	}
}
