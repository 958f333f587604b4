package oracle.bali.xml.addin.resource;

import java.util.ListResourceBundle;

/**
 * Japanese-locale member of the SchemaBundle family. ResourceBundle.getBundle picks it for a ja
 * locale by the "_ja" suffix on the class name, so the suffix and the package must stay as they
 * are. Keys it does not list are looked up in its parent bundle, if getBundle set one.
 */
public class SchemaBundle_ja extends ListResourceBundle
{
  /**
   * Supplies the key/value pairs that ListResourceBundle turns into its lookup table the first
   * time any key is requested.
   */
  public Object[][] getContents()
  {
    // The static array itself is returned, not a copy. The table is built from it once per bundle
    // instance, so entries changed after the first lookup are not seen.
    return contents;
  }

  /**
   * calls this button when a XML schema document is already registered
   * with the specified namespace and it prompts the user before overwriting
   */
  public static final String SCHEMAADDIN_EDIT_FILE =
    "SCHEMAADDIN.EDIT_FILE";

  /**
   * label for user schemas table
   */
  public static final String SCHEMAADDIN_OPTIONS_USER_LABEL =
    "SCHEMAADDIN.OPTIONS_USER_LABEL";
  /**
   * checkbox label
   */
  public static final String SCHEMAADDIN_IGNORE_ERROR =
    "SCHEMAADDIN.IGNORE_ERROR";
  /**
   * label for jdev schemas table
   */
  public static final String SCHEMAADDIN_OPTIONS_JDEV_LABEL =
    "SCHEMAADDIN.OPTIONS_JDEV_LABEL";
  /**
   * extension label
   */
  public static final String SCHEMAADDIN_ADD_SCHEMA_EXTLABEL =
    "SCHEMAADDIN.ADD_SCHEMA_EXTLABEL";
  /**
   * extension description
   */
  public static final String SCHEMAADDIN_EXT_DESCRIPTION =
    "SCHEMAADDIN.EXT_DESCRIPTION";
  /**
   * Extension column header
   */
  public static final String SCHEMAADDIN_EXTENSION_HEADER =
    "SCHEMAADDIN.EXTENSION_HEADER";
  /**
   * label for the unload button.
   */
  public static final String SCHEMAADDIN_UNLOAD_LABEL =
    "SCHEMAADDIN.UNLOAD_LABEL";
  /**
   * An XML Schema category
   */
  public static final String SCHEMAADDIN_SETTING_NAME =
    "SCHEMAADDIN.SETTING_NAME";
  /**
   * Title of the "Add Schema" dialog.
   */
  public static final String SCHEMAADDIN_ADD_SCHEMA_TITLE =
    "SCHEMAADDIN.ADD_SCHEMA_TITLE";
  /**
   * Displayed in a dialog box when we encounter a schema document loaded
   * without a target namespace, and therefore cannot edit this document to
   * include elements that have global declarations.
   */
  public static final String SCHEMAADDIN_ERROR_NO_NAMESPACE =
    "SCHEMAADDIN.ERROR_NO_NAMESPACE";
  /**
   * Title of the "Edit Schema" page (and dialog)
   */
  public static final String SCHEMAADDIN_EDIT_SCHEMA_TITLE =
    "SCHEMAADDIN.EDIT_SCHEMA_TITLE";
  /**
   * message box stating that the jdeveloper editor can not be opened
   * on another resource
   */
  public static final String SCHEMAADDIN_EDITERROR =
    "SCHEMAADDIN.EDITERROR";
  /**
   * Title of the message box stating that the jdeveloper editor can not be opened
   * on another resource
   */
  public static final String SCHEMAADDIN_ERROR_EDITING_TITLE =
    "SCHEMAADDIN.ERROR_EDITING_TITLE";
  /**
   * The text following the label for the browse button.
   */
  public static final String SCHEMAADDIN_ADD_SCHEMA_BROWSE =
    "SCHEMAADDIN.ADD_SCHEMA_BROWSE";
  /**
   * Error message displayed when the schema does not load.
   */
  public static final String SCHEMAADDIN_INVALID_URL =
    "SCHEMAADDIN.INVALID_URL";
  /**
   * This is the title of the message box
   */
  public static final String SCHEMAADDIN_ERROR_LOADING_TITLE =
    "SCHEMAADDIN.ERROR_LOADING_TITLE";
  /**
   * This is the message that indicates an error occured on reading
   * the input file in the message box
   */
  public static final String SCHEMAADDIN_IOERROR =
    "SCHEMAADDIN.IOERROR";
  /**
   * This is the first part of the message that describes a parsing error.
   */
  public static final String SCHEMAADDIN_ERROR_LOADING_MSG =
    "SCHEMAADDIN.ERROR_LOADING_MSG";
  /**
   * The string value is the lookup key and must equal what callers pass. Changing the text breaks
   * lookups even if the constant name stays the same.
   */
  public static final String SCHEMAADDIN_ADD_SCHEMA_LABEL =
    "SCHEMAADDIN.ADD_SCHEMA_LABEL";
  /**
   * The label preceding the edit combo box
   */
  public static final String SCHEMAADDIN_EDIT_SCHEMA_LABEL =
    "SCHEMAADDIN.EDIT_SCHEMA_LABEL";
  /**
   * The label for the edit button
   */
  public static final String SCHEMAADDIN_EDIT_LABEL =
    "SCHEMAADDIN.EDIT_LABEL";
  /**
   * The Location Header.
   */
  public static final String SCHEMAADDIN_LOCATION_HEADER =
    "SCHEMAADDIN.LOCATION_HEADER";
  /**
   * The label for the add button
   */
  public static final String SCHEMAADDIN_ADD_LABEL =
    "SCHEMAADDIN.ADD_LABEL";
  /**
   * The label for the remove button
   */
  public static final String SCHEMAADDIN_REMOVE_LABEL =
    "SCHEMAADDIN.REMOVE_LABEL";

  static final Object[][] contents = 
  {
    { SCHEMAADDIN_EDIT_FILE,
    "\u767b\u9332\u3092\u30b9\u30ad\u30c3\u30d7\u3057\u3001JDeveloper\u3067\u958b\u304f(&S)"
     },
    { SCHEMAADDIN_OPTIONS_USER_LABEL,
    "\u30e6\u30fc\u30b6\u30fc\u5b9a\u7fa9\u306eXML\u30b9\u30ad\u30fc\u30de(&U):"
     },
    { SCHEMAADDIN_IGNORE_ERROR,
    "\u30a8\u30e9\u30fc\u3092\u7121\u8996\u3057\u3001\u767b\u9332\u3092\u7d9a\u884c(&I)"
     },
    { SCHEMAADDIN_OPTIONS_JDEV_LABEL,
    "JDeveloper\u3067\u5b9a\u7fa9\u6e08\u306eXML\u30b9\u30ad\u30fc\u30de(&J):"
     },
    { SCHEMAADDIN_ADD_SCHEMA_EXTLABEL,
    "\u62e1\u5f35\u5b50(&E):"
     },
    { SCHEMAADDIN_EXT_DESCRIPTION,
    "{0}\u30d5\u30a1\u30a4\u30eb"
     },
    { SCHEMAADDIN_EXTENSION_HEADER,
    "\u62e1\u5f35\u5b50"
     },
    { SCHEMAADDIN_UNLOAD_LABEL,
    "\u30ad\u30e3\u30c3\u30b7\u30e5\u306e\u30af\u30ea\u30a2(&C)"
     },
    { SCHEMAADDIN_SETTING_NAME,
    "XML\u30b9\u30ad\u30fc\u30de"
     },
    { SCHEMAADDIN_ADD_SCHEMA_TITLE,
    "\u30b9\u30ad\u30fc\u30de\u306e\u8ffd\u52a0"
     },
    { SCHEMAADDIN_ERROR_NO_NAMESPACE,
    "\u30b9\u30ad\u30fc\u30de\u8981\u7d20\u306etargetNamespace\u5c5e\u6027\u3092\u6307\u5b9a\u3057\u3066\u304f\u3060\u3055\u3044\u3002\nXML\u30b9\u30ad\u30fc\u30de\u304cJDeveloper\u3067\u958b\u304d\u3001\u4fee\u6b63\u3067\u304d\u307e\u3059\u3002"
     },
    { SCHEMAADDIN_EDIT_SCHEMA_TITLE,
    "\u30b9\u30ad\u30fc\u30de\u306e\u7de8\u96c6"
     },
    { SCHEMAADDIN_EDITERROR,
    "JDeveloper\u306f\"{0}\"\u3092\u7de8\u96c6\u306e\u305f\u3081\u306b\u958b\u304f\u3053\u3068\u304c\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f\u3002"
     },
    { SCHEMAADDIN_ERROR_EDITING_TITLE,
    "\u30b9\u30ad\u30fc\u30de\u30fb\u30a8\u30e9\u30fc\u306e\u7de8\u96c6"
     },
    { SCHEMAADDIN_ADD_SCHEMA_BROWSE,
    "\u53c2\u7167(&B)..."
     },
    { SCHEMAADDIN_INVALID_URL,
    "\u6709\u52b9\u306aURL\u307e\u305f\u306f\u30d5\u30a1\u30a4\u30eb\u540d\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044"
     },
    { SCHEMAADDIN_ERROR_LOADING_TITLE,
    "\u30b9\u30ad\u30fc\u30de\u30fb\u30a8\u30e9\u30fc\u306e\u8ffd\u52a0"
     },
    { SCHEMAADDIN_IOERROR,
    "JDeveloper\u306f\"{0}\"\u306b\u30a2\u30af\u30bb\u30b9\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f\u3002\u5225\u306eURL\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044\u3002"
     },
    { SCHEMAADDIN_ERROR_LOADING_MSG,
    "\u30b9\u30ad\u30fc\u30de\u306e\u691c\u67fb\u4e2d\u306b\u4ee5\u4e0b\u306e\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f(&E):"
     },
    { SCHEMAADDIN_ADD_SCHEMA_LABEL,
    "\u30d5\u30a1\u30a4\u30eb\u30b7\u30b9\u30c6\u30e0\u3082\u3057\u304f\u306fURL\u304b\u3089\u30b9\u30ad\u30fc\u30de\u3092\u8ffd\u52a0(&A):"
     },
    { SCHEMAADDIN_EDIT_SCHEMA_LABEL,
    "\u4ee5\u524d\u306b\u30d5\u30a1\u30a4\u30eb\u30fb\u30b7\u30b9\u30c6\u30e0\u307e\u305f\u306fURL\u304b\u3089\u767b\u9332\u3055\u308c\u305f\u30b9\u30ad\u30fc\u30de\u3092\u7de8\u96c6\u3057\u307e\u3059(&D):"
     },
    { SCHEMAADDIN_EDIT_LABEL,
    "\u7de8\u96c6(&E)..."
     },
    { SCHEMAADDIN_LOCATION_HEADER,
    "\u5834\u6240"
     },
    { SCHEMAADDIN_ADD_LABEL,
    "\u8ffd\u52a0(&A)..."
     },
    { SCHEMAADDIN_REMOVE_LABEL,
    "\u524a\u9664(&R)"
     }
  };
}
