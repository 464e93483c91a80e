/*
 * Builds the wizard page that collects the folder, file name and doctype for a new HTML file and
 * hands them to a runnable that generates it. createControl lays out a three-column grid: a path
 * text with a browse button, a file-name text, and a read-only doctype combo filled from the
 * templates registered under the doctype category, followed by template and optional
 * open-in-editor controls. Each text edit calls dialogChanged, which adds file-name checks to the
 * superclass validation. The chosen doctype name is saved in this page's settings section and
 * restored by loadSectionValues. getRunnable resolves that name to the template's source text.
 */
package com.zentenor.wizards.html;

import com.zentenor.AstonWizardsPlugin;
import com.zentenor.WizardPage;
import com.zentenor.WizardUtils;
import com.privavik.eclipse.core.util.Util;
import com.privavik.eclipse.templates.TemplateDescriptor;
import com.privavik.eclipse.templates.TemplatesPlugin;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.ComboDialogField;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wst.html.core.internal.HTMLCorePlugin;

public class NewHtmlCreationWizardPage extends WizardPage {
	
	/**
	 * Key under which the selected doctype name is stored in this page's settings section.
	 */
	protected static final String SETTINGS_DOCTYPE = "doctype";	

	private Button button;

	private ComboDialogField fileDoctype;

	/**
	 * @param project
	 */
	public NewHtmlCreationWizardPage(IProject project) {
		super("NewHtmlCreationWizardPage","com.privavik.eclipse.wizards.html", project);
		setTitle(AstonWizardsPlugin.getString("lg.label.htmlwiz")); 	
		setDescription(AstonWizardsPlugin.getString("lg.label.htmlwillgen"));
	}
	
	/**
	 * Retrieve the section values for this page.
	 */
	protected void loadSectionValues(){
		super.loadSectionValues();		
		IDialogSettings pagesSettings = getDialogSettings();	
		IDialogSettings wizSettings = pagesSettings.getSection(getName());
		if(wizSettings != null){		
			String doctype = wizSettings.get(SETTINGS_DOCTYPE);
			// fileDoctype is assigned only in createControl, so loading settings before the
			// controls exist leaves the combo as it is. An empty stored value also keeps the
			// default first item.
			if(fileDoctype != null && doctype != null && !"".equals(doctype)){
				fileDoctype.setText(doctype);
			}
		}
	}
	
	/**
	 * Update the dialog settings with the current values.
	 */
	protected void updateSectionValues(){
		super.updateSectionValues();		
		IDialogSettings section = getDialogSettings().getSection(getName());	
		// Stores the displayed template name, not its source; getDoctype maps the name back to the
		// source.
		section.put(SETTINGS_DOCTYPE, fileDoctype.getText());
	}		

	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		// SWT reads numColumns when it lays out the grid, so setting it after setLayout still
		// yields three columns. The value is reused to span the doctype field and the template
		// controls.
		layout.numColumns = 3;
		layout.verticalSpacing = 2;
	
		ModifyListener textModifyListener = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				dialogChanged();
			}
		};
					
		//File path Text
		Label label = new Label(container, SWT.NULL);
		label.setText(AstonWizardsPlugin.getString("lg.label.filepath")); 
		filePathText = new Text(container, SWT.SINGLE | SWT.BORDER);
		filePathText.setText(getGlobalWebRootPath());
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		filePathText.setLayoutData(gd);
		filePathText.addModifyListener(textModifyListener);
		button = new Button(container, SWT.PUSH);
		button.setText(AstonWizardsPlugin.getString("lg.label.browse")); 
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				handleBrowse();
			}
		});

		//File name Text
		label = new Label(container, SWT.NULL);
		label.setText(AstonWizardsPlugin.getString("lg.label.filename")); 	
		fileNameText = new Text(container, SWT.SINGLE | SWT.BORDER );
		fileNameText.setText("MyHtml.html");
		gd = new GridData(GridData.FILL_HORIZONTAL);
		fileNameText.setLayoutData(gd);
		fileNameText.addModifyListener(textModifyListener);
		
		// An empty label fills the third cell of the file-name row, so the doctype field starts on
		// a new row.
		new Label(container, SWT.NONE);				
		
		//Doctype model
		fileDoctype = new ComboDialogField(SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);
		List templates = TemplatesPlugin.getDefault().getTemplatesFor("com.privavik.eclipse.wizards.doctype");
		String [] items = new String[templates.size()];
		int i = 0;
		// i advances in step with the iterator, so the combo lists names in the order the
		// templates are returned.
		for(Iterator it = templates.iterator();it.hasNext();i++){
			items[i] = ((TemplateDescriptor)it.next()).getName();
		}
		fileDoctype.setItems(items);
		fileDoctype.selectItem(0);		
		fileDoctype.setLabelText(AstonWizardsPlugin.getString("lg.label.doctype")); //$NON-NLS-1$
		fileDoctype.doFillIntoGrid(container, layout.numColumns);
		// Registers this page as the combo's listener, so a doctype change reaches the page
		// through the dialog-field callback.
		fileDoctype.setDialogFieldListener(this);
						
		createControlForTemplate(container,layout.numColumns);
		if (isPrompForOpen()) {
			WizardUtils.createOpenInEditorCheckbox(container, this);
		}
		
		// Validates once so the page's completion state reflects the initial path and file name
		// before any edit.
		dialogChanged();
		setControl(container);
	}		
	
	/**
	 * Get selected the Doctype
	 * */
	public String getDoctype(){
		// Resolves the combo's name to the first template with that name and returns its source.
		// It returns "" when no name matches or the match has no source.
		String item = fileDoctype.getText();
		List templates = TemplatesPlugin.getDefault().getTemplatesFor("com.privavik.eclipse.wizards.doctype");
		for(Iterator it = templates.iterator();it.hasNext();){
			TemplateDescriptor descriptor = (TemplateDescriptor)it.next();
			if(item.equals(descriptor.getName())){
				String source = descriptor.getSource();
				if(source!=null){
					return source;
				}
				break;
			}
		}
		return "";
	}
	
	public IRunnableWithProgress getRunnable() {
		Map values = new HashMap(4);		
		  // The file name also serves as the title, so "MyHtml.html" fills both entries.
		  values.put("fileName",getFileName());
		values.put("filePath",getFilePath());
		values.put("doctype",getDoctype());
		values.put("title",getFileName());
		values.put("templateName", getTemplateFileName());
		// Hands the HTML core plugin's preferences, together with the map, to the superclass
		// helper before the runnable is built.
		setAstonTemplateEncoding(HTMLCorePlugin.getDefault().getPluginPreferences(), values);
		values.put("appletName","Applet Name"); 
		return new AstonRunnableWithProgress(values, this);
	}

	/**
	 * HTML files are always created in a web project.
	 */
	public boolean shouldUseWebProject() {	
		return true;
	}
	
	/**
	 * Validates the file name.
	 */
	protected void dialogChanged() {
		super.dialogChanged();		
		// The file-name checks run only if the superclass validation left the page complete, so
		// its messages take precedence.
		if(!isPageComplete()){
			return;
		}			

		String fileName = getFileName();
		// A null or empty name gets a warning and makes the page incomplete.
		if (Util.isNullOrEmpty(fileName)) {
			setMessage(AstonWizardsPlugin.getString("lg.warning.htmlfilemustbe"), WizardPage.WARNING); //$NON-NLS-1$
			setPageComplete(false);
			return;
		}

		// The suffix test ignores case, so "Index.HTM" passes. A name like "page.txt" gets the
		// warning, but the page stays complete.
		if (!fileName.toLowerCase().endsWith(".html") && !fileName.toLowerCase().endsWith(".htm")) { //$NON-NLS-1$ //$NON-NLS-2$
			setMessage(AstonWizardsPlugin.getString("lg.warning.htmlfilemustbe"), WizardPage.WARNING); //$NON-NLS-1$
			return;
		}
	}
}
