/*
 * Stand-in for WTP's snippets plug-in (org.eclipse.wst.common.snippets), which no registry serves:
 * reads a snippet library file:
 *   <snippets>
 *     <category id="..." label="..." source="PLUGINS|USER (optional, default USER)">
 *       <description>...</description>
 *       <item id="..." label="..."><description>...</description><content>...</content></item>
 *     </category>
 *   </snippets>
 */
package org.eclipse.wst.common.snippets.internal.palette;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.wst.common.snippets.internal.model.SnippetDefinitions;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ModelFactoryForUser {

	private static final ModelFactoryForUser INSTANCE = new ModelFactoryForUser();

	public static ModelFactoryForUser getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the categories of the library file with their items
	 */
	public SnippetDefinitions load(String path) {
		List categories = new ArrayList();
		try {
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path))
					.getDocumentElement().getElementsByTagName("category");
			for (int c = 0; c < nodes.getLength(); c++) {
				Element e = (Element) nodes.item(c);
				String source = e.getAttribute("source");
				SnippetPaletteDrawer drawer = new SnippetPaletteDrawer(e.getAttribute("id"), e.getAttribute("label"),
						source.length() > 0 ? source : "USER");
				drawer.setDescription(text(e, "description"));
				NodeList items = e.getElementsByTagName("item");
				for (int i = 0; i < items.getLength(); i++) {
					Element item = (Element) items.item(i);
					drawer.add(new SnippetPaletteItem(item.getAttribute("id"), item.getAttribute("label"),
							text(item, "description"), text(item, "content")));
				}
				categories.add(drawer);
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot read the snippet library " + path, e);
		}
		return new SnippetDefinitions(categories);
	}

	/**
	 * @return the text of the first child element of that name, or ""
	 */
	private static String text(Element parent, String tag) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && n.getNodeName().equals(tag)) {
				return n.getTextContent();
			}
		}
		return "";
	}
}
