package com.zentenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.privavik.eclipse.templates.TemplatesPlugin;

import org.eclipse.core.runtime.Platform;
import org.junit.Test;
import org.osgi.framework.Bundle;

/**
 * Job 1: the plug-in starts, loads templates.properties into its preferences and registers
 * templates.xml.
 */
public class PluginStartTest {

	@Test
	public void startLoadsTemplatesAndRegistersLibrary() throws Exception {
		Bundle bundle = Platform.getBundle(AstonWizardsPlugin.PLUGIN_ID);
		bundle.start(Bundle.START_TRANSIENT);
		assertEquals(Bundle.ACTIVE, bundle.getState());
		assertEquals("templates/java/singleton.tpl",
				AstonWizardsPlugin.getDefault().getPluginPreferences().getString("singleton.template.1"));
		assertEquals("java.util.WeakHashMap", AstonWizardsPlugin.getDefault().getPluginPreferences().getString("struct.map.3"));
		assertFalse(TemplatesPlugin.getDefault().getTemplatesFor("com.privavik.eclipse.wizards.html").isEmpty());
	}
}
