/*
 * Base page for creation wizards that render a Velocity template into a workspace file and can
 * then open it in an editor. The constructor loads the template descriptors for one template type.
 * createControlForTemplate fills a combo with their localized names and keeps a map back to the
 * plain names, which dialogChanged and isTemplate use to validate the choice. Subclasses build the
 * controls and supply a runnable; AstonRunnableWithProgress calls doFinish with a value map, which
 * resolves the target folder, renders the template in memory, writes the file, posts editor
 * opening to the UI thread and saves the template and path to dialog settings. loadSectionValues
 * restores the template each time the page becomes visible.
 */
package com.zentenor;

import com.zentenor.utils.Utils;
import com.privavik.eclipse.core.util.EditorUtil;
import com.privavik.eclipse.core.util.Util;
import com.privavik.eclipse.j2eedt.core.IWebProject;
import com.privavik.eclipse.j2eedt.core.J2EECore;
import com.privavik.eclipse.templates.TemplateDescriptor;
import com.privavik.eclipse.templates.TemplatesPlugin;
import com.privavik.eclipse.templates.VelocityEvaluationOperation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.internal.core.Openable;
import org.eclipse.jdt.internal.ui.dialogs.StatusInfo;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.ComboDialogField;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.DialogField;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.IDialogFieldListener;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ContainerSelectionDialog;

public abstract class WizardPage extends org.eclipse.jface.wizard.WizardPage implements IDialogFieldListener, Marks {
    /**
     * The key includes the default locale string, so the remembered template is stored separately
     * per locale, matching the localized names the combo shows.
     */
    protected final static String SETTINGS_TEMPLATE = "template"+Locale.getDefault().toString(); //$NON-NLS-1$
    protected final static String SETTINGS_FILE_PATH = "filePath"; //$NON-NLS-1$
    
    /**
     * The selected project 
     */
    protected IProject project;

    /**
     * Current structured selection
     */
    protected IStructuredSelection selection;
    
    protected Text fileNameText;
    protected Text filePathText;
    protected ComboDialogField templateList;
    
    /**
     * Maps each localized combo entry back to the descriptor's own name; filled by
     * createControlForTemplate and read by isTemplate. If two templates localize to the same text,
     * the later one replaces the earlier in this map.
     */
    private Map<String, String> nonLocalizedNames = new HashMap<String, String>();
    
    /**
     * When null the page always generates; when set, its value gates generation in doFinish and
     * the file name and path checks in dialogChanged.
     */
    protected BooleanFieldEditor generateBool;
    
    /**
     * <code>openInEditor</code> holds the value of the choice on
     * the Open in editor checkbox.
     */
    private boolean openInEditor = AstonWizardsPlugin.getDefault().getPluginPreferences().getBoolean(AstonWizardsPlugin.PREFERENCE_OPEN_IN_EDITOR);
    
    /**
     * Descriptors in the same order as the combo items, so getTemplateFileName can use the combo's
     * selection index directly as a list index.
     */
    private List templates;
    
    public WizardPage(String pageName, String aTemplateType) {
        super(pageName);
        templates = TemplatesPlugin.getDefault().getTemplatesFor(aTemplateType);
    }
    
    /**
     * @param pageName
     * @param aTemplateType
     * @param proj the selected project
     */
    public WizardPage(String pageName, String aTemplateType, IProject proj) {
    	this(pageName, aTemplateType);
        project = proj;
    }

    public void init(IStructuredSelection selection) {
        this.selection = selection;
    }

    /**
     * Copies the chosen container into the path field only when exactly one is returned;
     * cancelling leaves the field unchanged.
     */
    protected void handleBrowse() {
        ContainerSelectionDialog dlg = new ContainerSelectionDialog(getShell(), ResourcesPlugin.getWorkspace().getRoot(), false, AstonWizardsPlugin.getString("lg.label.selectfilepath"));
        if(dlg.open() ==Window.OK) {
            Object[] res = dlg.getResult();
            if(res.length == 1){
                filePathText.setText(String.valueOf(res[0]));
            }
        }
    }

    /**
     * Returns an empty string when the page has no file name field, so callers can trim the result
     * without a null check.
     */
    public String getFileName() {
        if(fileNameText != null)
            return fileNameText.getText();
        return "";
    }

    public String getFilePath() {
        if(filePathText != null)
            return filePathText.getText();
        return "";
    }

    /**
     * Depends on createControlForTemplate having added the items in list order, so the combo index
     * and the list index name the same descriptor.
     */
    public String getTemplateFileName() {
    	TemplateDescriptor templateDescriptor = (TemplateDescriptor)templates.get(templateList.getSelectionIndex());
    	return templateDescriptor.getScript();
    }
    
    /**
     * Reads "fileName", "filePath", "templateName" and "encoding" from values, and the whole map
     * is handed to the template as its context. Progress has two units: one after the file is
     * written, one after settings are saved. Nothing happens when generation is switched off.
     */
    protected void doFinish(Map values, IProgressMonitor monitor) throws CoreException {
        if(generateBool == null || generateBool.getBooleanValue()) {
	        monitor.beginTask(AstonWizardsPlugin.getString("lg.label.creating", (String)values.get("fileName")), 2); //$NON-NLS-1$ //$NON-NLS-2$
	        String templ = (String)values.get("templateName"); //$NON-NLS-1$
	        // Resolved before rendering, so a missing or non-folder path fails with a
	        // CoreException before any template work is done.
	        final IFile file = getDestinationFile((String)values.get("filePath"), (String)values.get("fileName")); //$NON-NLS-1$ //$NON-NLS-2$
            
	        try {
	            // Output is buffered in memory so the file is created or replaced in one call; the
	            // 16384-byte starting capacity grows as needed.
	            ByteArrayOutputStream bao = new ByteArrayOutputStream(16384);
	            VelocityEvaluationOperation veop = new VelocityEvaluationOperation(
	            templ, AstonWizardsPlugin.PLUGIN_ID, values, bao,(String)values.get("encoding"));
	            veop.run(monitor);
	            
	            ByteArrayInputStream srcStream = new ByteArrayInputStream(bao.toByteArray());
	            // An existing file is overwritten with force and local history on; otherwise a new
	            // file is created with force on.
	            if(file.exists())
	                file.setContents(srcStream, true, true, monitor);
	            else
	                file.create(srcStream, true, monitor);
	            
	            srcStream.close();
	            bao.close();
	        } catch (IOException ioe) {
	              Utils.showError(ioe, getShell());
	            return;
	        }
	        monitor.worked(1);
	        monitor.setTaskName(AstonWizardsPlugin.getString("lg.label.open")); //$NON-NLS-1$
	        // Posted to the UI thread and run after doFinish returns, since doFinish may run
	        // inside a progress thread.
	        getShell().getDisplay().asyncExec(new Runnable() {
	            public void run() {
					String editorId = EditorUtil.getEditorId(file, false);
					// With no editor associated to the file, the user is asked to confirm; on OK
					// the lookup is repeated with its second argument set to true.
					if (Util.isNullOrEmpty(editorId)) {
						String message = Util.format(
								AstonWizardsPlugin
										.getString("WizardPage.error_no_editor_associated"),
								file.getProjectRelativePath().lastSegment());
						if (MessageDialog.openConfirm(
								null,
								AstonWizardsPlugin
										.getString("WizardPage.title_error_no_editor_associated"),
								message))
							editorId = EditorUtil.getEditorId(file, true);
					}
					// Opens only when an editor id was found and openResourceInEditor agrees; that
					// call may also store the checkbox value in the plugin preferences.
					if (!Util.isNullOrEmpty(editorId) && openResourceInEditor())
						EditorUtil.openEditor(file, editorId);
	            }
	        });
	        updateSectionValues();
	        monitor.worked(1);
        }
    }
    
    /**
     * @param path
     * @param fileName
     * @return the handle of the destination file
     */
    private IFile getDestinationFile(String path, String fileName) throws CoreException {
        // The path must name an existing folder, project or the workspace root, otherwise a
        // CoreException is thrown. The returned handle may not exist yet; for example path
        // "/proj/web" and name "a.jsp" give the file "/proj/web/a.jsp".
        IResource res = ResourcesPlugin.getWorkspace().getRoot().findMember(new Path(path));
        if(res == null || !res.exists() || !(res instanceof IContainer)) {
            Utils.throwCoreException(AstonWizardsPlugin.getString("lg.error.pathdoesnotexist", path), getName());
        }
        IContainer container = (IContainer)res;
        IFile file = container.getFile(new Path(fileName));
        return file;
    }
    
    /**
     * Stores the combo text and the file path in a section named after the page, creating the
     * section on first use; skipped when the page has no dialog settings.
     */
    protected void updateSectionValues() {
        IDialogSettings settings = getDialogSettings();
        if(settings == null)
            return;
        
        IDialogSettings section = settings != null ? settings.getSection(getName()) : null;
        if(section == null)
            section = getDialogSettings().addNewSection(getName());
            
        if(templateList != null)
            section.put(SETTINGS_TEMPLATE, templateList.getText());
        section.put(SETTINGS_FILE_PATH, getFilePath());               
    }
    
    /**
     * Checks stop at the first failure, in this order: empty file name, empty path (both only when
     * generating and the field exists), empty or unknown template, then where the path lies. Each
     * failure sets an error and marks the page incomplete.
     */
    protected void dialogChanged() {
        setPageComplete(true);
        setErrorMessage(null);
        if(generateBool == null || generateBool.getBooleanValue()) {
	        String fileName = getFileName();
	        String filePath = getFilePath();
	        
	        if(fileNameText != null && fileName.trim().length() == 0) {
	            setErrorMessage(AstonWizardsPlugin.getString("lg.warning.filenamemustbespecified"));
	            setPageComplete(false);
	            return;
	        }
	        
	        if(filePathText != null && filePath.trim().length() == 0) {
	            setErrorMessage(AstonWizardsPlugin.getString("lg.warning.filepathmustbespecified"));
	            setPageComplete(false);
	            return;
	        }    
        }
        
        if(templateList != null) {
            String templateName = templateList.getText().trim();
            
            if(templateName.trim().length() == 0) {
                setErrorMessage(AstonWizardsPlugin.getString("lg.warning.templatenamemustbespecified"));
                setPageComplete(false);
                return;
            }
            
            if(!isTemplate(templateName)) {
            	setErrorMessage(AstonWizardsPlugin.getString("lg.warning.templateisnotavailable", templateName));
            	setPageComplete(false);
            	return;
            }
        }
        
        // The location check can yield a warning, which keeps the page complete, or an error,
        // which makes it incomplete; its message is shown with the matching severity.
        IStatus s = checkFilePathUnderWebRoot(getFilePath());
        int msgType = IMessageProvider.NONE;
        switch(s.getSeverity()) {
            case IStatus.WARNING:
                msgType = IMessageProvider.WARNING; break;
            case IStatus.ERROR:
                msgType = IMessageProvider.ERROR; break;
        }
        
        setMessage(Util.trimString(s.getMessage()), msgType);
        setPageComplete(msgType != IMessageProvider.ERROR);
    }

    /**
     * A name counts only if createControlForTemplate listed it and its plain name matches a
     * descriptor in templates; text missing from the map is rejected at once.
     */
    private boolean isTemplate(String templateName) {
    	String name = nonLocalizedNames.get(templateName);
    	if (name == null)
    		return false;
    	
    	Iterator iterator = templates.iterator();
		while (iterator.hasNext()) {
			TemplateDescriptor templateDescriptor = (TemplateDescriptor) iterator.next();
			if (name.equals(templateDescriptor.getName()))
				return true;
		}
		return false;
	}

	/**
	 * An empty path gives a warning, and a path that is not an existing resource inside a project
	 * gives an error. For an existing path, when the subclass uses web projects and the project is
	 * one, a path outside its web root gives a warning. With web root "/proj/WebContent",
	 * "/proj/src" warns while "/proj/WebContent/pages" passes.
	 */
	protected IStatus checkFilePathUnderWebRoot(String filePath) {
        StatusInfo result = new StatusInfo(); 
        if(Util.isNullOrEmpty(filePath)) {
            result.setWarning(AstonWizardsPlugin.getString("lg.warning.notwebrootpath"));
        } else {
            IPath path = new Path(filePath);
            IWorkspace ws = Util.getWorkspace();
            IResource resource = ws.getRoot().findMember(path);
            
			IProject resProject = (resource != null && resource.exists()) ? resource.getProject() : null;
            if(resProject != null) {
	            if(shouldUseWebProject()){
	                J2EECore core = J2EECore.getDefault();
	                IWebProject prj = core.getWebProject(resProject);
	                if(prj != null) {
	                    if(!prj.getFullWebRootPath().isPrefixOf(path)) {
	                        result.setWarning(AstonWizardsPlugin.getString("lg.warning.notwebrootpath"));
	                    }
	                }
	            }
            } else {
                result.setError(AstonWizardsPlugin.getString("lg.error.pathdoesnotexist", getFilePath()));
            }
        }
        
        return result;
    }
    
	/**
	 * Default folder from the selection: "/" when nothing or several items are selected; the
	 * container itself; a file's parent; a Java element's resource when it has one, else the
	 * element's path.
	 */
	protected String getGlobalPath(){
	    if (selection != null && !selection.isEmpty()
				&& selection instanceof IStructuredSelection) {
			if(selection.size() > 1)
				return "/";
			
			Object e = selection.getFirstElement();
			// A Java element in the workspace, e.g. a compilation unit, stands for its resource.
			if (e instanceof Openable && ((Openable)e).getResource() != null)
				e = ((Openable)e).getResource();

			if (e instanceof IResource) {
				IContainer container;

				if (e instanceof IContainer)
					container = (IContainer) e;
				else
					container = ((IResource) e).getParent();
			    return container.getFullPath().toString();
			}
			if (e instanceof Openable) {
				return ((Openable)e).getPath().toString();
			}
		}
	    return "/";
	}
	
	/**
	 * Uses the first selected element when it is a project or Java project, and falls back to the
	 * constructor's project only when the selection is null or empty. A non-empty selection of any
	 * other element gives null.
	 */
	protected String getSelectedProjectName() {
		if (selection != null && !selection.isEmpty()
				&& selection instanceof IStructuredSelection) {
			Object element = selection.getFirstElement();
			if (element instanceof IProject) {
				return ((IProject) element).getName();
			} else if(element instanceof IJavaProject) {
				return ((IJavaProject) element).getElementName();
			}
		} else if (getProject() != null) {
			return getProject().getName();
		}

		return null;
	}

	
	public IProject getProject() {
		return project;
	}
	
	/**
	 * Full web root path of the selected project when it is a web project, otherwise null.
	 */
	protected IPath getWebRoot() {
		String projectName = getSelectedProjectName();
		if (projectName != null) {
		    J2EECore core = J2EECore.getDefault();
		    IWebProject prj = core.getWebProject(projectName);
		    if(prj != null) {
		        return prj.getFullWebRootPath();
		    }
		}
		
		return null;
	}
	
	protected String getGlobalWebRootPath(){
	    IPath root = getWebRoot();
	    if (root != null) {
	        return root.toString();
	    }
	    
	    return getGlobalPath();
	}
	
	/**
	 * Web root plus "/WEB-INF", e.g. "/proj/WebContent/WEB-INF"; falls back to the selection-based
	 * folder when there is no web root.
	 */
	protected String getGlobalWebInfPath(){
        IPath root = getWebRoot();
        if (root != null) {
            return new StringBuffer(root.toString()).append("/WEB-INF").toString();
        }
        
        return getGlobalPath();
	}
	
	/**
	 * Returns the project name itself when the project is not a web project.
	 */
	protected String getWebRootPath(String projectName) {
	    J2EECore core = J2EECore.getDefault();
	    IWebProject prj = core.getWebProject(projectName);
	    if( prj != null)
	        return prj.getFullWebRootPath().toString();
	    
	    return projectName;
	}
	
	/**
	 * Restores the saved template only when the section, template list and combo all exist and the
	 * saved name is non-empty; the file path saved with it is not restored here.
	 */
	protected void loadSectionValues() {
		IDialogSettings settings = getDialogSettings();
		IDialogSettings section = settings != null ? settings
				.getSection(getName()) : null;

		if (section != null) {
			String templateName = section.get(SETTINGS_TEMPLATE);
			if(templates != null && templateList != null && (templateName != null && !"".equals(templateName)))
            	templateList.setText(templateName);
		}
	}
	
    /**
     * Loading before showing lets the combo reflect the last saved choice every time the page
     * appears.
     */
    public void setVisible(boolean visible) {
        if(visible) {
            loadSectionValues();
        }
        
        super.setVisible(visible);
    }
    
    public abstract void createControl(Composite parent);
    public abstract IRunnableWithProgress getRunnable();
    public abstract boolean shouldUseWebProject();
    
    /**
     * Each descriptor name with spaces and hyphens turned into underscores is tried as a resource
     * key, and the plain name is shown if the lookup throws; "My-Page Template" gives key
     * "My_Page_Template". The first item is selected, and the page listens so every change
     * revalidates.
     */
    protected void createControlForTemplate(Composite parent, int nColumns) {
		templateList = new ComboDialogField(SWT.BORDER | SWT.READ_ONLY | SWT.SINGLE);
        String[] templateItems = new String[templates.size()];
        int i = 0;
        for (Iterator iterator = templates.iterator(); iterator.hasNext();) {
			TemplateDescriptor templateDescriptor = (TemplateDescriptor) iterator.next();

			String name = templateDescriptor.getName();
			String key = name.replace(' ', '_').replace('-', '_');
			String localizedName;
			try {
				localizedName = AstonWizardsPlugin.getString(key);
			} catch (RuntimeException e) {
				localizedName = name;
			}
			templateItems[i++] = localizedName;
			nonLocalizedNames.put(localizedName, name);
		}
		
        templateList.setItems(templateItems);
        templateList.selectItem(0);
        templateList.setLabelText(AstonWizardsPlugin.getString("lg.label.temptouse"));
        templateList.doFillIntoGrid(parent, nColumns);
        templateList.setDialogFieldListener(this);
    }
    
    public void dialogFieldChanged(DialogField field) {
        dialogChanged();
    }
    
    /**
     * Runs doFinish, substituting a NullProgressMonitor when none is passed. A CoreException is
     * shown to the user rather than thrown. The values map is cleared only after success, which
     * empties the caller's map.
     */
    protected static final class AstonRunnableWithProgress implements IRunnableWithProgress {
        protected final Map values;
        protected final WizardPage page;
        
        public AstonRunnableWithProgress(Map aValues, WizardPage aPage) {
            values = aValues;
            page = aPage;
        }
        public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
            IProgressMonitor pmonitor = monitor;
            if(pmonitor == null)
                pmonitor = new NullProgressMonitor();
                
            try {
                page.doFinish(values, pmonitor);
            } catch (CoreException e) {
                Utils.showError(e, page.getShell());
                return;
            }
            delete();
        }
        
        protected void delete() {
            if(values != null)
                values.clear();
        }
    }
    
    /**
     * Reads "outputCodeset", defaults to "UTF-8" when missing or empty, and stores it under
     * "encoding", the key doFinish passes to the template engine.
     */
    protected void setAstonTemplateEncoding(Preferences prefs, Map aMap) {
	    String encoding = prefs.getString("outputCodeset");
	    if(Util.isNullOrEmpty(encoding))
            encoding = "UTF-8";
        aMap.put("encoding", encoding);                
    }
    
    /**
     * @return <code>true</code> if the resource should be
     * opened in an editor window.
     */
    public boolean openResourceInEditor() {
    	// Wizards other than NewCreationWizard always open the file. When the wizard prompts, the
    	// checkbox value is returned and saved as the plugin preference; otherwise the wizard's
    	// own setting decides.
    	IWizard wizard = getWizard();
    	if(wizard instanceof NewCreationWizard) {
	    	NewCreationWizard astonWizard = (NewCreationWizard)wizard;
	    	
	    	if(isPrompForOpen()) {
	    		AstonWizardsPlugin.getDefault().getPluginPreferences().setValue(AstonWizardsPlugin.PREFERENCE_OPEN_IN_EDITOR, openInEditor);
	    		return openInEditor;
	    	}
	    	
	    	return astonWizard.getOpenResourceInEditor();
    	}
    	
        return true;
    }

    /**
     * @return The value of the choice on the Open in editor
     * checkbox.
     */
    public boolean isOpenInEditor() {
        // Starts from the plugin's open-in-editor preference when the page is created.
        return openInEditor;
    }

    /**
     * Sets the value of the choice on the Open in editor
     * checkbox.
     * 
     * @param openInEditor Desired value of the checkbox
     */
    public void setOpenInEditor(boolean openInEditor) {
        this.openInEditor = openInEditor;
    }
    
    /**
     * True only when the wizard is a NewCreationWizard whose prompt option is on.
     */
    protected boolean isPrompForOpen() {
        if(getWizard() instanceof NewCreationWizard && 
        		((NewCreationWizard)getWizard()).getPromptOpenInEditor())
            return true;
    	
    	return false;
    }
}
