/*
 * Builds the simplest of these pages: a generated class with a title, a description and three
 * option check boxes, and no extra stub patterns. The constructor passes "object" as the third
 * argument to the shared base page.
 */
package com.zentenor.wizards.designpattern;

import com.zentenor.AstonWizardsPlugin;
import com.zentenor.NewTypeWizardPage;

import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.SelectionButtonDialogFieldGroup;
import org.eclipse.jdt.ui.wizards.NewTypeWizardPage.ImportsManager;
import org.eclipse.swt.SWT;

/**
 * The wizard page to create an object.
 * 
 */
public class NewObjectCreationWizardPage extends NewTypeWizardPage {

    public NewObjectCreationWizardPage() {
        super(true, "NewObjectCreationWizardPage", "object");
    }

    @Override
    protected void initThePage() {
        setTitle(AstonWizardsPlugin.getString("lg.label.objwizard")); //$NON-NLS-1$
        setDescription(AstonWizardsPlugin.getString("lg.label.objwillgen")); //$NON-NLS-1$

        String[] buttonNames3 = new String[] {
                AstonWizardsPlugin.getString("lg.label.createim"), //$NON-NLS-1$
                AstonWizardsPlugin.getString("lg.label.createmain"), //$NON-NLS-1$
                AstonWizardsPlugin.getString("lg.label.createc") //$NON-NLS-1$
        };

        // Same three option labels as the map and singleton pages, in two columns.
        fMethodStubsButtons = new SelectionButtonDialogFieldGroup(SWT.CHECK, buttonNames3, 2);
        fMethodStubsButtons.setLabelText(AstonWizardsPlugin.getString("lg.label.options")); //$NON-NLS-1$

    }

    /**
     * Leaves stubPatterns untouched, so the template gets only what the base page supplies.
     */
    @Override
    protected void setSpecificValues(IType newType, ImportsManager imports, IProgressMonitor monitor,
            Map stubPatterns) {    }
}
