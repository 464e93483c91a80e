/*
 * Drives a wizard that generates an EJB class and then shows the result. A static block builds the
 * page icon from the plugin's install directory. The constructor sets the window title and the
 * shared JDT dialog settings. addPages adds a NewEjbCreationWizardPage after the superclass pages
 * and seeds it from the current selection. performFinish runs that page's runnable, resolves the
 * created type to its workspace resource, then selects and opens it.
 */
package com.zentenor.wizards.ejb;

import com.zentenor.AstonWizardsPlugin;
import com.zentenor.NewCreationWizard;
import com.zentenor.utils.Utils;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.internal.ui.JavaPlugin;
import org.eclipse.jdt.internal.ui.JavaPluginImages;
import org.eclipse.jface.resource.ImageDescriptor;

public class NewEjbCreationWizard extends NewCreationWizard {

	/**
	 * Image descriptor for the wizard page
	 */
	private static ImageDescriptor wizardPageImageDesc;	
	
	/** Some icon for the Wizard constraint page */
	static {
		try {
			// Get the plugin instance and the description.
			AstonWizardsPlugin plugin = AstonWizardsPlugin.getDefault();
			IPluginDescriptor desc = plugin.getDescriptor();

			// Get the installation URL.
			URL installURL = desc.getInstallURL();

			// Build the constraint image descriptor.
			URL imgURL = new URL(installURL, "icons/E.gif");
			// If the icon URL cannot be built, the catch below leaves the descriptor null, and
			// initializeDefaultPageImageDescriptor then passes null on.
			wizardPageImageDesc = ImageDescriptor.createFromURL(imgURL);
		} catch (MalformedURLException e) {			
			// Ignored 			
		}
	}	
	
	private NewEjbCreationWizardPage fPage; 

	public NewEjbCreationWizard() {
		setDefaultPageImageDescriptor(JavaPluginImages.DESC_WIZBAN_NEWCLASS);
		setDialogSettings(JavaPlugin.getDefault().getDialogSettings());
		setWindowTitle(AstonWizardsPlugin.getString("lg.label.createejb"));
	}

	/* (non-Javadoc)
	 * @see IWizard#addPages
	 */
	public void addPages() {
		super.addPages();
		fPage= new NewEjbCreationWizardPage();
		addPage(fPage);
		// The page is registered first, then filled from the wizard's current selection.
		fPage.init(getSelection());
	}	

	/* (non-Javadoc)
	 * @see IWizard#performFinish
	 */
	public boolean performFinish() {
		try{
			// When finishPage reports failure, false keeps the wizard open and nothing is
			// revealed.
			if (!finishPage(fPage.getRunnable()))
				return false;
			
			ICompilationUnit cu= fPage.getCreatedType().getCompilationUnit();
			
			if (cu.isWorkingCopy()) {
				// A working copy is swapped for its original element so the resource selected and
				// opened is the saved compilation unit's file.
				cu= (ICompilationUnit) cu.getOriginalElement();
			}
			IResource resource= cu.getUnderlyingResource();
			selectAndReveal(resource);
			openResource(resource);

			return true;
		}catch(Exception e){
			// Any exception from generation or resolution is shown in an error dialog, and false
			// keeps the wizard open.
			Utils.showError(e, getShell());
			return false;
		}
	}

	/**
	 * Sets the default page image descriptor.
	 * */
	protected void initializeDefaultPageImageDescriptor() {
		setDefaultPageImageDescriptor(wizardPageImageDesc);
	}
}
