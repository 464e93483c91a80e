/*
 * Builds a wizard page that records a servlet or JSP in a web.xml file by adding a <servlet>
 * element and a matching <servlet-mapping>. loadSectionValues fills the fields from the previous
 * wizard page (servlet or JSP creation) and from saved dialog settings, and dialogChanged
 * validates them on every edit. getRunnable copies the field texts into a map that doFinish and
 * mapAndNameInWebXml read. doFinish either patches an existing web.xml or creates one whose header
 * matches the project's spec level, and both paths splice the text through mapAndNameInWebXml. The
 * generate checkbox enables or disables every editable field, and when it is off doFinish only
 * saves the settings.
 */
package com.zentenor.wizards.servlet;

import com.zentenor.AstonWizardsPlugin;
import com.zentenor.WizardPage;
import com.zentenor.utils.Utils;
import com.zentenor.wizards.jsp.NewJspCreationWizardPage;
import com.privavik.eclipse.core.util.Util;
import com.privavik.eclipse.j2eedt.core.IWebProject;
import com.privavik.eclipse.j2eedt.core.J2EECore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.internal.ui.util.CoreUtility;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class NewWebXmlLinkCreationWizardPage extends WizardPage {
	
	public NewWebXmlLinkCreationWizardPage() {
		super("NewWebXmlLinkCreationWizardPage", "com.privavik.eclipse.wizards.xmlLink");
		setTitle(AstonWizardsPlugin.getString("lg.label.xmlwiz"));
		setDescription(AstonWizardsPlugin.getString("lg.label.xmllinkwillgen"));		
	}
	
	/**
	 * Save the information in this page in the dialog settings.
	 */
	protected void updateSectionValues() {
		// The superclass saves its own state first; this page's values then go into a section
		// keyed by the page name, which is created the first time it is needed.
		super.updateSectionValues();
		IDialogSettings settings = getDialogSettings().getSection(getName());
		if (settings == null) {
			settings = getDialogSettings().addNewSection(getName());
		}
		settings.put(SETTINGS_DESCRIPTION, descriptionText.getText());		
		settings.put(SETTINGS_DISPLAY_NAME, displayNameText.getText());
		// The checkbox state is stored so that loadSectionValues can restore it and reapply the
		// matching field enablement.
		settings.put(SETTINGS_DO_MAPPING, generateBool.getBooleanValue());
	}
	
	protected static final String SETTINGS_DESCRIPTION = "description";
	protected static final String SETTINGS_DISPLAY_NAME = "display_name";
	protected static final String SETTINGS_DO_MAPPING = "do_mapping";

    /**
     * Spec-level codes chosen in doFinish; J2EE1_3 is the default and selects the 2.3 DTD header
     * and the servlet-name-first element order.
     */
    private static final int J2EE1_3 = 1;
    private static final int J2EE1_4 = 2;
    private static final int JAVAEE_5 = 3;

    private Text nameText;
	private Text classNameText;
	private Text mappingNameText;
	private Text displayNameText;
	private Text descriptionText;

	private Button button;
	private static final String GENERATE_XML = "generateXml";

	public void createControl(Composite parent) {

		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		layout.numColumns =  3;
		layout.verticalSpacing = 9;

		Composite composite = new Composite(container, SWT.NULL);
        // The checkbox is backed by a private in-memory PreferenceStore seeded with true, so
        // generation is on for a fresh page; loadSectionValues later overwrites that value and
        // calls load again.
        generateBool = new BooleanFieldEditor(GENERATE_XML, AstonWizardsPlugin.getString("lg.label.xmlgen"), composite);
        PreferenceStore prefStore = new PreferenceStore();
        prefStore.setValue(GENERATE_XML, true);
        generateBool.setPreferenceStore(prefStore);
        generateBool.load();
        generateBool.setPropertyChangeListener(new IPropertyChangeListener() {
        	public void propertyChange(PropertyChangeEvent event) {
        		generateBoolUpdate();
        	}
        });
		// Five empty labels pad the three-column grid: the checkbox composite takes the first
		// cell, two labels finish that row and three more leave a blank row.
		new Label(container, SWT.NULL);
        new Label(container, SWT.NULL);
		new Label(container, SWT.NULL);
		new Label(container, SWT.NULL);
		new Label(container, SWT.NULL);
		
		ModifyListener listener = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				dialogChanged();
			}	
		};
		
		Label label = new Label(container, SWT.NULL);
		label.setText(AstonWizardsPlugin.getString("lg.label.classename"));
		// Read-only and disabled; only loadSectionValues fills it, and its text becomes the
		// servlet-class or jsp-file value.
		classNameText = new Text(container, SWT.SINGLE | SWT.BORDER);
		classNameText.setEditable(false);
		classNameText.setEnabled(false);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		classNameText.setLayoutData(gd);
        // Fills the third column, because only the file path row has a Browse button there.
        new Label(container, SWT.NULL);
        
		label = new Label(container, SWT.NULL);
		label.setText(AstonWizardsPlugin.getString("lg.label.jspname"));
		nameText = new Text(container, SWT.SINGLE | SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		nameText.setLayoutData(gd);
		nameText.addModifyListener(listener);
		
		new Label(container, SWT.NULL);

		label = new Label(container, SWT.NULL);
		label.setText(AstonWizardsPlugin.getString("lg.label.urlname"));
		mappingNameText = new Text(container, SWT.SINGLE | SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		mappingNameText.setLayoutData(gd);
		mappingNameText.addModifyListener(listener);

		new Label(container, SWT.NULL);
		
		label = new Label(container, SWT.NULL);
		label.setText(AstonWizardsPlugin.getString("lg.label.xmlfilepath"));
		filePathText = new Text(container, SWT.SINGLE | SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		filePathText.setLayoutData(gd);
		filePathText.addModifyListener(listener);
		button = new Button(container, SWT.PUSH);
		button.setText(AstonWizardsPlugin.getString("lg.label.browse"));
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				handleBrowse();
			}
		});

		label = new Label(container, SWT.NULL);
		label.setText(AstonWizardsPlugin.getString("lg.label.displayname"));
		displayNameText = new Text(container, SWT.SINGLE | SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		displayNameText.setLayoutData(gd);
		displayNameText.addModifyListener(listener);
		
		new Label(container, SWT.NULL);
		
		label = new Label(container, SWT.NULL);
		label.setText(AstonWizardsPlugin.getString("lg.label.description"));
		descriptionText = new Text(container, SWT.SINGLE | SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		descriptionText.setLayoutData(gd);
		descriptionText.addModifyListener(listener);
		
		new Label(container, SWT.NULL);
		// Validates once so that the initial completion state and error message match the empty
		// fields.
		dialogChanged();
		setControl(container);
	}
	
	/**
	 * Toggles the editable fields and the Browse button as a group; the class name field stays
	 * disabled in both states, and revalidating afterwards lets an unchecked box mark the page
	 * complete.
	 */
	private void generateBoolUpdate () {
	    boolean value = generateBool.getBooleanValue();
	    nameText.setEditable(value);
    	filePathText.setEditable(value);
    	mappingNameText.setEditable(value);
    	displayNameText.setEditable(value);
    	descriptionText.setEditable(value);
    	filePathText.setEnabled(value);
    	mappingNameText.setEnabled(value);
    	displayNameText.setEnabled(value);
    	descriptionText.setEnabled(value);
    	nameText.setEnabled(value);
    	button.setEnabled(value);
	    dialogChanged();
	}
	
	/**
	 * Runs only when a previous page exists. Resource-string defaults are overridden by saved
	 * settings, and the previous page's values override those again.
	 */
	protected void loadSectionValues() {
		super.loadSectionValues();
		IWizardPage incomingPage = getPreviousPage();
		if (incomingPage == null) {
			return;
		}
		IPreferenceStore preferenceStore = generateBool.getPreferenceStore();

		IDialogSettings settings = getDialogSettings().getSection(getName());

		String filePathSetting = null;
		String descriptionSetting = AstonWizardsPlugin.getString("NewWebXmlLinkCreationWizardPage.description");
		String displayNameSetting = AstonWizardsPlugin.getString("NewWebXmlLinkCreationWizardPage.title");
		
		if (settings != null) {
			filePathSetting = settings.get(SETTINGS_FILE_PATH);
			descriptionSetting = settings.get(SETTINGS_DESCRIPTION);			
			displayNameSetting = settings.get(SETTINGS_DISPLAY_NAME);			
			preferenceStore.setValue(GENERATE_XML, settings.getBoolean(SETTINGS_DO_MAPPING));
			generateBool.load();
			generateBoolUpdate();
		}
				
		// Example: package "com.acme" and type "Hello" give class "com.acme.Hello", name "Hello"
		// and mapping "/servlet/Hello"; an empty package gives just "Hello" with no leading dot.
		if (incomingPage instanceof NewServletCreationWizardPage) {			
			NewServletCreationWizardPage page = (NewServletCreationWizardPage) incomingPage;
			String thePackage = page.getPackageText();
			if (!"".equals(thePackage)) thePackage += '.';
			String theClass = page.getTypeName();
			
			classNameText.setText(thePackage + theClass);
			nameText.setText(theClass);
			mappingNameText.setText("/servlet/" + theClass);
			
			// For a servlet the saved file path is always replaced by the web root's WEB-INF
			// folder, while the JSP branch below keeps a saved path when one exists.
			filePathSetting = getWebRootPath(Utils.getProjectPath(page.getPackageFragmentRootText())) + "/WEB-INF";
			
		} else if (incomingPage instanceof NewJspCreationWizardPage) {
			NewJspCreationWizardPage page = (NewJspCreationWizardPage) incomingPage;
			String fileName = page.getFileName();
			classNameText.setText(Utils.getJspPath(page.getFilePath()) + "/" + fileName);
			// The name is the text before the first ".jsp", so "index.jsp" gives name "index" and
			// mapping "/index.jsp".
			String baseName = fileName.substring(0, fileName.indexOf(".jsp"));
			nameText.setText(baseName);			
			mappingNameText.setText("/" + fileName);
			if (filePathSetting == null) {
				filePathSetting = Utils.getProjectPath(page.getFilePath()) + "/WEB-INF";
			}
		}
		
		// Description, display name and file path are set last, after both branches, so each
		// reflects the override order above.
		descriptionText.setText(descriptionSetting);
		displayNameText.setText(displayNameSetting);
		filePathText.setText(filePathSetting);
	}


	/**
	 * With generation on, the superclass checks run first, and only if they leave the page
	 * complete are the mapping and then the name checked; the first failing check sets its message
	 * and stops.
	 */
	protected void dialogChanged() {
		
		if (generateBool.getBooleanValue()) {
			
			super.dialogChanged();
			
			if (isPageComplete()) {
				String text = mappingNameText.getText();
				if (text.trim().length() == 0) {
					setErrorMessage(AstonWizardsPlugin.getString("lg.warning.mapmustbespec"));
					setPageComplete(false);							
					return;
				} else {
					// The text is trimmed first, so "  /x  " passes while "/my servlet" is
					// rejected for the inner space.
					if (text.trim().indexOf(" ") != -1) {
						setErrorMessage(AstonWizardsPlugin.getString("lg.warning.nospace"));
						setPageComplete(false);
						return;					
					}
				}
				text = nameText.getText();
				if (text.trim().length() == 0) {
					setErrorMessage(AstonWizardsPlugin.getString("lg.warning.namemustbe"));
					setPageComplete(false);									
					return;
				} else {
					if (text.trim().indexOf(" ") != -1) {
						setErrorMessage(AstonWizardsPlugin.getString("lg.warning.nospacejsp"));
						setPageComplete(false);
						return;					
					}
				}
			}
		} else {
			// With generation off nothing will be written, so the page is complete and any earlier
			// error is cleared.
			setPageComplete(true);
			setErrorMessage(null);
		}
	}
	
	/**
	 * The map keys are the contract with doFinish and mapAndNameInWebXml; className ending in
	 * ".jsp" later decides between jsp-file and servlet-class.
	 */
	public IRunnableWithProgress getRunnable() {
		Map map = new HashMap(6);
		map.put("filePath", filePathText.getText());
		map.put("className", classNameText.getText());
		map.put("JSP_KEY_NAME", nameText.getText());
		map.put("JSP_MAPPING_URL", mappingNameText.getText());
		map.put("JSP_DISPLAY_NAME", displayNameText.getText());
		map.put("JSP_DESCRIPTION", descriptionText.getText());		
		return new AstonRunnableWithProgress(map, this);
	}

	public boolean shouldUseWebProject() {
		return true;
	}
	
	protected void doFinish(Map map, IProgressMonitor monitor) throws CoreException {
		// Settings are saved before any file work, so they persist even if writing web.xml fails.
		updateSectionValues();
		if (generateBool.getBooleanValue()) {
			// Two work units: one for writing web.xml and one for opening it.
			monitor.beginTask(AstonWizardsPlugin.getString("lg.label.creating", "web.xml"), 2);
			IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
			Path path = new Path( (String) map.get("filePath"));
			IResource resource = root.findMember(path);
			// A missing folder is created and then looked up again; the cast below expects the
			// path to name a folder or project.
			if (resource == null) {
				CoreUtility.createFolder(root.getFolder(path), true, true, monitor);
				resource = root.findMember(path);
			}
			IContainer container = (IContainer) resource;
			final IFile file = container.getFile(new Path("web.xml"));
			try {
			    // The J2EE 1.4 check runs before the Java EE 5 check, so a project reporting both
			    // gets the 1.4 header and order; a project without a web project entry keeps 2.3.
			    int specVersion = NewWebXmlLinkCreationWizardPage.J2EE1_3;
			    IProject targetProject = file.getProject();
				if (targetProject != null) {
				    IWebProject webProject = J2EECore.getDefault().getWebProject(targetProject);
				    if (webProject != null) {
				        if (webProject.isJ2EE14Spec()) {
				            specVersion = NewWebXmlLinkCreationWizardPage.J2EE1_4;
				        } else if (webProject.isJavaEE5Spec()) {
				            specVersion = NewWebXmlLinkCreationWizardPage.JAVAEE_5;
                        }
				    }
                }
		        // An existing file is rewritten from a patched in-memory copy; otherwise a new
		        // file is built from a header skeleton.
		        if (file.exists()) {
		            InputStream stream = fillContentStream(file.getContents(), map, specVersion);
	                file.setContents(stream, true, true, monitor);
	                stream.close();
	            } else {
	                createContentFile(map, file, specVersion, monitor);
	            }				
            } catch (IOException e) {
				Utils.showError(e, getShell());
				return;
			}
			monitor.worked(1);
			monitor.setTaskName(AstonWizardsPlugin.getString("lg.label.open"));
			// Opening the editor is UI work, so it is posted to the display thread with asyncExec.
			getShell().getDisplay().asyncExec(new Runnable() {
				public void run() {
					Util.openDefaultEditor(file);
				}
			});
			monitor.worked(1);
		}
	}

	/**
	 * Reads the whole file as UTF-8. If the exact text <servlet-name>NAME</servlet-name> already
	 * appears anywhere, including inside a servlet-mapping, an error is shown and the unchanged
	 * text is returned, so the file is rewritten with its old content.
	 */
	private InputStream fillContentStream(InputStream contents, Map map, int specVersion) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Util.transferStreams(contents, out);
		StringBuffer buffer = new StringBuffer(new String(out.toByteArray(), "UTF-8"));
        // The match is literal: "<servlet-name>Hello</servlet-name>" matches name Hello, but a
        // copy with spaces inside the tags does not.
        String toLook = new StringBuffer("<servlet-name>").append(map.get("JSP_KEY_NAME")).append("</servlet-name>").toString();
		if (buffer.toString().indexOf(toLook) == -1) {
		    mapAndNameInWebXml(buffer, map, specVersion);		        
		} else {
		    Utils.showError(AstonWizardsPlugin.getString("lg.error.jspnamepredent", (String) map.get("JSP_KEY_NAME")), getShell());
		}
		return new ByteArrayInputStream(buffer.toString().getBytes("UTF-8"));
	}

	/**
	 * The skeleton holds only the XML declaration, the version-specific opening and the closing
	 * tag, so mapAndNameInWebXml anchors on the end of the opening <web-app ...> tag.
	 */
	private void createContentFile(Map map, IFile file, int specVersion, IProgressMonitor pm) throws CoreException, UnsupportedEncodingException {
		StringBuffer buffer = new StringBuffer(128);
        String newLine = System.getProperty("line.separator");
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").append(newLine);
        if (specVersion == NewWebXmlLinkCreationWizardPage.J2EE1_4) {
            buffer.append("<web-app version=\"2.4\"").append(newLine);
            buffer.append("    xmlns=\"http://java.sun.com/xml/ns/j2ee\"").append(newLine);
            buffer.append("    xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"").append(newLine);
            buffer.append("    xsi:schemaLocation=\"http://java.sun.com/xml/ns/j2ee http://java.sun.com/xml/ns/j2ee/web-app_2_4.xsd\">").append(newLine).append(newLine);
        } else if (specVersion == NewWebXmlLinkCreationWizardPage.JAVAEE_5) {
            buffer.append("<web-app version=\"2.5\"").append(newLine);
            buffer.append("    xmlns=\"http://java.sun.com/xml/ns/javaee\"").append(newLine);
            buffer.append("    xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"").append(newLine);
            buffer.append("    xsi:schemaLocation=\"http://java.sun.com/xml/ns/javaee http://java.sun.com/xml/ns/javaee/web-app_2_5.xsd\">").append(newLine).append(newLine);
        } else {
            // The DOCTYPE line contains "web-app" but not "<web-app", so the later indexOf search
            // lands on the real element.
            buffer.append("<!DOCTYPE web-app PUBLIC \"-//Sun Microsystems, Inc.//DTD Web Application 2.3//EN\" \"http://java.sun.com/dtd/web-app_2_3.dtd\">").append(newLine);
            buffer.append("<web-app>").append(newLine).append(newLine);
        }
        buffer.append("</web-app>");
        mapAndNameInWebXml(buffer, map, specVersion);
        // The content is encoded as UTF-8 to match the declaration; the true flag forces creation
        // even if the workspace is out of sync.
        file.create(new ByteArrayInputStream(buffer.toString().getBytes("UTF-8")), true, pm);
	}

	/**
	 * Builds the <servlet> block, inserts it after the best anchor tag, then inserts a
	 * <servlet-mapping> after the last existing mapping or directly after the new block. The
	 * method is static synchronized, so calls hold the class lock.
	 */
	private static final synchronized void mapAndNameInWebXml(StringBuffer buffer, Map map, int specVersion) {
		final String newLine = System.getProperty("line.separator");
		final String contents = buffer.toString();
		
		final StringBuffer servletXMLInsert = new StringBuffer(256);
        servletXMLInsert.append(newLine).append("  <servlet>").append(newLine);
        
        int end = 0;
		String precedingTag = "</servlet>";
		int order[] = new int[] {0,1,2};
        boolean orderWise = specVersion == NewWebXmlLinkCreationWizardPage.J2EE1_4 || specVersion == NewWebXmlLinkCreationWizardPage.JAVAEE_5;
        // Slots 0..2 are filled in order, so with nameSlot=2 and descriptionSlot=0 the description
        // goes first and the servlet-name last. With 2.3 the two values swap and servlet-name comes
        // first.
        int nameSlot = orderWise ? 2 : 0;
        int descriptionSlot = orderWise ? 0 : 2;
		for (int i = 0; i < order.length; i++) {
		    final int current = order[i];
		    // An empty value drops its element; the servlet-name is still used in the mapping even
		    // when it is empty.
		    if (current == nameSlot && !"".equals(map.get("JSP_KEY_NAME"))) {
		        servletXMLInsert.append("    <servlet-name>").append(map.get("JSP_KEY_NAME")).append("</servlet-name>").append(newLine);
		    } else if (current == 1 && !"".equals(map.get("JSP_DISPLAY_NAME"))) {
		        servletXMLInsert.append("    <display-name>").append(map.get("JSP_DISPLAY_NAME")).append("</display-name>").append(newLine);
		    } else if (current == descriptionSlot && !"".equals(map.get("JSP_DESCRIPTION"))) {
		        servletXMLInsert.append("    <description>").append(map.get("JSP_DESCRIPTION")).append("</description>").append(newLine);
		    }
		}
		// Example: "/pages/index.jsp" gives a <jsp-file> element, while "com.acme.Hello" gives
		// <servlet-class>.
		if (((String) map.get("className")).endsWith(".jsp")) {
		    servletXMLInsert.append("    <jsp-file>").append(map.get("className")).append("</jsp-file>").append(newLine);
		} else {
		    servletXMLInsert.append("    <servlet-class>").append(map.get("className")).append("</servlet-class>").append(newLine);
		}		
		servletXMLInsert.append("  </servlet>");
		servletXMLInsert.append(newLine);
		
		int insertPoint = -1;

		// insert after the last element that may precede <servlet> in web.xml
		int maxIndex = contents.lastIndexOf(precedingTag);
		// Each fallback reassigns precedingTag, so after this chain it holds the last tag tried.
		// The block is inserted after the last occurrence of the first tag found in this order.
		if (maxIndex == -1) {
		    maxIndex = contents.lastIndexOf(precedingTag = "</listener>");
		}
		if (maxIndex == -1) {
		    maxIndex = contents.lastIndexOf(precedingTag = "</filter-mapping>");
		}
	    if (maxIndex == -1) {
	        maxIndex = contents.lastIndexOf(precedingTag = "</filter>");
		}
	    if (maxIndex == -1) {
	        maxIndex = contents.lastIndexOf(precedingTag = "</context-param>");
		}
	    if (maxIndex == -1) {
	        maxIndex = contents.lastIndexOf(precedingTag = "</distributable>");
		}
	    if (maxIndex == -1) {
	        maxIndex = contents.lastIndexOf(precedingTag = "</description>");
		}
	    
	    // When the whole chain failed, precedingTag ends as "</description>" and this search also
	    // gives -1, so the fallbacks below try display-name, icon and finally the opening web-app
	    // tag.
	    insertPoint = contents.lastIndexOf(precedingTag);
	    
	    if (insertPoint == -1) {
		    precedingTag = "</description>";
		    insertPoint = contents.lastIndexOf(precedingTag);
		}
	    
	    if (insertPoint == -1) {
	        precedingTag = "</display-name>";
		    insertPoint = contents.lastIndexOf(precedingTag);
		}
	    
	    if (insertPoint == -1) {
	        precedingTag = "</icon>";
		    insertPoint = contents.lastIndexOf(precedingTag);
		}
	    
        if (insertPoint == -1) {
            precedingTag = "<web-app";            
            insertPoint = contents.indexOf(precedingTag);
            if (insertPoint != -1) {
                // precedingTag becomes ">" so that the shift below adds one: with "<web-app" at 40
                // and its ">" at 48, insertion happens at 49.
                insertPoint = contents.indexOf(precedingTag = ">",  insertPoint);
            }
        }

		// Moves the index past the anchor text, so "</servlet>" found at 100 gives an insertion
		// point of 110.
		if (insertPoint > -1) {
			insertPoint = insertPoint + precedingTag.length();
		}
				
		final String content = servletXMLInsert.toString();
		
		// Without any anchor the servlet block is not inserted.
		if (insertPoint != -1) {
		    buffer.insert(insertPoint, content);
		}
		
		// When the block was inserted, end is the position just after it, which is where the
		// mapping goes if the file has no mapping yet.
		end = insertPoint + content.length();

		final String SERV_MAP_END = "</servlet-mapping>";
		StringBuffer servletMappingInsert = new StringBuffer("  <servlet-mapping>").append(newLine)
			.append("    <servlet-name>").append(map.get("JSP_KEY_NAME"))
			.append("</servlet-name>").append(newLine).append("    <url-pattern>")
			.append(map.get("JSP_MAPPING_URL")).append("</url-pattern>")
			.append(newLine).append("  </servlet-mapping>");
		
		// The search runs on the updated buffer, so a mapping inside the new block is found as
		// well.
		insertPoint = buffer.toString().lastIndexOf(SERV_MAP_END);
		if (insertPoint != -1) {
		    insertPoint = insertPoint + SERV_MAP_END.length();
		} else {
		    insertPoint = end;
		}
		// A line separator goes in first and the mapping follows it, so the mapping starts on its
		// own line and the existing text resumes directly after </servlet-mapping>.
		buffer.insert(insertPoint, newLine);
		buffer.insert(insertPoint + newLine.length(), servletMappingInsert.toString());
	}

}
