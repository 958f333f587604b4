/*
 * Holds the choices made across the schema-based wizard: target file and directory, schema source,
 * grammars, root element, depth, required-elements flag and encoding. Only the filename,
 * predefined-schema flag and grammars setters notify SchemaBasedModelListener instances through a
 * ListenerManager, and only when the value changes. The other setters just store their value.
 */
package oracle.bali.xml.addin.wizard;

import java.net.URL;
import java.util.Enumeration;

import oracle.bali.share.event.ListenerManager;
import oracle.bali.xml.grammar.ElementDef;
import oracle.bali.xml.grammar.Grammar;
import oracle.bali.xml.grammar.GrammarProvider;

public final class SchemaBasedModel
{
  private ListenerManager _lManager;
  private int _depth;
  private Grammar _grammar;
  private ElementDef _rootElement;
  private String _filename;
  private URL _dirURL;
  private boolean _reqElems;
  private boolean _useSchemas;
  private GrammarProvider _grammars;
  private String _encoding;
  
  public URL getDirectoryURL()
  {
    return _dirURL;
  }

  public void setDirectoryURL(URL dirURL)
  {
    _dirURL = dirURL;
  }

  public String getFilename()
  {
    return _filename;
  }
  
  public void setFilename(final String filename)
  {
    boolean needsFiringEvent = false;

    // Any set while the stored name is null fires, even setting null again. Setting "a" twice
    // fires only once.
    if ((_filename == null) || (!_filename.equals(filename)))
    {
      needsFiringEvent = true;
    }

    _filename = filename;

    if (needsFiringEvent)
    {
      fireFilenameChangedEvent();
    }
  }
  
  public boolean getUsePredefinedSchemas()
  {
    return _useSchemas;
  }

  public void setUsePredefinedSchemas(final boolean useSchemas)
  {
    boolean needsFiringEvent = false;

    if (_useSchemas != useSchemas)
    {
      needsFiringEvent = true;
    }

    _useSchemas = useSchemas;

    if (needsFiringEvent)
    {
      fireUsePredefinedSchemasChangedEvent();
    }
  }

  public GrammarProvider getGrammars()
  {
    return _grammars;
  }

  public void setGrammars(final GrammarProvider grammars)
  {
    boolean needsFiringEvent = false;

    // Compared by identity, so a different provider object with equal content still fires.
    if (_grammars != grammars)
    {
      needsFiringEvent = true;
    }

    _grammars = grammars;

    if (needsFiringEvent)
    {
      fireGrammarsChangedEvent();
    }
  }
  
  public int getDepth()
  {
    return _depth;
  }

  public void setDepth(final int depth)
  {
    _depth = depth;
  }

  public ElementDef getDocumentRoot()
  {
    return _rootElement;
  }

  public void setDocumentRoot(final ElementDef elemDef)
  {
    _rootElement = elemDef;
  }
  
  public Grammar getGrammar()
  {
    return _grammar;
  }

  public void setGrammar(final Grammar grammar)
  {
    _grammar = grammar;
  }
  
  public boolean getRequiredElements()
  {
    return _reqElems;
  }

  public void setRequiredElements(final boolean reqElements)
  {
    _reqElems = reqElements;
  }
  
  public String getEncoding()
  {
    // Defaults lazily to UTF-8, so setEncoding(null) restores the default on the next read.
    if (_encoding == null)
    {
      _encoding = "UTF-8";
    }
    return _encoding;
  }

  public void setEncoding(String encoding)
  {
    _encoding = encoding;
  }
  
  public void addListener(SchemaBasedModelListener l)
  {
    _lManager.addListener(l);
  }

  public void removeListener(SchemaBasedModelListener l)
  {
    _lManager.removeListener(l);
  }

  protected void fireFilenameChangedEvent()
  {
    Enumeration listeners = _lManager.getListeners();

    // The null check guards against the manager returning no enumeration.
    if (listeners != null)
    {
      while (listeners.hasMoreElements())
      {
        SchemaBasedModelListener l = (SchemaBasedModelListener) listeners.nextElement();
        l.filenameChanged();
      }
    }
  }

  protected void fireUsePredefinedSchemasChangedEvent()
  {
    Enumeration listeners = _lManager.getListeners();

    if (listeners != null)
    {
      while (listeners.hasMoreElements())
      {
        SchemaBasedModelListener l = (SchemaBasedModelListener) listeners.nextElement();
        l.usePredefinedSchemasChanged();
      }
    }
  }
  
    protected void fireGrammarsChangedEvent()
  {
    Enumeration listeners = _lManager.getListeners();

    if (listeners != null)
    {
      while (listeners.hasMoreElements())
      {
        SchemaBasedModelListener l = (SchemaBasedModelListener) listeners.nextElement();
        l.grammarsChanged();
      }
    }
  }
  
  private void initFields()
  {
    // Called from the constructor, so addListener and removeListener work immediately after
    // construction.
    _lManager = new ListenerManager();
  }

  public SchemaBasedModel()
  {
    initFields();
  }
}
