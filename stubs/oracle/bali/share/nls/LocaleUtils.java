// Replacement for the outside library oracle.bali.share: locale helpers.
package oracle.bali.share.nls;

import java.awt.Component;
import java.awt.IllegalComponentStateException;

import java.util.Locale;

/**
 * Locale helpers.
 */
public class LocaleUtils
{
  /**
   * English.
   */
  public static final Locale ENGLISH = Locale.ENGLISH;

  /**
   * Returns the locale for an IANA language tag such as "en-US" (an
   * underscore also separates the parts).
   */
  public static Locale getLocaleForIANAString(String tag)
  {
    return Locale.forLanguageTag(tag.replace('_', '-'));
  }

  /**
   * Returns the component's locale, or the default locale when there is
   * no component or it has no locale yet.
   */
  public static Locale getDefaultableLocale(Component c)
  {
    if (c != null)
    {
      try
      {
        return c.getLocale();
      }
      catch (IllegalComponentStateException e)
      {
        // not in a containment hierarchy and no locale of its own
      }
    }

    return Locale.getDefault();
  }

  private LocaleUtils()
  {
  }
}
