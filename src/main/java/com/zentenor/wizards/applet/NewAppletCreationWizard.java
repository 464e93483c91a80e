/*
 * Builds a two-page applet wizard from the current selection: one page generates the applet class
 * and the other handles the HTML page. On finish, the HTML page's runnable runs first and the
 * class page's second, and the second is skipped if the first fails. Only when both succeed is the
 * created type traced back to its compilation unit, whose resource is then selected and opened.
 * Any exception is shown in an error box on the wizard's shell, and finish reports false.
 */
package com.zentenor.wizards.applet;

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

public class NewAppletCreationWizard extends NewCreationWizard
{

   /** the wizard icon */
   private static ImageDescriptor WIZARD_PAGE_IMAGE_DESCRIPTOR;
   
   /**
    * If the icon URL cannot be built, the descriptor stays null, and
    * initializeDefaultPageImageDescriptor passes that null on.
    */
   static 
   {
      try
      {
         URL installURL = AstonWizardsPlugin.getDefault().getDescriptor().getInstallURL();
         URL url = new URL(installURL, "icons/A.gif");
         WIZARD_PAGE_IMAGE_DESCRIPTOR = ImageDescriptor.createFromURL(url);
      }
      catch(MalformedURLException e)
      {
         //nothinghere
      }
   }

   private NewAppletCreationWizardPage fPage;
   
   private NewAppletHtmlCreationWizardPage fPageHtml;
   
   /** the wizard name */
   protected final static String WIZARD_NAME = "NewAppletCreationWizard";

   /**
    * <p>
    * Cstr<br>
    * </p>
    *
    */
   public NewAppletCreationWizard()
   {
      super();
      setDefaultPageImageDescriptor(JavaPluginImages.DESC_WIZBAN_NEWCLASS);
      setDialogSettings(JavaPlugin.getDefault().getDialogSettings());
      setWindowTitle(AstonWizardsPlugin.getString("lg.label.createapplet"));
   }

   /**
    * @see com.zentenor.NewCreationWizard#addPages()
    */
   public void addPages()
   {
      super.addPages();
      
      fPage = new NewAppletCreationWizardPage();
      fPageHtml = new NewAppletHtmlCreationWizardPage();
      addPage(fPage);
      addPage(fPageHtml);
      
      // Links the HTML page back to the class page, so going back from the HTML page returns to
      // the class page.
      fPageHtml.setPreviousPage(fPage);
      
      // Runs after addPage because the page's dialog settings, which init reads, come from the
      // wizard it has been added to.
      fPage.init(getSelection());
   }

   /**
    * @see com.zentenor.NewCreationWizard#performFinish()
    */
   public boolean performFinish()
   {
      try
      {
         // The && short-circuits, so a failed HTML step means the class is never generated.
         boolean noError = finishPage(fPageHtml.getRunnable()) 
         && finishPage(fPage.getRunnable());

         if (!noError)
         {
            return false;
         }
         IType type = fPage.getCreatedType();
         ICompilationUnit cu = type.getCompilationUnit();
         // A working copy is swapped for its original element so that getUnderlyingResource yields
         // the file that is revealed and opened.
         if (cu.isWorkingCopy()) 
         {
            cu = (ICompilationUnit) cu.getOriginalElement();
         }
         
         IResource resource = cu.getUnderlyingResource();
         selectAndReveal(resource);
         openResource(resource);
         return true;
      }
      catch(Exception e)
      {
         Utils.showError(e, getShell());
      }
      return false;
   }

   /**
    * <p>
    * Initialisation de l'image par défaut
    * </p>
    *
    * @see com.zentenor.NewCreationWizard#initializeDefaultPageImageDescriptor()
    */
   protected void initializeDefaultPageImageDescriptor()
   {
      setDefaultPageImageDescriptor(WIZARD_PAGE_IMAGE_DESCRIPTOR);
   }

}
