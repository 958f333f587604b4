/*
 * Supplies the English text of the schema-based XML creation wizard as a fixed key-to-string
 * table. The base bundle class reads the table through getContents and answers lookups by key, and
 * the String constants at the end repeat each key so callers can name an entry without typing its
 * literal. The table and the constants pair up one-to-one, 38 keys each.
 */
package oracle.bali.xml.addin.wizard.resource;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle builds its key map from getContents on first lookup, so every key and value
 * in the table must be non-null or that load throws NullPointerException.
 */
public class SchemaBasedWizardBundle extends ListResourceBundle {
    /**
     * ResourceBundle.getBundle creates the bundle through this public no-argument constructor, so
     * it must stay public and parameterless.
     */
    public SchemaBasedWizardBundle() {
    }

    /**
     * Returns the shared static table itself, not a copy, so the same array backs every call and
     * callers must not write into it.
     */
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Each row is a {key, text} pair. Keys are unique here; a repeated key would leave only one of
     * its texts reachable through a lookup. Order carries no meaning, since lookups go through the
     * map the base class builds.
     */
    static final Object[][] contents = {
                { "SCHEMAWIZ.GENERATE_REQUIRED", "&Generate Only Required Elements" },
                { "SCHEMAWIZ.XML_DIRECTORY", "&Directory:" },
                { "SCHEMAWIZ.ERROR_CREATING_TITLE", "XML Document from XML Schema Creation Aborted" },
                { "SCHEMAWIZ.ERROR_SCHEMA_BUILT_IN_INVALID", "Could not load built-in grammars." },
                { "SCHEMAWIZ.ENCODING", "Encoding:" },
                { "SCHEMAWIZ.FILE_EXTENSION", "Schema Files (*.xsd)"},
                { "SCHEMAWIZ.BROWSE_2", "Bro&wse..." },
                { "SCHEMAWIZ.ROOT_ELEMENT", "&Root Element:" },
                { "SCHEMAWIZ.SCHEMA_LOCATION", "S&chema Location:" },
                { "SCHEMAWIZ.SELECT_SCHEMA_DESC", "You can either choose a schema to use, or select from one of schemas already registered through JDeveloper's preferences." },
                { "SCHEMAWIZ.CUSTOMIZER_INSTR", "Select a top level namespace to use while building the instance document, and a starting root element. You may modify the other options to change how the instance document is created." },
                { "SCHEMAWIZ.USE_PREREG", "Use Re&gistered Schemas" },
                { "SCHEMAWIZ.WELCOME_TEXT", "Welcome to the Create XML Document from XML Schema Wizard" },
                { "SCHEMAWIZ.XML_FILE", "&XML File:" },
                { "SCHEMAWIZ.ERROR_SCHEMA_INVALID", "Schema is not valid." },
                { "SCHEMAWIZ.FINISH_TEXT", "When you click finish, a new XML document will be added to your project." },
                { "SCHEMAWIZ.DEPTH", "&Depth:" },
                { "SCHEMAWIZ.WIZARD_DESC", "This wizard will aid in the creation of a new XML document based on an XML Schema.\n\nClick Next to continue." },
                { "SCHEMAWIZ.FINISH_TITLE", "You have finished describing your XML document." },
                { "SCHEMAWIZ.ERROR_SCHEMA_FILENAME_INVALID", "Filename not valid, or does not exist." },
                { "SCHEMAWIZ.USE_FS", "Use &File System Schema" },
                { "SCHEMAWIZ.ERROR_SCHEMA_FILE_NO_EXIST", "Schema file does not exist. " },
                { "SCHEMAWIZ.ERROR_SCHEMA_LOC", "Error in Schema Location" },
                { "SCHEMAWIZ.ERROR_CREATING_MESSAGE", "XML Document from XML Schema Creation could not complete successfully.  Make sure the source schema is valid and that you have write permissions to the output directory." },
                { "SCHEMAWIZ.FINISH", "Finish" },
                { "SCHEMAWIZ.ERROR_SCHEMA", "Error in Loading Schema" },
                { "SCHEMAWIZ.WELCOME", "Welcome" },
                { "SCHEMAWIZ.FILE_TITLE", "File Location" },
                { "SCHEMAWIZ.TARGET_NAMESPACE", "&Target Namespace:" },
                { "SCHEMAWIZ.ERROR_FILENAME_DESC", "Filename or directory not valid, or already exists." },
                { "SCHEMAWIZ.FILE_CREATION_DESC", "Choose a file to create." },
                { "SCHEMAWIZ.TITLE", "Create XML Document from XML Schema" },
                { "SCHEMAWIZ.CUSTOMIZER_TITLE", "Options" },
                { "SCHEMAWIZ.DEFAULT_ENCODING", "&JDeveloper default encoding ({0})" },
                { "SCHEMAWIZ.SHORT_LABEL", "XML Document from XML Schema" },
                { "SCHEMAWIZ.BROWSE", "B&rowse..." },
                { "SCHEMAWIZ.LONG_LABEL", "Opens the Create XML Document from XML Schema wizard, in which you choose an XML schema to use to generate an XML file.\n\nTo enable this option, you must select a project or a file within a project in the Application Navigator." },
                { "SCHEMAWIZ.ERROR_FILENAME", "Error in Filename" }
            };

    //
    // the resource keys
    //

    public static final String SCHEMAWIZ_GENERATE_REQUIRED = "SCHEMAWIZ.GENERATE_REQUIRED";
    /**
     * Each constant equals its table key exactly, with the dot replaced by an underscore only in
     * the field name. Renaming a key means changing both the row and the constant, or lookups by
     * the constant miss.
     */
    public static final String SCHEMAWIZ_XML_DIRECTORY = "SCHEMAWIZ.XML_DIRECTORY";
    public static final String SCHEMAWIZ_ERROR_CREATING_TITLE = "SCHEMAWIZ.ERROR_CREATING_TITLE";
    public static final String SCHEMAWIZ_ERROR_SCHEMA_BUILT_IN_INVALID = "SCHEMAWIZ.ERROR_SCHEMA_BUILT_IN_INVALID";
    public static final String SCHEMAWIZ_ENCODING = "SCHEMAWIZ.ENCODING";
    public static final String SCHEMAWIZ_FILE_EXTENSION = "SCHEMAWIZ.FILE_EXTENSION";
    public static final String SCHEMAWIZ_BROWSE_2 = "SCHEMAWIZ.BROWSE_2";
    public static final String SCHEMAWIZ_ROOT_ELEMENT = "SCHEMAWIZ.ROOT_ELEMENT";
    public static final String SCHEMAWIZ_SCHEMA_LOCATION = "SCHEMAWIZ.SCHEMA_LOCATION";
    public static final String SCHEMAWIZ_SELECT_SCHEMA_DESC = "SCHEMAWIZ.SELECT_SCHEMA_DESC";
    public static final String SCHEMAWIZ_CUSTOMIZER_INSTR = "SCHEMAWIZ.CUSTOMIZER_INSTR";
    public static final String SCHEMAWIZ_USE_PREREG = "SCHEMAWIZ.USE_PREREG";
    public static final String SCHEMAWIZ_WELCOME_TEXT = "SCHEMAWIZ.WELCOME_TEXT";
    public static final String SCHEMAWIZ_XML_FILE = "SCHEMAWIZ.XML_FILE";
    public static final String SCHEMAWIZ_ERROR_SCHEMA_INVALID = "SCHEMAWIZ.ERROR_SCHEMA_INVALID";
    /**
     * The FINISH_TEXT and WIZARD_DESC values embed literal newlines ("\n\n" in WIZARD_DESC) so the
     * text shows as separate paragraphs.
     */
    public static final String SCHEMAWIZ_FINISH_TEXT = "SCHEMAWIZ.FINISH_TEXT";
    public static final String SCHEMAWIZ_DEPTH = "SCHEMAWIZ.DEPTH";
    public static final String SCHEMAWIZ_WIZARD_DESC = "SCHEMAWIZ.WIZARD_DESC";
    public static final String SCHEMAWIZ_FINISH_TITLE = "SCHEMAWIZ.FINISH_TITLE";
    public static final String SCHEMAWIZ_ERROR_SCHEMA_FILENAME_INVALID = "SCHEMAWIZ.ERROR_SCHEMA_FILENAME_INVALID";
    public static final String SCHEMAWIZ_USE_FS = "SCHEMAWIZ.USE_FS";
    public static final String SCHEMAWIZ_ERROR_SCHEMA_FILE_NO_EXIST = "SCHEMAWIZ.ERROR_SCHEMA_FILE_NO_EXIST";
    public static final String SCHEMAWIZ_ERROR_SCHEMA_LOC = "SCHEMAWIZ.ERROR_SCHEMA_LOC";
    /**
     * The text for this key is the long error sentence shown with ERROR_CREATING_TITLE when
     * document creation fails.
     */
    public static final String SCHEMAWIZ_ERROR_CREATING_MESSAGE = "SCHEMAWIZ.ERROR_CREATING_MESSAGE";
    public static final String SCHEMAWIZ_FINISH = "SCHEMAWIZ.FINISH";
    public static final String SCHEMAWIZ_ERROR_SCHEMA = "SCHEMAWIZ.ERROR_SCHEMA";
    public static final String SCHEMAWIZ_WELCOME = "SCHEMAWIZ.WELCOME";
    public static final String SCHEMAWIZ_FILE_TITLE = "SCHEMAWIZ.FILE_TITLE";
    public static final String SCHEMAWIZ_TARGET_NAMESPACE = "SCHEMAWIZ.TARGET_NAMESPACE";
    public static final String SCHEMAWIZ_ERROR_FILENAME_DESC = "SCHEMAWIZ.ERROR_FILENAME_DESC";
    public static final String SCHEMAWIZ_FILE_CREATION_DESC = "SCHEMAWIZ.FILE_CREATION_DESC";
    public static final String SCHEMAWIZ_TITLE = "SCHEMAWIZ.TITLE";
    public static final String SCHEMAWIZ_CUSTOMIZER_TITLE = "SCHEMAWIZ.CUSTOMIZER_TITLE";
    /**
     * The value for this key holds a {0} placeholder in java.text.MessageFormat style. The bundle
     * returns the raw pattern, so the encoding name must be substituted before display or the
     * braces show as typed.
     */
    public static final String SCHEMAWIZ_DEFAULT_ENCODING = "SCHEMAWIZ.DEFAULT_ENCODING";
    public static final String SCHEMAWIZ_SHORT_LABEL = "SCHEMAWIZ.SHORT_LABEL";
    public static final String SCHEMAWIZ_BROWSE = "SCHEMAWIZ.BROWSE";
    public static final String SCHEMAWIZ_LONG_LABEL = "SCHEMAWIZ.LONG_LABEL";
    /**
     * This key is the last row of the table and its final constant, so adding a string means a new
     * table row plus a matching constant here.
     */
    public static final String SCHEMAWIZ_ERROR_FILENAME = "SCHEMAWIZ.ERROR_FILENAME";

}
