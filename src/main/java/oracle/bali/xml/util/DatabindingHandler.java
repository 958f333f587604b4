package oracle.bali.xml.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlContext;

import org.w3c.dom.Node;

/**
 * Translates between a databinding expression written in an attribute and
 * the path of data it binds to.  This base class writes a path as its
 * steps joined with '.'; subclasses write their expression language (e.g.
 * EL's ${...}).
 */
public class DatabindingHandler
{
  /**
   * Parses an expression into the list of steps (Strings) of its path.
   * @param context the XmlContext
   * @param key the attribute's key
   * @param attr the attribute node, or null
   * @param owner the element owning the attribute
   * @param expression the expression
   */
  public Object parseExpression(XmlContext context, XmlKey key, Node attr,
                                Node owner, String expression)
  {
    List steps = new ArrayList();
    if (expression != null)
    {
      StringTokenizer tokens = new StringTokenizer(expression.trim(), ".");
      while (tokens.hasMoreTokens())
        steps.add(tokens.nextToken().trim());
    }
    return steps;
  }

  /**
   * Writes the expression for data: a List of steps, or any other object
   * taken as text.
   * @param context the XmlContext
   * @param key the attribute's key
   * @param attr the attribute node, or null
   * @param owner the element owning the attribute
   * @param data the data to bind to
   */
  public String getDataboundExpression(XmlContext context, XmlKey key,
                                       Node attr, Node owner, Object data)
  {
    if (!(data instanceof List))
      return (data == null) ? null : data.toString();

    StringBuffer buf = new StringBuffer();
    for (Iterator itor = ((List)data).iterator(); itor.hasNext(); )
    {
      buf.append(itor.next());
      if (itor.hasNext())
        buf.append('.');
    }
    return buf.toString();
  }
}
