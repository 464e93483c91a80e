/*
 * Creates applet classes through TypePages.create, passing one boolean per option of the class
 * page, and checks which members appear in the returned source. One test turns every option on and
 * the other turns four off.
 */
package com.zentenor.wizards.applet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zentenor.TypePages;

import org.junit.Test;

/**
 * Applet: the class page writes the applet; unchecked options drop their methods.
 */
public class AppletWizardTest {

	private String create(String name, boolean[] options) throws Exception {
		return TypePages.create(new NewAppletCreationWizard(), new NewAppletCreationWizardPage(), name, options);
	}

	@Test
	public void createsApplet() throws Exception {
		// With all six options on, the constructor, init, start, getAppletInfo and main must all
		// be written.
		String source = create("Hello", new boolean[] { true, true, true, true, true, true });
		assertTrue(source, source.contains("extends Applet"));
		assertTrue(source, source.contains("public Hello()"));
		assertTrue(source, source.contains("public void init()"));
		assertTrue(source, source.contains("public void start()"));
		assertTrue(source, source.contains("public String getAppletInfo()"));
		assertTrue(source, source.contains("public static void main(String[] args)"));
	}

	@Test
	public void uncheckedOptionsDropMethods() throws Exception {
		// Options two, four, five and six are off, yet the constructor remains while init, start,
		// stop, destroy and getAppletInfo are all absent.
		String source = create("Bare", new boolean[] { true, false, true, false, false, false });
		assertTrue(source, source.contains("public Bare()"));
		assertFalse(source, source.contains("void start()"));
		assertFalse(source, source.contains("void stop()"));
		assertFalse(source, source.contains("void init()"));
		assertFalse(source, source.contains("void destroy()"));
		assertFalse(source, source.contains("getAppletInfo"));
	}
}
