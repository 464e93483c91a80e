/*
 * Loads a language resource bundle and a locale-matched template properties file into plug-in
 * preferences when the plug-in is created. It then serves those templates to callers: numbered
 * preference keys list the templates, a file is read with comment lines dropped, and placeholder
 * keys from a map are replaced. At early startup it installs or migrates snippet libraries once,
 * keeps a preference flag so later starts skip this, and may hide the default JSP category. The
 * constructor sets the static plugin instance and LANGUAGE_BUNDLE, and getDefault and the
 * getString methods depend on both.
 */
package com.zentenor;

import com.zentenor.utils.MessageFormat;
import com.zentenor.utils.Utils;
import com.privavik.eclipse.core.PrivavikPlugin;
import com.privavik.eclipse.core.ui.util.SWTUtil;
import com.privavik.eclipse.snippetinstaller.SnippetInstaller;
import com.privavik.eclipse.templates.TemplatesPlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TreeMap;

import org.eclipse.core.internal.runtime.MetaDataKeeper;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.internal.ui.JavaPlugin;
import org.eclipse.ui.IStartup;
import org.eclipse.wst.common.snippets.internal.model.SnippetManager;
import org.eclipse.wst.common.snippets.internal.palette.SnippetPaletteDrawer;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Plug-in that provides the tool's user interface.
 */
public final class AstonWizardsPlugin extends PrivavikPlugin implements
	IStartup {

    public static final String PLUGIN_ID = "com.privavik.eclipse.wizards";

    // Static Fields

    private static AstonWizardsPlugin plugin;
    /**
     * Base name only: getLocaleLanguage turns it into "templates_de.properties" under a German
     * locale if that file exists.
     */
    private static final String TEMPLATE_PROPERTIES = "templates.properties";
    private static final String LANGUAGE_PROPERTIES = "language";
    public static final String PREFERENCE_OPEN_IN_EDITOR = "open.in.editor";
    /**
     * Once true, checkSnippetLibraries returns at once, so install or migration is retried at each
     * start until one succeeds.
     */
    private static final String SNIPPET_LIB_INSTALLED_V5 = "snippetLibIntalled_v5";
    /**
     * Set by an older install; when true, migration is tried before a fresh install.
     */
    private static final String SNIPPET_LIB_INSTALLED = "snippetLibInstalled";
    /**
     * Static and assigned in the constructor; it stays null if the bundle is missing.
     */
    private static ResourceBundle LANGUAGE_BUNDLE;

    /**
     * When false, a category folder named "jsp" in any letter case is skipped and the default JSP
     * category is removed.
     */
    private boolean installJSPSnippets = true;
    private boolean showDefaultJSPCategory = true;

    /**
     * Creates the plug-in as OSGi does, without a plug-in descriptor.
     */
    public AstonWizardsPlugin() {
	this(null);
    }

    /**
     * Creates the plug-in and initializes template preferences.
     */
    public AstonWizardsPlugin(IPluginDescriptor _descriptor) {
	super(_descriptor);
	// Set before the loads below so getDefault already returns this instance while they run.
	plugin = this;

	try {
	    LANGUAGE_BUNDLE = ResourceBundle.getBundle(LANGUAGE_PROPERTIES);
	} catch (MissingResourceException mre) {
	    Utils.showError(mre, JavaPlugin.getActiveWorkbenchShell());
	}

	try {
	    InputStream templates = this.openStream(new Path(getLocaleLanguage(TEMPLATE_PROPERTIES)));
	    // The template properties become plug-in preferences, which loadTemplateFor later reads by
	    // key.
	    super.getPluginPreferences().load(templates);
	    templates.close();
	} catch (IOException e) {
	    Utils.showError(LANGUAGE_BUNDLE.getString("lg.error.templatenotfound"), JavaPlugin
		    .getActiveWorkbenchShell());
	}
    }

    /**
     * Plugin instance getter.
     * 
     * @return the plug-in.
     */
    public static final synchronized AstonWizardsPlugin getDefault() {
	return plugin;
    }

    public static IWorkspace getWorkspace() {
	return ResourcesPlugin.getWorkspace();
    }

    protected void initializeDefaultPluginPreferences() {
	super.initializeDefaultPluginPreferences();
	getPluginPreferences().setDefault(PREFERENCE_OPEN_IN_EDITOR, false);
    }

    public final StringBuffer buildFromTemplate(String templateFile)
	    throws IOException {
	StringBuffer buffer = new StringBuffer(128);
	// readLine strips the file's own line endings, so each kept line ends with the host separator
	// instead.
	String sep = System.getProperty("line.separator");

	InputStream input = getDefault().openStream(new Path(templateFile));
	InputStreamReader reader = new InputStreamReader(input);
	BufferedReader buffered = new BufferedReader(reader);

	for (String line = buffered.readLine(); line != null; line = buffered
		.readLine()) {

	    // Only a '#' in the first column marks a comment; empty lines and indented '#' lines are
	    // kept, and the length check guards charAt on empty lines.
	    if (line.length() > 0 && line.charAt(0) == '#') {
		continue;
	    }

	    buffer.append(line);
	    buffer.append(sep);
	}

	buffered.close();
	reader.close();
	input.close();

	return buffer;
    }

    /**
     * Returns the templates registered for a template type.
     * 
     * @param templateType
     *                the template type.
     * @return a map containing <label, fileName> pairs.
     */
    public final Map loadTemplateFor(String templateType) {
	// TreeMap orders keys as strings, so "10] x" sorts before "2] y".
	Map pages = new TreeMap();

	if (templateType == null) {
	    return pages;
	}

	Preferences preferences = getDefault().getPluginPreferences();

	// Numbers are tried from 1 upward until a key has no value; for type "jsp" with
	// "jsp.template.1" and "jsp.template.2" set, the map gets two entries, and a gap ends the
	// scan.
	for (int i = 1;; i++) {
	    String key = new StringBuffer(String.valueOf(templateType))
		    .append(".template").append(".").append(i).toString();

	    String fileName = preferences.getString(key);
	    if ("".equals(fileName)) {
		break;
	    }

	    // The label key appends ".label", e.g. "jsp.template.1.label"; an empty label falls back
	    // to the file name.
	    String label = preferences.getString(new StringBuffer(String
		    .valueOf(key)).append(".label").toString());

	    if ("".equals(label)) {
		label = fileName;
	    }

	    StringBuffer names = new StringBuffer();
	    // The number prefix, as in "1] Basic", keeps two templates with the same label from
	    // replacing each other.
	    names.append(i).append("] ").append(label);

	    pages.put(names.toString(), fileName);
	}
	return pages;
    }

    public final StringBuffer openContentStream(Map map) throws IOException,
	    CoreException {
	// The map must hold the template file path under "${TEMPLATE_NAME}".
	StringBuffer contentBuffer = buildFromTemplate((String) map
		.get("${TEMPLATE_NAME}"));

	for (Iterator iterator = map.keySet().iterator(); iterator.hasNext();) {
	    String key = (String) iterator.next();

	    if (key != "${TEMPLATE_NAME}"

	    && key != "${JSP_DESCRIPTION}" && key != "${JSP_DISPLAY_NAME}"
		    && key != "${JSP_KEY_NAME}" && key != "${JSP_MAPPING_URL}"
		    && key != "${FILE_NAME}" && key != "${FILE_PATH}") {
		
		// Each remaining key and its map value go to the token-replacing utility along with
		// contentBuffer, which is the buffer returned below.
		Utils.replaceWithForEmptyXmlTokenType(contentBuffer, key,
			(String) map.get(key));
	    }
	}

	return contentBuffer;
    }

    public static final String getString(String key) {
	return LANGUAGE_BUNDLE.getString(key);
    }

    public static final String getString(String key, String arg) {
	String temp = LANGUAGE_BUNDLE.getString(key);
	return MessageFormat.format(temp, new String[] { arg });
    }

    public static final String getString(String key, String arg1, String arg2) {
	String temp = LANGUAGE_BUNDLE.getString(key);
	return MessageFormat.format(temp, new String[] { arg1, arg2 });
    }

    /**
     * Inserts "_" plus the default locale's language before the first dot and returns that name
     * only if it can be opened; otherwise the given name is returned.
     */
    private String getLocaleLanguage(String str) {
	String locale = Locale.getDefault().getLanguage();
	StringBuffer file = new StringBuffer(str);
	int index = str.indexOf(".");
	if (index != -1) {
	    file.insert(index, new StringBuffer("_").append(locale).toString());
	}

	try {
	    InputStream inputStream = openStream(new Path(file.toString()));
	    if (inputStream == null) {
		return str;
	    } else {
		// The stream only proves the file exists, so it is closed at once.
		inputStream.close();
		return file.toString();
	    }
	} catch (IOException ioe) {
	    return str;
	}
    }

    /**
     * A fresh install runs when no old library is recorded or when migrating it fails; the v5 flag
     * is set only if migration or install succeeded.
     */
    private void checkSnippetLibraries() {
	if (getPreferenceStore().getBoolean(SNIPPET_LIB_INSTALLED_V5)) {
	    return;
	}

	boolean installFlag = getPreferenceStore()
		.getBoolean(SNIPPET_LIB_INSTALLED);
	boolean migratedFlag = false;
	if (installFlag) {
	    if (migrateSnippetsLibraryToVersion5()) {
		migratedFlag = true;
	    }
	}

	boolean installedFlag = false;
	if (!installFlag || !migratedFlag) {
	    if (installSnippetLibraries()) {
		installedFlag = true;
	    }
	}

	if (migratedFlag || installedFlag) {
	    getPreferenceStore().setValue(SNIPPET_LIB_INSTALLED_V5, true);
	}
    }

    /**
     * Here we migrate v.3 snippet library to v.5 snippet library. We
     * do this through a security breaching way (pin our finger into WTP model)
     * but we think it's better to do it here then to insist the people to
     * re-install the library.
     * 
     * @return true if the migration is finished
     */
    private boolean migrateSnippetsLibraryToVersion5() {
	boolean migratedFlag = false;

	try {
	    // Finds the older user.xml in the state area of "com.ibm.sse.snippets" and installs it as
	    // a library.
	    File userLibrary = MetaDataKeeper.getMetaArea()
		    .getStateLocation("com.ibm.sse.snippets").append("user.xml")
		    .toFile();
	    String libPath = userLibrary.getCanonicalPath();
	    IStatus result = SnippetInstaller.installLibrary(libPath);
	    if (result.isOK()) {
		migratedFlag = true;
	    } else {
		log("Unable to migrate snippet library.", Status.ERROR);
	    }
	} catch (Exception e) {
	    // Any failure yields false, so the caller falls back to a fresh install.
	    log("Unable to migrate snippet library.", e, Status.ERROR);
	}

	return migratedFlag;
    }

    public boolean installSnippetLibraries() {
	String filePath = null;
	boolean installFlag = false;
	try {
	    // The "$nl$" segment lets FileLocator look for a locale-specific folder first; otherwise
	    // the plain "snippets" folder is used.
	    File snippetDir = getLocalPath("$nl$/snippets");
	    if (null == snippetDir) {
		snippetDir = getLocalPath("snippets");
	    }
	    
	    if (null == snippetDir || !snippetDir.isDirectory()) {
		log(new StringBuffer("Unable to locate snippet directory: ")
			.append(snippetDir.getCanonicalPath()).toString(),
			Status.ERROR);
	    }

	    // Each subdirectory is a category folder; plain files at the top level are ignored.
	    File[] files = snippetDir.listFiles();
	    for (int i = 0; i < files.length; i++) {
		File file = files[i];
		if (!file.isDirectory()) {
		    continue;
		} else if (file.getName().equalsIgnoreCase("jsp")
			&& !installJSPSnippets) {
		    continue;
		}
		File[] libFiles = file.listFiles();
		for (int j = 0; j < libFiles.length; j++) {
		    File lib = libFiles[j];
		    filePath = lib.getAbsolutePath();
		    // Every file in a category folder is installed as a library. A library that is not
		    // installed ends the install as a failure, so it is tried again at the next start.
		    IStatus status = SnippetInstaller.installLibrary(lib.getCanonicalPath());
		    if (!status.isOK()) {
			throw new CoreException(status);
		    }
		    log(new StringBuffer("Installed snippet library: ").append(
			    lib).toString());
		}
	    }
	    // Reached only when every library installed, since a failed status is thrown and caught
	    // below.
	    installFlag = true;
	} catch (Exception e) {
	    log(new StringBuffer("Unable to install snippet library: ").append(
		    filePath).toString(), e, Status.ERROR);
	}

	// Runs whether or not the install succeeded.
	if (!installJSPSnippets) {
	    removeDefaultJSPCategory();
	}

	return installFlag;
    }

    private void removeDefaultJSPCategory() {
	// Removes only the first drawer labelled "JSP" whose source type is "PLUGINS", then stops.
	Iterator i = SnippetManager.getInstance().getDefinitions()
		.getCategories().iterator();
	while (i.hasNext()) {
	    Object o = i.next();
	    if (!(o instanceof SnippetPaletteDrawer)) {
		continue;
	    }
	    SnippetPaletteDrawer category = (SnippetPaletteDrawer) o;
	    if (category.getLabel().equals("JSP")
		    && "PLUGINS".equals(category.getSourceType())) {
		category.getParent().remove(category);
		break;
	    }
	}
    }

    public void start(BundleContext context) throws Exception {
	super.start(context);
	// Registers "templates.xml" with TemplatesPlugin under this plug-in's id after the base start
	// completes.
	TemplatesPlugin.getDefault().registerTemplateLibrary(
		"templates.xml", PLUGIN_ID);
    }

    public void stop(BundleContext context) throws Exception {
	super.stop(context);
    }

    public void earlyStartup() {
	// The snippet check is handed to SWTUtil.postOnDisplayQueue as a Runnable rather than run
	// directly in earlyStartup.
	SWTUtil.postOnDisplayQueue(new Runnable() {

	    public void run() {
		checkSnippetLibraries();
		// Runs at each startup, even when the libraries were already installed and the check
		// returned early.
		if (!showDefaultJSPCategory) {
		    removeDefaultJSPCategory();
		}
	    }

	});
    }

    /**
     * Must be called before the queued startup work runs to affect it.
     */
    public void setInstallJSPSnippets(boolean install) {
	installJSPSnippets = install;
    }

    public void setShowDefaultJSPCategory(boolean show) {
	showDefaultJSPCategory = show;
    }

    private File getLocalPath(String path) throws IOException {
	Bundle plugin = Platform.getBundle(PLUGIN_ID);
	// FileLocator.toFileURL gives a file URL for the bundle entry, extracting it if the bundle is
	// packed, so a File can be built from it.
	URL jarFileUrl = FileLocator.find(plugin, new Path(path), null);
	URL url = FileLocator.toFileURL(jarFileUrl);
	return new File(url.getPath()).getCanonicalFile();
    }

}
