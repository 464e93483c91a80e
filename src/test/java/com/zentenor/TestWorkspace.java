package com.zentenor;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

/**
 * Test helpers: projects in the test workspace, and pages built in a shell on a wizard whose
 * container runs the runnables at once (the wizards' addPages stays behind the licence check).
 */
public final class TestWorkspace {

	private TestWorkspace() {
	}

	/**
	 * @return a Java project with the source folder "src" and the JRE, new each call
	 */
	public static IJavaProject javaProject(String name) throws CoreException {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		if (project.exists()) {
			project.delete(true, true, null);
		}
		project.create(null);
		project.open(null);
		IProjectDescription description = project.getDescription();
		description.setNatureIds(new String[] { JavaCore.NATURE_ID });
		project.setDescription(description, null);
		project.getFolder("src").create(true, true, null);
		IJavaProject javaProject = JavaCore.create(project);
		javaProject.setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(project.getFullPath().append("src")),
				JavaRuntime.getDefaultJREContainerEntry() }, project.getFullPath().append("bin"), null);
		return javaProject;
	}

	public static IPackageFragmentRoot sourceFolder(IJavaProject project) {
		return project.getPackageFragmentRoot(project.getProject().getFolder("src"));
	}

	/**
	 * Creates the folders of the path (relative to the project) that do not exist yet.
	 */
	public static IFolder folder(IProject project, String path) throws CoreException {
		IFolder folder = project.getFolder(path);
		if (!folder.exists()) {
			if (folder.getParent() instanceof IFolder) {
				folder(project, folder.getParent().getProjectRelativePath().toString());
			}
			folder.create(true, true, null);
		}
		return folder;
	}

	public static IFile file(IProject project, String path, String content) throws CoreException {
		IFile file = project.getFile(path);
		folder(project, file.getParent().getProjectRelativePath().toString());
		file.create(new ByteArrayInputStream(content.getBytes()), true, null);
		return file;
	}

	public static String read(IFile file) throws Exception {
		return new String(file.getContents(true).readAllBytes(), file.getCharset());
	}

	public static StructuredSelection selection(Object element) {
		return new StructuredSelection(element);
	}

	/**
	 * Adds the page to the wizard, gives the wizard a container that runs runnables at once, and
	 * builds the page's controls in a new shell.
	 */
	public static void show(Wizard wizard, IWizardPage page) {
		final Shell shell = new Shell(Display.getDefault());
		wizard.addPage(page);
		wizard.setContainer(container(shell));
		page.createControl(shell);
	}

	/**
	 * Runs the runnable as finishPage does, without the wizard.
	 */
	public static void run(IRunnableWithProgress runnable) throws Exception {
		runnable.run(new NullProgressMonitor());
		drain();
	}

	/**
	 * Runs the UI events that are waiting.
	 */
	public static void drain() {
		while (Display.getDefault().readAndDispatch()) {
		}
	}

	/**
	 * Presses the button of the dialog with that title as soon as it opens.
	 */
	public static void answer(final String title, final String button) {
		final Display display = Display.getDefault();
		display.timerExec(100, new Runnable() {
			public void run() {
				Shell[] shells = display.getShells();
				for (int i = 0; i < shells.length; i++) {
					if (title.equals(shells[i].getText()) && press(shells[i], button)) {
						return;
					}
				}
				display.timerExec(100, this);
			}
		});
	}

	private static boolean press(Composite parent, String label) {
		Control[] children = parent.getChildren();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof Button && label.equals(((Button) children[i]).getText().replace("&", ""))) {
				children[i].notifyListeners(SWT.Selection, new Event());
				return true;
			}
			if (children[i] instanceof Composite && press((Composite) children[i], label)) {
				return true;
			}
		}
		return false;
	}

	public static IResource member(String path) {
		return ResourcesPlugin.getWorkspace().getRoot().findMember(path);
	}

	private static IWizardContainer container(final Shell shell) {
		return new IWizardContainer() {
			public void run(boolean fork, boolean cancelable, IRunnableWithProgress runnable)
					throws InvocationTargetException, InterruptedException {
				runnable.run(new NullProgressMonitor());
			}

			public IWizardPage getCurrentPage() {
				return null;
			}

			public Shell getShell() {
				return shell;
			}

			public void showPage(IWizardPage page) {
			}

			public void updateButtons() {
			}

			public void updateMessage() {
			}

			public void updateTitleBar() {
			}

			public void updateWindowTitle() {
			}
		};
	}
}
