/*
 * Stand-in for WTP's snippets plug-in (org.eclipse.wst.common.snippets), which no registry serves:
 * a snippet of a category.
 */
package org.eclipse.wst.common.snippets.internal.palette;

import org.eclipse.gef.palette.PaletteEntry;

public class SnippetPaletteItem extends PaletteEntry {

	private final String content;

	public SnippetPaletteItem(String id, String label, String description, String content) {
		super(label, description, PALETTE_TYPE_UNKNOWN);
		setId(id);
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
