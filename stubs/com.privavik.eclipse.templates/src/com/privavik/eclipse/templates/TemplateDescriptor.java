/*
 * Stand-in for the maker's com.privavik.eclipse.templates plug-in, which is not available:
 * one template of a template library.
 */
package com.privavik.eclipse.templates;

public class TemplateDescriptor {

	private final String type;
	private final String name;
	private final String script;
	private final String source;
	private final String bundleId;

	public TemplateDescriptor(String type, String name, String script, String source, String bundleId) {
		this.type = type;
		this.name = name;
		this.script = script;
		this.source = source;
		this.bundleId = bundleId;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return the path of the Velocity template in the bundle that registered the library, or null
	 */
	public String getScript() {
		return script;
	}

	/**
	 * @return the template's inline text, e.g. a doctype line, or null
	 */
	public String getSource() {
		return source;
	}

	public String getBundleId() {
		return bundleId;
	}
}
