/*
 * Starts a workbench on a new display and, once startup is done, queues a task on the UI thread
 * that finds every *Test.class under /com in the bundle holding this class, keeps those matching
 * the "tests" system property, and runs them with JUnit before closing the workbench. The task's
 * result goes into a one-element array that start reads after the workbench has returned. An exit
 * code of 0 means no failures; otherwise it is 1.
 */
package com.zentenor.tests;

import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Opens the workbench, runs every *Test class of this fragment on the UI thread, prints
 * "N passed, N failed" and closes the workbench.
 */
public class TestApplication implements IApplication {

	public Object start(IApplicationContext context) throws Exception {
		final Display display = PlatformUI.createDisplay();
		// Starts at 1, so a workbench that ends before the test task runs still exits with 1; the
		// array lets the anonymous runnable write the value.
		final int[] failed = { 1 };
		PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
			public String getInitialWindowPerspectiveId() {
				return "org.eclipse.jdt.ui.JavaPerspective";
			}

			public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer c) {
				return new WorkbenchWindowAdvisor(c) {
				};
			}

			public void postStartup() {
				// asyncExec defers the tests until the event loop runs after startup; closing the
				// workbench afterwards is what makes createAndRunWorkbench return.
				display.asyncExec(new Runnable() {
					public void run() {
						failed[0] = runTests();
						PlatformUI.getWorkbench().close();
					}
				});
			}
		});
		display.dispose();
		// Any nonzero count, e.g. 3 failures, becomes exit code 1.
		return Integer.valueOf(failed[0] == 0 ? 0 : 1);
	}

	private int runTests() {
		try {
			Bundle host = FrameworkUtil.getBundle(TestApplication.class);
			List classes = new ArrayList();
			// findEntries gives null when nothing matches, which the loop condition allows for.
			Enumeration e = host.findEntries("/com", "*Test.class", true);
			while (e != null && e.hasMoreElements()) {
				String name = ((URL) e.nextElement()).getPath().substring(1);
				// The property is a regular expression fragment; unset, the pattern is ".*().*"
				// and keeps every class, while tests=Html|Jsp keeps only paths containing Html or
				// Jsp.
				if (!name.matches(".*(" + System.getProperty("tests", "") + ").*")) continue;
				classes.add(host.loadClass(name.replace('/', '.').replace(".class", "")));
			}
			Result result = new JUnitCore().run((Class[]) classes.toArray(new Class[classes.size()]));
			for (Failure f : result.getFailures()) {
				System.out.println("FAILED " + f.getTestHeader());
				System.out.println(f.getTrace());
			}
			int failures = result.getFailureCount();
			System.out.println((result.getRunCount() - failures) + " passed, " + failures + " failed");
			// A run of zero tests adds one failure, so a filter that matches nothing still ends
			// with exit code 1.
			return failures + (result.getRunCount() == 0 ? 1 : 0);
		} catch (Throwable t) {
			// Any error while finding, loading or running the classes is printed and counted as a
			// single failure.
			t.printStackTrace();
			return 1;
		}
	}

	public void stop() {
	}
}
