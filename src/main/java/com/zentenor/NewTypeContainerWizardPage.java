/*
 * Provides a base new-type wizard page that adds one field naming a contained class, and uses that
 * name to fill a code template. createControl places the field after the superclass row. The
 * nested adapter lets the user pick a type from the project and revalidates through
 * doStatusUpdate. setSpecificValues stores three values derived from the name in the map.
 * createInternal reads the entered value back from that same map to rewrite the template's
 * contained-type tags before the inherited create steps run. Subclasses supply the dialog field;
 * while it is null, the row is left out and the name reads as null.
 */
package com.zentenor;

import com.zentenor.utils.Utils;

import java.awt.Point;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.search.IJavaSearchScope;
import org.eclipse.jdt.core.search.SearchEngine;
import org.eclipse.jdt.internal.ui.dialogs.TypeSelectionDialog2;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.DialogField;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.IDialogFieldListener;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.IListAdapter;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.IStringButtonAdapter;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.LayoutUtil;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.ListDialogField;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.StringButtonDialogField;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.StringDialogField;
import org.eclipse.jdt.ui.wizards.NewTypeWizardPage.ImportsManager;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public abstract class NewTypeContainerWizardPage extends NewTypeWizardPage {	

	protected StringButtonDialogField fContainedClassDialogField;			// java reference from the project
	/**
	 * Set only by TypeFieldsAdapter.changeControlPressed to the type chosen in the selection
	 * dialog; typing in the field does not change it.
	 */
	protected IType containedType;

	public NewTypeContainerWizardPage(boolean isClass, String pageName, String moduleName) {
		super(isClass, pageName, moduleName);			
	}	
	
	/**
	 * Runs the inherited validation first and adds its own check only while the page is still
	 * complete, so an earlier error message is kept. An empty contained name blocks the page, but
	 * a null name (no field) passes, because "".equals(null) is false.
	 */
	protected void doStatusUpdate() {
		super.doStatusUpdate();
	
		if(!isPageComplete()) {
			return;
		}	
		
		if("".equals(getContainedClassName())) {
			setErrorMessage(AstonWizardsPlugin.getString("lg.warning.objmustbespecified"));
			setPageComplete(false);			
			return;
		}
	}	

	/**
	 * Fills the template values map with three entries derived from the entered name after
	 * Utils.getClassName. createInternal later reads the "<aw:containedTypeEntered" entry back to
	 * drive both tag transforms.
	 */
	protected void setSpecificValues(IType newType, ImportsManager imports, IProgressMonitor monitor, Map values) {
		String classValue = Utils.getClassName(getContainedClassName());
		values.put("<aw:containedTypeEntered",classValue);
		values.put("<aw:containedTypeAsNull",Utils.getNull(classValue));
		values.put("<aw:containedTypeClassName",Utils.getObject(classValue));
	}	

	/**
	 * Adds the contained-class row to the grid and widens its text control to the page's maximum
	 * field width; does nothing while the field is null.
	 */
	protected void createContainedClassControls(Composite composite, int nColumns) {
		if(fContainedClassDialogField != null) {
			fContainedClassDialogField.doFillIntoGrid(composite, nColumns);
  		LayoutUtil.setWidthHint(fContainedClassDialogField.getTextControl(null), getMaxFieldWidth());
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
		// The contained-class row sits between the superclass and interface rows, and like every
		// row it spans the 4 columns set above.
		createContainedClassControls(composite, nColumns);
		createSuperInterfacesControls(composite, nColumns);
		createControlForTemplate(composite, nColumns);
		createMethodStubSelectionControls(composite, nColumns);
		setControl(composite);
	}

	/**
	 * Builds the new type from the template opened with values; if the stream cannot be read, the
	 * error is shown and nothing is generated. Inherited methods come first. The template is then
	 * rewritten in place and only afterwards turned into one string, which the import, field,
	 * constructor, method and inner-type steps all read.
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
			// Only a name containing a dot, such as java.util.Date, is imported; a simple name
			// such as String adds no import.
			imports.addImport(getContainedClassName());
		}			
		// Both transforms return at once when the map has no entered value, leaving the tags in
		// the text untouched.
		transformBasicToObject(content,(String)values.get("<aw:containedTypeEntered"),"aw:containedTypeAsObject");
		transformObjectToBasic(content,(String)values.get("<aw:containedTypeEntered"),"aw:containedTypeAsValue");
		String strContent = content.toString();			
		createImports(strContent, newType, imports, monitor);
		createFields(strContent, newType, imports, monitor);
		if(isCreateConstructors()) {
			createConstructor(strContent, newType, imports, monitor);
		}
		createMethods(strContent, newType, imports, monitor);
		createInerType(strContent, newType, imports, monitor);											
		updateSectionValues();
		// monitor may be null, in which case no completion is reported.
		if (monitor != null) {
			monitor.done();
		}
	}	
		
	/**
	 * Returns the raw field text, or null when the subclass created no field.
	 */
	public String getContainedClassName() {
		if(fContainedClassDialogField != null) {
			return fContainedClassDialogField.getText();
		}	
		return null;
	}
	
	/**
	 * Replaces each <tag ...>inner</tag> element in content through Utils.asNewObject, given
	 * typeName and the inner text. All positions are first collected from a snapshot. If any start
	 * tag lacks its end tag, an error is shown and no element is changed.
	 */
	protected void transformBasicToObject(StringBuffer content,String typeName,String tag) {

		if(typeName == null) {
			return;
		}	

		String sStartTag = "<".concat(tag);
		String sEndTag = "</".concat(tag);

		String selectContent = content.toString();
		List posMacro = new ArrayList();
		int iStart = selectContent.indexOf(sStartTag,0);
		while(iStart != -1) {
			// Example: in "x <aw:t>a</aw:t> y" with tag aw:t, the start tag is at 2, the search
			// for the end tag begins at 7 and finds it at 9, and (2,9) is recorded.
			int iEnd = selectContent.indexOf(sEndTag,iStart+sStartTag.length());
			if(iEnd == -1) {
				Utils.showError(AstonWizardsPlugin.getString("lg.error.missingendtag",tag),getShell());
				return;
			}
			posMacro.add(new Point(iStart,iEnd));
			iStart = selectContent.indexOf(sStartTag,iEnd+sEndTag.length());
		}

		// replace from the end so that the recorded positions stay valid
		int size = posMacro.size();
		for(int i=size-1;i >= 0;i--) {

			Point pos = (Point)posMacro.get(i);
			// Continuing the example: the opening '>' is at 7, so the inner text starts at 8; the
			// closing '>' is at 15, so the range 2 to 16 covers the whole element. The snapshot
			// still matches content at these positions because only later positions were edited.
			int iStartTag = selectContent.indexOf(">",pos.x+sStartTag.length()) + 1;
			int iEndTag = selectContent.indexOf(">",pos.y+sEndTag.length()) + 1;

			String entered = selectContent.substring(iStartTag,pos.y);
			Utils.asNewObject(typeName,entered,content,pos.x,iEndTag);
		}

		posMacro.clear();
	}
	
	/**
	 * Replaces each tagged element with its inner text. When Utils.isBasicType accepts typeName,
	 * ".<typeName>Value()" is appended, so if int is accepted, inner text obj becomes
	 * obj.intValue(). As in transformBasicToObject, a missing end tag shows an error and changes
	 * nothing.
	 */
	protected void transformObjectToBasic(StringBuffer content,String typeName,String tag) {

		if(typeName == null) {
			return;
		}	

		boolean isBasicType = Utils.isBasicType(typeName);

		String sStartTag = "<".concat(tag);
		String sEndTag = "</".concat(tag);

		String selectContent = content.toString();
		List posMacro = new ArrayList();
		int iStart = selectContent.indexOf(sStartTag,0);
		while(iStart != -1) {
			// The end-tag search starts at the start tag itself rather than after it; "</" can
			// never match "<tag", so the positions found are the same.
			int iEnd = selectContent.indexOf(sEndTag,iStart);
			if(iEnd == -1) {
				Utils.showError(AstonWizardsPlugin.getString("lg.error.missingendtag",tag),getShell());
				return;
			}			
			posMacro.add(new Point(iStart,iEnd));			
			iStart = selectContent.indexOf(sStartTag,iEnd);
		}

		// replace from the end so that the recorded positions stay valid
		int size = posMacro.size();
		for(int i=size-1;i >= 0;i--) {

			Point pos = (Point)posMacro.get(i);
			int iStartTag = selectContent.indexOf(">",pos.x+sStartTag.length()) + 1;
			int iEndTag = selectContent.indexOf(">",pos.y+sEndTag.length()) + 1;

			String oldContent = selectContent.substring(iStartTag,pos.y);
			if(isBasicType) {				
				content.replace(pos.x,iEndTag,new StringBuffer(String.valueOf(oldContent)).append(".").append(typeName).append("Value()").toString());
			}	
			else {				
				content.replace(pos.x,iEndTag,oldContent);
			}	
		}

		posMacro.clear();
	}

	/*************************************************************************************************************************
	 * Nested Adapter
	 *************************************************************************************************************************/		
			
	protected class TypeFieldsAdapter implements IStringButtonAdapter, IDialogFieldListener, IListAdapter {

		/**
		 * Title and message both default to the same label string; the setters below let a page
		 * reword the dialog before it opens.
		 */
		protected String dialogTitle = AstonWizardsPlugin.getString("lg.label.selectobject");
		protected String dialogMessage = AstonWizardsPlugin.getString("lg.label.selectobject");
		/**
		 * Passed unchanged as the last argument of TypeSelectionDialog2; stays 0 unless
		 * setJavaSearchConstants is called.
		 */
		protected int javaSearchConstants = 0;

		public TypeFieldsAdapter() {
		}
		
		// -------- IStringButtonAdapter --------
		public void changeControlPressed(DialogField field) {
			// Does nothing when the page has no package fragment root; otherwise the search is
			// limited to that root's Java project. On OK, the first result is stored in the page's
			// containedType, and its fully qualified name is written into the pressed field, which
			// must be a StringDialogField.
			IPackageFragmentRoot root = getPackageFragmentRoot();
			if (root == null) {
				return;
			}
			
			IJavaElement[] elements = new IJavaElement[] { root.getJavaProject() };
			IJavaSearchScope scope= SearchEngine.createJavaSearchScope(elements);

			TypeSelectionDialog2 dialog = new TypeSelectionDialog2(getShell(), false, getWizard().getContainer(), scope, this.javaSearchConstants);
			dialog.setTitle(this.dialogTitle);
			dialog.setMessage(this.dialogMessage);
			if (dialog.open() == Window.OK) {
				containedType = (IType)dialog.getFirstResult();
				if(field != null) {
					((StringDialogField)field).setText(containedType.getFullyQualifiedName());
				}	
			}
		}

		public void customButtonPressed(DialogField field, int index) {
		}		
		
		public void customButtonPressed(ListDialogField field, int index) {
		}		
				
		// -------- IDialogFieldListener / IListAdapter --------
		public void selectionChanged(DialogField field) {
		}
		/**
		 * Each field change revalidates through doStatusUpdate, which dispatches to the most
		 * derived override, so subclass checks such as the second name's also run.
		 */
		public void dialogFieldChanged(DialogField field) {
			doStatusUpdate();
		}
		public void doubleClicked(ListDialogField field) {
		}		
		public void selectionChanged(ListDialogField field) {
		}
				
		public void setDialogMessage(String message) {
			this.dialogMessage = message;
		}
		
		public void setDialogTitle(String title) {
			this.dialogTitle = title;
		}
		
		public void setJavaSearchConstants(int constants) {
			this.javaSearchConstants = constants;
		}
		
	}	
}
