/*
 * Holds the English strings for the XML schema registration settings and its add, edit and error
 * dialogs, served through ListResourceBundle. getContents exposes one table of key/value rows, and
 * the String constants repeat each key so callers can look values up by name. Nothing here runs
 * beyond the lookup itself; ResourceBundle builds and caches the key map on first access, and any
 * locale variant must reuse these exact keys to override a value.
 */
package oracle.bali.xml.addin.resource;

import java.util.ListResourceBundle;

public class SchemaBundle extends ListResourceBundle {
    /**
     * Hands back the same static array on every call; the bundle reads it once when it first
     * builds its lookup map.
     */
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Rows are {key, value} pairs where keys must be Strings and values non-null, or
     * ListResourceBundle throws NullPointerException while building its lookup. A {0} slot takes
     * one argument: SCHEMAADDIN.EXT_DESCRIPTION with "xsd" gives "xsd files", and
     * SCHEMAADDIN.IOERROR with "a.xsd" gives a message naming "a.xsd" in double quotes, since the
     * escaped quotes are part of the value. The trailing space in SCHEMAADDIN.IGNORE_ERROR and the
     * "\n" in SCHEMAADDIN.ERROR_NO_NAMESPACE are kept as written.
     */
    static final Object[][] contents = {
        { "SCHEMAADDIN.SETTING_NAME", "XML Schemas" },
        { "SCHEMAADDIN.OPTIONS_JDEV_LABEL", "&JDeveloper Schemas for XML Editing:" },
        { "SCHEMAADDIN.OPTIONS_USER_LABEL", "&User Schemas for XML Editing:" },
        { "SCHEMAADDIN.ADD_SCHEMA_TITLE", "Add Schema" },
        { "SCHEMAADDIN.EDIT_SCHEMA_TITLE", "Edit Schema" },
        { "SCHEMAADDIN.ERROR_LOADING_TITLE", "Add Schema Error" },
        { "SCHEMAADDIN.ERROR_EDITING_TITLE", "Edit Schema Error" },
        { "SCHEMAADDIN.ERROR_NO_NAMESPACE", "You must specify a targetNamespace attribute on the schema element.\nJDeveloper will open the XML Schema for you to correct this." },
        { "SCHEMAADDIN.ADD_SCHEMA_LABEL", "&Add a Schema from the file system or a URL:" },
        { "SCHEMAADDIN.ADD_SCHEMA_EXTLABEL", "&Extension:" },
        { "SCHEMAADDIN.ADD_SCHEMA_BROWSE", "&Browse..." },
        { "SCHEMAADDIN.INVALID_URL", "Please enter a valid URL or filename" },
        { "SCHEMAADDIN.IOERROR", "JDeveloper could not access \"{0}\".  Please enter a different URL." },
        { "SCHEMAADDIN.EDITERROR", "JDeveloper could not open \"{0}\" for editing." },
        { "SCHEMAADDIN.IGNORE_ERROR", "&Ignore errors and continue registration " },
        { "SCHEMAADDIN.ERROR_LOADING_MSG", "The following &errors occurred when validating your schema:" },
        { "SCHEMAADDIN.EDIT_FILE", "&Skip registration and open using JDeveloper" },
        { "SCHEMAADDIN.EDIT_SCHEMA_LABEL", "E&dit a Schema that was previously registered from the file system or URL:" },
        { "SCHEMAADDIN.LOCATION_HEADER", "Location" },
        { "SCHEMAADDIN.EXTENSION_HEADER", "Extension" },
        { "SCHEMAADDIN.ADD_LABEL", "&Add..." },
        { "SCHEMAADDIN.EDIT_LABEL", "&Edit..." },
        { "SCHEMAADDIN.REMOVE_LABEL", "&Remove" },
        { "SCHEMAADDIN.UNLOAD_LABEL", "&Clear Cache" },
        { "SCHEMAADDIN.EXT_DESCRIPTION", "{0} files" }
    };

    /**
     * Each constant must equal its key in the table character for character; otherwise getString
     * throws MissingResourceException at the point of use.
     */
    public static final String SCHEMAADDIN_OPTIONS_USER_LABEL = "SCHEMAADDIN.OPTIONS_USER_LABEL";

    public static final String SCHEMAADDIN_OPTIONS_JDEV_LABEL = "SCHEMAADDIN.OPTIONS_JDEV_LABEL";

    public static final String SCHEMAADDIN_ADD_SCHEMA_TITLE = "SCHEMAADDIN.ADD_SCHEMA_TITLE";

    public static final String SCHEMAADDIN_EDIT_SCHEMA_TITLE = "SCHEMAADDIN.EDIT_SCHEMA_TITLE";

    public static final String SCHEMAADDIN_ERROR_LOADING_TITLE = "SCHEMAADDIN.ERROR_LOADING_TITLE";

    public static final String SCHEMAADDIN_ERROR_EDITING_TITLE = "SCHEMAADDIN.ERROR_EDITING_TITLE";

    public static final String SCHEMAADDIN_ERROR_NO_NAMESPACE = "SCHEMAADDIN.ERROR_NO_NAMESPACE";

    public static final String SCHEMAADDIN_ADD_SCHEMA_LABEL = "SCHEMAADDIN.ADD_SCHEMA_LABEL";

    public static final String SCHEMAADDIN_ADD_SCHEMA_EXTLABEL = "SCHEMAADDIN.ADD_SCHEMA_EXTLABEL";

    public static final String SCHEMAADDIN_ADD_SCHEMA_BROWSE = "SCHEMAADDIN.ADD_SCHEMA_BROWSE";

    public static final String SCHEMAADDIN_INVALID_URL = "SCHEMAADDIN.INVALID_URL";

    /**
     * The value has one {0} slot for the location that could not be read.
     */
    public static final String SCHEMAADDIN_IOERROR = "SCHEMAADDIN.IOERROR";

    public static final String SCHEMAADDIN_EDITERROR = "SCHEMAADDIN.EDITERROR";

    public static final String SCHEMAADDIN_ERROR_LOADING_MSG = "SCHEMAADDIN.ERROR_LOADING_MSG";

    public static final String SCHEMAADDIN_EDIT_SCHEMA_LABEL = "SCHEMAADDIN.EDIT_SCHEMA_LABEL";

    public static final String SCHEMAADDIN_IGNORE_ERROR = "SCHEMAADDIN.IGNORE_ERROR";

    public static final String SCHEMAADDIN_EDIT_FILE = "SCHEMAADDIN.EDIT_FILE";

    public static final String SCHEMAADDIN_LOCATION_HEADER = "SCHEMAADDIN.LOCATION_HEADER";

    public static final String SCHEMAADDIN_EXTENSION_HEADER = "SCHEMAADDIN.EXTENSION_HEADER";

    public static final String SCHEMAADDIN_ADD_LABEL = "SCHEMAADDIN.ADD_LABEL";

    public static final String SCHEMAADDIN_EDIT_LABEL = "SCHEMAADDIN.EDIT_LABEL";

    public static final String SCHEMAADDIN_REMOVE_LABEL = "SCHEMAADDIN.REMOVE_LABEL";

    public static final String SCHEMAADDIN_UNLOAD_LABEL = "SCHEMAADDIN.UNLOAD_LABEL";

    /**
     * Its value has a {0} slot, filled with the extension text, as in "xsd files" for "xsd".
     */
    public static final String SCHEMAADDIN_EXT_DESCRIPTION = "SCHEMAADDIN.EXT_DESCRIPTION";

    /**
     * Declared last although its row comes first in the table; lookup is by key, so placement has
     * no effect.
     */
    public static final String SCHEMAADDIN_SETTING_NAME = "SCHEMAADDIN.SETTING_NAME";
}
