package oracle.bali.xml.util;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import oracle.bali.xml.grammar.Grammar;
import oracle.jdeveloper.xml.dtd.grammar.DtdGrammar;

/**
 * Finds the DTD a document's DOCTYPE names: first in a registry of DTDs
 * known by public or system identifier, else at the system identifier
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
   * Registers the location of a DTD under its public or system identifier.
   */
  public synchronized void registerDtd(String id, URL location)
  {
    _registry.put(id, location);
  }

  /**
   * Returns the location of the DTD of a DOCTYPE, or null if there is none.
   * @param publicId the public identifier, or null
   * @param systemId the system identifier, or null
   * @param base the document's location, or null
   */
  public synchronized URL getDtdLocation(String publicId, String systemId,
                                         URL base)
  {
    URL location = (publicId == null) ? null : (URL)_registry.get(publicId);
    if (location == null && systemId != null)
    {
      location = (URL)_registry.get(systemId);
      if (location == null)
      {
        try
        {
          location = (base == null) ? new URL(systemId) : new URL(base, systemId);
        }
        catch (MalformedURLException e)
        {
          location = null;
        }
      }
    }
    return location;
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

  private final Map _registry = new HashMap();

  private static final RegistryBasedDtdCreator _sInstance =
    new RegistryBasedDtdCreator();
}
