/*
 * Adds an XML well-formedness check to the IDE compiler's build. register() gives JCompiler one
 * shared instance and an options page. canBuild decides for each storage whether it is XML, and
 * translate maps each source to an XMLSourceNode and runs the checker when the project option
 * allows it. The checker reads the open editor buffer if there is one, and the file URL otherwise;
 * every error, fatal error and warning goes to the Translator.Log from setLog, so setLog must come
 * before translate, which returns how many errors the log gained.
 */
package oracle.bali.xml.addin.translator;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.share.nls.LocaleUtils;
import oracle.bali.xml.addin.XMLEditorAddin;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.dom.buffer.WellFormednessChecker;
import oracle.bali.xml.grammar.schema.error.XmlErrorLog;
import oracle.ide.Ide;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.panels.Navigable;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.logging.LogUtils;
import oracle.jdeveloper.compiler.JCompiler;
import oracle.jdeveloper.compiler.Translator;
import oracle.ojc.interfaces.Storage;

import org.xml.sax.InputSource;

/**
 * A simple "translator" (as in compiler) for xml documents, which
 * currently just checks the well-formedness of XML source nodes.
 */
public class XmlTranslator
  implements Translator
{  
    /**
     * Registers the translator and its options panel with the compiler.
     */
    public static void register()
    {
        // Both calls use static singletons, so every build shares this one translator object and
        // its log.
        JCompiler.getInstance().registerTranslator(_sINSTANCE);
        JCompiler.getInstance().registerNavigable(_sNAVIGABLE);
    }
    
    public static void unregister()
    {
        JCompiler.getInstance().unregisterTranslator(_sINSTANCE);
    }

    // === Translator methods === //

    public String getName()
    {
        return "XML Well-Formedness Checker";
    }

    /**
     * Input and output types are the same list object, holding only "xml".
     */
    public ArrayList getInputTypes()
    {
        return _types;
    }
    
    public ArrayList getOutputTypes()
    {
        return _types;
    }
    
    private void initFields()
    {
        XMLSourceNodeClass = XMLSourceNode.class;
        _types = new ArrayList(1);
        _types.add("xml");
    }

    /**
     * Checks run in order: a JavaSourceNode class property rejects, and XMLSourceNode or a
     * subclass accepts. With no property or any other class, listed extensions reject, and the
     * rest fall back to node lookup. Example: "a.properties" with no class property returns false
     * without resolving a node.
     */
    public boolean canBuild(Storage store)
    {
        Object clsObject = store.getProperty("nodeClassObject");

        if (clsObject != null)
        {        
            // Assumes the property holds a Class; any other value throws ClassCastException.
            Class cls = (Class) clsObject;
            String clsName = cls.getName();

            // Matched by name, so no class reference to the Java node type is needed here.
            if (clsName.equals("oracle.jdeveloper.model.JavaSourceNode"))
            {
                return false;
            }

            if (cls == XMLSourceNodeClass)
            {
                return true;
            }

            // Accepts subclasses of XMLSourceNode as well as the class itself.
            if (XMLSourceNodeClass.isAssignableFrom(cls))
            {
                return true;
            }
        }

        String path = store.getPath();
    
        // Files with these extensions are never checked as XML
        if(path.endsWith(".java") ||
           path.endsWith(".jpg")  ||
           path.endsWith(".gif") ||
           path.endsWith(".png") ||
           path.endsWith(".rts") ||
           path.endsWith(".properties"))           
        {
           return false;
        } 
                
        // Last resort: finds or creates the IDE node for the path, and only an XMLSourceNode
        // counts as buildable.
        XMLSourceNode node = _getXmlSourceNode(store);
        return (node != null);
      
    }
    
    public boolean needToBuild(Storage store)
    {
        // Always false, so this translator never marks a storage as out of date by itself.
        return false;
    }
  
    public void setProject(Project project)
    {
    }

    public void updateProject(Project project)
    {
    }

    public void setParameter(String name, String value)
    {
    }

    public void setLog(Translator.Log log)
    {
        _log = log;
    }

    public int translate(
        Project     prjNode,
        boolean     rebuild,
        ArrayList   sources,     // List<Storage>
        ArrayList   results)
    {
        XmlTranslatorOptions options = XmlTranslatorOptions.getInstance(prjNode);

        // A disabled project returns 0 without touching the log.
        if (!options.isWfCheckOnCompile())
        {
            return 0;
        }

        Translator.Log log = _log;
        assert log != null;
        
        // Counting from the log's current total means only errors added in this pass are returned:
        // 3 before and 5 after gives 2.
        int oldErrorCount = log.nerrors();
              
        for(int i=0; i<sources.size(); ++i)
        {
            Storage store = (Storage)sources.get(i);
            XMLSourceNode node = _getXmlSourceNode(store);
            // Sources that resolve to a node not using XML syntax in this project are skipped.
            if (node != null && node.isXmlSyntax(prjNode))
            {
                try
                {
                    this._doWfCheck(log, store, node);
                }
                catch (RuntimeException re)
                {
                    // A runtime failure on one file is logged, and the loop goes on with the next
                    // source.
                    LogUtils.log(_LOGGER, Level.WARNING, "Exception doing WF check for {0}", node, re);
                }
            }
        }

        int newErrorsForProject = log.nerrors() - oldErrorCount;
        return newErrorsForProject;
    }

    private void _doWfCheck(Translator.Log log, Storage storage, XMLSourceNode node)
    {
        // The locale is taken from the main window so checker messages match the IDE language.
        Locale locale = LocaleUtils.getDefaultableLocale(Ide.getMainWindow());

        Reader reader = null;
        boolean needsReleaseBuffer = false;
        if (node.isOpen())
        {
            // An open node is read from its buffer, so unsaved edits are checked; the buffer taken
            // here must be released in the finally block.
            TextBuffer buffer = node.acquireTextBuffer();
            needsReleaseBuffer = true;
            reader = TextBufferFactory.createReader(buffer);
        }
        InputSource source;
        if (reader != null)
            source = new InputSource(reader);
        else
            source = new InputSource(node.getURL().toExternalForm());

        try
        {
            XmlErrorLog xmlLog = WellFormednessChecker.doWFCheck(locale, source);
            // Errors and fatal errors are both reported as errors; only warnings use the warning
            // channel.
            _addErrors(storage, log, xmlLog.getErrors(), false);
            _addErrors(storage, log, xmlLog.getFatalErrors(), false);
            _addErrors(storage, log, xmlLog.getWarnings(), true);
        }
        finally
        {
            // The reader is closed before the buffer is released, and close failures are logged
            // rather than thrown.
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException ioe)
                {
                    _LOGGER.log(Level.SEVERE, "IOException closing buffer reader!",
                      ioe);
                }
            }
            if (needsReleaseBuffer)
                node.releaseTextBuffer();
        }
    }
    
    private XMLSourceNode _getXmlSourceNode(Storage store)
    {
        XMLSourceNode node = null;
        try
        {
            // Any exception, such as a bad path, leaves node null, which callers treat as "not
            // XML".
            File file = new File(store.getPath());   
            URL url = file.toURL();
            Node nd = NodeFactory.findOrCreate(url);
            if (nd instanceof XMLSourceNode)
            {
                node = (XMLSourceNode)nd;
            }
        }
        catch (Exception e)
        {}
        
        return node;   
    }

    private void _addErrors(
            Storage                   source,
            Translator.Log            log,
            XmlErrorLog.Error[]       errors,
            boolean                   isWarning)
    {
        // A null array means the checker found nothing of that kind.
        if (errors == null)
        {
            return;    
        }
        for(int i = 0; i< errors.length; ++i)
        {
            XmlErrorLog.Error err = errors[i];
            int line = err.getLine();
            int col = err.getColumn();
            int id = err.getID();
            String msg = err.getMessage();
            if (isWarning)
            {
                log.warning(source, line, col, id, msg);
            }
            else
            {
                log.error(source, line, col, id, msg);                
            }
        }        
    }

    // === private === //
    private XmlTranslator()
    {
        // Private, so the only instance is _sINSTANCE.
        initFields();
    }

    // === fields === //
    Class XMLSourceNodeClass;
    private ArrayList _types;
    /**
     * Set by setLog and read by every later translate call.
     */
    private Translator.Log _log;
  
    private static final Translator _sINSTANCE = new XmlTranslator();
    /**
     * Options page label from the add-in resources, plus the panel class the IDE instantiates.
     */
    private static final Navigable _sNAVIGABLE =
        new Navigable(
            XMLEditorAddin.getTranslatedString("XMLADDIN.OPTIONS_NAME"),
            XmlTranslatorOptionsPanel.class);
    private static final Logger _LOGGER = Logger.getLogger(XmlTranslator.class.getName());
}
