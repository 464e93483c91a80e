package com.zentenor.wizards.applet;

import com.zentenor.AstonWizardsPlugin;
import com.zentenor.wizards.html.NewHtmlCreationWizardPage;
import com.privavik.eclipse.templates.TemplateDescriptor;
import com.privavik.eclipse.templates.TemplatesPlugin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.wst.html.core.internal.HTMLCorePlugin;

/**
 * Second page of the applet wizard: writes the HTML page that embeds the applet named on the
 * first page, which is this page's previous page.
 */
public class NewAppletHtmlCreationWizardPage extends NewHtmlCreationWizardPage {

	/**
	 * Script of the HTML template that embeds an applet; it is preselected in the template combo.
	 */
	protected static final String APPLET_TEMPLATE_SCRIPT = "templates/html/applet.vm";

	public NewAppletHtmlCreationWizardPage() {
		super(null);
		setTitle(AstonWizardsPlugin.getString("lg.label.applethtmlwiz"));
		setDescription(AstonWizardsPlugin.getString("lg.label.applethtmlwillgen"));
	}

	/**
	 * Builds the HTML page controls and preselects the applet template. The combo items are built
	 * in the order of getTemplatesFor, so the indices match.
	 */
	public void createControl(Composite parent) {
		super.createControl(parent);
		List templates = TemplatesPlugin.getDefault().getTemplatesFor("com.privavik.eclipse.wizards.html");
		for (int i = 0; i < templates.size(); i++) {
			if (APPLET_TEMPLATE_SCRIPT.equals(((TemplateDescriptor) templates.get(i)).getScript())) {
				templateList.selectItem(i);
			}
		}
	}

	/**
	 * A settings section of its own, so that the HTML wizard's last template does not replace the
	 * applet template when the page is shown.
	 */
	public String getName() {
		return "NewAppletHtmlCreationWizardPage";
	}

	/**
	 * Proposes &lt;TypeName&gt;.html in the applet's project each time the page is shown, since
	 * the first page may have changed in between.
	 */
	public void setVisible(boolean visible) {
		if (visible) {
			fileNameText.setText(getAppletPage().getTypeName() + ".html");
			filePathText.setText(getGlobalWebRootPath());
		}
		super.setVisible(visible);
	}

	protected NewAppletCreationWizardPage getAppletPage() {
		return (NewAppletCreationWizardPage) getPreviousPage();
	}

	/**
	 * The applet class named on the first page, for example "a.b.MyApplet".
	 */
	public String getAppletName() {
		String thePackage = getAppletPage().getPackageText();
		if (!"".equals(thePackage)) thePackage += '.';
		return thePackage + getAppletPage().getTypeName();
	}

	/**
	 * The project of the source folder chosen on the applet page, since this page is never
	 * initialized with a selection.
	 */
	public IProject getProject() {
		IPackageFragmentRoot root = getAppletPage() != null ? getAppletPage().getPackageFragmentRoot() : null;
		return root != null ? root.getJavaProject().getProject() : null;
	}

	/**
	 * The web root of the applet's project when it is a web project, else the project itself.
	 */
	protected String getGlobalWebRootPath() {
		String path = super.getGlobalWebRootPath();
		if ("/".equals(path) && getProject() != null) {
			path = getProject().getFullPath().toString();
		}
		return path;
	}

	/**
	 * Hands over the values of the HTML page, with the applet class as "appletName" and its simple
	 * name as "title".
	 */
	public IRunnableWithProgress getRunnable() {
		Map values = new HashMap(8);
		values.put("fileName", getFileName());
		values.put("filePath", getFilePath());
		values.put("doctype", getDoctype());
		values.put("title", getAppletPage().getTypeName());
		values.put("templateName", getTemplateFileName());
		setAstonTemplateEncoding(HTMLCorePlugin.getDefault().getPluginPreferences(), values);
		values.put("appletName", getAppletName());
		return new AstonRunnableWithProgress(values, this);
	}
}
