// Stand-in for the IDE host (JDeveloper): the grammar of a document's DTD, known by its location.
package oracle.jdeveloper.xml.dtd.grammar;

import java.net.URL;

import oracle.bali.xml.grammar.Grammar;
import oracle.bali.xml.grammar.GrammarIdentifier;

/**
 * The grammar a DTD gives: a grammar without a target namespace, known by
 * the DTD's location (validators parse the DTD from there).
 */
public class DtdGrammar extends Grammar
{
  /**
   * @param location the URL of the DTD
   */
  public DtdGrammar(URL location)
  {
    super(new GrammarIdentifier(location.toExternalForm(), null), null);
    _location = location;
  }

  /**
   * @return the URL of the DTD
   */
  public URL getLocation()
  {
    return _location;
  }

  private final URL _location;
}
