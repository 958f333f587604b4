/*
 * Declares the key strings for JDevBundle and its locale variants, added to the keys inherited
 * from SwingBundleConstants; each value must equal a key in every bundle's contents array.
 */
package oracle.bali.xml.gui.jdev.resource;

import oracle.bali.xml.gui.swing.resource.SwingBundleConstants;

public interface JDevBundleConstants extends SwingBundleConstants
{
  public static final String PALETTE_INVALID_INSERTION_KEY
    = "PALETTE.INVALID_INSERTION";

  public static final String URI_EDITOR_TITLE_KEY
    = "URI_EDITOR.TITLE";
    
  public static final String URI_EDITOR_DOCUMENT_ROOT_MESSAGE
    = "URI_EDITOR.DOCUMENT_ROOT_MESSAGE";

  public static final String INSPECTOR_ADD_DATABINDING_KEY
    = "INSPECTOR.ADD_DATABINDING";

  public static final String INSPECTOR_REMOVE_DATABINDING_KEY
    = "INSPECTOR.REMOVE_DATABINDING";

  public static final String INSPECTOR_CUSTOM_DIALOG_TOOLTIP_FORMAT
    = "INSPECTOR.CUSTOM_DIALOG_TOOLTIP_FORMAT";

  /**
   * Unlike the dotted upper-case keys around it, this value is mixed case and must be written
   * exactly the same way in each bundle.
   */
  public static final String OPEN_IN_EDITOR_KEY
    = "OpenFilesInEditor";

  public static final String BROWSE_LABEL
    = "BROWSE_LABEL";
  
  public static final String ERROR_INCORRECT_CLASS
    = "ERROR_INCORRECT_CLASS";
 
}
