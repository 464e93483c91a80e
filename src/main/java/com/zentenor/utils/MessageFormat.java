package com.zentenor.utils;

/**
 * <p>
 * This class is used to format messages containing numbered tokens.
 * </p>
 * 
 * @see java.text.MessageFormat
 */

public final class MessageFormat
{
   
   /**
    * <p>
    * Cstr for this class
    * </p>
    *
    */
   private MessageFormat()
   {}
   
   /**
    * <p>
    * Format a message. The message must have this kind of signature : <br>
    * <code>
    * String temp = "lalalalal{0}lalalalal{1}lalalal{2}";
    * </code><br>
    * The arguments must compilent with the signature of the message. Otherwise,
    * exception can be thrown.
    * </p>
    *
    * @param pSignature the message to format
    * @param pArguments the arguments which replace the tokens
    * @return the formated message or <code>null</code>.
    */
   public static String format(String pSignature, Object[] pArguments)
   {
      return doReplace(pSignature, pArguments);
   }
   
   /**
    * <p>
    * Call by <code>format</code> methods.
    * </p>
    *
    * @param pSignature the message to format
    * @param pArguments the arguments which replace the tokens
    * @return the formated message or <code>null</code>.
    */
   private static String doReplace(String pSignature, Object[] pArguments)
   {
      // A null signature or null argument array returns the signature as is, with every "{n}"
      // token left in place.
      if (pSignature != null && pArguments != null)
      {
         int vLength = pSignature.length();
         int vCount;
         int vIndex;
         int vNumArg;
         char vC;
         StringBuffer vBuffer = new StringBuffer(vLength);
         for (int i = 0; i < vLength; i++)
         {
            vC = pSignature.charAt(i);
            if (vC != '{')
            {
               vBuffer.append(vC);
            }
            else
            {
               // Search end
               vCount = vIndex = 0;
               // Scans to the next '}'; if there is none, vCount ends at vLength and the rest of
               // the string is parsed as the index.
               for (vCount = i + 1; vCount < vLength
                  && pSignature.charAt(vCount) != '}'; vCount++)
                  ;
               
               //number
               vNumArg = asInt(pSignature.substring(i + 1, vCount));
               
               // Text that is not an integer, such as "{}", "{a}" or "{-1}", gives -1. Only the
               // '{' is copied and the following characters are handled as plain text. A valid
               // index must be within pArguments.
               if (vNumArg != -1)
               {
                  // replace
                  vBuffer.append(pArguments[vNumArg]);
                  // set position to '}'
                  i = vCount;
               }
               else
               {
                  vBuffer.append(vC);
               }
            }
         }
         return vBuffer.toString();
      }
      else
      {
         return pSignature;
      }
   }
   
   /**
    * <p>
    * Transform a string to an int. If fail, -1 is returned.
    * </p>
    *
    * @param pStringToParse the string to parse.
    * @return the integer, or -1
    */
   private static int asInt(String pStringToParse)
   {
      try
      {
         return Integer.parseInt(pStringToParse);
      }
      catch (NumberFormatException e)
      {
         return -1;
      }
   }
}
