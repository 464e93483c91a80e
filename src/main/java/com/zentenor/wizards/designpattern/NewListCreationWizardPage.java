/*
 * Extends the array creation page with a combo box for choosing the list class that the generated
 * type uses. The combo is built in createControlForTemplate and checked for an empty entry in
 * doStatusUpdate. It reaches code generation as the "<aw:listType" stub pattern, and it is saved
 * to and restored from the dialog settings section named after the page. The set page reuses this
 * combo and its persistence unchanged.
 */
package com.zentenor.wizards.designpattern;

import com.zentenor.AstonWizardsPlugin;
import com.zentenor.utils.Utils;

import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.ComboDialogField;
import org.eclipse.jdt.ui.wizards.NewTypeWizardPage.ImportsManager;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * The wizard page to create a list.
 */
public class NewListCreationWizardPage extends NewArrayCreationWizardPage {

    protected static final String SETTINGS_LIST= "list"; //$NON-NLS-1$

    protected ComboDialogField listType;

    /**
     * Lets subclasses such as the set page supply their own page name and settings name while
     * keeping this page's combo handling.
     */
    protected NewListCreationWizardPage(boolean isClass, String pageName, String moduleName) {
        super(isClass, pageName, moduleName);
    }

    /**
     * Constructor for NewListCreationWizardPage.
     */
    public NewListCreationWizardPage() {
        super(true, "NewListCreationWizardPage", SETTINGS_LIST);
    }

	@Override
    protected void initThePage() {
		super.initThePage();
		setTitle(AstonWizardsPlugin.getString("lg.label.listwizard")); //$NON-NLS-1$
		setDescription(AstonWizardsPlugin.getString("lg.label.listwillgenerate")); //$NON-NLS-1$
		fContainedClassDialogField.setLabelText(AstonWizardsPlugin.getString("lg.label.listcontainsonly")); //$NON-NLS-1$
	}

	@Override
    protected void createControlForTemplate(Composite composite, int nColumns) {
		super.createControlForTemplate(composite, nColumns);

        // The items come from Utils.LIST_CLASS with the first one preselected, so a fresh page
        // never starts with an empty choice; registering the page as listener routes combo edits
        // into the page's field handling.
        listType = new ComboDialogField(SWT.DROP_DOWN | SWT.BORDER);
        listType.setLabelText(AstonWizardsPlugin.getString("lg.label.listtouse")); //$NON-NLS-1$
        listType.setItems(Utils.asStringArray(Utils.LIST_CLASS));
        listType.selectItem(0);
        listType.doFillIntoGrid(composite, nColumns);
        listType.setDialogFieldListener(this);

        createMethodStubSelectionControls(composite, nColumns);
		setControl(composite);
	}

    public String getListClassName() {
        return listType.getText();
    }

	/**
	 * Hook method that gets called from the status update listener when any of
	 * the status event occurs. Subclasses may override this method to provide
	 * specific status validation.
	 */
	@Override
    protected void doStatusUpdate() {
		// status of all used components
		super.doStatusUpdate();

		// The text is trimmed before the check, so an entry of only spaces counts as empty and
		// blocks finishing; listType is null until the controls are built, and the check is
		// skipped then.
		if(listType != null && "".equals(listType.getText().trim())) { //$NON-NLS-1$
            setErrorMessage(AstonWizardsPlugin.getString("lg.warning.listtousembs")); //$NON-NLS-1$
			setPageComplete(false);
			return;
		}
	}

	@Override
    protected void setSpecificValues(IType newType, ImportsManager imports, IProgressMonitor monitor, Map stubPatterns) {

		super.setSpecificValues(newType, imports, monitor, stubPatterns);

		// getListClassName returns the untrimmed combo text, so any surrounding spaces reach the
		// stub pattern as typed.
		stubPatterns.put("<aw:listType", getListClassName()); //$NON-NLS-1$
	}

	@Override
    protected void updateSectionValues() {
        super.updateSectionValues();

        // Stored under the "list" key in the section named after the page, so each page class
        // keeps its own last choice; the section is dereferenced here without a null check, so it
        // must already exist.
        getDialogSettings().getSection(getName()).put(SETTINGS_LIST, listType.getText());
    }

	@Override
    protected void loadSelectionValues() {
        super.loadSelectionValues();

        IDialogSettings settings= getDialogSettings().getSection(getName());
		if (settings != null) {
            String selectedItem = settings.get(SETTINGS_LIST);

            if (listType != null) {
                // A missing or empty stored value leaves the preselected first item in place, and
                // a null combo (controls not yet built) skips the restore entirely.
                if (selectedItem != null && !"".equals(selectedItem)) { //$NON-NLS-1$
                    listType.setText(selectedItem);
                }
            }
        }
    }


}
