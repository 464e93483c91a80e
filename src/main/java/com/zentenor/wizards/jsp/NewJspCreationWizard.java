/*
 * Builds the wizard that creates a new JSP file. A static block loads the wizard icon from the
 * plugin's install location, and the constructors set that icon, the shared Java dialog settings
 * and the window title. addPages creates the JSP page and fills it from the current selection.
 * performFinish hands that page's runnable to finishPage and shows any exception in an error
 * dialog.
 */
package com.zentenor.wizards.jsp;

import com.zentenor.AstonWizardsPlugin;
import com.zentenor.NewCreationWizard;
import com.zentenor.utils.Utils;
import com.zentenor.wizards.servlet.NewWebXmlLinkCreationWizardPage;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.internal.ui.JavaPlugin;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * This is a new JSP File wizard.
 */
public class NewJspCreationWizard extends NewCreationWizard {
  private static ImageDescriptor wizardPageImageDesc;
  static {
    // Resolves icons/J.gif against the plugin install URL; if that URL cannot be formed, the
    // descriptor stays null.
    try {
      URL astonWizardsUrl = AstonWizardsPlugin.getDefault().getDescriptor()
          .getInstallURL();
      wizardPageImageDesc = ImageDescriptor.createFromURL(new URL(
          astonWizardsUrl, "icons/J.gif"));
    } catch (MalformedURLException e) {
    }
  }

  private NewJspCreationWizardPage fPage;
  private NewWebXmlLinkCreationWizardPage fPageWebXml;

  /**
   * Constructor without a project.
   */
  public NewJspCreationWizard() {
    // Delegates with a null project, so the page gets no preset project from this constructor.
    this(null);
  }

  /**
   * Constructor for the given project.
   */
  public NewJspCreationWizard(IProject project) {
    super(project);
    setDefaultPageImageDescriptor(wizardPageImageDesc);
    setDialogSettings(JavaPlugin.getDefault().getDialogSettings());
    setWindowTitle(AstonWizardsPlugin.getString("lg.label.createjsp"));
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.wizard.IWizard#addPages()
   */
  public void addPages() {
    super.addPages();

    fPage = new NewJspCreationWizardPage(getProject());
    fPageWebXml = new NewWebXmlLinkCreationWizardPage();
    addPage(fPage);
    fPageWebXml.setPreviousPage(fPage);
    // Seeds the page's fields from the selection the wizard was started with.
    fPage.init(getSelection());
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.wizard.Wizard#performFinish()
   */
  public boolean performFinish() {
    try {
      // The runnable is built only now, so it captures the values entered on the page; returning
      // false keeps the wizard dialog open.
      return finishPage(fPage.getRunnable());
    } catch (Exception e) {
      Utils.showError(e, getShell());
      return false;
    }
  }

  /**
   * Initializes page image descriptor.
   */
  protected void initializeDefaultPageImageDescriptor() {
    setDefaultPageImageDescriptor(wizardPageImageDesc);
  }
}
