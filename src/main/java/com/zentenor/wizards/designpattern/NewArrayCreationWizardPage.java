package com.zentenor.wizards.designpattern;

import com.zentenor.AstonWizardsPlugin;
import com.zentenor.NewTypeContainerWizardPage;

import org.eclipse.jdt.internal.ui.wizards.dialogfields.SelectionButtonDialogFieldGroup;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.StringButtonDialogField;
import org.eclipse.swt.SWT;

/**
 * The wizard page to create an array.
 */
public class NewArrayCreationWizardPage extends NewTypeContainerWizardPage {

    /**
     * Lets subclasses reuse the array controls; the third argument is the module whose templates
     * the page lists, e.g. "list" or "set".
     */
    protected NewArrayCreationWizardPage(boolean isClass, String pageName, String moduleName) {
        super(isClass, pageName, moduleName);
    }

    /**
     * Constructor for NewArrayCreationWizardPage.
     */
    public NewArrayCreationWizardPage() {
        super(true, "NewArrayCreationWizardPage", "array"); //$NON-NLS-1$ //$NON-NLS-2$
    }

	@Override
    protected void initThePage() {
		// Called from the constructor of NewTypeWizardPage: the option group and the contained
		// class field must exist before init and the subclasses' initThePage use them.
		setTitle(AstonWizardsPlugin.getString("lg.label.arraywizard")); //$NON-NLS-1$
		setDescription(AstonWizardsPlugin.getString("lg.label.arraywillgen")); //$NON-NLS-1$

        // Three checkboxes laid out in two columns; their order fixes each option's index in the
        // stub selection.
        String[] buttonNames3 = new String[] {
                AstonWizardsPlugin.getString("lg.label.createim"), //$NON-NLS-1$
                AstonWizardsPlugin.getString("lg.label.createmain"), //$NON-NLS-1$
                AstonWizardsPlugin.getString("lg.label.createc") //$NON-NLS-1$
        };

        fMethodStubsButtons= new SelectionButtonDialogFieldGroup(SWT.CHECK, buttonNames3, 2);
        fMethodStubsButtons.setLabelText(AstonWizardsPlugin.getString("lg.label.options")); //$NON-NLS-1$

		NewTypeContainerWizardPage.TypeFieldsAdapter adapter = new NewTypeContainerWizardPage.TypeFieldsAdapter();
        adapter.setDialogTitle(AstonWizardsPlugin.getString("lg.label.choosecontained")); //$NON-NLS-1$
		adapter.setDialogMessage(AstonWizardsPlugin.getString("lg.label.selectcontained")); //$NON-NLS-1$
        fContainedClassDialogField= new StringButtonDialogField(adapter);
        fContainedClassDialogField.setLabelText(AstonWizardsPlugin.getString("lg.label.arraycontainsonly")); //$NON-NLS-1$
        fContainedClassDialogField.setButtonLabel(AstonWizardsPlugin.getString("lg.label.select")); //$NON-NLS-1$

        // Edits of the field re-run the page validation through the adapter.
        fContainedClassDialogField.setDialogFieldListener(adapter);
	}
}
