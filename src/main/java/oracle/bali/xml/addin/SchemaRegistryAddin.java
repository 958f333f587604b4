package oracle.bali.xml.addin;

import java.io.File;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.xml.addin.schema.MapSchema;
import oracle.bali.xml.addin.schema.SchemaMap;
import oracle.bali.xml.addin.schema.SchemaOptions;
import oracle.bali.xml.addin.schema.SchemaOptionsPanel;
import oracle.bali.xml.grammar.Grammar;
import oracle.bali.xml.grammar.GrammarException;
import oracle.bali.xml.grammar.GrammarProvider;
import oracle.bali.xml.grammar.schema.SchemaGrammarProvider;
import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.config.ClientSetting;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorListener;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Recognizer;
import oracle.ide.net.URLFactory;
import oracle.ide.panels.Navigable;

/**
 * Provides access to the extension driven schema registry.
 */
public class SchemaRegistryAddin implements EditorListener, Addin
{
  /**
   * Registers a schema for use.
   *
   * @param schema schema to register.
   * @param extension extension mapped to the schema.
   */
  public static void registerSchema(URL schema, String extension) 
  {
    // The extension is canonicalized to start with a dot, so "xsl" and ".xsl" map to the same
    // entry.
    _getSchemaMap().put(schema, _canonicalize(extension), false);
  }

  /**
   * Loads any schemas appropriate for the given editor.
   *
   * @param editor editor.
   */
  public static void loadSchema(Editor editor) 
  {
    _loadSchema(editor, _getSchemaMap());
  }

  /**
   * Loads any schemas appropriate for the given element.
   *
   * @param e element.
   */
  public static void loadSchema(Element e) 
  {
    _loadSchema(e, _getSchemaMap());
  }

  /**
   * Loads any schemas appropriate for the given extension.
   *
   * @param extension extension or <code>null</code> if none available.
   */
  public static void loadSchema(String extension) 
  {
    _loadSchema(extension, _getSchemaMap());
  }

  /**
   * Clears the schemas of all existing grammar providers and the locations
   * they processed. Existing schemas are not reparsed until they are 
   * accessed again, through the GrammarProvider, or through one 
   * of the load methods above.
   */
  public static synchronized void clearAndReloadOnDemand() 
  {
    // Providers are cleared but kept, so providers handed out earlier stay in use. Clearing the
    // processed locations lets the next load add every URL again.
    Collection existingProviders = _grammarProviderMap.values();
    Iterator iter = existingProviders.iterator();
    while (iter.hasNext()) {
      SchemaGrammarProvider gp = (SchemaGrammarProvider)iter.next();
      gp.clearSchemas();
    }
    _processedLocationMap.clear();
  }

  /**
   * Clears the schemas of the grammar provider and the processed locations
   * for this extension. Schemas for this extension are not reparsed until
   * they are accessed again, through the GrammarProvider, or through one of
   * the load methods above.
   *
   * @param extension extension or <code>null</code> if none available.
   */
  public static synchronized void clearAndReloadOnDemand(String extension) 
  {
    // Same canonical key as at registration, e.g. "xsd" becomes ".xsd".
    extension = _canonicalize(extension);
    SchemaGrammarProvider gp = 
      (SchemaGrammarProvider)_grammarProviderMap.get(extension);
    if (gp != null) {
      gp.clearSchemas();
    }
    HashSet processedSet = (HashSet)_processedLocationMap.get(extension);
    if (processedSet != null) {
      processedSet.clear();
    }
  }
  
  
  /**
   * Reload schemas for all editors.
   */
  public static void loadSchemasForOpenEditors(SchemaMap map) {
    // Loads from the given map rather than the stored settings, for every open editor.
    List editors = EditorManager.getEditorManager().getAllEditors();
    Iterator iter = editors.iterator();
    while (iter.hasNext()) {
      Editor editor = (Editor)iter.next();
      Node node = editor.getContext().getNode();
      // Only nodes whose class has a registered XML extension.
      if (node != null && 
          XMLEditorAddin.getExtension(node.getClass()) != null) {
        _loadSchema(editor, map);
      }
    }
  }
  
  /**
   * Returns model-wide grammar provider with grammars loaded by extension.
   *
   * @param extension extension.
   * @return grammar provider.
   */
  public static GrammarProvider getGrammarProvider(String extension)
  {
    return _getGrammarProvider(_canonicalize(extension));
  }
  

  // ----------------------------------------------------------------
  // implements Addin
  // ----------------------------------------------------------------

  public void initialize() 
  {
      
     // Runs first so the schema settings exist before the standard schemas are registered.
     _registerSettings();
    
    // register standard XSLT
    File home = new File( Ide.getHomeDirectory() );

    // schemas.zip is looked up in a jlib directory beside the IDE home, e.g. home /a/b gives
    // /a/jlib/schemas.zip.
    String parent = home.getParent();
    File jlib = new File(parent, "jlib");
    String zipFile = "schemas.zip";
    File f = new File(jlib, zipFile);
    URL url = URLFactory.newJarURL(f, "xslt/xslt.xsd");
    SchemaRegistryAddin.registerSchema(url, ".xsl");

    // register standard Schema Schema
    url = URLFactory.newJarURL(f, "xsd/XMLSchema.xsd");
    SchemaRegistryAddin.registerSchema(url, ".xsd");

    // make sure we are notified of opened editors
    EditorManager editorManager = EditorManager.getEditorManager();
    // Without an editor manager, schemas load only through explicit calls or a provider reload.
    if (editorManager != null)
    {
      editorManager.addEditorListener(this);
    }

    // User defined extensions
    _initUserExtensions();
  }


  // ----------------------------------------------------------------
  // implements EditorListener
  // ----------------------------------------------------------------

  public void editorOpened(Editor editor) 
  {
    SchemaRegistryAddin.loadSchema(editor);
  }

  // ignore
  public void editorActivated(Editor editor) {}
  public void editorDeactivated(Editor editor) {}
  public void editorClosed(Editor editor) {}

  public static String getTranslatedString(final String key)
  {
    String result;
    try
    {
      ResourceBundle b = ResourceBundle.getBundle(
        "oracle.bali.xml.addin.resource.SchemaBundle", Locale.getDefault());
      result = b.getString(key);
    }
    catch (Exception e)
    {
      // A missing bundle or key yields "???" + key + "???" instead of failing.
      result = new StringBuffer().append("???").append(key).append("???").toString();
    }
    return result;
  }

  // ----------------------------------------------------------------
  // local methods
  // ----------------------------------------------------------------

  private static void _loadSchema(Editor editor, SchemaMap map) 
  {
    Context context = editor.getContext();
    if (context != null) 
    {
      Element e = context.getNode();
      if (e != null) 
      {
        _loadSchema(e, map);
      }
    }
  }

  private static void _loadSchema(Element e, SchemaMap map) 
  {
    String label = e.getShortLabel();

    String extension = null;

    // The extension keeps its dot and uses only the last one: "a.tar.gz" gives ".gz". A label with
    // no dot gives a null extension.
    int index = label.lastIndexOf(".");
    if (index != -1) 
    {
      extension = label.substring(index);
    }
    _loadSchema(extension, map);
  }

  private static void _loadSchema(String extension, SchemaMap map) 
  {
    extension = _canonicalize(extension);
    List urls = map.get(extension);
    _loadSchemas(extension, urls);
  }

  private static void _loadSchemas(String extension, List schemaURLs) 
  {
    // schemaURLs must be non-null; an empty list creates no provider or processed set.
    if (!schemaURLs.isEmpty()) 
    {
      SchemaGrammarProvider gp = _getGrammarProvider(extension);
      HashSet processedSet = _getProcessedLocations(extension);
      Iterator urlIter = schemaURLs.iterator();
      while (urlIter.hasNext()) 
      {
        URL url = (URL)urlIter.next();
        String externalForm = url.toExternalForm();
        // The location is marked before loading, so a schema that fails is not retried until it is
        // cleared. Locations of every grammar the load pulled in are marked too, so a later URL
        // naming one of them is skipped.
        if (!processedSet.contains(externalForm)) {
          processedSet.add(externalForm);
          Set loadedGrammars = _loadSchemaHelper(gp, url);
          Iterator iter = loadedGrammars.iterator();
          while (iter.hasNext())
          {
            Grammar g = (Grammar)iter.next();
            String gLocation = g.getGrammarIdentifier().getLocation();
            if (gLocation != null)
            {
              processedSet.add(gLocation);
            }
          }
        }
      }
    }
  }

  private static Set _loadSchemaHelper(SchemaGrammarProvider grammarProvider,
                                 URL url) 
  {
    Set grammars = Collections.EMPTY_SET;
    try {
      // A GrammarException is logged and an empty set is returned, so loading continues with the
      // next URL.
      grammars = grammarProvider.addSchema(url);
    } catch (GrammarException ge) {
      _getLogger().log(Level.SEVERE, "Exception loading schema " + url, ge);
    }
    return grammars;
  }

  private static synchronized SchemaGrammarProvider _getGrammarProvider(final String extension) 
  {
    // One provider per canonical extension; a null extension gets its own entry.
    SchemaGrammarProvider gp = 
      (SchemaGrammarProvider)_grammarProviderMap.get(extension);

    if (gp == null) 
    {
      // cleared schemas are loaded from the registry on their next read
      gp = new SchemaGrammarProvider()
      {
        // Reloads from the current settings map. This only re-adds URLs whose processed locations
        // were cleared as well.
        protected void reloadSchemas()
        {
          loadSchema(extension);
        }
      };
      _grammarProviderMap.put(extension, gp);
    }
    return gp;
  }

  private static synchronized HashSet _getProcessedLocations(String extension) 
  {
    HashSet set = (HashSet)_processedLocationMap.get(extension);
    if (set == null)
    {
      set = new HashSet();
      _processedLocationMap.put(extension, set);
    }
    return set;
  }

  private static SchemaMap _getSchemaMap() 
  {
    SchemaOptions options = 
      (SchemaOptions)Ide.getSettings().getData(SchemaOptions.KEY_SETTINGS);
    
    // Options are created on first access and stored, so later calls share the same schema map.
    if(options == null)
    {
      ClientSetting settings =
        ClientSetting.findOrCreate("oracle.jdeveloper");
        options = new SchemaOptions();
      settings.putData(SchemaOptions.KEY_SETTINGS, options);
    }
    
    return options.getSchemas();
    
  }
  
  private void _registerSettings() 
  {    
    // Called only so the settings exist before the options panel is registered.
    _getSchemaMap();
    String name = SchemaRegistryAddin.getTranslatedString(_KEY_SETTING_NAME);
    Navigable n = new Navigable( name, SchemaOptionsPanel.class); 
    ClientSetting.registerUI(n);
  }

  private void _initUserExtensions() {

    SchemaMap map = _getSchemaMap();
    MapSchema[] schemas = map.getSchemas();

    // A null schema array is treated as empty.
    int count = schemas == null ? 0 : schemas.length;

    for (int i = 0; i < count; i++) {
    
      if(schemas[i].isUserDefined()) {
        
        String ext = schemas[i].getExtension();
        
        // Registers only extensions claimed neither by this addin nor by any IDE recognizer.
        if(XMLEditorAddin.getClass(ext) == null &&
           Recognizer.getClassForExtension(ext) == null) {
        
          XMLEditorAddin.register(XMLSourceNode.class, ext, null);
          
        }     
      }
    }
  }

  private static String _canonicalize(String extension)
  {
    // null passes through unchanged.
    if ((extension != null) && !extension.startsWith(".")) {
      extension = "." + extension;
    }
    return extension;
  }
  
  private static Logger _getLogger() {
    // Lazy and unsynchronized; a race only repeats the lookup, since Logger.getLogger returns the
    // same named logger.
    if (_logger == null) {
      _logger = Logger.getLogger("oracle.bali.xml.addin");
    }
    return _logger;
  }

  // Maps extensions to GrammarProviders 
  private static LinkedHashMap _grammarProviderMap = new LinkedHashMap();
  // Maps extensions to Collections of strings identifying 
  // processed system ids
  private static HashMap _processedLocationMap = new HashMap();
    
  private static Logger _logger = null;

  private static final String _KEY_SETTING_NAME =
    "SCHEMAADDIN.SETTING_NAME";

}
