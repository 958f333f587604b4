package oracle.bali.xml.addin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.net.URL;
import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.Icon;

import oracle.bali.xml.dom.buffer.DefaultParserConfiguration;
import oracle.bali.xml.dom.buffer.ParserConfiguration;
import oracle.bali.xml.dom.buffer.ParserConfigurationDecorator;
import oracle.bali.xml.dom.buffer.locator.AttributeLocator;
import oracle.bali.xml.dom.buffer.locator.Locator;
import oracle.bali.xml.dom.buffer.textsync.TextSyncOptions;
import oracle.bali.xml.dom.buffer.util.EncodingUtils;
import oracle.bali.xml.editor.insight.XMLCompletionInsightProvider;
import oracle.bali.xml.grammar.GrammarProvider;
import oracle.bali.xml.grammar.instance.XmlInstanceGrammarProvider;
import oracle.bali.xml.grammar.resolver.GrammarResolver;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.JDevXmlGuiFactory;
import oracle.bali.xml.metadata.MetadataProvider;
import oracle.bali.xml.metadata.grammar.GrammarMetadataProvider;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.misc.XmlModelBasedTextSyncOptions;
import oracle.bali.xml.util.RegistryBasedDtdCreator;
import oracle.ide.Context;
import oracle.ide.cmd.buffer.EditProcessor;
import oracle.ide.model.DeployableTextNode;
import oracle.ide.model.ElementAttributes;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.SupportsInspection;
import oracle.ide.model.UpdateMessage;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.Encodings;
import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.resource.CommonIconsUtils;
import oracle.xml.parser.v2.XMLDOMImplementation;

import org.w3c.dom.DOMImplementation;

/**
 * A source node for a JDeveloper-based XML document.
 *
 */
public class
  XMLSourceNode
  extends DeployableTextNode
  implements SupportsInspection {
  /**
   * This message ID is sent to observers after a new XML context has been fully built for this
   * node.
   */
  public static final int XML_CONTEXT_CREATED = UpdateMessage.newMessageID("XMLSourceNode.XML_CONTEXT_CREATED");
  /**
   * Creates a new empty {@code XMLSourceNode}.
   */
  public XMLSourceNode() {
    this(null);
  }

  /**
   * Creates a new {@code XMLSourceNode} for the indicated URL.
   * @param url the URL, possibly null
   */
  public XMLSourceNode(URL url) {
    super(url);
    // _contextLock is assigned only in initFields, so every constructor must reach this call
    // before any context access.
    initFields();

    // Marks the node as buildable in its element attributes.
    getAttributes().set(ElementAttributes.BUILDABLE);
  }

  /**
   * Set the {@code JDevXmlContextFactory} used to create
   * new {@link JDevXmlContext} instances for this class.
   * @param factory the factory, non-null
   * @throws IllegalArgumentException if the parameter is null
   */
  public static void setJDevXmlContextFactory(JDevXmlContextFactory factory) {
    if (factory == null) {
      throw new IllegalArgumentException("null factory");
    }
    // The factory is static, so it affects contexts created later for every node. Contexts already
    // created keep the factory that built them.
    _sContextFactory = factory;
  }

  /**
   * Determines whether the indicated class is a subclass of {@code XMLSourceNode}.
   * @param xmlSourceNodeSubclass the class to check, non-null
   * @return true iff the parameter is a subclass of {@code XMLSourceNode}
   */
  static boolean isXmlSourceNodeSubclass(Class xmlSourceNodeSubclass) {
    // This also returns true for XMLSourceNode itself. A null class fails with
    // NullPointerException.
    if (XMLSourceNode.class.isAssignableFrom(xmlSourceNodeSubclass)) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * A no-frills method to create a {@code JDevXmlContext} for the indicated
   * {@code Context}. This could be used by a framework that wants to use
   * the infrastructure of this class but doesn't need an {@code XMLSourceNode}.
   *
   * <p>This method will return null if <tt>ideContext</tt> does not have an
   * {@code XMLSourceNode} as its {@code Node}.
   *
   * @param ideContext the {@code Context}, non-null
   * @return a {@code JDevXmlContext}, or null
   */
  public static JDevXmlContext getXmlContext(Context ideContext) {
    JDevXmlContext context = null;
    if (ideContext != null) {
      Node ideNode = ideContext.getNode();
      if (ideNode instanceof XMLSourceNode) {
        XMLSourceNode xmlSourceNode = ((XMLSourceNode) ideNode);
        // The caller's Context is passed through, so any new context is created with that Context.
        context = xmlSourceNode._getXmlContext(ideContext);
      }
    }
    return context;
  }

  /**
   * Default implementation for subclasses.
   * @return the XML icon
   */
  public Icon getIcon() {
    return CommonIconsUtils.getXMLIcon();
  }

  /**
   * Gets the {@code XmlModel} for this class.
   * @return the {@code XmlModel}, non-null
   */
  public final XmlModel getModel() {
    // This goes through the deprecated no-project getXmlContext, which logs a warning on every
    // call. If context creation fails, the null result makes this throw NullPointerException.
    return getXmlContext().getModel();
  }

  /**
   * Get the {@link XmlModel} for this node in the context of
   * the specified {@link Project}.
   * @param project the {@link Project} context
   * @return the {@link XmlModel}, or {@code null} if no
   *         XML context could be created for this node
   *         for the specified {@link Project} context
   */
  public final XmlModel getModel(Project project) {
    JDevXmlContext context = getXmlContext(project);
    if (context != null) {
      return context.getModel();
    } else {
      return null;
    }
  }

  /**
   * Determines whether the {@link JDevXmlContext} for this class has been created.
   * @return true iff the {@code JDevXmlContext} has been created
   */
  public final boolean hasXmlContextBeenCreated() {
    boolean has;
    // The context is held only weakly, so true can turn false once nothing else holds it.
    synchronized (_contextLock) {
      has = _getXmlContextDirectly() != null;
    }
    return has;
  }

  /**
   * Gets the {@code JDevXmlContext} for this class.
   *
   * @deprecated please migrate the code and use
   *    {@link #getXmlContext(Project)} instead.
   *
   * @return the {@code JDevXmlContext}, or null
   */
  public final JDevXmlContext getXmlContext() {
    // The synthetic exception only records the caller's stack trace. Nothing is thrown.
    _LOGGER.log(Level.WARNING,
                "Call to getXmlContext without a project! This should " +
                "be changed to pass the project.",
                new RuntimeException("stack trace"));
    return getXmlContext((Project) null);
  }

  /**
   * Get the {@code JDevXmlContext} for this node.
   * @param project the potentially {@code null} project context in which
   *        to get or create the {@code JDevXmlContext}.
   * @return the {@link JDevXmlContext}
   */
  public final JDevXmlContext getXmlContext(Project project){
    // The new Context names this node, so the node check in _getXmlContext passes without a
    // warning.
    Context ideContext = new Context(null,null,project,this);
    ideContext.setProject(project);
    return _getXmlContext(ideContext);
  }

  /**
   * Gets the {@code DOMImplementation} for this class, creating it
   * with {@code createDOMImplementation} on first use.
   *
   * @return the {@code DOMImplementation}, or null
   */
  public final DOMImplementation getDOMImplementation() {
    // The implementation is created on first call and cached. The field is transient, so it is not
    // part of the serialized state.
    if (_domImplemenation == null) {
      _domImplemenation = createDOMImplementation();
    }

    return _domImplemenation;
  }

  /**
   * Creates a {@code ParserConfiguration} whose text sync options are
   * based on the XML model of the given context.
   *
   * @param xmlContext a {@code JDevXmlContext}, or null
   * @return a {@code ParserConfiguration}
   */
  public ParserConfiguration getParserConfiguration(final JDevXmlContext xmlContext) {
    // Each call returns a new configuration. Its text sync options wrap the default options and
    // are built at most once per configuration.
    return new ParserConfigurationDecorator(new DefaultParserConfiguration()) {
        private void initFields() {
          _tso = null;
        }
        {
          // Instance initializers run in textual order. _tso is declared after this block but has
          // no initializer, so it is not reset after initFields.
          initFields();
        }
        private TextSyncOptions _tso;
        
        public TextSyncOptions getTextSyncOptions() {
          if (_tso == null) {
            _tso =
              new XmlModelBasedTextSyncOptions(xmlContext,
                super.getTextSyncOptions());
          }
          return _tso;
        }
      };
  }

  /**
   * Creates an {@link XMLCompletionInsightProvider}.
   * @param xmlContext a {@code JDevXmlContext}, or null
   * @return an {@link XMLCompletionInsightProvider}
   */
  public XMLCompletionInsightProvider createInsightProvider(JDevXmlContext xmlContext) {
    // Each insight provider gets its own parser configuration bound to the same xmlContext.
    ParserConfiguration config = getParserConfiguration(xmlContext);
    XMLCompletionInsightProvider result = new XMLCompletionInsightProvider(xmlContext, config);
    return result;
  }

  /**
   * Creates the {@code GrammarProvider}.
   *
   * <p>The default implementation wraps the schema registry's provider for
   * the file extension (&quot;xml&quot; if there is none) in an
   * {@link XmlInstanceGrammarProvider}.
   *
   * @param context a {@code XmlContext}, or null
   * @return a {@code GrammarProvider}
   */
  public GrammarProvider createGrammarProvider(JDevXmlContext context) {
    // For example, "order.xsd" gives "xsd". A file with no extension gets "xml", which selects the
    // generic grammar provider.
    String extension = getExtension();
    if (extension == null || extension.length() == 0){
      extension = "xml";
      }

    GrammarProvider base = SchemaRegistryAddin.getGrammarProvider(extension);
    XmlInstanceGrammarProvider provider = new XmlInstanceGrammarProvider(base);
    // DTDs referenced by instances are created through the registry-based creator.
    provider.setDtdCreator(RegistryBasedDtdCreator.getInstance());

    return provider;
  }

  /**
   * Creates the {@code GrammarResolver}.
   * @param context a {@code JDevXmlContext}, or null
   * @param provider a {@code GrammarProvider}
   * @return a {@code GrammarResolver}
   */
  public final GrammarResolver createGrammarResolver(JDevXmlContext context, GrammarProvider provider) {
    GrammarResolver result = new GrammarResolver(provider);

    // The subclass hook runs before the resolver is returned, so the extensions are present on
    // first use.
    createGrammarResolverExtensions(context, result);

    return result;
  }

  /**
   * Determines whether the document is XML.
   *
   * <p>Subclasses that can indicate this is not
   * XML could use this extension point to return false.
   *
   * @param project an {@code Project}, or null
   * @return true by default (since this is the class for XML documents)
   */
  public boolean isXmlSyntax(Project project) {
    return true;
  }

  /**
   * Reformats the text for this document for line-based differencing.
   *
   * <p>The default implementation applies the &quot;rule5&quot;
   * reformatting.</p>
   *
   * @param project a {@code Project}, or null
   * @param undoLabel the label of the undoable edit
   */
  public void reformatForLineBasedDiff(Project project, String undoLabel) {
    // This assumes a context can be created for the project, because a null result from
    // getXmlContext would throw here.
    getXmlContext(project).getSourceModel().getDomModel().reformatSubtree(undoLabel, null, "rule5");
  }

  /**
   * Determines whether the indicated {@code Action} is supported by an
   * {@code XMLContextAction}.
   *
   * <p>The default implementation returns true for every {@code Action}.
   *
   * @param a an {@code Action}, or null
   * @return true by default
   */
  public boolean supportsXmlContextAction(Action a) {
    return true;
  }

  /**
   * @return a value for the load encoding. Default implementation looks
   * at the file on disk for explicitly specified encoding. Default is
   * UTF-8.
   */
  public String getLoadEncoding() {
    final String defaultEncodingClass = "UTF-8";
    String encodingInFile = null;
    String encodingClass = defaultEncodingClass;

    // Only the first 512 bytes are scanned, so an encoding declaration must appear within them.
    int scanSize = 512;
    InputStream is = null;

    URL url = getURL();
    if (url != null) {
      try {
         is = URLFileSystem.openInputStream(url);
         byte array[] = new byte[scanSize];

         // length can be below scanSize for short files. Only that many bytes are examined.
         int length = EncodingUtils.fillEncodingScanArray(is, array, scanSize);
         // The byte pattern gives an encoding class, which is used to decode the bytes so the
         // encoding attribute can be read.
         encodingClass = EncodingUtils.getEncodingClass(array, length);
         ReadTextBuffer buffer =
           EncodingUtils.getTemporaryTextBuffer(array, length, encodingClass);

         AttributeLocator loc =
           EncodingUtils.getEncodingAttributeLocator(buffer);

         if (loc != null) {
           encodingInFile = EncodingUtils.getAttributeValue(buffer, loc);
         }

      } catch (IOException iex) {
      } catch (Exception ex) {
        // An IOException is ignored without logging, leaving the default or the detected class.
        // Other exceptions are logged.
        _LOGGER.log(Level.SEVERE, _ENCODING_ERROR, ex);
      } finally {
        // Close failures are ignored, so they never replace the result.
        try {
          if (is != null) {
            is.close();
          }
        } catch (Exception ex) {
        }
      }
    }

    String encoding = encodingClass;
    // Prefer a supported encoding declared in the file.
    if (encodingInFile != null && encodingInFile.length() > 0) {
      // A declared encoding wins only if supported. For example, a file declaring an unknown name
      // falls back to the byte-detected class.
      boolean supported = Encodings.isSupported(encodingInFile);
      if (supported) {
        encoding = encodingInFile;
      }
    }
    return encoding;
  }

  public String
    getSaveEncoding() {
    final String defaultEncodingClass = "UTF-8";
    String encoding = defaultEncodingClass;
    String encodingInFile = null;
    AttributeLocator loc = null;

    // When no text buffer is loaded, no declaration is read and UTF-8 is returned.
    TextBuffer buffer = getTextBufferDirectly();
    if (buffer != null) {
      loc = EncodingUtils.getEncodingAttributeLocator(buffer);
    }

    if (loc != null) {
      encodingInFile = EncodingUtils.getAttributeValue(buffer, loc);
      if (encodingInFile != null && encodingInFile.length() > 0) {
        boolean supported = Encodings.isSupported(encodingInFile);
        if (supported) {
          encoding = encodingInFile;
        } else {
          // Found an unsupported encoding. Replace the encoding attribute
          // in the document with the default encoding.
          String newEncodingFileValue =
            Encodings.convertJdk2IanaEncoding(defaultEncodingClass);
          // When there is no IANA name for the JDK encoding, the JDK name is written instead.
          if (newEncodingFileValue == null) {
            newEncodingFileValue = defaultEncodingClass;
          }
          int s;
          int e;
          Locator vloc = loc.getValueLocator();
          s = vloc.getStartOffset();
          e = vloc.getEndOffset();
          // The replacement carries its own double quotes. For example, UTF-8 becomes the 7
          // characters "UTF-8".
          final int newLength = newEncodingFileValue.length() + 2;
          char newEncoding[] = new char[newLength];
          newEncoding[0] = '\"';
          newEncodingFileValue.getChars(0, newLength - 2,
                                        newEncoding, 1);
          newEncoding[newLength-1] = '\"';

          MessageFormat mf = new MessageFormat(XMLEditorAddin.getTranslatedString(KEY_CHANGE_ENCODING));
          Object params[] = {newEncodingFileValue};
          // The rewrite is an undoable edit labelled with the translated message. The method still
          // returns the default encoding.
          EditProcessor.doReplace(newEncoding, s, e, this,
                                  true,
                                  mf.format(params),
                                  this);
        }
      }
    }

    return encoding;
  }

  protected void
    closeImpl()
      throws IOException {
    // super.closeImpl runs first. If it throws, the cached context is kept.
    super.closeImpl();

    synchronized (_contextLock) {
      // Drop the XML context so it is rebuilt on the next request.
      _setXmlContextDirectly(null);
    }
  }

  /**
   * Creates the {@code JDevXmlContext} for this class.
   * @param ideContext a {@code Context}, or null
   * @return a {@code JDevXmlContext}, or null
   */
  protected JDevXmlContext createContext(Context ideContext) {
    // finishInitialization runs before the context is returned, so callers never see a
    // half-initialized context.
    JDevXmlContext context = _sContextFactory.createJDevXmlContext(ideContext);
    context.finishInitialization();
    return context;
  }

  /**
   * Creates extensions for the {@code GrammarResolver}.
   *
   * <p>The default implementation does nothing.
   *
   * @param context a {@code JDevXmlContext}, or null
   * @param grammarResolver a {@code GrammarResolver}, or null
   */
  protected void createGrammarResolverExtensions(JDevXmlContext context, GrammarResolver grammarResolver) {
  }

  /**
   * Creates the {@code org.w3c.dom.DOMImplementation} to use for this
   * editor.
   *
   * <p>The default implementation chooses the implementation
   * based on the system property &quot;oracle.bali.xml.DOMImplementation&quot;.
   *
   * <p>Recognized keys are &quot;xdk&quot; and &quot;xerces&quot;;
   * the default is &quot;xdk&quot;.
   *
   * <p>This method returns a {@code XMLDOMImplementation} for all
   * keys other than &quot;xerces&quot;, and also when the Xerces
   * implementation cannot be created.
   *
   * @return a {@code DOMImplementation}
   */
  protected DOMImplementation createDOMImplementation() {
    // When the property is unset, "xdk" is used. Lowercasing lets values like "Xerces" match.
    String domImplementation =
      System.getProperty(_DOM_IMPL_SYSTEM_PROPERTY, _XDK_DOM_IMPLKEY);
    if (domImplementation != null) {
      domImplementation = domImplementation.toLowerCase();
    }

    if (_XERCES_DOM_IMPLKEY.equals(domImplementation)) {
      try {
        // The context class loader is tried first so that Xerces classes visible only to it are
        // found. Without one, the caller's loader is used.
        ClassLoader ccl = Thread.currentThread().getContextClassLoader();
        Class<?> domImplementationClass = null;

        if (ccl != null) {
          domImplementationClass =
            Class.forName(_XERCES_DOM_IMPLEMENTATION_CLASS_NAME, true, ccl);
        } else {
          domImplementationClass =
            Class.forName(_XERCES_DOM_IMPLEMENTATION_CLASS_NAME);
        }

        // Reflection keeps Xerces out of the compile-time dependencies. DOMImplementationImpl is
        // reached through its static factory.
        Method getMethod =
          domImplementationClass.getMethod("getDOMImplementation");

        // static factory method
        return (DOMImplementation) getMethod.invoke(null);
      } catch (Throwable t) {
        _LOGGER.log(Level.WARNING, "Could not create Xerces DOMImplementation",
                    t);
        // ThreadDeath is rethrown after logging. Every other Throwable, including other Errors,
        // falls back to the XDK implementation.
        if (t instanceof ThreadDeath) {
          throw (ThreadDeath)t;
        }
      }
    }

    return new XMLDOMImplementation();
  }

  /**
   * Creates the {@code XmlModel}.
   *
   * <p>The default implemenation uses a generic {@code XmlModel}.
   *
   * @param xmlContext a {@code JDevXmlContext}, or null
   * @param metadataProvider a {@code MetadataProvider}
   * @return an {@code XmlModel}
   */
  protected XmlModel createXmlModel(JDevXmlContext xmlContext, MetadataProvider metadataProvider) {
    return new XmlModel(metadataProvider);
  }

  /**
   * Creates a {@code MetadataProvider}.
   * @param context a {@code JDevXmlContext}, or null
   * @param source whether the provider is for the source model
   * @return a {@code MetadataProvider}
   */
  protected MetadataProvider createMetadataProvider(JDevXmlContext context, boolean source) {
    // This needs a non-null context, because its grammar resolver is read immediately.
    return new GrammarMetadataProvider(context.getGrammarResolver());
  }

  /**
   * Registers view factories with a {@code JDevXmlContext}.
   *
   * <p>The default implementation does nothing.
   * @param context a {@code JDevXmlContext}, or null
   */
  protected void registerViewFactories(JDevXmlContext context) {
  }

  /**
   * Registers GUI factories with a {@code JDevXmlContext}.
   *
   * <p>The default implementation registers {@link JDevXmlGuiFactory}.
   * @param context a {@code JDevXmlContext}, or null
   */
  protected void registerGuiFactories(JDevXmlContext context) {
    context.registerGuiFactory(JDevXmlGuiFactory.getJDevGuiFactory());
  }

  protected void registerServiceProviders(JDevXmlContext context) {
  }

  protected String getExtension() {
    // For example, ".xml" gives "xml". A suffix without a dot is returned unchanged.
    String suffix = URLFileSystem.getSuffix(getURL());
    int dot = suffix.lastIndexOf(".");
    if (dot != -1){
      suffix = suffix.substring(dot+1);
      }
    return suffix;
  }

  private JDevXmlContext _getXmlContext(Context ideContext) {
    Node nodeFromContext = ideContext.getNode();
    // A mismatched node is only logged. The context is always built or reused for this node.
    if (nodeFromContext != this) {
      _LOGGER.log(Level.WARNING, "_getXmlContext(Context): " +
                  "Context had node {0} but this={1}! Using this instead.",
                  new Object[] { nodeFromContext, this });
    }
    // Lookup and creation share the lock, so only one context is built for this node at a time.
    synchronized (_contextLock) {
      JDevXmlContext context = _getXmlContextDirectly();
      if (context == null) {
        // Synchronized on the context lock so only one context can be
        // made for this node.
        try {
          open();

          context = createContext(ideContext);
          // The context is stored before the model is set. Because the lock is reentrant, nested
          // calls on this thread reuse the partial context instead of building another.
          _setXmlContextDirectly(context);

          MetadataProvider metadataProvider = createMetadataProvider(context, true);

          XmlModel sourceModel = createXmlModel(context, metadataProvider);
          context.setModel(sourceModel);

          registerViewFactories(context);
          registerGuiFactories(context);
          registerServiceProviders(context);

          // send message
          notifyObservers(this, new UpdateMessage(XML_CONTEXT_CREATED, this));

        } catch (Exception e) {
          _LOGGER.log(Level.SEVERE,
                      "Exception creation XmlModel or XmlContext for "+ this,
                      e);
          // On any failure the reference is cleared and null is returned, so the next call tries
          // again from scratch.
          context = null;

          _setXmlContextDirectly(null);
        }
      }else {
        // An existing context is re-bound to the caller's Context instead of being rebuilt.
        context.reestablishContext(ideContext);
      }
      return context;
    }
  }

  private JDevXmlContext _getXmlContextDirectly() {
    // Because the context is weakly held, it can be collected when unused. The next request then
    // builds a new one.
    return _contextRef == null ? null : (JDevXmlContext) _contextRef.get();
  }

  private void _setXmlContextDirectly(JDevXmlContext context) {
    if (context == null) {
      _contextRef = null;
    } else {
      _contextRef = new WeakReference<JDevXmlContext>(context);
  }
  }

  private void initFields() {
    _contextRef = null;
    _contextLock = new Object();
  }

  /**
   * A factory for a {@link JDevXmlContext}.
   */
  public static class JDevXmlContextFactory {
    /**
     * @param ideContext the IDE {@code Context}
     * @return a new {@link JDevXmlContext}
     */
    public JDevXmlContext createJDevXmlContext(Context ideContext) {
      return new JDevXmlContext(ideContext);
    }
  }

  private Reference _contextRef;

  private transient DOMImplementation _domImplemenation;

  private Object _contextLock;

  /** The Xerces DOM implementation system property key. */
  private static final String _XERCES_DOM_IMPLKEY = "xerces";

  /** The XDK (Oracle) DOM implementation system property key. */
  private static final String _XDK_DOM_IMPLKEY = "xdk";

  /** The logger for this class. */
  private static final Logger _LOGGER = Logger.getLogger(XMLSourceNode.class.getName());

  /** The name of the system property identifying the DOM implementation to
   * use. */
  private static final String _DOM_IMPL_SYSTEM_PROPERTY =
    "oracle.bali.xml.DOMImplementation";

  /** The class name of the Xerces {@code DOMImplementationImpl} class. */
  private static final String
    _XERCES_DOM_IMPLEMENTATION_CLASS_NAME =
      "org.apache.xerces.dom.DOMImplementationImpl";

  private static JDevXmlContextFactory _sContextFactory;

  private static final String KEY_CHANGE_ENCODING
    = "XMLADDIN.CHANGE_ENCODING";

  private static final String _ENCODING_ERROR =
      "Unexpected exception encountered while determining file encoding";

  static
    {
        // The default factory is installed here, so createContext works before
        // setJDevXmlContextFactory is ever called.
        _sContextFactory = new JDevXmlContextFactory();
      }
    }
