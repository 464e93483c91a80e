/*
 * Builds the wizard that creates an XML file. It adds one NewXmlCreationWizardPage and on finish
 * hands the runnable built by that page to the inherited finishPage, showing any exception in a
 * dialog. The page icon is loaded once per class load from the plugin's install location.
 */
package com.zentenor.wizards.xml;

import com.zentenor.AstonWizardsPlugin;
import com.zentenor.NewCreationWizard;
import com.zentenor.utils.Utils;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.internal.ui.JavaPlugin;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Wizard for adding new XML file.
 */
public class NewXmlCreationWizard extends NewCreationWizard {
	/**
	 * Stays null if the icon URL cannot be formed, and in that case the constructor sets null as
	 * the default image.
	 */
	private static ImageDescriptor wizardPageImageDesc;

	static {
		try {
			URL installPath = AstonWizardsPlugin.getDefault()
					.getDescriptor().getInstallURL();
			wizardPageImageDesc = ImageDescriptor.createFromURL(new URL(
					installPath, "icons/X.gif"));
		} catch (MalformedURLException e) {
			// no icon found
		}
	}

	private NewXmlCreationWizardPage fPage;

	/**
	 * Default constructor.
	 */
	public NewXmlCreationWizard() {
		this(null);
	}

	/**
	 * The constructor with web project.
	 * 
	 * @param webProject
	 *            web project
	 */
	public NewXmlCreationWizard(IProject webProject) {
		super(webProject);
		setDefaultPageImageDescriptor(wizardPageImageDesc);
		setDialogSettings(JavaPlugin.getDefault().getDialogSettings());
		setWindowTitle(AstonWizardsPlugin.getString("lg.label.createxml"));
	}

	/**
	 * Initialize page.
	 */
	public void addPages() {
		super.addPages();
		fPage = new NewXmlCreationWizardPage(getProject());
		addPage(fPage);
		fPage.init(getSelection());
	}

	/**
	 * Finish page.
	 */
	public boolean performFinish() {
		try {
			// Returning false after the error is shown keeps the wizard open.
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
