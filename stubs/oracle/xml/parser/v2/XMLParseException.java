// Replacement for the outside library oracle.xml.parser (Oracle XDK): the fatal error that ends a parse, with its line and column.
package oracle.xml.parser.v2;

import org.xml.sax.SAXParseException;

/**
 * The error that ended a parse, located by line and column.
 */
public class XMLParseException extends SAXParseException
{
  /**
   * @param e the SAX error that ended the parse
   */
  public XMLParseException(SAXParseException e)
  {
    super(e.getMessage(), e.getPublicId(), e.getSystemId(),
          e.getLineNumber(), e.getColumnNumber(), e);
  }
}
