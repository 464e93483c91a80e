package com.zentenor.wizards.designpattern;

import com.zentenor.AstonWizardsPlugin;
import com.zentenor.NewCreationWizard;
import com.zentenor.utils.Utils;

import org.eclipse.core.resources.IResource;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.internal.ui.JavaPlugin;
import org.eclipse.jdt.internal.ui.JavaPluginImages;

/**
 * The wizard to create a List.
 */
public class NewListCreationWizard extends NewCreationWizard {

    private NewListCreationWizardPage fPage;


    public NewListCreationWizard() {
        setDefaultPageImageDescriptor(JavaPluginImages.DESC_WIZBAN_NEWCLASS);
        // Pages keep their saved sections in the Java UI plugin's dialog settings store set here.
        setDialogSettings(JavaPlugin.getDefault().getDialogSettings());
        setWindowTitle(AstonWizardsPlugin.getString("lg.label.createlist"));
    }

    @Override
    public void addPages() {
        super.addPages();
        fPage = new NewListCreationWizardPage();
        addPage(fPage);
        // Runs after addPage, so the page already belongs to this wizard when it reads selection
        // and dialog settings.
        fPage.init(getSelection());
    }

    @Override
    public boolean performFinish() {

        try {
            if (!finishPage(fPage.getRunnable())) {
                return false;
            }

            //Try to get the java element.
            ICompilationUnit cu = fPage.getCreatedType().getCompilationUnit();

            // The created type may sit in a working copy; its original element is used so the
            // resource revealed and opened is the file itself.
            if (cu.isWorkingCopy()) {
                cu = (ICompilationUnit) cu.getOriginalElement();
            }

            // Gets the IResource representing the created compilation unit
            IResource resource = cu.getUnderlyingResource();

            // This method is used to give it focus in the package explorer
            selectAndReveal(resource);
            // This method is used to open the created file automatically
            openResource(resource);

            return true;

        } catch (Exception ex) {
            // Any failure is shown in a dialog, and returning false keeps the wizard open.
            Utils.showError(ex, getShell());
        }
        return false;
    }
}
