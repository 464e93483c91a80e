package com.zentenor.utils;

import com.zentenor.AstonWizardsPlugin;

import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.internal.ui.JavaPlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * Static helpers for generating source text. The three lists below are read from the plugin
 * preferences when this class is first loaded, so those preferences must be reachable by then.
 */
public final class Utils 
{

   /** List of classes implemement <code>java.util.Map</code> */
   public final static List MAP_CLASS = loadImplementationFor("struct.map");
   
   /** List of classes implemement <code>java.util.List</code> */
   public final static List LIST_CLASS = loadImplementationFor("struct.list");
    
   /** List of classes implemement <code>java.util.Set</code> */
   public final static List SET_CLASS = loadImplementationFor("struct.set");
   
   /** List of java basic types */
   public final static String[] BASIC_TYPES = 
   {"int", "long", "short", "byte", "float", "double", "char", "boolean"};

   /** Each basic types has a adequat object type */
   public final static Map WRAPPERS = new HashMap();
   
   /**
    * These keys also decide isBasicType and getObject, so they must stay the same eight names as
    * BASIC_TYPES.
    */
   static
   {
      WRAPPERS.put("int", "Integer");
      WRAPPERS.put("long", "Long");
      WRAPPERS.put("short", "Short");
      WRAPPERS.put("byte", "Byte");
      WRAPPERS.put("float", "Float");
      WRAPPERS.put("double", "Double");
      WRAPPERS.put("char", "Character");
      WRAPPERS.put("boolean", "Boolean");
   }
   
   /** Each basic types has a null representative value */
   public final static Map WRAPPERS_AS_NULL = new HashMap();
   
   /**
    * The values are Java source text that is inserted into generated code, not runtime values.
    */
   static
   {
      WRAPPERS_AS_NULL.put("int", "Integer.MIN_VALUE");
      WRAPPERS_AS_NULL.put("long", "Long.MIN_VALUE");
      WRAPPERS_AS_NULL.put("short", "Short.MIN_VALUE");
      WRAPPERS_AS_NULL.put("byte", "Byte.MIN_VALUE");
      WRAPPERS_AS_NULL.put("float", "Float.NaN");
      WRAPPERS_AS_NULL.put("double", "Double.NaN");
      WRAPPERS_AS_NULL.put("char", "(char)Character.MIN_VALUE");
      WRAPPERS_AS_NULL.put("boolean", "false");
   }

   /**
    * <p>
    * Unanciable cstr.
    * </p>
    *
    */
   private Utils()
   {
      super();
      // Throwing here also blocks instantiation through reflection.
      throw new RuntimeException("Can not be instanciate !");
   }

   /**
    * <p>
    * Return the path for a project . If the packagename is :<br>
    * <code>[name_project]/[web}/[package]/com/zentenor</code><br>
    * the method will return
    * <code>[/name_project]/[web]</code>
    * </p>
    *
    * @param pPackageName the package name
    * @return the path of the project
    */
   public final static String getProjectPath(String pPackageName)
   {
      // The search starts at 1 so a leading '/' is skipped. For example, "/proj/web/src" gives
      // "/proj". Null, a one-character string, or a string with no second '/' is returned
      // unchanged.
      if (pPackageName != null && pPackageName.length() > 1)
      {
         int pos = pPackageName.indexOf('/', 1);
         if (pos != -1)
         {
            return pPackageName.substring(0, pos);
         }
      }
      return pPackageName;
   }

   /**
    * <p>
    * Return the path for a jp in a project . If the packagename is :<br>
    * <code>[web]/[package]</code><br>
    * the method will return
    * <code>JSP path for A.jsp</code>
    * </p>
    *
    * @param pProject the project path
    * @return the part after the first segment, or an empty string
    */
   public final static String getJspPath(String pProject)
   {
      // For example, "/proj/web" gives "/web". With no second '/', the result is "" rather than
      // null.
      if (pProject != null && pProject.length() > 1)
      {
         int pos = pProject.indexOf('/', 1);
         if (pos != -1)
         {
            return pProject.substring(pos);
         }
      }
      return "";
   }
   
   /**
    * <p>
    * Return the realname for a package.
    * </p>
    *
    * @param pFragment the fragment on which we search the realname
    * @return the real name
    */
   public final static String getPackageRealName(IPackageFragment pFragment)
   {
      if (pFragment != null)
      {
         String string = pFragment.getPath().toString();
         int pos = string.indexOf('/', 1);
         if (pos != -1)
         {
            // The replace keeps the length, so pos, found on the slashed form, still indexes the
            // dotted one. For example, "/proj/src/com" gives pos 5 and the result "src.com".
            return string.replace('/', '.').substring(pos + 1);
         }
      }
      return "";
   }
   
   /**
    * <p>
    * Return the name of the class contains in <code>pClassName</code>
    * </p>
    *
    * @param pClassName the full name
    * @return return the name of the class
    */
   public final static String getClassName(String pClassName)
   {
      if(pClassName == null)
      {
         return null;
      }
      
      // For example, "java.util.Map" gives "Map". A name without a dot is returned as is.
      int lastDot = pClassName.lastIndexOf('.');
      if(lastDot != -1)
      {
         return pClassName.substring(lastDot + 1);
      }
      return pClassName;
   }
   
   /**
    * <p>
    * Indicates if a type is basic.
    * </p>
    *
    * @param pType the type to check
    * @return true if the pType is a basic type
    */
   public final static boolean isBasicType(String pType)
   {
      return WRAPPERS.containsKey(pType);
   }

   /**
    * <p>
    * Return the given type to a object like Integer for int.
    * Otherwise, the type passed in the arg is returned.
    * </p>
    *
    * @param pType the type
    * @return the object as String
    */
   public final static String getObject(String pType)
   {
      String temp = (String)WRAPPERS.get(pType);
      if(temp == null)
      {
         temp = pType; 
      }
      return temp;
   }
   
   /**
    * <p>
    * Transform the <code>pType</code> as a Object one and append the result at
    * the end of <code>pBuffer</code>. <code>pType</code> is append in the buffer
    * if no objet is available for it.
    * </p>
    *
    * @param pType the type
    * @param pBuffer the buffer
    */
   public final static void asObject(String pType, StringBuffer pBuffer, int pStart, int pEnd)
   {
      // When pStart is not less than pEnd, the range is ignored and the text is appended at the
      // end. The short overload relies on this.
      if(pStart < pEnd)
      {
         pBuffer.replace(pStart, pEnd, getObject(pType));
      }
      else
      {
         pBuffer.append(getObject(pType));
      }
   }
   
   /**
    * <p>
    * Transform the <code>pType</code> as a Object one and append the result at
    * the end of <code>pBuffer</code>. <code>pType</code> is append in the buffer
    * if no objet is available for it.
    * </p>
    *
    * @param pType the type
    * @param pBuffer the buffer
    */
   public final static void asObject(String pType, StringBuffer pBuffer)
   {
      asObject(pType, pBuffer, pBuffer.length(), pBuffer.length());
   }
   
   /**
    * <p>
    * Transform the <code>pType</code> as a Object one and append the result at
    * the end of <code>pBuffer</code>. <code>pType</code> is append in the buffer
    * if no objet is available for it.
    * </p>
    *
    * @param pType the type
    * @param pBuffer the buffer
    */
   public final static void asNewObject(String pType, String pVarName, StringBuffer pBuffer, int pStart, int pEnd)
   {
      // Only the eight basic types are wrapped. For example, ("int", "x") gives "new Integer(x)".
      // Any other type leaves pVarName unwrapped.
      if("int".equals(pType))
      {
         pVarName = new StringBuffer("new Integer(").append(pVarName).append(")").toString();
      }
      else if("long".equals(pType))
      {
         pVarName = new StringBuffer("new Long(").append(pVarName).append(")").toString();
      }
      else if("short".equals(pType))
      {
         pVarName = new StringBuffer("new Short(").append(pVarName).append(")").toString();
      }
      else if("byte".equals(pType))
      {
         pVarName = new StringBuffer("new Byte(").append(pVarName).append(")").toString();
      }
      else if("float".equals(pType))
      {
         pVarName = new StringBuffer("new Float(").append(pVarName).append(")").toString();
      }
      else if("double".equals(pType))
      {
         pVarName = new StringBuffer("new Double(").append(pVarName).append(")").toString();
      }
      else if("char".equals(pType))
      {
         pVarName = new StringBuffer("new Character(").append(pVarName).append(")").toString();
      }
      else if("boolean".equals(pType))
      {
         pVarName = new StringBuffer("new Boolean(").append(pVarName).append(")").toString();
      }
      if(pStart < pEnd)
      {
         pBuffer.replace(pStart, pEnd, pVarName);
      }
      else
      {
         pBuffer.append(pVarName);
      }
   }
   
   /**
    * <p>
    * Transform the <code>pType</code> as a NEW Object one and append the result at
    * the end of <code>pBuffer</code>. <code>pType</code> is append in the buffer
    * if no objet is available for it.
    * </p>
    *
    * @param pType the type
    * @param pBuffer the buffer
    */
   public final static void asNewObject(String pType, String pVariableName, StringBuffer pBuffer)
   {
      asNewObject(pType, pVariableName, pBuffer, pBuffer.length(), pBuffer.length());
   }
   
   /**
    * <p>
    * Return the given type to a null representative of this type.
    * e.g: int = Integer.MIN_VALUE
    * </p>
    *
    * @param pType the type
    * @return the object as String
    */
   public final static String getNull(String pType)
   {
      // Any type that is not basic, null included, gets the literal "null".
      String temp = (String)WRAPPERS_AS_NULL.get(pType);
      if(temp == null)
      {
         temp = "null"; 
      }
      return temp;
   }
   
   /**
    * <p>
    * Put the null representative of the given type in the buffer.
    * e.g: int = Integer.MIN_VALUE
    * </p>
    *
    * @param pType the type
    * @param pBuffer the buffer
    */
   public final static void replaceWithNull(String pType, StringBuffer pBuffer, int pStart, int pEnd)
   {
      if(pStart < pEnd)
      {
         pBuffer.replace(pStart, pEnd, getNull(pType));
      }
      else
      {
         pBuffer.append(getNull(pType));
      }
   }
   
   /**
    * <p>
    * Append the null representative of the given type at the end of the buffer.
    * e.g: int = Integer.MIN_VALUE
    * </p>
    *
    * @param pType the type
    * @param pBuffer the buffer
    */
   public final static void replaceWithNull(String pType, StringBuffer pBuffer)
   {
      replaceWithNull(pType, pBuffer, pBuffer.length(), pBuffer.length());
   }
   
   /**
    * <p>
    * Replace all occurences of<code>pPattern</code> by <code>pReplacement</code>
    * </p>
    *
    * @param pBuffer the buffer
    * @param pPattern the pattern to search
    * @param pReplacement the replacement
    */
   public final static void replaceWith(StringBuffer pBuffer, String pPattern, String pReplacement)
   {
      int pLen = pPattern.length();
      int rLen = pReplacement.length();
      int pos = 0;
      // The search runs on a fresh snapshot each time because the buffer changes. It resumes after
      // the inserted text, so a replacement containing the pattern, such as "a" replaced by "aa",
      // is not matched again. Both strings must be non-null.
      pos = pBuffer.toString().indexOf(pPattern, 0);
      while(pos != -1)
      {
         pBuffer.replace(pos, pos + pLen, pReplacement);
         pos = pBuffer.toString().indexOf(pPattern, pos + rLen);
      }
   }
   
   /**
    * <p>
    * Replace each empty xml element starting with <code>pToken</code> and
    * ending with <code>/&gt;</code> by <code>pReplacement</code>.
    * </p>
    *
    * @param pBuffer the buffer
    * @param pToken the start of the element
    * @param pReplacement the replacement
    * @throws CoreException if an element is not closed
    */
   public static void replaceWithForEmptyXmlTokenType(StringBuffer pBuffer, 
                                                      String pToken, String pReplacement) throws CoreException
   {
      String content = pBuffer.toString();
      int index = content.indexOf(pToken, 0);
      
      //for each token occurence, save position as point
      List save = new ArrayList();
      // All positions are taken from the unchanged snapshot "content", not from the buffer.
      while(index != -1)
      {
         int end = content.indexOf("/>", index + pToken.length());
         
         //check if token is closed, if yes add point, otherwise, throw exception
         if(end < 0)
         {
        	 // throwCoreException always throws, so the replace loop is never reached: the buffer
        	 // is left untouched when any element lacks "/>".
        	 throwCoreException(
        		AstonWizardsPlugin.getString("lg.error.tokennotclosed", pToken), AstonWizardsPlugin.PLUGIN_ID);
        	 break;
         }
         else
         {
        	 // The +2 makes the range include "/>", and the next search starts after it.
        	 end += 2;
        	 save.add(new Point(index, end));
         }
         
         index = content.indexOf(pToken, end);
      }
      
      //replace tokens and finish
      for(int i = (save.size() - 1); i >= 0; i--)
      {
    	 // Replacing from last to first keeps the earlier offsets valid when the replacement
    	 // length differs from the element length.
    	 Point p = (Point)save.get(i);
    	 pBuffer.replace(p.x, p.y, pReplacement);
      }
      
      save.clear();
      save = null;
   }

   /**
    * <p>
    * Return keys/values as string array.
    * </p>
    *
    * @param pMap the map
    * @param pKeys true for the keys, false for the values
    * @return the string array with keys or values as content
    */
   public final static String[] asStringArray(Map pMap, boolean pKeys)
   {
      // Every key or value must be a String or a ClassCastException is thrown. The order follows
      // the map's iteration order.
      Iterator iterator = pKeys ? pMap.keySet().iterator() : pMap.values().iterator();
      String[] ret = pKeys ? new String[pMap.keySet().size()] : new String[pMap.values().size()];
      int i = 0;
      while(iterator.hasNext())
      {
         ret[i] = (String)iterator.next();
         i++;
      }
      return ret;
   }
   
   /**
    * <p>
    * Return the list content as string array.
    * </p>
    *
    * @param pList the list
    * @return the string array with the list elements as content
    */
   public final static String[] asStringArray(List pList)
   {
      Iterator iterator = pList.iterator();
      String[] ret = new String[pList.size()];
      int i = 0;
      while(iterator.hasNext())
      {
         ret[i] = (String)iterator.next();
         i++;
      }
      return ret;
   }
   
   /**
    * <p>
    * Method for error excption
    * </p>
    *
    * @param pEx the error exception to show
    * @param pParent the parent shell for the msg box
    */
   public static void showError(Exception pEx, Shell pParent)
   {
      // Nothing is shown or logged unless both the exception and the shell are non-null.
      if(pEx != null && pParent != null)
      {
         showError(pEx.getMessage(), pParent);
         JavaPlugin.log(pEx);
      }
   }
   
   /**
    * <p>
    * Method for error message
    * </p>
    *
    * @param pMsg the error message to show
    * @param pParent the parent shell for the msg box
    */
   public static void showError(String pMsg, Shell pParent)
   {
      if(pMsg != null && pParent != null)
      {
         // The box is application modal; open() blocks until it is dismissed.
         MessageBox msb = new MessageBox(
            pParent, SWT.ICON_ERROR | SWT.OK | SWT.APPLICATION_MODAL);
         msb.setMessage(pMsg);
         msb.open();
      }
   }
   
   /**
    * <p>
    * Throw specific exception
    * </p>
    *
    * @param msg the message
    * @param pPluginId the plugin id
    * @throws CoreException always
    */
   public static void throwCoreException(String msg, String pPluginId) throws CoreException
   {
	   Status status = new Status(IStatus.ERROR, pPluginId, 0, msg, null);
       throw new CoreException(status);
   }
   
   /**
    * <p>
    * Load from plugin property classname
    * </p>
    *
    * @return the class names found for <code>pKey.1</code>, <code>pKey.2</code>, ...
    */
   public final static List loadImplementationFor(String pKey)
   {
      // Reads pKey.1, pKey.2 and so on, and stops at the first missing or empty value. A gap at .3
      // hides .4 and everything after it.
      int cpt = 1;
      String temp;
      List result = new ArrayList();
      
      do
      {
         // String.valueOf turns a null key into "null". For example, "struct.map" with cpt 1 gives
         // "struct.map.1".
         temp = new StringBuffer(String.valueOf(pKey)).append(".").append(cpt).toString();
         temp = AstonWizardsPlugin.getDefault().getPluginPreferences().getString(temp);
         if(temp != null && !"".equals(temp))
         {
            result.add(temp);
            cpt++;
         }
         else
         {
        	 break;
         }
      }
      while(true);
      
      return result;
   }
   
   /**
    * <p>
    * Search a pattern next from <code>pStart</code>
    * </p>
    *
    * @param pSearch the string to search in
    * @param pReverse true to search backwards from <code>pStart</code>
    * @param pStart the start position
    * @param pPattern the pattern to search
    * @return the position of the pattern, or -1
    */
   public static int searchTo(String pSearch, boolean pReverse, int pStart, String pPattern)
   {
	   if(!pReverse)
	   {
	      return pSearch.indexOf(pPattern, pStart);
	   }
	   else
	   {
	      // Backwards search only sees text before pStart, so a match must end at or before
	      // pStart. For example, "a.b.c" with pStart 3 searches "a.b" and returns 1.
	      String temp = pSearch.substring(0, pStart) ;
	      return temp.lastIndexOf(pPattern);
	   }
   }
}
