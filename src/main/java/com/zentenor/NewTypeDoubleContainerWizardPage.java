/*
 * Extends the contained-class page with a second type field, used as a key, and handles it like
 * the first. Validation, template values, layout and generation each call or repeat the parent
 * step and then add the key counterpart. The map therefore carries both "<aw:containedTypeEntered"
 * and "<aw:containedKeyEntered", and the template's key tags are rewritten after the
 * contained-type tags.
 */
package com.zentenor;

import com.zentenor.utils.Utils;

import java.io.IOException;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.LayoutUtil;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.StringButtonDialogField;
import org.eclipse.jdt.ui.wizards.NewTypeWizardPage.ImportsManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public abstract class NewTypeDoubleContainerWizardPage extends NewTypeContainerWizardPage {

	/**
	 * Created by subclasses; while it is null, the key row is not drawn and
	 * getSecondContainedClassName returns null, which passes validation.
	 */
	protected StringButtonDialogField fSecondContainedClassDialogField;		// java reference from the project
	protected IType secondContainedType;
	protected TypeFieldsAdapter adapter;

	public NewTypeDoubleContainerWizardPage(boolean isClass, String pageName, String moduleName) {
		super(isClass, pageName, moduleName);			
	}	
	
	/**
	 * The parent check runs first, so an empty contained name is reported before an empty key
	 * name, and only one message shows at a time.
	 */
	protected void doStatusUpdate() {
		super.doStatusUpdate();
	
		if(!isPageComplete()) {
			return;
		}	
		
		if("".equals(getSecondContainedClassName())) {
			setErrorMessage(AstonWizardsPlugin.getString("lg.warning.objaskeymustbespecified"));
			setPageComplete(false);			
			return;
		}
	}	

	/**
	 * Calls the parent first so the map holds both sets of entries; the key entries apply the same
	 * Utils conversions to the second name.
	 */
	protected void setSpecificValues(IType newType, ImportsManager imports, IProgressMonitor monitor, Map values) {
		super.setSpecificValues(newType, imports, monitor, values);		
		 String classValue = Utils.getClassName(getSecondContainedClassName());
		values.put("<aw:containedKeyEntered",classValue);
		values.put("<aw:containedKeyAsNull",Utils.getNull(classValue));
		values.put("<aw:containedKeyClassName",Utils.getObject(classValue));
	}	

	/**
	 * Same as the parent's row builder, but for the key field, and skipped while that field is
	 * null.
	 */
	protected void createContainedSecondClassControls(Composite composite, int nColumns) {
		if(fSecondContainedClassDialogField != null) {
			fSecondContainedClassDialogField.doFillIntoGrid(composite, nColumns);
  		LayoutUtil.setWidthHint(fSecondContainedClassDialogField.getTextControl(null), getMaxFieldWidth());
  	}  
	}	

	/**
	 * @see WizardPage#createControl
	 */
	public void createControl(Composite parent) {
		initializeDialogUnits(parent);
		
		Composite composite= new Composite(parent, SWT.NONE);
		int nColumns= 4;
		GridLayout layout= new GridLayout();
		layout.numColumns= nColumns;
		composite.setLayout(layout);

		// create controls with fixed settings
		createContainerControls(composite, nColumns);	
		createPackageControls(composite, nColumns);	
		createEnclosingTypeControls(composite, nColumns);
		createSeparator(composite, nColumns);
		createTypeNameControls(composite, nColumns);				
		createModifierControls(composite, nColumns);
		createSuperClassControls(composite, nColumns);
		createContainedClassControls(composite, nColumns);
		// The key row directly follows the contained-class row.
		createContainedSecondClassControls(composite, nColumns);
		createSuperInterfacesControls(composite, nColumns);
		createControlForTemplate(composite, nColumns);
		createMethodStubSelectionControls(composite, nColumns);
		setControl(composite);
	}

	/**
	 * Repeats the parent's generation with the key steps added. Those steps must act on content
	 * before strContent is taken, since every create step reads only that string.
	 */
	protected void createInternal(IType newType, ImportsManager imports, IProgressMonitor monitor, Map values) throws CoreException {		
		
		StringBuffer content = null;
		try {
			content = AstonWizardsPlugin.getDefault().openContentStream(values);
		}
		catch(IOException e) {
			Utils.showError(e,getShell());
			return;
		}
			
		createInheritedMethods(newType, false, isCreateInherited(), imports, monitor);	
		
		/**
		 *	Automatism: Beware that order is important : first importation, basic to object, 
		 *	object to basic, creation
		 */
		
		if (getContainedClassName() != null && getContainedClassName().indexOf(".") != -1) {
			imports.addImport(getContainedClassName());
		}		
		// Each dotted name is imported on its own, whatever the other field holds.
		if (getSecondContainedClassName() != null && getSecondContainedClassName().indexOf(".") != -1) {
			imports.addImport(getSecondContainedClassName());
		}
		transformBasicToObject(content,(String)values.get("<aw:containedTypeEntered"),"aw:containedTypeAsObject");
		transformObjectToBasic(content,(String)values.get("<aw:containedTypeEntered"),"aw:containedTypeAsValue");
		
		// Key elements use their own tag names, so contained-type and key elements in the template
		// are rewritten separately, each with its own entered type.
		transformBasicToObject(content,(String)values.get("<aw:containedKeyEntered"),"aw:containedKeyAsObject");
		transformObjectToBasic(content,(String)values.get("<aw:containedKeyEntered"),"aw:containedKeyAsValue");
		
		String strContent = content.toString();		
		createImports(strContent, newType, imports, monitor);
		createFields(strContent, newType, imports, monitor);
		if(isCreateConstructors()) {
			createConstructor(strContent, newType, imports, monitor);
		}	
		createMethods(strContent, newType, imports, monitor);
		createInerType(strContent, newType, imports, monitor);											
		updateSectionValues();
		if (monitor != null) {
			monitor.done();
		}
	}	
		
	/**
	 * Returns the key field text, or null when no key field exists.
	 */
	public String getSecondContainedClassName() {
		if(fSecondContainedClassDialogField != null) {
			return fSecondContainedClassDialogField.getText();
		}	
		return null;
	}
}
