package oracle.bali.xml.gui.demo;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import oracle.bali.share.nls.LocaleUtils;
import oracle.bali.share.util.ClassLoaderUtils;
import oracle.bali.xml.grammar.schema.SchemaGrammarProvider;
import oracle.bali.xml.gui.XmlGuiFactory;
import oracle.bali.xml.metadata.MetadataProvider;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlViewFactory;
import oracle.bali.xml.preference.PreferencePanel;

/**
 * Main class for a VisualEditor-based application.
 * <p>
 * To use the Visual Editor within another application, create a class 
 * that extends this implementation and override the factory methods
 * to customize the editor.
 */
public class VisualEditor
{
  /**
   * File represented by this editor, as a single File object.
   */
  public static final String FILE = "file";
  
  /**
   * Location of the HTML root directory, as a single File object.
   */
  public static final String HTML_ROOT = "htmlRoot";

  /**
   * Location of the runtime library directory, as a single File object.
   */
  public static final String LIB_PATH = "libPath";
  
  /**
   * Locale for the UI, as a single Locale object.
   */
  public static final String LOCALE = "locale";
  
  /**
   * Pixel width of the main window, as a single Integer object.
   */
  public static final String WIDTH = "width";
  
  /**
   * Pixel height of the main window, as a single Integer object.
   */
  public static final String HEIGHT = "height";


  /**
   * Command-line argument prefix for the FILE parameter.
   */
  private static final String _FILE_ARGUMENT = "-file=";
  
  /**
   * Command-line argument prefix for the HTML_ROOT parameter.
   */
  private static final String _HTML_ROOT_ARGUMENT = "-htmlRoot=";

  /**
   * Command-line argument prefix for the LIB_PATH parameter.
   */
  private static final String _LIB_PATH_ARGUMENT = "-libPath=";
  
  /**
   * Command-line argument prefix for the LOCALE parameter.
   */
  private static final String _LOCALE_ARGUMENT = "-locale=";

  /**
   * Command-line argument prefix for the WIDTH parameter.
   */
  private static final String _WIDTH_ARGUMENT = "-width=";
  
  /**
   * Command-line argument prefix for the HEIGHT parameter.
   */
  private static final String _HEIGHT_ARGUMENT = "-height=";
  
  /**
   * Command-line argument to show help information.
   */
  private static final String _HELP_ARGUMENT1 = "-help";

  /**
   * Command-line argument to show help information.
   */
  private static final String _HELP_ARGUMENT2 = "?";
  
  /**
   * Name of the resource to look for to determine whether or not
   * we can load the default metadata.
   */
  private static final String _METADATA_SCHEMA_LOCATION =
    "oracle/bali/xml/metadata/XmlMetadata.xsd";

  // The data that we actually want to remember for our UI.
  private File _file;
  private File _htmlRoot;
  private File _libPath;
  private Locale _locale;
  private int _width;
  private int _height;

  /**
   * Runs the utility, ensuring that all parameters are incorporated
   * and processed.
   * @param args array of command-line parameters
   */
  public static void main(String[] args) {
    finishMain(args, VisualEditor.class);
  }

  /**
   * Creates an XML Model based on the settings in this editor.  Subclasses
   * may override this method to create a custom model.
   * @param context XML context previously created for this editor
   * @param metadata meta-data source
   * @return A model using the specified metadata.
   */
  protected XmlModel createXmlModel(DemoXmlContext context,
                                    MetadataProvider metadata) {
    return new XmlModel(metadata);
  }

  /**
   * Creates a View Factory for the Views which the Visual Editor will use. 
   * Subclasses may override this method to customize the factory for their 
   * application.
   * @return an XmlViewFactory to use when creating Views
   */
  protected XmlViewFactory createViewFactory() {
    return new XmlViewFactory();
  }

  /**
   * Creates an array of factories from other packages/jars to register
   * with the editor for showing talents in the UI.
   * @return an array of XmlGuiFactory objects or <CODE>null</CODE> if none
   */
  protected XmlGuiFactory[] createExtraGuiFactories() {
    return null;
  }
  
  /**
   * Returns the name of the application, to be included in the Help->About
   * dialog by the UI.
   * @return a String name for the application
   */
  protected String getApplicationName() {
    return null;
  }
  
  /**
   * Returns an array of Usages that the VisualEditorUI should display.
   * @return an XmlUsage array
   */
  protected XmlUsage[] getAdditionalUsages() {
    return null;
  }

  /**
   * Creates a new Visual Editor UI based on this object's data 
   * members.
   */
  protected final void createVisualEditorUI(File file, Locale locale,
    int width, int height)
  {
    // Each factory hook is called once here, and a null from any of them is passed straight to the
    // UI.
    new VisualEditorUI(this, createViewFactory(), createExtraGuiFactories(),
      file, locale, width, height, getApplicationName(),
      getAdditionalUsages());
  }

  /**
   * Builds the editor by reflection, so editorClass must be VisualEditor or a subclass with a
   * public constructor taking a single Map. Any failure, from the missing constructor to an
   * exception in startup, is only printed; nothing here exits the JVM.
   */
  protected static void finishMain(String[] args, Class editorClass) {
    // Collect all parameters from the command line
    Map params = parseParams(args);
    // Given new parameters, prepare and instantiate
    try {
      Constructor constructor =
        editorClass.getConstructor(new Class [] { Map.class });
      VisualEditor instance =
        (VisualEditor) constructor.newInstance(new Object [] { params });
      instance._run();
    }
    catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * Setup up the environment to access the metadata for this 
   * visual editor.  This method is called at startup time.
   */
  protected void setupMetadata() {
    URL metadataSchemaLocation = 
      ClassLoaderUtils.getResource(_METADATA_SCHEMA_LOCATION);
    // If the schema resource is not on the class path, no metadata schema is registered and
    // startup continues silently.
    if (metadataSchemaLocation != null) {
    // Load up the schema required for parsing the metadata
    loadSchema(metadataSchemaLocation);
    }
  }

  protected File getLibPath() {
    return _libPath;
  }

  /**
   * Load the schema found at the specified URL.
   * @param url location of the schema
   */
  protected void loadSchema(URL url) {
    // The provider is shared, so a schema added here is seen by every context that uses it. Any
    // failure to add it is ignored and startup carries on.
    SchemaGrammarProvider gp = DemoXmlContext.getSharedGrammarProvider();
    try {
      gp.addSchema(url);
    } catch (Exception ge) {
      // Do nothing
    }
  }

  /**
   * Checks whether or not scrolling should be placed directly on the
   * panel when the specified usage is installed into a new talent 
   * panel holder. 
   * @param usage the XmlUsage to check
   * @return <code>true</code> if a scroll pane should be placed on the Talent's
   *         main editor panel
   */
  protected boolean needsScrolling(XmlUsage usage) {
    // Only these three usages get a scroll pane on the talent's main editor panel.
    return XmlUsage.EXPLORER.equals(usage) ||
           XmlUsage.XML_CODE_EXPLORER.equals(usage) ||
           XmlUsage.LAYOUT_EDITOR.equals(usage);
  }
  
  /**
   * Create a preference panel for this visual editor.
   * @return preference panel to use for this visual editor, or
   * <code>null</code>
   */
  public PreferencePanel createPreferencePanel() {
    return null;
  }
  
  /**
   * Expects the map built by parseParams. WIDTH and HEIGHT must be present Numbers or this throws;
   * FILE, HTML_ROOT and LIB_PATH may be null.
   */
  public VisualEditor(Map params) {
    _file = (File) params.get(FILE);
    _htmlRoot = (File) params.get(HTML_ROOT);
    _libPath = (File) params.get(LIB_PATH);
    _locale = (Locale) params.get(LOCALE);
    _width = ((Number) params.get(WIDTH)).intValue();
    _height = ((Number) params.get(HEIGHT)).intValue();
  }

  /**
   * Process the arguments to this visual editor.  For the moment, this can only 
   * be managed through command line arguments. 
   * 
   * @param args arguments provided to the main method
   * @return properties map with the various settings
   */
  public static Map parseParams(String[] args) {
    // No arguments at all prints usage and exits with status 0, so the loop below never sees a
    // null array.
    if ((args == null) || (args.length == 0)) {
      _printHelp();
    }
    // read data from params
    File f1MyFile = null;
    File f2HtmlRoot = null;
    File f3LibPath = null;
    // Defaults used when an option is absent are the JVM default locale and a 1024 x 768 window.
    Locale locale = Locale.getDefault();

    Number width = new Integer(1024);
    Number height = new Integer(768);

    // Start of loop
    for (int i = 0; i < args.length; i++) {
      String currArg = args[i];
      String restOfArg = null;
      if (currArg.startsWith(_FILE_ARGUMENT)) {
        restOfArg = currArg.substring(_FILE_ARGUMENT.length());
        f1MyFile = _createRequiredParameterFile(FILE, restOfArg);
      } else if (currArg.startsWith(_HTML_ROOT_ARGUMENT)) {
        restOfArg = currArg.substring(_HTML_ROOT_ARGUMENT.length());
        // Append directory separator to value if needed
        if (restOfArg.length() > 0 &&
            restOfArg.charAt(restOfArg.length() - 1) != File.separatorChar) {
          restOfArg = restOfArg + File.separatorChar;
        }
        f2HtmlRoot = _createRequiredParameterFile(HTML_ROOT, restOfArg);
      } else if (currArg.startsWith(_LIB_PATH_ARGUMENT)) {
        restOfArg = currArg.substring(_LIB_PATH_ARGUMENT.length());
        // Append directory separator to value if needed
        if (restOfArg.length() > 0 &&
            restOfArg.charAt(restOfArg.length() - 1) != File.separatorChar) {
          restOfArg = restOfArg + File.separatorChar;
        }
        f3LibPath = _createRequiredParameterFile(LIB_PATH, restOfArg);
      } else if (currArg.startsWith(_LOCALE_ARGUMENT)) {
        restOfArg = currArg.substring(_LOCALE_ARGUMENT.length());
        locale = LocaleUtils
          .getLocaleForIANAString(restOfArg);
      } else if (currArg.startsWith(_WIDTH_ARGUMENT)) {
        restOfArg = currArg.substring(_WIDTH_ARGUMENT.length());
        // On a non-integer value the previous width is kept, which is either the default or an
        // earlier -width= value.
        try {
          width = Integer.valueOf(restOfArg);
        } catch (NumberFormatException nfe) {
          System.err.println("Unable to convert value:" + restOfArg + 
            " for " + WIDTH + " parameter, to an integer");
        }
      } else if (currArg.startsWith(_HEIGHT_ARGUMENT)) {
        restOfArg = currArg.substring(_HEIGHT_ARGUMENT.length());
        try {
          height = Integer.valueOf(restOfArg);
        } catch (NumberFormatException nfe) {
          System.err.println("Unable to convert value:" + restOfArg + 
            " for " + HEIGHT + " parameter, to an integer");
        }
      } else if (currArg.startsWith(_HELP_ARGUMENT1) ||
                 currArg.startsWith(_HELP_ARGUMENT2)) {
        _printHelp();
      } else {
        System.err.println("Unknown parameter " + currArg);
      }
    }

    // Create a properties map and return it
    Map paramDict = new HashMap(31);
    paramDict.put(FILE, f1MyFile);
    paramDict.put(HTML_ROOT, f2HtmlRoot);
    paramDict.put(LIB_PATH, f3LibPath);
    paramDict.put(LOCALE, locale);
    paramDict.put(WIDTH, width);
    paramDict.put(HEIGHT, height);

    return paramDict;
  }

  /**
   * Metadata goes first so its schema is already in the shared grammar provider when the UI builds
   * its models.
   */
  private void _run() {
    setupMetadata();
    createVisualEditorUI(_file, _locale, _width, _height);
  }

  private static void _printHelp() {
    System.out.println("Usage:  VisualEditor [options]\n\n");
    System.out.println("where options include:\n");
    System.out.println("\t" + _HELP_ARGUMENT1 + "\t" + "Print out this message");
    System.out.println("\t" + VisualEditor._FILE_ARGUMENT + "\t" +
      "<path> to the file to edit (required)");
    System.out.println("\t" + VisualEditor._HTML_ROOT_ARGUMENT + "\t" +
      "<path> to the directory to use as the HTML root (required)");
    System.out.println("\t" + VisualEditor._LIB_PATH_ARGUMENT + "\t" +
      "<path> to the directory that contains your runtime libraries" +
        " and schemas (required)");
    System.out.println("\t" + VisualEditor._LOCALE_ARGUMENT + "\t" +
      "<locale> IANA locale (e.g. en-us)");
    System.out.println("\t" + VisualEditor._WIDTH_ARGUMENT + "\t" +
      "width of window in pixels");
    System.out.println("\t" + VisualEditor._HEIGHT_ARGUMENT + "\t" +
      "height of window in pixels");
    System.exit(0);
  }

  private static void _checkForRequiredParameter(String argumentString,
    Object argumentValue) {
    if (argumentValue == null) {
      System.out.println("The required parameter " + argumentString +
        " was not provided");
      System.exit(1);
    }
  }

  private static File _createRequiredParameterFile(String argumentString,
    String argumentValue) {
    File requiredFile = null;
    // A null or empty value yields null rather than a File.
    if ((argumentValue != null) && (argumentValue.length() > 0)) {
      try {
        requiredFile = new File(argumentValue);
        // A path that does not exist is only reported. The File is still returned and parsing goes
        // on.
        if (!requiredFile.exists()) {
          System.out
            .println("No file exists at location specified for: parameter " +
            argumentString);
          System.out.println(requiredFile.getCanonicalPath());
        }
      } catch (IOException ioe) {
        System.out
          .println("Exception occurred accessing file for parameter: " +
          argumentString);
        ioe.printStackTrace();
        System.exit(1);
      }
    }
    return requiredFile;
  }
}
