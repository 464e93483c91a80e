/*
 * Stand-in for WTP's snippets plug-in (org.eclipse.wst.common.snippets), which no registry serves:
 * a snippet category.
 */
package org.eclipse.wst.common.snippets.internal.palette;

import org.eclipse.gef.palette.PaletteDrawer;

public class SnippetPaletteDrawer extends PaletteDrawer {

	private final String sourceType;

	/**
	 * @param sourceType "PLUGINS" for a category contributed by a plug-in, "USER" otherwise
	 */
	public SnippetPaletteDrawer(String id, String label, String sourceType) {
		super(label);
		setId(id);
		this.sourceType = sourceType;
	}

	public String getSourceType() {
		return sourceType;
	}
}
