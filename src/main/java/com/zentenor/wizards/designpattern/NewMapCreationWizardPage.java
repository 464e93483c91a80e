/*
 * Builds the page for a generated map type, with separate key and value type fields and a combo
 * for the map class. initThePage creates the option check boxes and both type fields, and
 * createControl lays them out with the combo in a four-column grid. doStatusUpdate validates the
 * key type against the chosen class, and handleFieldChanged re-runs it after every field change.
 * At generation time the chosen class goes into stubPatterns under "<aw:mapType", and the combo
 * text is saved to and restored from the dialog settings section named after the page.
 */
package com.zentenor.wizards.designpattern;

import com.zentenor.AstonWizardsPlugin;
import com.zentenor.NewTypeContainerWizardPage;
import com.zentenor.NewTypeDoubleContainerWizardPage;
import com.zentenor.utils.Utils;

import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.ComboDialogField;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.SelectionButtonDialogFieldGroup;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.StringButtonDialogField;
import org.eclipse.jdt.ui.wizards.NewTypeWizardPage.ImportsManager;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * The wizard page to create a Map.
 */
public class NewMapCreationWizardPage extends NewTypeDoubleContainerWizardPage {

    protected static final String SETTINGS_MAP= "map"; //$NON-NLS-1$

    protected ComboDialogField mapType;


    /**
     * Protected, so only this package or subclasses create it; "map" is passed as the settings
     * name.
     */
    protected NewMapCreationWizardPage() {
        super(true, "NewMapCreationWizardPage", SETTINGS_MAP);
    }

    @Override
    protected void doStatusUpdate() {

        // status of all used components
        super.doStatusUpdate();

        // sMapType stays null while the combo is not yet built, and both checks below then pass,
        // because equals against null is false.
        String sMapType = null;
        if(mapType != null) {
            sMapType = mapType.getText().trim();
        }

        // a basic type key cannot be used with the third map class
        if(getSecondContainedClassName() != null && Utils.isBasicType(getSecondContainedClassName().trim())
                && Utils.MAP_CLASS.get(2).equals(sMapType)) {
            // Reached only when the trimmed key type is one Utils.isBasicType accepts and the
            // combo text equals the third entry of Utils.MAP_CLASS. The return makes this the only
            // error shown, and the page cannot finish.
            setErrorMessage(AstonWizardsPlugin.getString("lg.warning.weakhm")); //$NON-NLS-1$
            setPageComplete(false);
            return;
        }

        // Runs after the key rule, so if both rules fail, only the key message appears; because
        // the text was trimmed above, a combo holding only spaces also fails here.
        if("".equals(sMapType)) { //$NON-NLS-1$
            setErrorMessage(AstonWizardsPlugin.getString("lg.warning.mapmbs")); //$NON-NLS-1$
            setPageComplete(false);
            return;
        }

    }
    @Override
    protected void handleFieldChanged(String fieldName) {

        super.handleFieldChanged(fieldName);

        // Re-running the status after the superclass handling keeps the map-specific errors
        // current for every field, including the combo, since the page is its listener.
        doStatusUpdate();

    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
     */
    @Override
    public void createControl(Composite parent) {
        initializeDialogUnits(parent);

        Composite composite= new Composite(parent, SWT.NONE);
        // Every row below spans the same four columns, so labels, fields and buttons line up
        // across rows.
        int nColumns= 4;

        GridLayout layout= new GridLayout();
        layout.numColumns= nColumns;
        composite.setLayout(layout);

        createContainerControls(composite, nColumns);
        createPackageControls(composite, nColumns);
        createEnclosingTypeControls(composite, nColumns);

        createSeparator(composite, nColumns);

        createTypeNameControls(composite, nColumns);
        createModifierControls(composite, nColumns);

        createSuperClassControls(composite, nColumns);
        createContainedClassControls(composite, nColumns);
        createContainedSecondClassControls(composite, nColumns);
        createSuperInterfacesControls(composite, nColumns);

        createControlForTemplate(composite, nColumns);

        // Built after the template controls, so the combo appears below them; its items come from
        // Utils.MAP_CLASS with the first entry preselected.
        mapType = new ComboDialogField(SWT.DROP_DOWN | SWT.BORDER);
        mapType.setLabelText(AstonWizardsPlugin.getString("lg.label.maptouse")); //$NON-NLS-1$
        mapType.setItems(Utils.asStringArray(Utils.MAP_CLASS));
        mapType.selectItem(0);
        mapType.doFillIntoGrid(composite, nColumns);
        mapType.setDialogFieldListener(this);

        createMethodStubSelectionControls(composite, nColumns);

        createMethodStubSelectionControls(composite, nColumns);
        setControl(composite);
    }


    @Override
    protected void setSpecificValues(IType newType, ImportsManager imports, IProgressMonitor monitor,
            Map stubPatterns) {

        super.setSpecificValues(newType, imports, monitor, stubPatterns);

        // getMapClassName returns the untrimmed combo text, although the status checks trim it.
        stubPatterns.put("<aw:mapType", getMapClassName()); //$NON-NLS-1$
    }


    public String getMapClassName() {
        return mapType.getText();
    }

	@Override
    protected void initThePage() {
		// There is no call to super here, so this page creates its own option buttons and both
		// type fields instead of inheriting them.
		setTitle(AstonWizardsPlugin.getString("lg.label.mapwizard")); //$NON-NLS-1$
		setDescription(AstonWizardsPlugin.getString("lg.label.mapwillgen")); //$NON-NLS-1$

        String[] buttonNames3 = new String[] {
                AstonWizardsPlugin.getString("lg.label.createim"), //$NON-NLS-1$
                AstonWizardsPlugin.getString("lg.label.createmain"), //$NON-NLS-1$
                AstonWizardsPlugin.getString("lg.label.createc") //$NON-NLS-1$
        };

        // Three check boxes laid out in two columns, under the options label.
        fMethodStubsButtons= new SelectionButtonDialogFieldGroup(SWT.CHECK, buttonNames3, 2);
        fMethodStubsButtons.setLabelText(AstonWizardsPlugin.getString("lg.label.options")); //$NON-NLS-1$
		NewTypeContainerWizardPage.TypeFieldsAdapter adapter = new NewTypeContainerWizardPage.TypeFieldsAdapter();
        adapter.setDialogTitle(AstonWizardsPlugin.getString("lg.label.choosecontained")); //$NON-NLS-1$
		adapter.setDialogMessage(AstonWizardsPlugin.getString("lg.label.selectcontained")); //$NON-NLS-1$
        // The value field gets its own adapter, so its chooser dialog shows the value title and
        // message; the key field below gets a second adapter for the same reason.
        fContainedClassDialogField= new StringButtonDialogField(adapter);
        fContainedClassDialogField.setLabelText(AstonWizardsPlugin.getString("lg.label.mapvalue")); //$NON-NLS-1$
        fContainedClassDialogField.setButtonLabel(AstonWizardsPlugin.getString("lg.label.select")); //$NON-NLS-1$

        // key field
        NewTypeContainerWizardPage.TypeFieldsAdapter adapter2 = new NewTypeContainerWizardPage.TypeFieldsAdapter();
        fSecondContainedClassDialogField= new StringButtonDialogField(adapter2);
        fSecondContainedClassDialogField.setLabelText(AstonWizardsPlugin.getString("lg.label.mapkey")); //$NON-NLS-1$
        fSecondContainedClassDialogField.setButtonLabel(AstonWizardsPlugin.getString("lg.label.select")); //$NON-NLS-1$
        adapter2.setDialogTitle(AstonWizardsPlugin.getString("lg.label.choosecontainedkey")); //$NON-NLS-1$
        adapter2.setDialogMessage(AstonWizardsPlugin.getString("lg.label.selectcontainedkey")); //$NON-NLS-1$

        // Each field reports its changes to the same adapter that supplies its chooser dialog
        // texts.
        fContainedClassDialogField.setDialogFieldListener(adapter);
        fSecondContainedClassDialogField.setDialogFieldListener(adapter2);
    }


	@Override
    protected void updateSectionValues() {
        super.updateSectionValues();

        // Stored under the "map" key in the section named after this page; the section is
        // dereferenced without a null check, so it must already exist.
        getDialogSettings().getSection(getName()).put(SETTINGS_MAP, mapType.getText());
    }

	@Override
    protected void loadSelectionValues() {
        super.loadSelectionValues();

        IDialogSettings settings= getDialogSettings().getSection(getName());
		if (settings != null) {
            String selectedItem = settings.get(SETTINGS_MAP);

            if (mapType != null) {
                // The restore is skipped while the combo is not yet built or when the stored value
                // is missing or empty, leaving the first item selected.
                if (selectedItem != null && !"".equals(selectedItem)) { //$NON-NLS-1$
                    mapType.setText(selectedItem);
                }
            }
        }
    }

}
