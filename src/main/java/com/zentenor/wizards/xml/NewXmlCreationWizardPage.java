/*
 * Collects a path and file name for a new XML file and packages them, with the template choice,
 * into a runnable for the wizard. createControl builds a three-column grid whose path and name
 * fields call dialogChanged on each edit. Unlike the XHTML page, it has no doctype field and saves
 * no extra dialog settings.
 */
package com.zentenor.wizards.xml;

import com.zentenor.AstonWizardsPlugin;
import com.zentenor.WizardPage;
import com.zentenor.WizardUtils;
import com.privavik.eclipse.core.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.IMessageProvider;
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
import org.eclipse.wst.xml.core.internal.XMLCorePlugin;

/**
 * Page for configuring XML template wizard.
 */
public class NewXmlCreationWizardPage extends WizardPage {
	private Button button;

	/**
	 * Create XML creation wizard page.
	 */
	public NewXmlCreationWizardPage() {
		this(null);
	}

	/**
	 * Create XML creation wizard page.
	 */
	public NewXmlCreationWizardPage(IProject webProject) {
		super(
				"NewXmlCreationWizardPage", "com.privavik.eclipse.wizards.xml", webProject); //$NON-NLS-1$
		setTitle(AstonWizardsPlugin.getString("lg.label.xmlwiz"));
		setDescription(AstonWizardsPlugin.getString("lg.label.xmlwillgen"));
	}

	/**
	 * Create page controls.
	 */
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		layout.numColumns = 3;
		layout.verticalSpacing = 2;

		Label label = new Label(container, SWT.NULL);
		label.setText(AstonWizardsPlugin.getString("lg.label.filepath"));

		filePathText = new Text(container, SWT.SINGLE | SWT.BORDER);
		// Starts at the global WEB-INF path rather than at the web root.
		filePathText.setText(getGlobalWebInfPath());
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		filePathText.setLayoutData(gd);
		filePathText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				dialogChanged();
			}
		});

		button = new Button(container, SWT.PUSH);
		button.setText(AstonWizardsPlugin.getString("lg.label.browse"));
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				handleBrowse();
			}
		});

		label = new Label(container, SWT.NULL);
		label.setText(AstonWizardsPlugin.getString("lg.label.filename"));

		fileNameText = new Text(container, SWT.SINGLE | SWT.BORDER);
		fileNameText.setText("MyXml.xml");
		gd = new GridData(GridData.FILL_HORIZONTAL);
		fileNameText.setLayoutData(gd);
		fileNameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				dialogChanged();
			}
		});

		// An empty label fills the third column, so the template controls start on a new row.
		new Label(container, SWT.NONE);

		createControlForTemplate(container, layout.numColumns);

		if (isPrompForOpen()) {
			WizardUtils.createOpenInEditorCheckbox(container, this);
		}

		// Validates the prefilled "MyXml.xml" so the initial message and completion state are set
		// before the control is handed over.
		dialogChanged();
		setControl(container);
	}

	/**
	 * Create template filling runnable. Can be used for purpose of new file
	 * creation.
	 * 
	 * @return the runnable for creating template files
	 */
	public IRunnableWithProgress getRunnable() {
		// The map holds the values the template fill uses. "title" reuses the file name, the
		// encoding comes from the XML core plugin preferences, and no doctype key is added.
		Map map = new HashMap(4);
		map.put("fileName", getFileName());
		map.put("filePath", getFilePath());
		map.put("title", getFileName());
		map.put("templateName",
				getTemplateFileName());
		setAstonTemplateEncoding(XMLCorePlugin.getDefault()
				.getPluginPreferences(),	map);
		return new AstonRunnableWithProgress(map, this);
	}

	protected void dialogChanged() {
		super.dialogChanged();
		// Base validation runs first; if it already left the page incomplete, its message stands.
		if (!isPageComplete())
			return;
		String filename = getFileName();
		if (Util.isNullOrEmpty(filename)) {
			setMessage(AstonWizardsPlugin
					.getString("lg.warning.xmlfilemustbexml"), IMessageProvider.WARNING);
			setPageComplete(false);
		} else if (!filename.toLowerCase().endsWith(".xml")) { // $NON-NLS-1$
			setMessage(AstonWizardsPlugin
					.getString("lg.warning.xmlfilemustbexml"), IMessageProvider.WARNING);
		}
	}

	/**
	 * Check if file is inside the web project.
	 * 
	 * @return <code>false</code>.
	 */
	public boolean shouldUseWebProject() {
		// XML file should be created inside the /WEB-INF/ folder relative to
		// web project.
		return false;
	}
}
