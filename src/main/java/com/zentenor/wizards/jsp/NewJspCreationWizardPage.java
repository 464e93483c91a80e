/*
 * Page that collects a folder path and a file name for a new JSP, plus a template choice and, when
 * prompting is enabled, an open-in-editor checkbox. Both text fields call dialogChanged on every
 * edit. That method runs the superclass validation first and then adds a JSP-specific check on the
 * file name. getRunnable packs the entered values into a map and wraps it in the runnable that the
 * wizard executes on finish.
 */
package com.zentenor.wizards.jsp;

import com.zentenor.AstonWizardsPlugin;
import com.zentenor.WizardPage;
import com.zentenor.WizardUtils;
import com.privavik.eclipse.core.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jst.jsp.core.internal.JSPCorePlugin;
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

/**
 * The "New" wizard page allows setting the path for the new file as well
 * as the file name. File names not ending in .jsp, .jspf, .faces or .jsf
 * produce a warning.
 */
public class NewJspCreationWizardPage extends WizardPage {

  private Button button;

  /**
   * Constructor.
   */
  public NewJspCreationWizardPage() {
    // Delegates with a null project.
    this(null);
  }

  public NewJspCreationWizardPage(IProject project) {
    super("NewJspCreationWizardPage", "com.privavik.eclipse.wizards.jsp",
        project); //$NON-NLS-1$ //$NON-NLS-2$
    setTitle(AstonWizardsPlugin.getString("lg.label.jspwiz")); //$NON-NLS-1$
    setDescription(AstonWizardsPlugin.getString("lg.label.willjspgen")); //$NON-NLS-1$
  }

  /**
   * @see IDialogPage#createControl(Composite)
   */

  public void createControl(Composite parent) {
    Composite container = new Composite(parent, SWT.NULL);
    GridLayout layout = new GridLayout();
    container.setLayout(layout);
    // Three columns, so each row holds a label, a text field and, on the path row, the Browse
    // button.
    layout.numColumns = 3;
    layout.verticalSpacing = 2;
    Label label = new Label(container, SWT.NULL);
    label.setText(AstonWizardsPlugin.getString("lg.label.filepath")); //$NON-NLS-1$

    filePathText = new Text(container, SWT.BORDER | SWT.SINGLE);
    // Starts the path at the web root path supplied by the base page.
    filePathText.setText(getGlobalWebRootPath());
    GridData gd = new GridData(GridData.FILL_HORIZONTAL);
    filePathText.setLayoutData(gd);
    filePathText.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        // Revalidates on every keystroke, so the page status and message always follow the current
        // text.
        dialogChanged();
      }
    });

    // Browse button
    button = new Button(container, SWT.PUSH);
    button.setText(AstonWizardsPlugin.getString("lg.label.browse")); //$NON-NLS-1$
    button.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent ev) {
        handleBrowse();
      }
    });

    label = new Label(container, SWT.NULL);
    label.setText(AstonWizardsPlugin.getString("lg.label.filename")); //$NON-NLS-1$

    fileNameText = new Text(container, SWT.BORDER | SWT.SINGLE);
    // The default name ends in .jsp, so it passes the extension check with no warning.
    fileNameText.setText("MyJsp.jsp"); //$NON-NLS-1$
    gd = new GridData(GridData.FILL_HORIZONTAL);
    fileNameText.setLayoutData(gd);
    fileNameText.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        dialogChanged();
      }
    });

    // Empty label fills the third cell of the file-name row, which has no button, so the template
    // controls start on a fresh row.
    label = new Label(container, SWT.NULL);
    createControlForTemplate(container, layout.numColumns);
    
    label = new Label(container, SWT.NULL);

    if (isPrompForOpen())
      WizardUtils.createOpenInEditorCheckbox(container, this);
    setControl(container);
  }

  /**
   * Ensures that file path and name variables are valid.
   */

  protected void dialogChanged() {
    super.dialogChanged();
    // If the superclass check already marked the page incomplete, its message stays and the JSP
    // check is skipped.
    if (!isPageComplete()) return;
    
    String fileName = getFileName();
    if (Util.isNullOrEmpty(fileName)) {
      setMessage(
          AstonWizardsPlugin.getString("lg.warning.filemustjsp"), //$NON-NLS-1$
          IMessageProvider.WARNING);
      // An empty or null name blocks completion, so Finish stays disabled.
      setPageComplete(false);
    } else if (!fileName.toLowerCase().endsWith(".jsp") //$NON-NLS-1$
        && !fileName.toLowerCase().endsWith(".jspf") && //$NON-NLS-1$
        !fileName.toLowerCase().endsWith(".faces") && //$NON-NLS-1$
        !fileName.toLowerCase().endsWith(".jsf")) { //$NON-NLS-1$
      // Other extensions only warn and leave the page complete. For example, "index.html" shows
      // the warning but can still be created, while "Page.JSP" passes because the comparison is
      // lowercased.
      setMessage(
          AstonWizardsPlugin.getString("lg.warning.filemustjsp"), //$NON-NLS-1$
          IMessageProvider.WARNING);
    }

  }

  /**
   * Returns a runnable for wizard processing
   */
  public IRunnableWithProgress getRunnable() {
    Map fields = new HashMap(4);
    fields.put("fileName", getFileName()); //$NON-NLS-1$
    fields.put("filePath", getFilePath()); //$NON-NLS-1$
    fields.put("templateName", getTemplateFileName()); //$NON-NLS-1$
    // The title entry reuses the file name.
    fields.put("title", getFileName()); //$NON-NLS-1$
    // Adds the template encoding, taken from the JSP core plugin preferences, to the same map
    // before the runnable receives it.
    setAstonTemplateEncoding(JSPCorePlugin.getDefault().getPluginPreferences(),
        fields);
    return new AstonRunnableWithProgress(fields, this);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.zentenor.WizardPage#shouldUseWebProject()
   */
  public boolean shouldUseWebProject() {
    // Always true, so the base page treats this wizard as targeting a web project.
    return true;
  }
}
