package oracle.bali.xml.metadata;

import java.util.Locale;

/**
 * Registers the converters of the value types used by metadata files.
 */
public class XmlMetadataTypeConverters
{
  /**
   * Registers the converters. The metadata schemas that declare such value
   * types (XmlMetadata.xsd) are optional and not shipped, so there is
   * nothing to register.
   * @param loader the class loader of converter classes
   * @param locale the locale of converted display values
   */
  public static void registerConverters(ClassLoader loader, Locale locale)
  {
  }

  /**
   * Not instantiated; only the static method is used.
   */
  private XmlMetadataTypeConverters()
  {
  }
}
