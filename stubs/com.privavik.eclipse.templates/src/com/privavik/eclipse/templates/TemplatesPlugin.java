/*
 * Stand-in for the maker's com.privavik.eclipse.templates plug-in, which is not available:
 * the template library. A library is an XML file of a bundle:
 *   <templates>
 *     <template type="..." name="..." script="path/in/the/bundle.vm"/>
 *     <template type="..." name="..."><![CDATA[inline source]]></template>
 *   </templates>
 */
package com.privavik.eclipse.templates;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TemplatesPlugin extends Plugin {

	private static TemplatesPlugin plugin;

	private final List templates = new ArrayList();

	public TemplatesPlugin() {
		plugin = this;
	}

	public static TemplatesPlugin getDefault() {
		return plugin;
	}

	/**
	 * Reads the library file of the bundle and adds its templates.
	 */
	public void registerTemplateLibrary(String file, String bundleId) throws CoreException {
		URL url = Platform.getBundle(bundleId).getEntry(file);
		try {
			InputStream in = url.openStream();
			try {
				NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
						.getElementsByTagName("template");
				for (int i = 0; i < nodes.getLength(); i++) {
					Element e = (Element) nodes.item(i);
					String script = e.getAttribute("script");
					templates.add(new TemplateDescriptor(e.getAttribute("type"), e.getAttribute("name"),
							script.length() > 0 ? script : null, script.length() > 0 ? null : e.getTextContent(), bundleId));
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new CoreException(new Status(IStatus.ERROR, getBundle().getSymbolicName(), "Cannot read the template library " + file + " of " + bundleId, e));
		}
	}

	/**
	 * @return the registered templates of that type, in file order
	 */
	public List getTemplatesFor(String type) {
		List result = new ArrayList();
		for (Iterator i = templates.iterator(); i.hasNext();) {
			TemplateDescriptor d = (TemplateDescriptor) i.next();
			if (d.getType().equals(type)) {
				result.add(d);
			}
		}
		return result;
	}
}
