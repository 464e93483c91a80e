/*
 * Builds the page for a generated singleton class. initThePage sets the labels and three option
 * check boxes, and presets the modifiers to public final. init prepares the container and type
 * parts from the current selection, then restores which method stubs to create. No extra stub
 * patterns are added.
 */
package com.zentenor.wizards.designpattern;

import com.zentenor.AstonWizardsPlugin;
import com.zentenor.NewTypeWizardPage;

import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.SelectionButtonDialogFieldGroup;
import org.eclipse.jdt.ui.wizards.NewTypeWizardPage.ImportsManager;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;

/**
 * The wizard page to create a singleton.
 */
public class NewSingletonCreationWizardPage extends NewTypeWizardPage {

    public NewSingletonCreationWizardPage() {
		super(true, "NewSingletonCreationWizardPage", "singleton"); //$NON-NLS-1$
	}

	@Override
    protected void initThePage() {

        setTitle(AstonWizardsPlugin.getString("lg.label.singwizard")); //$NON-NLS-1$
        setDescription(AstonWizardsPlugin.getString("lg.label.singwillgen")); //$NON-NLS-1$

        String[] buttonNames3 = new String[] {
            AstonWizardsPlugin.getString("lg.label.createim"), //$NON-NLS-1$
            AstonWizardsPlugin.getString("lg.label.createmain"), //$NON-NLS-1$
            AstonWizardsPlugin.getString("lg.label.createc") //$NON-NLS-1$
        };

        fMethodStubsButtons= new SelectionButtonDialogFieldGroup(SWT.CHECK, buttonNames3, 2);
        fMethodStubsButtons.setLabelText(AstonWizardsPlugin.getString("lg.label.options")); //$NON-NLS-1$

        // Public and final are combined by a bitwise OR of the JDT flag bits and applied together.
        setModifiers(Flags.AccPublic | Flags.AccFinal, true);

     }


	@Override
    public void init(IStructuredSelection selection) {
		// The selection's Java element seeds both the container and type sections before the first
		// status update, so that status already reflects the selection.
		IJavaElement jelem= getInitialJavaElement(selection);
		initContainerPage(jelem);
		initTypePage(jelem);
		doStatusUpdate();

		// set default method stub selection
        boolean[] createStubs = new boolean[] { false, false, true };
        // By default only the third box is checked; when a section for this page exists, all three
        // values are replaced by stored ones, and JFace getBoolean yields false for a missing key,
        // so a section without the constructor key leaves the third box unchecked.
        IDialogSettings section = getDialogSettings().getSection(getName());
        if (section != null) {
            createStubs[0]= section.getBoolean(SETTINGS_CREATE_INHERITED);
            createStubs[1]= section.getBoolean(SETTINGS_CREATE_MAIN);
            createStubs[2]= section.getBoolean(SETTINGS_CREATE_CONSTR);
        }
		// The array order follows the three settings keys read above: inherited, main, then
		// constructor.
		setMethodStubSelection(createStubs , true);
    }

    @Override
    protected void setSpecificValues(IType newType, ImportsManager imports, IProgressMonitor monitor,
            Map stubPatterns) {
        // Nothing
    }
}
