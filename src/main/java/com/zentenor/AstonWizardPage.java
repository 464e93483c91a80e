/*
 * Abstract base for wizard pages that write a file generated from a template into a workspace
 * folder. Subclasses build the controls and supply the runnable. Every field change reruns
 * dialogChanged, which checks the file name, the folder, the template choice and whether the
 * folder lies under the web root. On finish, AstonRunnableWithProgress calls doFinish, which
 * writes the template output into the target container, opens the file in an editor later on the
 * UI thread and stores the chosen template and folder in the dialog settings. The template is read
 * back from those settings each time the page becomes visible.
 */
package com.zentenor;

import com.zentenor.utils.Utils;
import com.privavik.eclipse.core.portability.wizard.ComboDialogField;
import com.privavik.eclipse.core.portability.wizard.DialogField;
import com.privavik.eclipse.core.portability.wizard.IDialogFieldListener;
import com.privavik.eclipse.core.portability.wizard.StatusInfo;
import com.privavik.eclipse.core.util.EditorUtil;
import com.privavik.eclipse.core.util.Util;
import com.privavik.eclipse.j2eedt.core.IWebProject;
import com.privavik.eclipse.j2eedt.core.J2EECore;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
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
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ContainerSelectionDialog;
import org.eclipse.wst.html.core.internal.HTMLCorePlugin;

public abstract class AstonWizardPage extends WizardPage implements IDialogFieldListener,
		AstonMarks
{
	/**
	 * Keys inside the dialog settings section named after getName(); updateSectionValues writes
	 * both, and loadSectionValues reads only the template.
	 */
	protected static final String SETTINGS_TEMPLATE = "template";
	protected static final String SETTINGS_FILE_PATH = "filePath";

	protected IProject project;
	/**
	 * Maps untranslated template names to template file names, loaded once from the template file
	 * name passed to the constructor.
	 */
	protected Map templatesMap;

	protected IStructuredSelection selection;

	protected Text fileNameText;

	protected Text filePathText;

	protected ComboDialogField templateList;
	/**
	 * Maps each combo entry as shown (localized, or the raw name as fallback) back to its
	 * untranslated name; if two templates show the same text, only the last mapping is kept.
	 */
	private Map nonLocalizedNames = new HashMap();

	protected BooleanFieldEditor generateBool;

	/**
	 * Read from the plugin preference when the page is built; setOpenInEditor can change it, and
	 * openResourceInEditor writes it back when the wizard prompts.
	 */
	private boolean openInEditor = AstonWizardsPlugin.getDefault().getPluginPreferences().getBoolean(AstonWizardsPlugin.PREFERENCE_OPEN_IN_EDITOR);

	public AstonWizardPage(String pageName, String templateFileName)
	{
		super(pageName);
		this.templatesMap = AstonWizardsPlugin.getDefault().loadTemplateFor(templateFileName);
	}

	/**
	 * Only this constructor sets project, which getSelectedProjectName falls back to when there is
	 * no selection.
	 */
	public AstonWizardPage(String pageName, String templateFileName,
			IProject project)
	{
		super(pageName);
		this.templatesMap = AstonWizardsPlugin.getDefault().loadTemplateFor(templateFileName);
		this.project = project;
	}

	public AstonWizardPage(String pageName, String title,
			ImageDescriptor titleImage, String templateFileName)
	{
		super(pageName, title, titleImage);
		this.templatesMap = AstonWizardsPlugin.getDefault().loadTemplateFor(templateFileName);
	}

	/**
	 * Without this call selection stays null, and getGlobalPath returns "/" while
	 * getSelectedProjectName falls back to project.
	 */
	public void init(IStructuredSelection selection)
	{
		this.selection = selection;
	}

	public abstract void createControl(Composite parent);

	/**
	 * The dialog returns a single container path; the field is filled only when exactly one
	 * element comes back.
	 */
	protected void handleBrowse()
	{
		ContainerSelectionDialog dialog = new ContainerSelectionDialog(
				getShell(), ResourcesPlugin.getWorkspace().getRoot(), false,
				AstonWizardsPlugin.getString("lg.label.selectfilepath"));
		if (dialog.open() == Window.OK)
		{
			Object[] result = dialog.getResult();
			if (result.length == 1)
			{
				filePathText.setText(String.valueOf(result[0]));
			}
		}
	}

	/**
	 * Returns "" rather than null when the subclass has no such control, so callers can trim the
	 * result directly.
	 */
	public String getFileName()
	{
		if(fileNameText!= null){
		    return fileNameText.getText();
		}
		return "";
	}

	public String getFilePath()
	{
		if(filePathText!=null){
		    return filePathText.getText();
		}
		return "";
	}

	/**
	 * Two-step lookup: combo text to untranslated name, then untranslated name to template file;
	 * null when the shown text has no mapping.
	 */
	public String getTemplateFileName()
	{
		String value = (String) this.nonLocalizedNames.get(this.templateList.getText());
		if(value == null)
		{
			return null;
		}
		return (String) this.templatesMap.get(value);
	}

	/**
	 * Does nothing when a generate checkbox exists and is unchecked. The monitor has two units:
	 * one after the file is written, one after the settings are saved.
	 */
	protected void doFinish(final Map values, IProgressMonitor monitor)
			throws CoreException
	{
		if (generateBool == null || generateBool.getBooleanValue())
		{
			monitor.beginTask(
					AstonWizardsPlugin.getString(
							"lg.label.creating",
							(String) values.get("${FILE_NAME}")),
					2);

			final IResource resource = ResourcesPlugin.getWorkspace().getRoot()
					.findMember(new Path((String) values.get("${FILE_PATH}")));
			// The target must be an existing container, because the cast below depends on it; a
			// missing path or a plain file is reported with the page name.
			if (resource == null || !resource.exists() || !(resource instanceof IContainer))
				Utils.throwCoreException(AstonWizardsPlugin.getString(
						"lg.error.pathdoesnotexist",
						(String) values.get("${FILE_PATH}")), this.getName());
			final IFile f = ((IContainer) resource).getFile(new Path(
					(String) values.get("${FILE_NAME}")));
			try
			{
				StringBuffer fileData= AstonWizardsPlugin.getDefault().openContentStream(values);
				HTMLCorePlugin corePlugin = HTMLCorePlugin.getDefault();
				Preferences pref=corePlugin.getPluginPreferences();
				String output = pref.getString("outputCodeset");
				if (Util.isNullOrEmpty(output))
					output = "UTF-8";
				
				// The bytes use the HTML output codeset preference, UTF-8 when it is empty. An
				// unsupported charset name raises an IOException, which is handled below without
				// opening or saving anything.
				InputStream stream = new ByteArrayInputStream(fileData.toString().getBytes(output));

				// An existing file is overwritten with force and local history kept; otherwise it
				// is created with force.
				if (f.exists())
					f.setContents(stream, true, true, monitor);
				else
					f.create(stream, true, monitor);
	                        stream.close();
			} catch (IOException e)
			{
				Utils.showError(e, getShell());

				// An encoding failure returns here, so no editor is opened and the dialog settings
				// are not updated.
				return;
			}
			monitor.worked(1);
			monitor.setTaskName(AstonWizardsPlugin.getString("lg.label.open"));

			// The editor work is queued on the display thread and runs after doFinish returns,
			// since this method may be running in a progress context rather than on the UI thread.
			getShell().getDisplay().asyncExec(new Runnable()
			{
				public void run()
				{
					// First looks for an editor without the default fallback; if none is found,
					// the user is asked to confirm before the default editor is used.
					String editorId = EditorUtil.getEditorId(f, false);
					if (Util.isNullOrEmpty(editorId))
					{
						String name = f.getProjectRelativePath().lastSegment();
						String text = Util.format(
								AstonWizardsPlugin.getString("AstonWizardPage.error_no_registered_editor"), name); //$NON-NLS-1$
						String title = AstonWizardsPlugin.getString("AstonWizardPage.dialog_editor_access_title"); //$NON-NLS-1$
						if (MessageDialog.openConfirm(null, title, text))
						{
							// find default editor for file
							editorId = EditorUtil.getEditorId(f, true);
						}
					}
					
					// The editor opens only when an id was found and openResourceInEditor agrees;
					// that call runs here, inside the queued runnable.
					if (!Util.isNullOrEmpty(editorId))
					{
					    // If option is set to open in editor open in editor
					    if(openResourceInEditor())
					        EditorUtil.openEditor(f, editorId);
					}
				}
			});
			updateSectionValues();
			monitor.worked(1);
		}
	}

	/**
	 * Creates the page's section when it is absent. The template is saved only when the combo
	 * exists, and the path is always saved, as "" when there is no field.
	 */
	protected void updateSectionValues()
	{
		IDialogSettings settings = getDialogSettings();
		if (settings == null)
			return;

		IDialogSettings section = (settings != null) ? settings
				.getSection(getName()) : null;
		if (section == null)
			section = getDialogSettings().addNewSection(getName());
		if (templateList != null)
			section.put(SETTINGS_TEMPLATE, templateList.getText());
		section.put(SETTINGS_FILE_PATH, getFilePath());
	}

	/**
	 * Starts as complete and stops at the first failing check. The name and path checks apply only
	 * when generation is enabled, while the template and web-root checks always run.
	 */
	protected void dialogChanged()
	{
		setPageComplete(true);
		setErrorMessage(null);
		String fileName, filePath;
		if (generateBool == null || generateBool.getBooleanValue())
		{
			fileName = getFileName();
			filePath = getFilePath();
			if (fileNameText != null && fileName.trim().length() == 0)
			{
				setErrorMessage(AstonWizardsPlugin.getString("lg.warning.filenamemustbespecified"));
				setPageComplete(false);
				return;
			}

			if (filePathText != null && filePath.trim().length() == 0)
			{
				setErrorMessage(AstonWizardsPlugin.getString("lg.warning.filepathmustbespecified"));
				setPageComplete(false);
				return;
			}
		}
		if (templateList != null)
		{
			String temp = templateList.getText();
			if (temp.trim().length() == 0)
			{
				setErrorMessage(AstonWizardsPlugin.getString("lg.warning.templatenamemustbespecified"));
				setPageComplete(false);
				return;
			}
			String impl = (String)this.nonLocalizedNames.get(temp);
			// Fails both when the shown text has no untranslated name and when that name has no
			// template file.
			if (impl == null || this.templatesMap.get(impl.trim()) == null)
			{
				setErrorMessage(AstonWizardsPlugin.getString("lg.warning.templateisnotavailable",temp));
				setPageComplete(false);
				return;
			}
		}
		// A warning keeps the page completable and an error blocks it; for example, "/proj/src" in
		// a web project whose web root is "/proj/WebContent" only shows a warning.
		IStatus status=checkFilePathUnderWebRoot(getFilePath());
		int messageType = IMessageProvider.NONE;
		switch (status.getSeverity())
		{
		case IStatus.WARNING:
			messageType = IMessageProvider.WARNING;
			break;
		case IStatus.ERROR:
			messageType = IMessageProvider.ERROR;
			break;
		}
		setMessage(Util.trimString(status.getMessage()), messageType);
		setPageComplete(messageType != IMessageProvider.ERROR);
	}
	
	/**
	 * An empty path gives a warning. A path with no existing workspace member gives an error. The
	 * web-root test runs only when the subclass asks for it and the project is a web project, and
	 * it warns if the full web root is not a prefix of the path.
	 */
	protected IStatus checkFilePathUnderWebRoot(String filePath){
		StatusInfo status = new StatusInfo();
		if (Util.isNullOrEmpty(filePath))
		{
			status.setWarning(AstonWizardsPlugin.getString("lg.warning.notwebrootpath"));
			return status;
		}
		IPath path = new Path(filePath);
		IResource res = Util.getWorkspace().getRoot().findMember(path);
		IProject project = (res != null && res.exists()) ? res.getProject()
				: null;
		if (project != null)
		{
			if(shouldUseWebProject()){
				IWebProject webProject = J2EECore.getDefault().getWebProject(project);
				if (webProject != null)
					if (!webProject.getFullWebRootPath().isPrefixOf(path))
						status.setWarning(AstonWizardsPlugin.getString("lg.warning.notwebrootpath"));
			}
		} else
			status.setError(AstonWizardsPlugin.getString("lg.error.pathdoesnotexist", getFilePath()));
		return status;
	}
	/**
	 * With several elements selected the result is "/". For one resource it is the resource itself
	 * when it is a container and its parent otherwise, so selecting "/proj/WebContent/a.html"
	 * gives "/proj/WebContent".
	 */
	protected String getGlobalPath()
	{
		if (selection != null && !selection.isEmpty()
				&& selection instanceof IStructuredSelection)
		{
			if (selection.size() > 1)
				return "/";

			Object obj = selection.getFirstElement();
			// A Java element in the workspace, e.g. a compilation unit, stands for its resource.
			if (obj instanceof Openable && ((Openable) obj).getResource() != null)
				obj = ((Openable) obj).getResource();

			if (obj instanceof IResource)
			{
				IContainer container;
				if (obj instanceof IContainer)
				{
					container = (IContainer) obj;
				} else
				{
					container = ((IResource) obj).getParent();
				}
				return container.getFullPath().toString();
			}

			else if (obj instanceof Openable)
			{
				// A Java element with no resource gives its own path.
				return ((Openable) obj).getPath().toString();
			}
		}
		return "/";

	}

	/**
	 * Only a project or Java project as the first element yields a name. The stored project is
	 * used only when the selection is null or empty, not when the first element is of another
	 * kind.
	 */
	protected String getSelectedProjectName()
	{
		if (selection != null && !selection.isEmpty()
				&& selection instanceof IStructuredSelection)
		{
			Object obj = selection.getFirstElement();
			if (obj instanceof IProject)
			{
				return ((IProject) obj).getName();
			} else if (obj instanceof IJavaProject)
			{
				return ((IJavaProject) obj).getElementName();
			}
		} else if (getProject() != null)
			return getProject().getName();
		return null;
	}

	public IProject getProject()
	{
		return project;
	}

	/**
	 * Null when no project name is found or the project is not a web project.
	 */
	protected IPath getWebRoot()
	{
		String projectName = getSelectedProjectName();
		if (projectName != null)
		{
			IWebProject webproject = J2EECore.getDefault().getWebProject(
					projectName);
			if (webproject != null)
				return webproject.getFullWebRootPath();
		}
		return null;
	}

	/**
	 * Falls back to the selection-based folder when there is no web root.
	 */
	protected String getGlobalWebRootPath()
	{
		IPath path = getWebRoot();
		if (path != null)
		{
			return path.toString();
		}
		return getGlobalPath();

	}

	/**
	 * Appends "/WEB-INF" to the web root, so "/proj/WebContent" becomes
	 * "/proj/WebContent/WEB-INF"; the fallback is the selection folder without that suffix.
	 */
	protected String getGlobalWebInfPath()
	{
		IPath path = getWebRoot();
		if (path != null)
		{
			return new StringBuffer(path.toString()).append("/WEB-INF")
					.toString();
		}
		return getGlobalPath();
	}

	/**
	 * For a project that is not a web project, the bare project name is returned instead of a
	 * path.
	 */
	protected String getWebRootPath(String projectName)
	{
		IWebProject webproject = J2EECore.getDefault().getWebProject(
				projectName);

		if (webproject != null)
			return webproject.getFullWebRootPath().toString();
		return projectName;
	}

	/**
	 * Restores only the template choice, and only when the saved value is non-empty and the combo
	 * exists.
	 */
	protected void loadSectionValues()
	{
		IDialogSettings settings = getDialogSettings();

		IDialogSettings section = (settings != null) ? settings
				.getSection(getName()) : null;
		// initialize variables from dialog settings
		if (section != null)
		{
			String template = section.get(SETTINGS_TEMPLATE);
			if (this.templatesMap != null && this.templateList != null
					&& template != null && !"".equals(template))
				this.templateList.setText(template);
		}
	}

	/**
	 * Settings are loaded before the page is shown, so the restored template is already selected
	 * when it appears.
	 */
	public void setVisible(boolean visible)
	{
		if (visible)
			loadSectionValues();
		super.setVisible(visible);
	}

	public abstract IRunnableWithProgress getRunnable();

        public abstract boolean shouldUseWebProject();
	/**
	 * Each template name becomes a message key by replacing spaces and ']' with '_', so "Basic
	 * Page" is looked up as "Basic_Page". If the lookup throws, the raw name is shown. The first
	 * entry is selected, and the page listens so that any change reruns dialogChanged.
	 */
	protected void createControlForTemplate(final Composite parent,
			int horizontalSpan)
	{

		templateList = new ComboDialogField(SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);
		String[] items = Utils.asStringArray(this.templatesMap, true);
		String[] cTemplates = new String[items.length];
		for(int i = 0; i < items.length; ++i)
		{
			String nonlocalizedName = items[i];
			String key = nonlocalizedName.replace(' ', '_').replace(']', '_');
			String name;
			try
			{
				name = AstonWizardsPlugin.getString(key);
			} catch(RuntimeException ex)
			{
				name = nonlocalizedName;
			}	
			cTemplates[i] = name;
			this.nonLocalizedNames.put(name, nonlocalizedName);
			
		}
		
		templateList.setItems(cTemplates);
		templateList.selectItem(0);
		templateList.setLabelText(AstonWizardsPlugin.getString("lg.label.temptouse"));
		templateList.doFillIntoGrid(parent, horizontalSpan);
		templateList.setDialogFieldListener(this);
	}

	public void dialogFieldChanged(DialogField field)
	{
		dialogChanged();
	}

	/**
	 * Runs doFinish with the given values and page, and reports a CoreException in a dialog
	 * instead of rethrowing it.
	 */
	protected static final class AstonRunnableWithProgress implements
			IRunnableWithProgress
	{
		protected final Map values;
		protected final AstonWizardPage page;

		public AstonRunnableWithProgress(Map values, AstonWizardPage page)
		{
			this.values = values;
			this.page = page;
		}

		public void run(IProgressMonitor monitor)
				throws InvocationTargetException, InterruptedException
		{
			// A null monitor is replaced so that doFinish can call the monitor without checks.
			IProgressMonitor actual = (monitor != null) ? monitor
					: new NullProgressMonitor();
			try
			{
				page.doFinish(values, actual);
			} catch (CoreException e)
			{
				Utils.showError(e, page.getShell());
				return;
			}
			// Reached only after doFinish returns normally; it empties the caller's map in place.
			delete();
		}

		protected void delete()
		{
			if (values != null)
			{
				values.clear();
			}
		}
	}
	/**
	 * Uses the same codeset rule as doFinish, so the encoding written into the template values
	 * matches the bytes written to the file.
	 */
	protected void setAstonTemplateEncoding(Preferences pref,Map values){
		String encodeValue=pref.getString("outputCodeset");
		if(Util.isNullOrEmpty(encodeValue)){
			encodeValue="UTF-8";
		}
		values.put("<aw:encoding", encodeValue);
	}

   
        /**
         * Outside a NewCreationWizard the answer is always true. When that wizard prompts, the
         * page's own flag is saved to the preference and returned; otherwise the wizard's setting
         * decides.
         */
        public boolean openResourceInEditor(){
            IWizard wizard = getWizard();
            if(wizard instanceof NewCreationWizard){
                NewCreationWizard ncw = (NewCreationWizard) wizard;
                if(isPrompForOpen()){
                    AstonWizardsPlugin.getDefault().getPluginPreferences().setValue(AstonWizardsPlugin.PREFERENCE_OPEN_IN_EDITOR, openInEditor);
                    return openInEditor;
                }else{
                    return ncw.getOpenResourceInEditor();
                }
            }
            return true;
        }
        public boolean isOpenInEditor(){
            return openInEditor;
        }
        public void setOpenInEditor(boolean openInEditor){
            this.openInEditor = openInEditor;
        }
        
        /**
         * True only inside a NewCreationWizard whose prompt option is set.
         */
        protected boolean isPrompForOpen(){
            if(getWizard() instanceof NewCreationWizard){
                if(((NewCreationWizard) getWizard()).getPromptOpenInEditor()){
                    return true;
                }
            }
            return false;
        }
}
