/*
 * Collects a path, file name, doctype and template choice for a new XHTML file and packages them
 * into a runnable for the wizard. createControl builds a three-column grid whose text fields call
 * dialogChanged on every edit. The doctype combo lists the names of templates registered under the
 * doctype id. The chosen name is saved to and restored from this page's dialog-settings section,
 * and getRunnable later resolves it to the template source. Validation warns about a missing or
 * non-XHTML name, but it only blocks completion when the name is empty.
 */
package com.zentenor.wizards.xhtml;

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
import org.eclipse.wst.html.core.internal.HTMLCorePlugin;

/**
 * Page for configuring XHTML template wizard.
 */
public class NewXhtmlCreationWizardPage extends WizardPage {
	/**
	 * Key under which the selected doctype name is stored in this page's dialog-settings section.
	 */
	protected static final String SETTINGS_DOCTYPE = "doctype"; //$NON-NLS-1$

	private ComboDialogField fileDoctype;

	private Button button;

	/**
	 * Create XHTML creation wizard page.
	 */
	public NewXhtmlCreationWizardPage(IProject webProject) {
		super("NewXhtmlCreationWizardPage",
				"com.privavik.eclipse.wizards.xhtml",
				webProject);
		setTitle(AstonWizardsPlugin.getString("lg.label.xhtmlwiz"));
		setDescription(AstonWizardsPlugin.getString("lg.label.xhtmlwillgen"));
	}

	/**
	 * Restores the doctype only if the combo exists and the saved value is non-empty and exactly
	 * equals an item; otherwise the current selection stays. For items "A","B" and saved "B",
	 * index 1 is selected.
	 */
	protected void loadSectionValues() {
		super.loadSectionValues();
		IDialogSettings dialogSettings = getDialogSettings().getSection(
				getName());

		if (dialogSettings != null) {
			String strValue = dialogSettings.get(SETTINGS_DOCTYPE);
			if (fileDoctype != null && strValue != null
					&& !"".equals(strValue)) {
				String[] values = fileDoctype.getItems();
				for (int i = 0; i < values.length; i++) {
					if (strValue.equals(values[i])) {
						fileDoctype.selectItem(i);
						break;
					}
				}
			}
		}
	}

	protected void updateSectionValues() {
		super.updateSectionValues();
		// Saves the combo's visible text, so that loadSectionValues can match it back by name next
		// time.
		getDialogSettings().getSection(getName()).put(SETTINGS_DOCTYPE,
				fileDoctype.getText());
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

		// One listener is shared by the path and name fields, so an edit to either re-runs
		// validation.
		ModifyListener listener = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				dialogChanged();
			}
		};

		Label label = new Label(container, SWT.NULL);
		label.setText(AstonWizardsPlugin.getString("lg.label.filepath"));

		filePathText = new Text(container, SWT.SINGLE | SWT.BORDER);
		filePathText.setText(getGlobalWebRootPath());
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		filePathText.setLayoutData(gd);
		filePathText.addModifyListener(listener);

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
		fileNameText.setText("MyXhtml.xhtml");
		gd = new GridData(GridData.FILL_HORIZONTAL);
		fileNameText.setLayoutData(gd);
		fileNameText.addModifyListener(listener);

		// An empty label fills the third column, so the doctype combo starts on a fresh row.
		new Label(container, SWT.NONE);

		// add doctype combo
		fileDoctype = new ComboDialogField(SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);
		int j = 0;
		// Suggestions keep the order of the template list, and the first one is preselected below.
		List templates = TemplatesPlugin.getDefault().getTemplatesFor(
				"com.privavik.eclipse.wizards.doctype.xhtml");
		String[] suggestions = new String[templates.size()];
		for (Iterator it = templates.iterator(); it.hasNext();) {
			TemplateDescriptor descriptor = (TemplateDescriptor) it.next();
			suggestions[j++] = descriptor.getName();
		}
		fileDoctype.setItems(suggestions);
		fileDoctype.selectItem(0);
		fileDoctype.setLabelText(AstonWizardsPlugin.getString("lg.label.doctype"));
		fileDoctype.doFillIntoGrid(container, layout.numColumns);
		fileDoctype.setDialogFieldListener(this);

		createControlForTemplate(container, layout.numColumns);

		if (isPrompForOpen()) {
			WizardUtils.createOpenInEditorCheckbox(container, this);
		}

		// Validates the prefilled defaults once, so the initial message and completion state match
		// them.
		dialogChanged();
		setControl(container);
	}

	/**
	 * Get selecetd doctype.
	 * 
	 * @return selecetd doctype
	 */
	public String getDoctype() {
		// Returns the source of the first template whose name equals the combo text. The search
		// stops at that first match, so a null source gives "" even if a later template has the
		// same name; no match also gives "".
		String selection = fileDoctype.getText();
		List templates = TemplatesPlugin.getDefault().getTemplatesFor(
				"com.privavik.eclipse.wizards.doctype.xhtml");
		for (Iterator it = templates.iterator(); it.hasNext();) {
			TemplateDescriptor descriptor = (TemplateDescriptor) it.next();
			if (!selection.equals(descriptor.getName()))
				continue;
			String result = descriptor.getSource();
			if (result != null)
				return result;
			break;
		}
		return "";
	}

	/**
	 * Create template filling runnable. Can be used for purpose of new file
	 * creation.
	 * 
	 * @return the runnable for creating template files
	 */
	public IRunnableWithProgress getRunnable() {
		// The map carries every value the template fill uses. "title" reuses the file name, and
		// setAstonTemplateEncoding adds the encoding from the HTML core plugin preferences.
		Map map = new HashMap(4);
		map.put("fileName", getFileName());
		map.put("filePath", getFilePath());
		map.put("doctype", getDoctype());
		map.put("title", getFileName());
		map.put("templateName",
				getTemplateFileName());
		setAstonTemplateEncoding(HTMLCorePlugin.getDefault()
				.getPluginPreferences(), map);
		map.put("appletName",
				"Applet Name");
		return new AstonRunnableWithProgress(map, this);
	}

	/**
	 * Check if file is inside the web project.
	 * 
	 * @return <code>true</code>.
	 */
	public boolean shouldUseWebProject() {
		return true;
	}

	protected void dialogChanged() {
		super.dialogChanged();
		// Base checks run first; if they already leave the page incomplete, their message stands
		// and no XHTML check runs.
		if (!isPageComplete())
			return;
		String filename = getFileName();
		if (Util.isNullOrEmpty(filename)) {
			setMessage(AstonWizardsPlugin
					.getString("lg.warning.xhtmlfilemustbe"),
					IMessageProvider.WARNING);
			setPageComplete(false);
		} else if (!(filename.toLowerCase().endsWith(".xhtml") || // $NON-NLS-1$
				filename.toLowerCase().endsWith(".xht"))) { // $NON-NLS-1$
			setMessage(AstonWizardsPlugin
					.getString("lg.warning.xhtmlfilemustbe"),
					IMessageProvider.WARNING);
		}
	}
}
