package oracle.bali.xml.addin.resource;

import java.util.ListResourceBundle;

public class XMLAddinBundle extends ListResourceBundle {
    /**
     * Gets the contents for this resource bundle.
     *
     * @return An Object[][] with each element of Object[] being
     *         a resource key and value. 
     */
    public Object[][] getContents() {
        // Hands back the static array itself rather than a copy. ListResourceBundle reads it once,
        // on the first key lookup, and builds its own table from it. At that point a key listed
        // twice keeps its later value, and a null key or value throws NullPointerException. Edits
        // made to contents after that first lookup are not seen by the same bundle instance.
        return contents;
    }

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XMLADDIN_PRETTY_PRINT_MENU =
      "XMLADDIN.PRETTY_PRINT_MENU";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XMLADDIN_CHECK_SYNTAX_MESSAGE =
      "XMLADDIN.CHECK_SYNTAX_MESSAGE";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XMLEXPLORER_ACCESSIBLE_NAME =
      "XMLEXPLORER.ACCESSIBLE_NAME";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XMLADDIN_CHECKING =
      "XMLADDIN.CHECKING";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XMLADDIN_XSDWIZARD_TITLE =
      "XMLADDIN.XSDWIZARD.TITLE";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XMLADDIN_CHECK_SYNTAX =
      "XMLADDIN.CHECK_SYNTAX";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XMLADDIN_CONFIG_ERROR =
      "XMLADDIN.CONFIG_ERROR";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XMLADDIN_VALIDATE_ERRORS =
      "XMLADDIN.VALIDATE_ERRORS";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XMLADDIN_VALIDATE_XML_PAGE =
      "XMLADDIN.VALIDATE_XML_PAGE";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XMLADDIN_XML_EDITING =
      "XMLADDIN.XML_EDITING";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XMLADDIN_VALIDATING =
      "XMLADDIN.VALIDATING";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XML_TECH =
      "XML_TECH";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XMLADDIN_XSDWIZARD_BASE_NAME =
      "XMLADDIN.XSDWIZARD.BASE_NAME";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XMLADDIN_PASTE_SPECIAL =
      "XMLADDIN.PASTE_SPECIAL";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XMLADDIN_XML_DOCUMENT =
      "XMLADDIN.XML_DOCUMENT";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XMLADDIN_WARNING_OCCURED =
      "XMLADDIN.WARNING_OCCURED";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XMLADDIN_OPTIONS_END_TAG =
      "XMLADDIN.OPTIONS_END_TAG";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XMLADDIN_VALIDATE_NO_ERRORS =
      "XMLADDIN.VALIDATE_NO_ERRORS";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XMLADDIN_VALIDATE_XML =
      "XMLADDIN.VALIDATE_XML";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XMLADDIN_PROJECT =
      "XMLADDIN.PROJECT";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XMLADDIN_CHECK_SYNTAX_NO_ERRORS =
      "XMLADDIN.CHECK_SYNTAX_NO_ERRORS";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XMLADDIN_OPTIONS_REQUIRED =
      "XMLADDIN.OPTIONS_REQUIRED";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XMLADDIN_CHECK_SYNTAX_ERRORS =
      "XMLADDIN.CHECK_SYNTAX_ERRORS";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XMLADDIN_INSPECTOR_TAG_NONE =
      "XMLADDIN.INSPECTOR_TAG_NONE";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XMLADDIN_XSDWIZARD_TYPE =
      "XMLADDIN.XSDWIZARD.TYPE";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XMLADDIN_CHANGE_ENCODING =
      "XMLADDIN.CHANGE_ENCODING";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XMLADDIN_PRETTY_PRINT_UNDO =
      "XMLADDIN.PRETTY_PRINT_UNDO";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XML_GROUP_NAME =
      "XML_GROUP_NAME";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XMLEDITOR_NAME =
      "XMLEDITOR.NAME";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XMLADDIN_VALIDATE_XML_MESSAGE =
      "XMLADDIN.VALIDATE_XML_MESSAGE";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XMLADDIN_CHECK_SYNTAX_ON_MAKE =
      "XMLADDIN.CHECK_SYNTAX_ON_MAKE";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XMLADDIN_CHECK_SYNTAX_PAGE =
      "XMLADDIN.CHECK_SYNTAX_PAGE";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XMLADDIN_INSPECTOR_OPTIONAL =
      "XMLADDIN.INSPECTOR_OPTIONAL";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XMLADDIN_ERROR_OCCURED =
      "XMLADDIN.ERROR_OCCURED";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XML_GROUP_DESCRIPTION =
      "XML_GROUP_DESCRIPTION";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XMLADDIN_XSDWIZARD_EXAMPLE =
      "XMLADDIN.XSDWIZARD.EXAMPLE";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XML_TECH_DESC =
      "XML_TECH_DESC";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XMLADDIN_SHOW_ERRORS =
      "XMLADDIN.SHOW_ERRORS";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XMLADDIN_XSDWIZARD_EXAMPLE_DOC =
      "XMLADDIN.XSDWIZARD.EXAMPLE_DOC";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XMLADDIN_OPTIONS_NAME =
      "XMLADDIN.OPTIONS_NAME";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XMLADDIN_XML_STRUCTURE =
      "XMLADDIN.XML_STRUCTURE";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XMLADDIN_EXPLORER_ERROR =
      "XMLADDIN.EXPLORER_ERROR";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XMLADDIN_LOCATE_IN_STRUCTURE =
      "XMLADDIN.LOCATE_IN_STRUCTURE";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XMLADDIN_XML_FILTER =
      "XMLADDIN.XML_FILTER";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XMLADDIN_INSPECTOR_REQUIRED =
      "XMLADDIN.INSPECTOR_REQUIRED";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XMLADDIN_OPTIONS_NAME_J2EE =
      "XMLADDIN.OPTIONS_NAME_J2EE";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String XMLADDIN_OPTIONS_SMART_INDENT =
      "XMLADDIN.OPTIONS_SMART_INDENT";

    /**
     * The resource key for an element of a resource bundle.
     */
    public static final String JDEVUTILS_CONFIG_TASK_FOR_NAMESPACE =
      "JDEVUTILS.CONFIG_TASK_FOR_NAMESPACE";

    /**
     * The entries of this resource bundle.
     *
     * Each element of the Object[] is a resource bundle key and
     * resource value pair.
     */
    static final Object[][] contents = {
      { XMLADDIN_PRETTY_PRINT_MENU,
        "&Reformat" },
      { XMLADDIN_CHECK_SYNTAX_MESSAGE,
        "Checking XML Syntax...\n" },
      { XMLEXPLORER_ACCESSIBLE_NAME,
        "{0} - XML Structure" },
      { XMLADDIN_CHECKING,
        "Checking {0}\n" },
      { XMLADDIN_XSDWIZARD_TITLE,
        "XML Schema file" },
      { XMLADDIN_CHECK_SYNTAX,
        "&Check XML Syntax" },
      { XMLADDIN_CONFIG_ERROR,
        "Errors encountered while performing task: {0}" },
      { XMLADDIN_VALIDATE_ERRORS,
        "Validate XML: {0,number,integer} errors, {1,number,integer} warnings.\n" },
      { XMLADDIN_VALIDATE_XML_PAGE,
        "XML Validation Errors" },
      { XMLADDIN_XML_EDITING,
        "Xml Editing" },
      { XMLADDIN_VALIDATING,
        "Validating {0}\n" },
      { XML_TECH,
        "XML" },
      { XMLADDIN_XSDWIZARD_BASE_NAME,
        "untitled" },
      { XMLADDIN_PASTE_SPECIAL,
        "Paste Special..." },
      { XMLADDIN_XML_DOCUMENT,
        "XML Document" },
      { XMLADDIN_WARNING_OCCURED,
        "Warning({0,number,integer},{1,number,integer}): {2}" },
      { XMLADDIN_OPTIONS_END_TAG,
        "&End Tag Completion" },
      { XMLADDIN_VALIDATE_NO_ERRORS,
        "Validate XML: 0 errors, 0 warnings.\n" },
      { XMLADDIN_VALIDATE_XML,
        "&Validate XML" },
      { XMLADDIN_PROJECT,
        "Project: {0}" },
      { XMLADDIN_CHECK_SYNTAX_NO_ERRORS,
        "Check XML Syntax: 0 errors, 0 warnings.\n" },
      { XMLADDIN_OPTIONS_REQUIRED,
        "&Required Attribute Insertion" },
      { XMLADDIN_CHECK_SYNTAX_ERRORS,
        "Check XML Syntax: {0,number,integer} errors, {1,number,integer} warnings.\n" },
      { XMLADDIN_INSPECTOR_TAG_NONE,
        "<none>" },
      { XMLADDIN_XSDWIZARD_TYPE,
        "xsd file" },
      { XMLADDIN_CHANGE_ENCODING,
        "Change encoding to {0}" },
      { XMLADDIN_PRETTY_PRINT_UNDO,
        "Reformat" },
      { XML_GROUP_NAME,
        "XML Development" },
      { XMLEDITOR_NAME,
        "&Source" },
      { XMLADDIN_VALIDATE_XML_MESSAGE,
        "Validating XML...\n" },
      { XMLADDIN_CHECK_SYNTAX_ON_MAKE,
        "&Check XML Syntax on Make" },
      { XMLADDIN_CHECK_SYNTAX_PAGE,
        "XML Syntax Errors" },
      { XMLADDIN_INSPECTOR_OPTIONAL,
        "Optional" },
      { XMLADDIN_ERROR_OCCURED,
        "Error({0,number,integer},{1,number,integer}): {2}" },
      { XML_GROUP_DESCRIPTION,
        "Develop and deploy XML files using the XML Editor." },
      { XMLADDIN_XSDWIZARD_EXAMPLE,
        "exampleElement" },
      { XML_TECH_DESC,
        "Extensible Markup Language (XML) provides a syntax for describing and structuring data independent from application logic and is used extensively in web-based technologies." },
      { XMLADDIN_SHOW_ERRORS,
        "&Show Errors in XML Pages" },
      { XMLADDIN_XSDWIZARD_EXAMPLE_DOC,
        "A sample element" },
      { XMLADDIN_OPTIONS_NAME,
        "XML" },
      { XMLADDIN_XML_STRUCTURE,
        "Source" },
      { XMLADDIN_EXPLORER_ERROR,
        "Error(s)" },
      { XMLADDIN_LOCATE_IN_STRUCTURE,
        "Locate in &Structure" },
      { XMLADDIN_XML_FILTER,
        "XML files" },
      { XMLADDIN_INSPECTOR_REQUIRED,
        "Required" },
      { XMLADDIN_OPTIONS_NAME_J2EE,
        "XML and JSP/HTML" },
      { XMLADDIN_OPTIONS_SMART_INDENT,
        "Smart &Indentation" },
      { JDEVUTILS_CONFIG_TASK_FOR_NAMESPACE,
        "Configuration tasks for namespace {0}" } };
}
