// Replacement for the outside library oracle.xml.parser (Oracle XDK): a DTD a parser uses instead of the document's external DTD.
package oracle.xml.parser.v2;

import java.io.StringReader;

import org.xml.sax.InputSource;

/**
 * A document type definition.  A new DTD is empty;
 * {@link DOMParser#parseDTD} reads one from a DTD document.
 */
public class DTD
{
  /**
   * Creates an empty DTD.
   */
  public DTD()
  {
  }

  DTD(String systemId)
  {
    _systemId = systemId;
  }

  /**
   * @return a source of the DTD's declarations: its document, or no text
   *         for an empty DTD
   */
  InputSource getInputSource()
  {
    return (_systemId != null) ? new InputSource(_systemId)
                               : new InputSource(new StringReader(""));
  }

  private String _systemId;
}
