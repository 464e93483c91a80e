/*
 * Adds a checkbox spanning three grid columns that shows a page's open-in-editor choice and writes
 * each toggle back to that page through setOpenInEditor.
 */
package com.zentenor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public final class WizardUtils {
    private WizardUtils() {
    }

    public static void createOpenInEditorCheckbox(Composite composite, final WizardPage page) {
        Button btn = new Button(composite, SWT.CHECK);

        btn.setText(AstonWizardsPlugin.getString("WizardUtils.check_open_in_editor"));
        
        GridData gridData = new GridData();
        gridData.horizontalSpan = 3;
        btn.setLayoutData(gridData);
        
        // The initial state comes from the page, which starts from the plugin preference.
        btn.setSelection(page.isOpenInEditor());
        
        btn.addSelectionListener(new SelectionAdapter() { 
			public void widgetSelected(SelectionEvent e) {
				page.setOpenInEditor(((Button)e.widget).getSelection());
			}
		});
    }
}
