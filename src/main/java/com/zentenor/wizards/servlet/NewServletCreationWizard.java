/*
 * Builds the wizard that creates a servlet class together with a web.xml link. addPages adds the
 * servlet type page and then the web.xml page, and links the latter back to the former. On finish
 * it runs the web.xml runnable and then the servlet page's runnable. It then finds the resource of
 * the created type, selects it and opens it. Any exception is shown in an error dialog.
 */
package com.zentenor.wizards.servlet;

import com.zentenor.AstonWizardsPlugin;
import com.zentenor.NewCreationWizard;
import com.zentenor.utils.Utils;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.resources.IResource;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.internal.ui.JavaPlugin;
import org.eclipse.jdt.internal.ui.JavaPluginImages;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * The wizard implementation that creates a new servlet class.
 */
public class NewServletCreationWizard extends NewCreationWizard {

  private static ImageDescriptor wizardPageImageDesc;
  static {
    try {
      URL astonWizardsUrl = AstonWizardsPlugin.getDefault().getDescriptor().getInstallURL();
      // Resolves icons/S.gif against the plugin install URL; if that URL cannot be formed, the
      // descriptor stays null.
      wizardPageImageDesc = ImageDescriptor.createFromURL(new URL(astonWizardsUrl, "icons/S.gif"));
    } catch (MalformedURLException e) {
    }
  }
  private NewServletCreationWizardPage fPage;
  private NewWebXmlLinkCreationWizardPage fPageWebXml;

  public NewServletCreationWizard() {
    // Starts with the JDT new-class banner; initializeDefaultPageImageDescriptor sets the plugin's
    // own icon instead.
    setDefaultPageImageDescriptor(JavaPluginImages.DESC_WIZBAN_NEWCLASS);
    setDialogSettings(JavaPlugin.getDefault().getDialogSettings());
    setWindowTitle(AstonWizardsPlugin.getString("lg.label.createservlet"));
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.wizard.IWizard#addPages()
   */
  public void addPages() {
    super.addPages();

    fPage = new NewServletCreationWizardPage();
    fPageWebXml = new NewWebXmlLinkCreationWizardPage();
    addPage(fPage);
    addPage(fPageWebXml);
    // Makes Back on the web.xml page return to the servlet page.
    fPageWebXml.setPreviousPage(fPage);
    fPage.init(getSelection());
  }

  public boolean performFinish() {
    try {
      // The web.xml step runs first, and && short-circuits, so the servlet class is not generated
      // if that step returns false.
      boolean ok = finishPage(fPageWebXml.getRunnable()) && finishPage(fPage.getRunnable());
      if (!ok)
        return false;
      IType type = fPage.getCreatedType();
      ICompilationUnit cu = type.getCompilationUnit();
      // A working copy is swapped for its original compilation unit, so the resource taken from it
      // is the file on disk.
      if (cu.isWorkingCopy())
        cu = (ICompilationUnit) cu.getOriginalElement();
      IResource targetResource = cu.getUnderlyingResource();
      selectAndReveal(targetResource);
      openResource(targetResource);
      // Reached only when both steps succeeded, so this is always true.
      return ok;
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
