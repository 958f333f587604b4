package oracle.bali.xml.gui.base.binding;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.util.DatabindingHandler;

import org.w3c.dom.Node;

/**
 * Databinding through JSP expression language expressions: a value bound
 * to <code>a.b.c</code> is written <code>${a.b.c}</code>.  The parsed form
 * of an expression is the List of its dot-separated names.
 */
public class ELDatabindingHandler extends DatabindingHandler
{
  /**
   * Constructor.
   */
  public ELDatabindingHandler()
  {
  }

  /**
   * Parses an expression, with or without its delimiters, into the List of
   * its dot-separated names.
   * @throws IllegalArgumentException if the expression is not one of this
   *   handler: a name is empty, or a brace is left over (an unclosed
   *   expression, the delimiters of another expression language)
   */
  public Object parseExpression(XmlContext context, XmlKey key, Node attrNode,
                                Node ownerNode, String expression)
  {
    String body = expression.trim();
    if (isExpression(body))
      body = __getBody(body);
    if (body.indexOf('{') >= 0 || body.indexOf('}') >= 0)
      throw new IllegalArgumentException("Invalid expression: " + expression);

    List names = new ArrayList();
    String[] parts = body.split("\\.", -1);
    for (int i = 0; i < parts.length; i++)
    {
      String name = parts[i].trim();
      if (name.length() == 0)
        throw new IllegalArgumentException("Invalid expression: " + expression);
      names.add(name);
    }
    return names;
  }

  /**
   * Returns the expression of a parsed form: a List of names (as built by
   * parseExpression or taken from a path) or a String body.
   */
  public String getDataboundExpression(XmlContext context, XmlKey key,
                                       Node attrNode, Node ownerNode,
                                       Object parsed)
  {
    StringBuffer buf = new StringBuffer(getPrefix());
    if (parsed instanceof List)
    {
      Iterator names = ((List) parsed).iterator();
      while (names.hasNext())
      {
        buf.append(names.next());
        if (names.hasNext())
          buf.append('.');
      }
    }
    else
    {
      buf.append(parsed);
    }
    buf.append('}');
    return buf.toString();
  }

  /**
   * Returns true if the value is an expression of this handler.
   * @param value an attribute value, may be null
   */
  public boolean isExpression(String value)
  {
    return value != null && value.startsWith(getPrefix()) && value.endsWith("}");
  }

  /**
   * Returns the opening delimiter of the expressions: "${".
   */
  protected String getPrefix()
  {
    return "${";
  }

  /**
   * Returns what an expression of this handler holds between its
   * delimiters.
   */
  String __getBody(String expression)
  {
    return expression.substring(getPrefix().length(), expression.length() - 1);
  }
}
