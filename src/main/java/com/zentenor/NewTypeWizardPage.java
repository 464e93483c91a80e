package com.zentenor;

import com.zentenor.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.ComboDialogField;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.DialogField;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.IDialogFieldListener;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.LayoutUtil;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.SelectionButtonDialogFieldGroup;
import org.eclipse.jdt.ui.wizards.NewTypeWizardPage.ImportsManager;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class NewTypeWizardPage extends org.eclipse.jdt.ui.wizards.NewTypeWizardPage
        implements IDialogFieldListener, AstonMarks {
    protected static final String SETTINGS_CREATE_INHERITED = "create_unimplemented"; //$NON-NLS-1$
    protected static final String SETTINGS_CREATE_MAIN = "create_main"; //$NON-NLS-1$
    protected static final String SETTINGS_CREATE_CONSTR = "create_constructor"; //$NON-NLS-1$
    protected static final String SETTINGS_TEMPLATE = "template"; //$NON-NLS-1$

    protected Map templatesMap;
    protected SelectionButtonDialogFieldGroup fMethodStubsButtons;
    protected ComboDialogField templateList;
    private Map nonLocalizedNames = new HashMap();// keys template name[localized]; values are nonloc names

    /**
     * Creates the page and loads the templates of the given module.
     *
     * @param isClass
     * @param sectionName
     * @param moduleName
     */
    public NewTypeWizardPage(boolean isClass, String sectionName, String moduleName) {
        super(isClass, sectionName);
        templatesMap = AstonWizardsPlugin.getDefault().loadTemplateFor(moduleName);
        // This runs inside the superclass part of construction. Field initializers of a subclass
        // have not run yet when initThePage is called, but templatesMap is already loaded.
        initThePage();

    }

    public void init(IStructuredSelection selection) {
        IJavaElement jelem = getInitialJavaElement(selection);
        initContainerPage(jelem);
        initTypePage(jelem);
        doStatusUpdate();

        // set default settings
        boolean createInherited = true, createMain = true,
                createConstructor = true;

        // The index order must match the buttons read by isCreateInherited (0), isCreateMain (1)
        // and isCreateConstructors (2). All three are on when no settings section exists. With a
        // section, a missing key reads as false.
        boolean[] createStubs = {createInherited, createMain, createConstructor};
        IDialogSettings dialogSettings = getDialogSettings();
        IDialogSettings section = dialogSettings.getSection(getName());
        if (section != null) {
            createStubs[0] = section.getBoolean(SETTINGS_CREATE_INHERITED);
            createStubs[1] = section.getBoolean(SETTINGS_CREATE_MAIN);
            createStubs[2] = section.getBoolean(SETTINGS_CREATE_CONSTR);
        }

        // This class never assigns fMethodStubsButtons, so it must exist before init runs.
        setMethodStubSelection(createStubs, true);
    }

    /* (non-Javadoc)
     * @see NewTypeWizardPage#isCreateInherited()
     */
    public boolean isCreateInherited() {
        return fMethodStubsButtons.isSelected(0);
    }

    /* (non-Javadoc)
     * @see NewTypeWizardPage#isCreateMain()
     */
    public boolean isCreateMain() {
        return fMethodStubsButtons.isSelected(1);
    }

    /* (non-Javadoc)
     * @see NewTypeWizardPage#isCreateConstructors()
     */
    public boolean isCreateConstructors() {
        return fMethodStubsButtons.isSelected(2);
    }

    /* (non-Javadoc)
     * @see NewTypeWizardPage#doStatusUpdate
     */
    protected void doStatusUpdate() {
        // Completion and the error are reset first so that updateStatus decides from fresh state.
        // The template checks below only run when the base statuses left the page complete.
        setPageComplete(true);
        setErrorMessage(null);
        // send the status of the page
        updateStatus(new IStatus[]{fContainerStatus, isEnclosingTypeSelected() ? fEnclosingTypeStatus : fPackageStatus,
                fTypeNameStatus, fModifierStatus, fSuperClassStatus, fSuperInterfacesStatus});

        if (isPageComplete() && templateList != null) {
            String name = templateList.getText();
            // A blank selection is reported before the lookup, which would otherwise report it as
            // unavailable.
            if (name.trim().length() == 0) {
                setErrorMessage(AstonWizardsPlugin.getString("lg.warning.templatenamemustbespecified")); //$NON-NLS-1$
                setPageComplete(false);
                return;
            }
            // The combo shows localized names, while templatesMap is keyed by the template names.
            // The lookup has to go through nonLocalizedNames, and combo text it does not know,
            // such as a stale saved value, counts as unavailable.
            name = (String) nonLocalizedNames.get(name);
            if (name == null || templatesMap.get(name.trim()) == null) {
                setErrorMessage(AstonWizardsPlugin.getString("lg.warning.templateisnotavailable", templateList.getText())); //$NON-NLS-1$
                setPageComplete(false);
            }
        }
    }

    /* (non-Javadoc)
     * @see NewTypeWizardPage#handleFieldChanged
     */
    protected void handleFieldChanged(String fieldName) {
        // The superclass updates the field statuses first, so the recomputation sees current
        // values.
        super.handleFieldChanged(fieldName);
        doStatusUpdate();
    }

    /* (non-Javadoc)
     * @see NewTypeWizardPage#createControl
     */
    public void createControl(Composite parent) {
        initializeDialogUnits(parent);

        Composite composite = new Composite(parent, SWT.NONE);
        // Every control row fills these four columns. The stub group uses a full-width label, then
        // an empty cell plus nColumns - 1.
        int nColumns = 4;

        GridLayout layout = new GridLayout();
        layout.numColumns = nColumns;
        composite.setLayout(layout);

        createContainerControls(composite, nColumns);
        createPackageControls(composite, nColumns);
        createEnclosingTypeControls(composite, nColumns);

        createSeparator(composite, nColumns);

        createTypeNameControls(composite, nColumns);
        createModifierControls(composite, nColumns);

        createSuperClassControls(composite, nColumns);
        createSuperInterfacesControls(composite, nColumns);
        createControlForTemplate(composite, nColumns);

        createMethodStubSelectionControls(composite, nColumns);

        setControl(composite);
    }

    /**
     * Creates the combo listing the available templates by their localized names.
     * 
     * @param composite
     * @param nColumns
     */
    protected void createControlForTemplate(Composite composite, int nColumns) {
        templateList = new ComboDialogField(SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);
        String[] fromMapStrings = Utils.asStringArray(templatesMap, true);
        String[] localizedStrings = new String[fromMapStrings.length];
        String locName;
        for (int i = 0; i < fromMapStrings.length; i++) {
            locName = fromMapStrings[i];
            // The message key is the template name with spaces and ']' replaced by '_'. For
            // example, "My Template" gives "My_Template".
            String strId = locName.replace(' ', '_').replace(']', '_');
            try {
                locName = AstonWizardsPlugin.getString(strId);
            } catch (RuntimeException re) {
                // no localized name: keep the template name
            }
            localizedStrings[i] = locName;
            // If two templates get the same localized name, the later one wins this mapping. Both
            // combo entries then resolve to that template.
            nonLocalizedNames.put(locName, fromMapStrings[i]);
        }

        templateList.setItems(localizedStrings);
        templateList.setDialogFieldListener(this);
        templateList.selectItem(0);
        templateList.setLabelText(AstonWizardsPlugin.getString("lg.label.temptouse")); //$NON-NLS-1$
        templateList.doFillIntoGrid(composite, nColumns);
    }

    /**
     * Sets up the page; called from the constructor.
     */
    protected abstract void initThePage();

    /**
     * Creates the members of the new type from the selected template.
     * 
     * @param type
     * @param imports
     * @param monitor
     */
    protected void createTypeMembers(final IType type, final ImportsManager imports,
                                     final IProgressMonitor monitor) throws CoreException {
        final Map map = new HashMap(5);
        map.put("${TEMPLATE_NAME}", getTemplateFileName());
        map.put("<aw:className", getTypeName());
        // Subclasses add their entries here, so they must all be in the map before createInternal
        // builds the content from it.
        setSpecificValues(type, imports, monitor, map);
        createInternal(type, imports, monitor, map);
    }


    /**
     * Adds the page-specific values used to fill in the template to the map.
     * 
     * @param type
     * @param imports
     * @param monitor
     * @param map
     */
    protected abstract void setSpecificValues(final IType type, final ImportsManager imports,
                                     final IProgressMonitor monitor, final Map map);

    /* (non-Javadoc)
     * @see createMethodStubSelectionControls
     */
    public void setMethodStubSelection(boolean[] selection, boolean canBeModified) {
        // The array must not be longer than the number of stub buttons.
        for (int i = 0; i < selection.length; i++) {
            fMethodStubsButtons.setSelection(i, selection[i]);
        }
        fMethodStubsButtons.setEnabled(canBeModified);
    }

    /**
     * Restores the last used template from the dialog settings.
     */
    protected void loadSelectionValues() {
        IDialogSettings dialogSettings = getDialogSettings();
        IDialogSettings section = dialogSettings.getSection(getName());
        if (section != null) {
            String tName = section.get(SETTINGS_TEMPLATE);
            if (templatesMap != null && templateList != null && tName != null && !"".equals(tName)) {
                // Saved text that no longer matches a template is reported by doStatusUpdate as
                // unavailable.
                templateList.setText(tName);
            }
        }
    }

    /**
     * Restores the stored selection when the page becomes visible.
     *
     * @param visible the visible
     */
    public void setVisible(boolean visible) {
        if (visible) {
            // This runs every time the page is shown, so the combo is reset to the last saved
            // template each time.
            setFocus();     // issue valid focus
            loadSelectionValues();
        }
        super.setVisible(visible);
    }

    /*
     * @see createMethodStubSelectionControls
     */
    protected void createMethodStubSelectionControls(Composite composite, int nColumns) {

        LayoutUtil.setHorizontalSpan(fMethodStubsButtons.getLabelControl(composite), nColumns);
        DialogField.createEmptySpace(composite);
        Control control = fMethodStubsButtons.getSelectionButtonsGroup(composite);
        LayoutUtil.setHorizontalSpan(control, nColumns - 1);
    }

    /**
     * Returns the file name of the selected template, or null.
     * 
     * @return
     */
    public String getTemplateFileName() {
        if (templatesMap == null || templateList == null) return null;
        String key = templateList.getText();
        key = (String) nonLocalizedNames.get(key);
        if (key == null)
            return null;
        return (String) templatesMap.get(key);
    }

    /**
     * Returns the body of the first element with the given tag, or null.
     * 
     * @param content
     * @param tag
     * @return
     */
    public final String findXmlPart(String content, String tag) {
        String partName = "<" + tag;
        String partEnd = "</" + tag;
        String result = null;
        int index = content.indexOf(partName);        // public <aw:parentClass>java.lang.Exception</aw:parentClass>
        if (index != -1) {
            index = content.indexOf(">", index + partName.length());
            index++;
            // The body ends at the first closing tag after the start, so a nested element with the
            // same tag ends it early. For example,
            // <aw:parentClass>java.lang.Exception</aw:parentClass> returns "java.lang.Exception".
            int end = content.indexOf(partEnd, index);
            if (end < 0) {
                Utils.showError(AstonWizardsPlugin.getString("lg.error.nonendtag", partName), getShell()); //$NON-NLS-1$
                return null;
            }
            result = content.substring(index, end);
        }
        return result;
    }

    /**
     * Returns the bodies of all elements with the given tag, keyed by the value of the
     * token attribute or, without one, by the hash code of the body.
     * 
     * @param content
     * @param tag
     * @param token
     * @return
     */
    public final Map loadXmlParts(String content, String tag, String token) {

        // A TreeMap keeps the keys sorted, so callers get the bodies in key order, not in the
        // order they appear in the template. A repeated key keeps only the last body. Without a
        // token, identical bodies share one hash-code key and collapse into one entry.
        Map map = new TreeMap();

        String partName = "<" + tag;
        String partEnd = "</" + tag;

        int indexTo = content.indexOf(partName, 0);        // public <aw:method name="equals">java.lang.Exception</aw:method>
        while (indexTo >= 0) {
            int backIndex = indexTo + partName.length();
            String name = null;
            // The name is taken from the first =" after the tag start, whatever attribute it
            // belongs to, when the token stands in this start tag. For example,
            // <aw:method name="equals"> yields the key "equals".
            int tokenIndex = token == null ? -1 : content.indexOf(token, indexTo + partName.length());
            if (tokenIndex >= 0 && tokenIndex < content.indexOf(">", indexTo)) {
                indexTo = content.indexOf("=\"", indexTo);
                if (indexTo < 0) {
                    // Returning here keeps the parts already collected, so the caller creates a
                    // partial set of members.
                    Utils.showError(AstonWizardsPlugin.getString("lg.error.notoken", token, partName), getShell()); //$NON-NLS-1$
                    return map;
                }
                indexTo += 2;
                backIndex = content.indexOf("\"", indexTo);
                name = content.substring(indexTo, backIndex);
            }

            // backIndex points just past the tag name, or at the closing quote of the name. The
            // body therefore starts after the next '>' from there.
            indexTo = content.indexOf(">", backIndex) + 1;
            int end = content.indexOf(partEnd, indexTo);
            if (end < 0) {
                Utils.showError(AstonWizardsPlugin.getString("lg.error.nonendtag", partName), getShell()); //$NON-NLS-1$
                return map;
            }
            String body = content.substring(indexTo, end);
            if (name == null) name = String.valueOf(body.hashCode());
            map.put(name, body);
            // The search for the next element starts at the closing tag, so elements are read
            // strictly left to right.
            indexTo = content.indexOf(partName, end);
        }
        return map;
    }


    /**
     * Sets the superclass from the template when forced or when none is given.
     *
     * @param forceFromTemplate the forcefromtemplate
     */
    public void refreshSuperClass(boolean forceFromTemplate) {
        String text;
        if (forceFromTemplate) text = getSuperClassFromTemplate();
        else text = super.getSuperClass();

        if (forceFromTemplate) super.setSuperClass(text, true);
        // When not forced, the template value is only used if the current superclass is blank.
        if ((!forceFromTemplate && text == null) || "".equals(text.trim())) {
            text = getSuperClassFromTemplate();
            super.setSuperClass(text, true);
        }
    }

    /**
     * Sets the interfaces from the template when forced or when none are given.
     *
     * @param forceFromTemplate the forcefromtemplate
     */
    protected void refreshInterfaces(boolean forceFromTemplate) {
        List list;
        if (forceFromTemplate) list = getInterfacesFromTemplate();
        else list = super.getSuperInterfaces();

        if (forceFromTemplate) super.setSuperInterfaces(list, true);
        // When not forced, the template interfaces are only used if the current list is empty.
        if ((!forceFromTemplate && list == null) || list.isEmpty()) {
            list = getInterfacesFromTemplate();
            super.setSuperInterfaces(list, true);
        }
    }


    /**
     * Returns the interfaces listed in the selected template; none if it cannot be read.
     *
     * @return the interfacesfromtemplate
     */
    protected List getInterfacesFromTemplate() {
        String fileName = getTemplateFileName();
        List list = new ArrayList(5);
        if (fileName != null) {
            StringBuffer stringBuffer;
            try {
                stringBuffer = AstonWizardsPlugin.getDefault().buildFromTemplate(fileName);
            } catch (IOException e) {
                // A read failure yields no interfaces. getSuperClassFromTemplate, which reads
                // the same file first, shows the error.
                return list;
            }
            Map map = loadXmlParts(stringBuffer.toString(), "aw:interface", null); //$NON-NLS-1$
            list.addAll(map.values());
            map.clear();
            map = null;
            stringBuffer = null;
        }
        return list;
    }

    /**
     * Returns the superclass given in the selected template, java.lang.Object by default.
     *
     * @return the superclassfromtemplate
     */
    protected String getSuperClassFromTemplate() {
        String fileName = getTemplateFileName();
        // This default is kept when no template is selected, the file cannot be read, or it has no
        // aw:parentClass.
        String result = "java.lang.Object";
        if (fileName != null) {
            StringBuffer stringBuffer;
            try {
                stringBuffer = AstonWizardsPlugin.getDefault().buildFromTemplate(fileName);
            } catch (IOException e) {
                Utils.showError(e, getShell());
                return result;
            }
            String val = findXmlPart(stringBuffer.toString(), "aw:parentClass"); //$NON-NLS-1$
            if (val != null) result = val;
            stringBuffer = null;
        }
        return result;
    }

    /**
     * Creates the members from the template content filled in with the map values.
     * 
     * @param type
     * @param imports
     * @param monitor
     * @param map
     */
    protected void createInternal(final IType type, final ImportsManager imports, IProgressMonitor monitor,
                                  Map map) throws CoreException {

        StringBuffer stringBuffer = null;
        try {
            stringBuffer = AstonWizardsPlugin.getDefault().openContentStream(map);
        } catch (IOException e) {
            Utils.showError(e, getShell());
            return;
        }

        // create the member types
        createInheritedMethods(type, false, isCreateInherited(), imports, monitor);
        final String string = stringBuffer.toString();
        createImports(string, type, imports, monitor);
        createFields(string, type, imports, monitor);
        if (isCreateConstructors()) {
            createConstructor(string, type, imports, monitor);
        }
        createMethods(string, type, imports, monitor);
        createInerType(string, type, imports, monitor);
        // Settings are saved only after the members were created. An IOException above returns
        // before this, so nothing is saved in that case.
        updateSectionValues();
        if (monitor != null)
            monitor.done();
    }

    protected void updateSectionValues(){
        final IDialogSettings dialogSettings = getDialogSettings();
        IDialogSettings section = dialogSettings.getSection(getName());
        if (section == null) section = dialogSettings.addNewSection(getName());
        section.put(SETTINGS_CREATE_INHERITED, isCreateInherited());
        section.put(SETTINGS_CREATE_MAIN, isCreateMain());
        section.put(SETTINGS_CREATE_CONSTR, isCreateConstructors());
        // The localized combo text is stored, and loadSelectionValues puts it back verbatim.
        section.put(SETTINGS_TEMPLATE, templateList.getText());
    }

    /**
     * Creates the fields given in the template content.
     * 
     * @param string
     * @param type
     * @param imports
     * @param monitor
     * @throws CoreException
     */
    protected void createFields(String string, final IType type, final ImportsManager imports, IProgressMonitor monitor)
            throws CoreException {
        final Map parts = loadXmlParts(string, "aw:field", null); //$NON-NLS-1$
        for (Iterator iter = parts.values().iterator(); iter.hasNext();) {
            String field = (String) iter.next();
            type.createField(field, null, false, monitor);
            field = null;
        }
        parts.clear();
        string = null;
    }

    /**
     * Creates the methods given in the template content; main only if selected.
     * 
     * @param string
     * @param type
     * @param imports
     * @param monitor
     * @throws CoreException
     */
    protected void createMethods(String string, final IType type, final ImportsManager imports,
                                 final IProgressMonitor monitor) throws CoreException {
        final Map parts = loadXmlParts(string, "aw:method", "name"); //$NON-NLS-1$//$NON-NLS-2$
        final boolean createMain = isCreateMain();
        for (Iterator iter = parts.keySet().iterator(); iter.hasNext();) {
            String name = (String) iter.next();
            String method = (String) parts.get(name);
            // main is skipped only when its box is unchecked, and only for a name attribute that
            // is exactly "main".
            if (!createMain && "main".equals(name)) continue;
            type.createMethod(method, null, false, monitor);
            method = null;
            name = null;
        }
        parts.clear();
        string = null;
    }

    /**
     * Creates the constructors given in the template content.
     * 
     * @param string
     * @param type
     * @param imports
     * @param monitor
     * @throws CoreException
     */
    protected void createConstructor(String string, final IType type, final ImportsManager imports,
                                     final IProgressMonitor monitor) throws CoreException {
        // Constructors are keyed by their name attribute. Two constructors with the same name
        // value keep only the last.
        final Map parts = loadXmlParts(string, "aw:constructor", "name"); //$NON-NLS-1$//$NON-NLS-2$

        for (Iterator iter = parts.values().iterator(); iter.hasNext();) {
            String constructor = (String) iter.next();
            type.createMethod(constructor, null, false, monitor);
            constructor = null;
        }
        parts.clear();
        string = null;
    }

    /**
     * Creates the inner types given in the template content.
     * 
     * @param string
     * @param type
     * @param imports
     * @param monitor
     * @throws CoreException
     */
    protected void createInerType(String string, final IType type, final ImportsManager imports,
                                  final IProgressMonitor monitor) throws CoreException {
        final Map parts = loadXmlParts(string, "aw:inertype", "name"); //$NON-NLS-1$//$NON-NLS-2$
        for (Iterator iter = parts.values().iterator(); iter.hasNext();) {
            String innerType = (String) iter.next();
            type.createType(innerType, null, false, monitor);
            innerType = null;
        }
        parts.clear();
        string = null;
    }

    /**
     * Adds the imports given in the template content.
     * 
     * @param string
     * @param type
     * @param imports
     * @param monitor
     */
    protected void createImports(String string, final IType type, final ImportsManager imports,
                                 final IProgressMonitor monitor) throws CoreException {
        final Map parts = loadXmlParts(string, "aw:import", null); //$NON-NLS-1$
        for (Iterator iter = parts.values().iterator(); iter.hasNext();) {
            String importName = (String) iter.next();
            imports.addImport(importName);
            importName = null;
        }
        parts.clear();
        string = null;
    }


    /* (non-Javadoc)
     * @see IDialogFieldListener
     */
    public void dialogFieldChanged(DialogField field) {
        // Choosing a template forces its superclass and interfaces into the page. A change to any
        // other field only fills them when they are empty.
        refreshSuperClass(field == templateList);
        refreshInterfaces(field == templateList);
        doStatusUpdate();
    }

}
