package com.zentenor.wizards.html;

import com.zentenor.AstonWizardsPlugin;
import com.zentenor.NewCreationWizard;
import com.zentenor.utils.Utils;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.jdt.internal.ui.JavaPlugin;
import org.eclipse.jdt.internal.ui.JavaPluginImages;
import org.eclipse.jface.resource.ImageDescriptor;

public class NewHtmlCreationWizard extends NewCreationWizard {
	
	/**
	 * Image descriptor for the wizard page
	 */
	private static ImageDescriptor wizardPageImageDesc;		
	
	/** Some icon for the Wizard constraint page */
	static {
		// If the icon URL cannot be built, wizardPageImageDesc stays null.
		try {
			// Get the plugin instance and the description.
			AstonWizardsPlugin plugin = AstonWizardsPlugin.getDefault();
			IPluginDescriptor desc = plugin.getDescriptor();

			// Get the installation URL.
			URL installURL = desc.getInstallURL();

			// Build the constraint image descriptor.
			URL imgURL = new URL(installURL, "icons/H.gif");
			wizardPageImageDesc = ImageDescriptor.createFromURL(imgURL);
		} catch (MalformedURLException e) {			
			// Ignored 			
		}
	}	
	
	private NewHtmlCreationWizardPage fPage; 

	public NewHtmlCreationWizard() {
		// Without a project, null is passed on to the base wizard.
		this(null);		
	}
	
	public NewHtmlCreationWizard(IProject project) {
		super(project);
		setDefaultPageImageDescriptor(JavaPluginImages.DESC_WIZBAN_NEWCLASS);
		setDialogSettings(JavaPlugin.getDefault().getDialogSettings());
		setWindowTitle(AstonWizardsPlugin.getString("lg.label.createhtml"));
	}

	/* (non-Javadoc)
	 * @see IWizard#addPages
	 */
	public void addPages() {
		super.addPages();
		// The page gets the project held by the base wizard, which is null when the no-argument
		// constructor was used.
		fPage = new NewHtmlCreationWizardPage(getProject());
		addPage(fPage);
		fPage.init(getSelection());
	}	

	/* (non-Javadoc)
	 * @see IWizard#performFinish
	 */
	public boolean performFinish() {
		try{
			// Nothing is revealed or opened here; only the runnable's result decides whether the
			// wizard closes.
			return finishPage(fPage.getRunnable());
		}catch(Exception e){
			// Any failure is shown to the user and keeps the wizard open.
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
