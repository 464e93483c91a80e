/*
 * Stand-in for the maker's com.privavik.eclipse.templates plug-in, which is not available:
 * the merge of a Velocity template of a bundle with values, handed on to Apache Velocity.
 */
package com.privavik.eclipse.templates;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Map;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

public class VelocityEvaluationOperation {

	private final String script;
	private final String bundleId;
	private final Map values;
	private final OutputStream out;
	private final String encoding;

	public VelocityEvaluationOperation(String script, String bundleId, Map values, OutputStream out, String encoding) {
		this.script = script;
		this.bundleId = bundleId;
		this.values = values;
		this.out = out;
		this.encoding = encoding;
	}

	/**
	 * Writes the script of the bundle, merged with the values, into the stream in the encoding.
	 */
	public void run(IProgressMonitor monitor) throws CoreException {
		Thread thread = Thread.currentThread();
		ClassLoader loader = thread.getContextClassLoader();
		thread.setContextClassLoader(VelocityEngine.class.getClassLoader());
		try {
			VelocityEngine engine = new VelocityEngine();
			engine.init();
			Reader reader = new InputStreamReader(Platform.getBundle(bundleId).getEntry(script).openStream(), "UTF-8");
			try {
				Writer writer = new OutputStreamWriter(out, encoding);
				engine.evaluate(new VelocityContext(values), writer, script, reader);
				writer.flush();
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			throw new CoreException(new Status(IStatus.ERROR, "com.privavik.eclipse.templates", "Cannot evaluate the template " + script, e));
		} finally {
			thread.setContextClassLoader(loader);
		}
	}
}
