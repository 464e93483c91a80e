package com.zentenor;

import com.privavik.eclipse.core.portability.NewWizardMessages;
import com.privavik.eclipse.core.util.Util;
import com.privavik.eclipse.core.vU;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.internal.ui.JavaPlugin;
import org.eclipse.jdt.internal.ui.util.ExceptionHandler;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyDelegatingOperation;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

/**
 * This is a base class for java wizards.
 */
public abstract class NewCreationWizard extends BasicNewResourceWizard
	implements INewWizard, Marks {

    private IProject project;
    private String resultFileName;
    private String resultFilePath;
    private boolean openResourceInEditor = true;
    private boolean promptOpenInEditor = false;

    public NewCreationWizard() {
	setNeedsProgressMonitor(true);
    }

    public NewCreationWizard(IProject project) {
	this();
	this.project = project;
    }

    /**
     * This is a specialized version of finish() made to conform to the new
     * INewWizard pattern, where finish() returns true only if the wizard must
     * relinquish control (i.e. only if a file was created). For any other case
     * (e. g. error while creating file, overwrite not allowed, etc.) the wizard
     * stays valid.
     */
    public final synchronized boolean finishPage(
	    IRunnableWithProgress runnable) {

	// Just in case the wizard didn't pass the needed arguments.
	String filePath = null;
	String fileName = null;
	IResource base = null;

	if (runnable instanceof WizardPage.AstonRunnableWithProgress) {
	    WizardPage.AstonRunnableWithProgress pagesRunnable = (WizardPage.AstonRunnableWithProgress) runnable;
	    // Only AstonRunnableWithProgress carries the target location. For other runnables the path
	    // and overwrite checks are skipped, and the result name and path end up null.
	    filePath = (String) pagesRunnable.values.get("filePath");
	    fileName = (String) pagesRunnable.values.get("fileName");

	    if (filePath != null && fileName != null) {

		// Parsed without a device, so findMember resolves the path relative to the workspace root.
		Path path = new Path(null, filePath);

		base = AstonWizardsPlugin.getWorkspace().getRoot().findMember(
			path);

		// Now, check for an existing file. Notify up if the file
		// exists and must not be overwritten.
		String fullFileName = new StringBuffer(filePath).append("/")
			.append(fileName).toString();
		if (base == null) {
		    // Folder not found probably because the path format is
		    // different to the one used (system root and others...)
		    String msg = Util
			    .format(AstonWizardsPlugin
				    .getString("NewCreationWizard.error_folder_not_exists"),
				    filePath);
		    MessageDialog
			    .openError(
				    getShell(),
				    AstonWizardsPlugin
					    .getString("NewCreationWizard.dialog_invalid_path_title"),
				    msg);
		    return false;
		}

		// When base is a project or a file, the adapter can be null, and then no overwrite prompt
		// is shown.
		IFolder folder = (IFolder) base.getAdapter(IFolder.class);

		// Folder or file not found
		if (folder == null || !folder.exists()
			|| !folder.exists(new Path(null, fileName))) {
		    // Don't have to prompt the overwrite. Normal procedure.
		    // Continue.
		} else {
		    // Ok, got the folder and the file we want to create. Only
		    // must create it if the user allows the overwrite.
		    String msg = Util.format(AstonWizardsPlugin
			    .getString("NewCreationWizard.error_file_exists"),
			    fullFileName);
		    if (!MessageDialog
			    .openQuestion(
				    getShell(),
				    AstonWizardsPlugin
					    .getString("NewCreationWizard.dialog_overwrite_prompt_title"),
				    msg)) {
			return false; // Don't continue. Notifies full
			// incomplete.
		    }
		}

	    }
	}

	// The wrapper makes the runnable's resource changes run as one workspace operation.
	IRunnableWithProgress op = new WorkspaceModifyDelegatingOperation(
		runnable);

	try {
	    // fork=false runs the operation on the UI thread. Cancelling returns false, so the wizard
	    // stays open.
	    getContainer().run(false, true, op);
	} catch (InvocationTargetException e) {
	    ExceptionHandler.handle(e, getShell(),
		    NewWizardMessages.NewElementWizard_op_error_title,
		    NewWizardMessages.NewElementWizard_op_error_message);
	    return false;
	} catch (InterruptedException e) {
	    return false;
	}

	// The results are only recorded after the operation completes without error or cancellation.
	resultFilePath = filePath;
	resultFileName = fileName;

	return true;
    }

    protected void initializeDefaultPageImageDescriptor() {
    }

    protected final void openResource(final IResource resource) {
	// Only files are opened; folders and projects return without any action.
	if (resource.getType() != IResource.FILE) {
	    return;
	}

	final IWorkbenchPage activePage = JavaPlugin.getActivePage();
	if (activePage != null) {
	    final Display display = getShell().getDisplay();
	    if (display != null) {
		// Deferred so that the editor opens after the current UI event, such as the wizard's
		// finish, has completed.
		display.asyncExec(new Runnable() {
		    public void run() {
			try {
			    IFile file = (IFile) resource;
			    IWorkbench workbench = PlatformUI.getWorkbench();
			    IEditorRegistry editorRegistry = workbench
				    .getEditorRegistry();
			    IEditorDescriptor editorDescriptor = editorRegistry
				    .getDefaultEditor(file.getName());
			    activePage.openEditor(new FileEditorInput(file),
				    editorDescriptor.getId());
			} catch (PartInitException e) {
			    JavaPlugin.log(e);
			}
		    }
		});
	    }
	}
    }

    public IProject getProject() {
	return project;
    }

    public String getResultFileName() {
	return resultFileName;
    }

    public String getResultFilePath() {
	return resultFilePath;
    }

    public void addPages() {
	vU.A__111164asdfae2342fa(true);
    }

    public boolean getOpenResourceInEditor() {
	return openResourceInEditor;
    }

    public void setOpenResourceInEditor(boolean openResourceInEditor) {
	this.openResourceInEditor = openResourceInEditor;
    }

    public void setPromptOpenInEditor(boolean option) {
	promptOpenInEditor = option;
    }

    public boolean getPromptOpenInEditor() {
	return promptOpenInEditor;
    }
}
