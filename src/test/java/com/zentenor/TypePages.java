package com.zentenor;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jface.wizard.Wizard;

/**
 * Test helpers for the type pages: the fields declared in com.zentenor (protected, so reached
 * from this package), and the compile errors of a created type.
 */
public final class TypePages {

	private TypePages() {
	}

	/**
	 * Creates the type on a new project with the page's first template and these stub options,
	 * and returns its source. init comes before the controls, as in the wizard's addPages: the
	 * controls apply the template's superclass and interfaces, which init would reset.
	 */
	public static String create(Wizard wizard, NewTypeWizardPage page, String name, boolean[] options) throws Exception {
		IJavaProject project = TestWorkspace.javaProject(name);
		page.setWizard(wizard);
		page.init(TestWorkspace.selection(TestWorkspace.sourceFolder(project)));
		TestWorkspace.show(wizard, page);
		page.setTypeName(name, true);
		page.setMethodStubSelection(options, true);
		TestWorkspace.run(page.getRunnable());
		return page.getCreatedType().getCompilationUnit().getSource();
	}

	public static void contained(NewTypeContainerWizardPage page, String className) {
		page.fContainedClassDialogField.setText(className);
	}

	public static void key(NewTypeDoubleContainerWizardPage page, String className) {
		page.fSecondContainedClassDialogField.setText(className);
	}

	public static void template(NewTypeWizardPage page, String name) {
		page.templateList.setText(name);
	}

	/**
	 * Builds the type's project and returns the error markers of its file, one a line.
	 */
	public static String errors(IType type) throws Exception {
		IResource file = type.getCompilationUnit().getResource();
		file.getProject().build(IncrementalProjectBuilder.FULL_BUILD, null);
		StringBuffer errors = new StringBuffer();
		IMarker[] markers = file.findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_ZERO);
		for (int i = 0; i < markers.length; i++) {
			if (markers[i].getAttribute(IMarker.SEVERITY, -1) == IMarker.SEVERITY_ERROR) {
				errors.append(markers[i].getAttribute(IMarker.LINE_NUMBER, 0)).append(": ")
						.append(markers[i].getAttribute(IMarker.MESSAGE, "")).append('\n');
			}
		}
		return errors.toString();
	}
}
