/*
 * Stand-in for WTP's snippets plug-in (org.eclipse.wst.common.snippets), which no registry serves:
 * a set of snippet categories.
 */
package org.eclipse.wst.common.snippets.internal.model;

import java.util.List;

public class SnippetDefinitions {

	private final List categories;

	public SnippetDefinitions(List categories) {
		this.categories = categories;
	}

	/**
	 * @return the categories (SnippetPaletteDrawers)
	 */
	public List getCategories() {
		return categories;
	}
}
