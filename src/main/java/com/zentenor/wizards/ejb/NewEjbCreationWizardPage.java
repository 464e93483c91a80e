package com.zentenor.wizards.ejb;

import com.zentenor.AstonWizardsPlugin;
import com.zentenor.NewTypeWizardPage;

import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IBuffer;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.SelectionButtonDialogFieldGroup;
import org.eclipse.jdt.ui.wizards.NewTypeWizardPage.ImportsManager;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;

public class NewEjbCreationWizardPage extends NewTypeWizardPage {
	
	/** Some constants for Dialogs settings */
	private static final String SETTINGS_CREATE_REQUIRED_METHODS= "create_required";
	private static final String SETTINGS_CREATE_EXAMPLE_METHODS= "create_example";	

	/**
	 * Constructor for NewEjbCreationWizardPage.
	 */
	public NewEjbCreationWizardPage() {
		super(true, "NewEjbCreationWizardPage", "ejb");
	}
	
	/**
	 * The wizard owning this page can call this method to initialize the fields from
	 * the current selection and active part.
	 * 
	 * @param selection used to initialize the fields
	 */
	public void init(IStructuredSelection selection) {
		IJavaElement jelem = getInitialJavaElement(selection);
		initContainerPage(jelem);
		initTypePage(jelem);
		doStatusUpdate();
		
		// choose defaults 
		boolean[] createOptions= { true, true };	
		IDialogSettings settings= getDialogSettings();
		IDialogSettings section= settings.getSection(getName()); 
		if (section != null) {  
			createOptions[0]= section.getBoolean(SETTINGS_CREATE_REQUIRED_METHODS);
			createOptions[1]= section.getBoolean(SETTINGS_CREATE_EXAMPLE_METHODS);
		}
		setMethodStubSelection(createOptions, true);
	}

	public boolean isCreateRequired() {
		// Index 0 is the "required" checkbox and index 1 the "example" one, in the order of the
		// names given in initThePage.
		return fMethodStubsButtons.isSelected(0);
	}	
	
	public boolean isCreateExample() {
		return fMethodStubsButtons.isSelected(1);
	}		
	
	/**
	 * Creates the section on first save so init can read both flags the next time the page opens.
	 */
	protected void updateSectionValues() {
		IDialogSettings settings= getDialogSettings();
		IDialogSettings section= settings.getSection(getName()); 
		if (section == null) {
			section= settings.addNewSection(getName());
		}		
		section.put(SETTINGS_CREATE_REQUIRED_METHODS, isCreateRequired());	
		section.put(SETTINGS_CREATE_EXAMPLE_METHODS, isCreateExample());				
	}		
	
	protected void setSpecificValues(IType type, ImportsManager imports, IProgressMonitor monitor, Map values){
	}	
	
	/**
	 * Replaces the methods of the type with the selected stubs and inserts the class comment.
	 * @throws CoreException 
	 */
	protected void createMethods(String xmlDesc, IType type, ImportsManager imports, IProgressMonitor monitor) throws CoreException{
		
		// Create methods.
		Map stubs= loadXmlParts(xmlDesc, "aw:method", "name"); //$NON-NLS-1$ //$NON-NLS-2$
		
		// Which kinds of stubs to create.
		boolean createRequired = isCreateRequired();
		boolean createExample = isCreateExample();
		
		//Delete all de previous methods.
		IMethod[] methods = type.getMethods();
		for (int i = 0; i < methods.length; i++) {
			methods[i].delete(true, monitor);
		}
		Iterator iter = stubs.keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			String methodSource = (String) stubs.get(key);
			
			// A stub is skipped if its name contains "required" and required stubs are off, or
			// contains "example" and examples are off. A name with neither word is always created;
			// for example, "exampleRun" is skipped only when examples are unchecked.
			if((!createRequired && key.indexOf("required")>=0) || (!createExample && key.indexOf("example")>=0)){
				continue;
			}
			// A null sibling appends the method at the end of the type. With force set to false, a
			// stub whose signature is already present fails instead of replacing it.
			type.createMethod(methodSource, null, false, monitor);
			
			imports = null;
		}
		imports = null;
		stubs.clear();
		monitor = null;
	
		// Add class-comment annotation.
		Map classComments = loadXmlParts(xmlDesc, "aw:class-comment", "name"); //$NON-NLS-1$ //$NON-NLS-2$
		Iterator commentIter = classComments.keySet().iterator();
		
		// Class-comment parts are joined in the map's iteration order.
		StringBuffer sb = new StringBuffer(256);
		while(commentIter.hasNext()){
			sb.append((String) classComments.get(commentIter.next()));
		}
		IBuffer buffer = type.getCompilationUnit().getBuffer();
		String content = buffer.getContents();
		
		// The newline that starts the line of the type declaration, whatever its modifiers
		int offSet = content.lastIndexOf("\n", type.getNameRange().getOffset());
		// Replaces the single newline before the declaration with the joined comment, so the
		// comment ends up directly above it. For example, ";\npublic class X" becomes ";" +
		// comment + "public class X". The comment text must therefore supply its own line
		// breaks.
		buffer.replace(offSet, 1, sb.toString());	
	}	
	
	protected void initThePage(){
		setTitle(AstonWizardsPlugin.getString("lg.label.wizejb")); 
		setDescription(AstonWizardsPlugin.getString("lg.label.ejbwillgen")); 
		
		// create method stubs header
		String[] buttonNames3= new String[] {
			AstonWizardsPlugin.getString("lg.label.createrequired"),	
			AstonWizardsPlugin.getString("lg.label.createexample")				
		};
		
		// Two checkboxes laid out in 2 columns.
		fMethodStubsButtons= new SelectionButtonDialogFieldGroup(SWT.CHECK, buttonNames3, 2);
		fMethodStubsButtons.setLabelText(AstonWizardsPlugin.getString("lg.label.options"));		
	}	
}
