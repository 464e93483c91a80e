/*
 * Builds the wizard that creates an XHTML file. It adds one NewXhtmlCreationWizardPage, and on
 * finish asks that page for a runnable filled from its fields and hands it to the inherited
 * finishPage. The page icon is resolved once per class load from the plugin's install location.
 */
package com.zentenor.wizards.xhtml;

import com.zentenor.AstonWizardsPlugin;
import com.zentenor.NewCreationWizard;
import com.zentenor.utils.Utils;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.internal.ui.JavaPlugin;
import org.eclipse.jdt.internal.ui.JavaPluginImages;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Wizard for adding new XHTML file.
 */
public class NewXhtmlCreationWizard extends NewCreationWizard {
	/**
	 * Shared by all instances; it stays null if the icon URL cannot be formed.
	 */
	private static ImageDescriptor wizardPageImageDesc;

	static {
		try {
			URL installPath = AstonWizardsPlugin.getDefault()
					.getDescriptor().getInstallURL();
			wizardPageImageDesc = ImageDescriptor.createFromURL(new URL(
					installPath, "icons/XH.gif"));
		} catch (MalformedURLException e) {
			// no icon found
		}
	}

	private NewXhtmlCreationWizardPage fPage;

	/**
	 * Default constructor.
	 */
	public NewXhtmlCreationWizard() {
		this(null);
	}

	/**
	 * The constructor with web project.
	 * 
	 * @param webProject
	 *            web project
	 */
	public NewXhtmlCreationWizard(IProject webProject) {
		super(webProject);
		// The constructor uses the Java new-class banner, while
		// initializeDefaultPageImageDescriptor sets the icon loaded in the static block.
		setDefaultPageImageDescriptor(JavaPluginImages.DESC_WIZBAN_NEWCLASS);
		setDialogSettings(JavaPlugin.getDefault().getDialogSettings());
		setWindowTitle(AstonWizardsPlugin.getString("lg.label.createxhtml"));
	}

	/**
	 * Initialize page.
	 */
	public void addPages() {
		super.addPages();
		fPage = new NewXhtmlCreationWizardPage(getProject());
		addPage(fPage);
		fPage.init(getSelection());
	}

	/**
	 * Finish page.
	 */
	public boolean performFinish() {
		try {
			// Any exception, from building the runnable or from running it, is shown to the user
			// and false is returned, which keeps the JFace wizard open.
			return finishPage(fPage.getRunnable());
		} catch (Exception e) {
			Utils.showError(e, getShell());
			return false;
		}
	}

	protected void initializeDefaultPageImageDescriptor() {
		setDefaultPageImageDescriptor(wizardPageImageDesc);
	}

}
