/*
 * Stand-in for WTP's snippets plug-in (org.eclipse.wst.common.snippets), which no registry serves:
 * the snippet categories of the workspace, on a GEF palette root, kept in definitions.xml in the
 * state location of this bundle (the format of ModelFactoryForUser).
 */
package org.eclipse.wst.common.snippets.internal.model;

import java.io.File;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.gef.palette.PaletteEntry;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.wst.common.snippets.internal.palette.ModelFactoryForUser;
import org.eclipse.wst.common.snippets.internal.palette.SnippetPaletteDrawer;
import org.eclipse.wst.common.snippets.internal.palette.SnippetPaletteItem;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SnippetManager {

	private static SnippetManager instance;

	private final PaletteRoot root = new PaletteRoot();

	private final SnippetDefinitions definitions = new SnippetDefinitions(root.getChildren());

	private SnippetManager() {
		File file = getDefinitionsFile();
		// Only the definitions file in this bundle's state location is read here. Unlike WTP,
		// whose manager also loads the categories that plug-ins contribute through its snippet
		// extension point, this stub starts with an empty palette when that file is absent.
		if (file.isFile()) {
			root.addAll(ModelFactoryForUser.getInstance().load(file.getPath()).getCategories());
		}
	}

	public static synchronized SnippetManager getInstance() {
		if (instance == null) {
			instance = new SnippetManager();
		}
		return instance;
	}

	/**
	 * @return the definitions, whose categories are the children of the palette root
	 */
	public SnippetDefinitions getDefinitions() {
		return definitions;
	}

	public PaletteRoot getPaletteRoot() {
		return root;
	}

	/**
	 * Writes every category and its items to definitions.xml.
	 */
	public void saveDefinitions() {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element snippets = (Element) doc.appendChild(doc.createElement("snippets"));
			for (Iterator c = root.getChildren().iterator(); c.hasNext();) {
				SnippetPaletteDrawer drawer = (SnippetPaletteDrawer) c.next();
				Element category = add(snippets, "category", drawer);
				category.setAttribute("source", drawer.getSourceType());
				for (Iterator i = drawer.getChildren().iterator(); i.hasNext();) {
					SnippetPaletteItem item = (SnippetPaletteItem) i.next();
					add(category, "item", item).appendChild(doc.createElement("content"))
							.appendChild(doc.createCDATASection(item.getContent()));
				}
			}
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.transform(new DOMSource(doc), new StreamResult(getDefinitionsFile()));
		} catch (Exception e) {
			Bundle bundle = FrameworkUtil.getBundle(SnippetManager.class);
			Platform.getLog(bundle).log(new Status(IStatus.ERROR, bundle.getSymbolicName(), "Cannot save the snippets", e));
		}
	}

	private static Element add(Element parent, String tag, PaletteEntry entry) {
		Element e = (Element) parent.appendChild(parent.getOwnerDocument().createElement(tag));
		e.setAttribute("id", entry.getId());
		e.setAttribute("label", entry.getLabel());
		e.appendChild(parent.getOwnerDocument().createElement("description"))
				.appendChild(parent.getOwnerDocument().createTextNode(entry.getDescription() == null ? "" : entry.getDescription()));
		return e;
	}

	private static File getDefinitionsFile() {
		return Platform.getStateLocation(FrameworkUtil.getBundle(SnippetManager.class)).append("definitions.xml").toFile();
	}
}
