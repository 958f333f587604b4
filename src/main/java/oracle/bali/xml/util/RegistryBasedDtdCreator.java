package oracle.bali.xml.util;

import java.net.MalformedURLException;
import java.net.URL;

import oracle.bali.xml.grammar.Grammar;
import oracle.jdeveloper.xml.dtd.grammar.DtdGrammar;

/**
 * Finds the DTD a document's DOCTYPE names: at the system identifier
 * resolved against the document's location.
 */
public class RegistryBasedDtdCreator
{
  /**
   * Returns the shared instance.
   */
  public static RegistryBasedDtdCreator getInstance()
  {
    return _sInstance;
  }

  /**
   * Returns the location of the DTD of a DOCTYPE, or null if there is none.
   * @param publicId the public identifier, or null
   * @param systemId the system identifier, or null
   * @param base the document's location, or null
   */
  public URL getDtdLocation(String publicId, String systemId, URL base)
  {
    if (systemId == null)
      return null;
    try
    {
      return (base == null) ? new URL(systemId) : new URL(base, systemId);
    }
    catch (MalformedURLException e)
    {
      return null;
    }
  }

  /**
   * Returns the grammar of the DTD a DOCTYPE names (see
   * {@link #getDtdLocation}), or null if it names none.
   */
  public Grammar createDtdGrammar(String publicId, String systemId, URL base)
  {
    URL location = getDtdLocation(publicId, systemId, base);
    return (location == null) ? null : new DtdGrammar(location);
  }

  private RegistryBasedDtdCreator()
  {
  }

  private static final RegistryBasedDtdCreator _sInstance =
    new RegistryBasedDtdCreator();
}
