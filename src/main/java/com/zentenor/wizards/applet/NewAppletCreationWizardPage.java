/*
 * A wizard page that generates an applet class from a template, keeping only the method stubs
 * whose check boxes are ticked. Six check boxes share one index order across initThePage's labels,
 * init's array, the isCreate getters and updateSectionValues: 0 inherited methods, 1 start, 2
 * constructor, 3 stop, 4 init and destroy, 5 applet info. init restores the saved ticks from the
 * page's dialog-settings section. updateSectionValues writes the four applet-specific ticks back.
 * createMethods consults the getters to drop unticked methods while generating.
 */
package com.zentenor.wizards.applet;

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

public class NewAppletCreationWizardPage extends NewTypeWizardPage
{
   
   //constants keys for settings 
   protected final static String SETTINGS_CREATE_START = "create_start";
   protected final static String SETTINGS_CREATE_STOP = "create_stop";
   protected final static String SETTINGS_CREATE_INITDESTROY = "create_initdestroy";
   protected final static String SETTINGS_CREATE_APPLETINFO = "create_appletinfo";
   
   /**
    * <p>
    * Cstr<br>
    * </p>
    *
    */
   public NewAppletCreationWizardPage()
   {
      super(true, "NewAppletCreationWizardPage", "applet");
   }

   /**
    * <p>
    * Initialisation de la page
    * </p>
    *
    * @param pSelection the current selection
    */
   public void init(IStructuredSelection pSelection)
   {
      IJavaElement jelem = getInitialJavaElement(pSelection);
      initContainerPage(jelem);
      initTypePage(jelem);
      doStatusUpdate();
      
      //settings for methods
      boolean[] createStubs = new boolean[6];
      // Every stub starts ticked, so on a first run with no saved section all six boxes are
      // checked.
      for(int i = 0 ; i < createStubs.length ; i ++)
      {
         createStubs[i] = true;
      }
      
      IDialogSettings dialogSettings = getDialogSettings();
      IDialogSettings section = dialogSettings.getSection(getName());
      // The section is null until settings have been saved under this page's name; in that case
      // the all-true defaults stand.
      if (section != null)
      {
         // Each array slot must match the button index of the same label in initThePage; a swap
         // here would restore one box's saved value onto another. Slots 0 and 2 use keys not
         // declared in this class.
         createStubs[0] = section.getBoolean(SETTINGS_CREATE_INHERITED);
         createStubs[1] = section.getBoolean(SETTINGS_CREATE_START);
         createStubs[2] = section.getBoolean(SETTINGS_CREATE_CONSTR);
         createStubs[3] = section.getBoolean(SETTINGS_CREATE_STOP);
         createStubs[4] = section.getBoolean(SETTINGS_CREATE_INITDESTROY);
         createStubs[5] = section.getBoolean(SETTINGS_CREATE_APPLETINFO);
      }
      
      setMethodStubSelection(createStubs, true);
   }
   
   /**
    * <p>
    * start
    * </p>
    *
    * @return true if start must be created
    */
   public boolean isCreateStart()
   {
      // Index 1 is the second label, the start check box.
      return fMethodStubsButtons.isSelected(1);
   }
   
   /**
    * <p>
    * stop
    * </p>
    *
    * @return true if stop must be created
    */
   public boolean isCreateStop()
   {
      return fMethodStubsButtons.isSelected(3);
   }
   
   /**
    * <p>
    * init & destroy
    * </p>
    *
    * @return true if init and destroy must be created
    */
   public boolean isCreateInitDestroy()
   {
      return fMethodStubsButtons.isSelected(4);
   }
   
   /**
    * <p>
    * Applet Info
    * </p>
    *
    * @return true if Applet Info must be created
    */
   public boolean isCreateAppletInfo()
   {
      return fMethodStubsButtons.isSelected(5);
   }
   
   /**
    * <p>
    * Save settings
    * </p>
    *
    * @see com.zentenor.NewTypeWizardPage#updateSectionValues()
    */
   protected void updateSectionValues()
   {
      super.updateSectionValues();
      IDialogSettings dialogSettings = getDialogSettings();
      IDialogSettings section = dialogSettings.getSection(getName());
      // Only the start, stop, applet-info and init/destroy ticks are written here; the other two
      // keys that init reads are not written by this class.
      section.put(SETTINGS_CREATE_START, isCreateStart());
      section.put(SETTINGS_CREATE_STOP, isCreateStop());
      section.put(SETTINGS_CREATE_APPLETINFO, isCreateAppletInfo());
      section.put(SETTINGS_CREATE_INITDESTROY, isCreateInitDestroy());
   }
   
   /**
    * @see com.zentenor.NewTypeWizardPage#initThePage()
    */
   protected void initThePage()
   {
      String title = AstonWizardsPlugin.getString("lg.label.appletwizard");
      setTitle(title);
      
      String description = AstonWizardsPlugin.getString("lg.label.willgenerateapplet");
      setDescription(description);
      
      //string for buttons
      String labels[] = 
         new String[]{
            AstonWizardsPlugin.getString("lg.label.createim"),
            AstonWizardsPlugin.getString("lg.label.createstart"),
            AstonWizardsPlugin.getString("lg.label.createc"),
            AstonWizardsPlugin.getString("lg.label.createstop"),
            AstonWizardsPlugin.getString("lg.label.createinitdestroy"),
            AstonWizardsPlugin.getString("lg.label.createappletinfo"),
      };
      
      //init buttons
      fMethodStubsButtons = new SelectionButtonDialogFieldGroup(
         SWT.CHECK , labels, 2);      
      // The group holds one check box per label, laid out two per row, and indexes them in label
      // order; this is why the getters read indices 1, 3, 4 and 5.
      fMethodStubsButtons.setLabelText(
            AstonWizardsPlugin.getString("lg.label.options"));
   }

   /**
    * @see com.zentenor.NewTypeWizardPage#createMethods(String, org.eclipse.jdt.core.IType, ImportsManager, org.eclipse.core.runtime.IProgressMonitor)
    */
   protected void createMethods(String pContent, IType pType, ImportsManager pImports,
                                IProgressMonitor pMonitor) throws CoreException
   {
      //sources
      Map sources = loadXmlParts(pContent, "aw:method", "name");
      
      //start
      boolean start = isCreateStart() ;
      //stop
      boolean stop = isCreateStop() ;
      //Appinfo
      boolean appinfo = isCreateAppletInfo();
      //init-destroy
      boolean initDestroy = isCreateInitDestroy();
      
      //loop on methods and create it
      for(Iterator iter = sources.keySet().iterator() ; iter.hasNext() ; )
      {
         // Each key is a method name from the template, mapped to that method's source. Example:
         // if only the start box is unticked, "start" is skipped and every other method is
         // created. One box controls both "init" and "destroy". Any name outside the five checked
         // here is always created.
         String name = (String)iter.next();
         String source = (String)sources.get(name);
         
         //skip the methods that were not selected
         if((!start && "start".equals(name)) ||
            (!stop && "stop".equals(name)) || 
            (!appinfo && "getAppletInfo".equals(name)) ||
            (!initDestroy && ("init".equals(name) || "destroy".equals(name))))
         {
            continue;
         }
         
         // No sibling is given, so the method is added at the end of the type. Because force is
         // false, JDT raises an exception, which propagates as a CoreException, if a method with
         // the same signature already exists.
         pType.createMethod(source, null, false, pMonitor);
         name = null;
         source = null;
      }
      
      //finally, make release
      sources.clear();
      sources = null;
   }

   /**
    * @see com.zentenor.NewTypeWizardPage#setSpecificValues(org.eclipse.jdt.core.IType, ImportsManager, org.eclipse.core.runtime.IProgressMonitor, java.util.Map)
    */
   protected void setSpecificValues(IType pType, ImportsManager pImports,
                                    IProgressMonitor pMonitor, Map pVarContent)
   {
      // nothing here for applet
   }

}
