/*
 * Reuses the list page and its combo for a generated set type, swapping in set labels, the
 * Utils.SET_CLASS items and its own error message. The inherited persistence keys on the page
 * name, so the set page keeps its last choice apart from the list page, even though both store it
 * under the "list" key. The class name is passed to generation under both the list and set stub
 * keys.
 */
package com.zentenor.wizards.designpattern;

import com.zentenor.AstonWizardsPlugin;
import com.zentenor.utils.Utils;

import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.ui.wizards.NewTypeWizardPage.ImportsManager;
import org.eclipse.swt.widgets.Composite;

/**
 * The wizard page to create a set.
 */
public class NewSetCreationWizardPage extends NewListCreationWizardPage {

	public NewSetCreationWizardPage() {
        // Uses the protected list constructor so the page name and the "set" settings name differ
        // from the list page's.
        super(true, "NewSetCreationWizardPage", "set");
	}

	@Override
    protected void initThePage() {
		super.initThePage();
        setTitle(AstonWizardsPlugin.getString("lg.label.setwizard")); //$NON-NLS-1$
        setDescription(AstonWizardsPlugin.getString("lg.label.setwillgen")); //$NON-NLS-1$
		fContainedClassDialogField.setLabelText(AstonWizardsPlugin.getString("lg.label.setcontainsonly")); //$NON-NLS-1$
	}

	@Override
    protected void createControlForTemplate(Composite composite, int nColumns) {
		super.createControlForTemplate(composite, nColumns);

        // The superclass has already built listType with list classes; these calls replace its
        // label and items, and preselect the first set class.
        listType.setLabelText(AstonWizardsPlugin.getString("lg.label.settouse")); //$NON-NLS-1$
        listType.setItems(Utils.asStringArray(Utils.SET_CLASS));
        listType.selectItem(0);
        listType.doFillIntoGrid(composite, nColumns);
        listType.setDialogFieldListener(this);

        createMethodStubSelectionControls(composite, nColumns);
		setControl(composite);
	}

	@Override
    protected void doStatusUpdate() {
		// status of all used components
		super.doStatusUpdate();

		// The list superclass has already run the same empty check with its list message;
		// repeating it here replaces that message with the set one.
		if(listType != null && "".equals(listType.getText().trim())) { //$NON-NLS-1$
            setErrorMessage(AstonWizardsPlugin.getString("lg.warning.setmbspec")); //$NON-NLS-1$
			setPageComplete(false);
			return;
		}
	}

	@Override
    protected void setSpecificValues(IType newType, ImportsManager imports, IProgressMonitor monitor, Map stubPatterns) {

		super.setSpecificValues(newType, imports, monitor, stubPatterns);

		// The list superclass has already stored the same class name under "<aw:listType", so the
		// stub patterns hold it under both keys.
		stubPatterns.put("<aw:setType", super.getListClassName()); //$NON-NLS-1$
	}
}
