package com.zentenor.wizards.servlet;

import com.zentenor.AstonWizardsPlugin;
import com.zentenor.NewTypeWizardPage;

import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.SelectionButtonDialogFieldGroup;
import org.eclipse.jdt.ui.wizards.NewTypeWizardPage.ImportsManager;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;

/**
 * The "Servlet" wizard page implementation. Allows setting the container for
 * the new servlet as well as its package, name, and methods to create or not.
 */
public class NewServletCreationWizardPage extends NewTypeWizardPage {

  /**
   * Keys in the dialog settings section named after this page. They are read in init and written
   * in updateSectionValues.
   */
  private static final String SETTINGS_CREATE_DOGET = "create_doget"; //$NON-NLS-1$

  private static final String SETTINGS_CREATE_DOPOST = "create_dopost"; //$NON-NLS-1$

  private static final String SETTINGS_CREATE_INITDESTROY = "create_doinitdestroy"; //$NON-NLS-1$

  private static final String SETTINGS_CREATE_DOPUT = "create_doput"; //$NON-NLS-1$

  private static final String SETTINGS_CREATE_DODELETE = "create_dodelete"; //$NON-NLS-1$

  private static final String SETTINGS_CREATE_SERVLETINFO = "create_servletinfo"; //$NON-NLS-1$

  public NewServletCreationWizardPage() {
    super(true, "NewServletCreationWizardPage", "servlet"); //$NON-NLS-1$ //$NON-NLS-2$
  }

  public void init(IStructuredSelection selection) {
    IJavaElement jelem = getInitialJavaElement(selection);
    initContainerPage(jelem);
    initTypePage(jelem);
    doStatusUpdate();
    // One flag per checkbox, in the order of the labels in initThePage: 0 unimplemented, 1 doGet,
    // 2 constructor, 3 doPost, 4 init/destroy, 5 doPut, 6 doDelete, 7 getServletInfo.
    boolean[] stubs = new boolean[8];
    int i;
    // Defaults without saved settings: indices 0 to 4 on (length 8 minus 3 = 5), and doPut,
    // doDelete and getServletInfo off.
    for (i = 0; i < stubs.length - 3; i++) {
      stubs[i] = true;
    }
    IDialogSettings section = getDialogSettings().getSection(getName());
    // Saved settings replace all eight defaults. A key missing from the section reads as false.
    if (section != null) {
      stubs[0] = section.getBoolean(SETTINGS_CREATE_INHERITED);
      stubs[1] = section.getBoolean(SETTINGS_CREATE_DOGET);
      stubs[2] = section.getBoolean(SETTINGS_CREATE_CONSTR);
      stubs[3] = section.getBoolean(SETTINGS_CREATE_DOPOST);
      stubs[4] = section.getBoolean(SETTINGS_CREATE_INITDESTROY);
      stubs[5] = section.getBoolean(SETTINGS_CREATE_DOPUT);
      stubs[6] = section.getBoolean(SETTINGS_CREATE_DODELETE);
      stubs[7] = section.getBoolean(SETTINGS_CREATE_SERVLETINFO);
    }
    setMethodStubSelection(stubs, true);
  }

  /**
   * Returns the selected method stubs. If the user doesn't want to create the
   * stubs this method returns <code>false</code>.
   */
  public boolean isCreateDoGet() {
    // Indices here must stay in step with the label order in initThePage and the array in init.
    return fMethodStubsButtons.isSelected(1);
  }

  /**
   * Returns the selected method stubs. If the user doesn't want to create the
   * stubs this method returns <code>false</code>.
   */
  public boolean isCreateDoPost() {
    return fMethodStubsButtons.isSelected(3);
  }

  /**
   * Returns the selected method stubs. If the user doesn't want to create the
   * stubs this method returns <code>false</code>.
   */
  public boolean isCreateInitDestroy() {
    return fMethodStubsButtons.isSelected(4);
  }

  /**
   * Returns the selected method stubs. If the user doesn't want to create the
   * stubs this method returns <code>false</code>.
   */
  public boolean isCreateDoPut() {
    return fMethodStubsButtons.isSelected(5);
  }

  /**
   * Returns the selected method stubs. If the user doesn't want to create the
   * stubs this method returns <code>false</code>.
   */
  public boolean isCreateDoDelete() {
    return fMethodStubsButtons.isSelected(6);
  }

  /**
   * Returns the selected method stubs. If the user doesn't want to create the
   * stubs this method returns <code>false</code>.
   */
  public boolean isCreateGetServletInfo() {
    return fMethodStubsButtons.isSelected(7);
  }

  protected void updateSectionValues() {
    super.updateSectionValues();
    IDialogSettings section = getDialogSettings().getSection(getName());
    // These keys must match the ones read back in init.
    section.put(SETTINGS_CREATE_DOPOST, isCreateDoPost());
    section.put(SETTINGS_CREATE_DOGET, isCreateDoGet());
    section.put(SETTINGS_CREATE_DODELETE, isCreateDoDelete());
    section.put(SETTINGS_CREATE_DOPUT, isCreateDoPut());
    section.put(SETTINGS_CREATE_INITDESTROY, isCreateInitDestroy());
    section.put(SETTINGS_CREATE_SERVLETINFO, isCreateGetServletInfo());
  }

  protected void createMethods(String template, IType type, ImportsManager imports,
      IProgressMonitor monitor) throws CoreException {
    // Keys are compared with method names below. Values are passed to createMethod as method
    // source.
    Map methodParts = loadXmlParts(template, "aw:method", "name"); //$NON-NLS-1$ //$NON-NLS-2$
    boolean createGet = isCreateDoGet();
    boolean createPost = isCreateDoPost();
    boolean createInit = isCreateInitDestroy();
    boolean createPut = isCreateDoPut();
    boolean createDel = isCreateDoDelete();
    boolean createInfo = isCreateGetServletInfo();

    for (Iterator iter = methodParts.keySet().iterator(); iter.hasNext();) {
      String key = (String) iter.next();
      String methodSource = (String) methodParts.get(key);
      // skip the stubs the user did not select
      if (!createGet && "doGet".equals(key) || !createPost && "doPost".equals(key) //$NON-NLS-1$ //$NON-NLS-2$
          || !createPut && "doPut".equals(key) || !createDel && "doDelete".equals(key) || !createInfo //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
          && "getServletInfo".equals(key) //$NON-NLS-1$
          || !createInit && ("init".equals(key) || "destroy".equals(key))) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        continue;
      }

      // A null sibling appends the method as the last member. With force false, a method whose
      // signature already exists in the type causes a failure instead of being overwritten.
      type.createMethod(methodSource, null, false, monitor);
      methodSource = null;
    }
    methodParts.clear();
    methodParts = null;
  }

  /**
   * subclass specified set up.
   * 
   * @param type
   * @param imports
   * @param monitor
   * @param context
   */
  protected void setSpecificValues(IType type, ImportsManager imports, IProgressMonitor monitor, Map context) {
    // no-op
  }

  /**
   * Sets up the page title, description and the method stub options.
   */
  protected void initThePage() {
    setTitle(AstonWizardsPlugin.getString("lg.label.wizservlet")); //$NON-NLS-1$
    setDescription(AstonWizardsPlugin.getString("lg.label.servletwillgen")); //$NON-NLS-1$
    String[] buttonNames3 = new String[] {
        AstonWizardsPlugin.getString("lg.label.createim"), //$NON-NLS-1$
        AstonWizardsPlugin.getString("lg.label.createdoget"), //$NON-NLS-1$
        AstonWizardsPlugin.getString("lg.label.createc"), //$NON-NLS-1$
        AstonWizardsPlugin.getString("lg.label.createdopost"), //$NON-NLS-1$
        AstonWizardsPlugin.getString("lg.label.createinitdestroy"), //$NON-NLS-1$
        AstonWizardsPlugin.getString("lg.label.createdoput"),
        AstonWizardsPlugin.getString("lg.label.createdodelete"),
        AstonWizardsPlugin.getString("lg.label.creategetservletinfo") //$NON-NLS-1$
    };
    // Eight checkboxes in two columns give four rows. Their positions are the indices used by the
    // isCreate methods and by init.
    fMethodStubsButtons = new SelectionButtonDialogFieldGroup(SWT.CHECK, buttonNames3, 2);
    fMethodStubsButtons.setLabelText(AstonWizardsPlugin.getString("lg.label.options")); //$NON-NLS-1$
  }
}
