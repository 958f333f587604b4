package oracle.bali.xml.gui.swing.inspector.editors;

import java.net.URI;
import java.net.URISyntaxException;

import java.beans.PropertyEditorSupport;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;

import oracle.bali.xml.grammar.Grammar;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.metadata.ContextualPropertyEditor;
import oracle.bali.xml.model.metadata.PropertyEditorContext;

/**
 * Editor of namespace declarations (xmlns:* attributes): the value must be
 * a non-empty URI; the namespaces of the context's grammars are offered as
 * tags.
 */
public class XmlnsEditor extends PropertyEditorSupport
  implements ContextualPropertyEditor
{
  public String getAsText()
  {
    Object value = getValue();
    return (value == null) ? "" : value.toString();
  }

  /**
   * Sets the namespace URI.
   * @throws IllegalArgumentException if the text is empty or not a URI
   */
  public void setAsText(String text) throws IllegalArgumentException
  {
    String uri = (text == null) ? "" : text.trim();
    if (uri.length() == 0)
      throw new IllegalArgumentException("A namespace declaration needs a namespace URI");
    try
    {
      new URI(uri);
    }
    catch (URISyntaxException e)
    {
      throw new IllegalArgumentException(e.getMessage());
    }
    setValue(uri);
  }

  /**
   * Returns the target namespaces of the context's grammars, or null
   * without context or grammars.
   */
  public String[] getTags()
  {
    if (_context == null)
      return null;
    Collection namespaces = new TreeSet();
    Iterator grammars = _context.getGrammarProvider().getGrammars().iterator();
    while (grammars.hasNext())
    {
      String namespace = ((Grammar) grammars.next()).getTargetNamespace();
      if (namespace != null)
        namespaces.add(namespace);
    }
    return namespaces.isEmpty() ?
      null : (String[]) namespaces.toArray(new String[namespaces.size()]);
  }

  public void clearContext()
  {
    _context = null;
  }

  public void setContext(PropertyEditorContext context)
  {
    _context = context.getXmlContext();
  }

  public XmlContext getContext()
  {
    return _context;
  }

  private XmlContext _context;
}
