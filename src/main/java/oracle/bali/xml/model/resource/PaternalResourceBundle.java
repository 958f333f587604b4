package oracle.bali.xml.model.resource;

import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Collections;

/**
 * A resource bundle made of other bundles: a key is looked up in each bundle
 * in turn, so earlier bundles override the later ("parental") ones.
 */
public class PaternalResourceBundle extends ResourceBundle
{
  /**
   * Creates a bundle over the given bundles, the first one winning; null
   * entries are skipped.
   */
  public PaternalResourceBundle(ResourceBundle[] bundles)
  {
    _bundles = (ResourceBundle[]) bundles.clone();
  }

  /**
   * Returns the union of the keys of all bundles.
   */
  public Enumeration<String> getKeys()
  {
    Set keys = new LinkedHashSet();
    for (int i = 0; i < _bundles.length; i++)
    {
      if (_bundles[i] != null)
        keys.addAll(Collections.list(_bundles[i].getKeys()));
    }
    return Collections.enumeration(keys);
  }

  protected Object handleGetObject(String key)
  {
    for (int i = 0; i < _bundles.length; i++)
    {
      if (_bundles[i] != null)
      {
        try
        {
          return _bundles[i].getObject(key);
        }
        catch (MissingResourceException mre)
        {
          // try the next bundle
        }
      }
    }
    return null;
  }

  private final ResourceBundle[] _bundles;
}
