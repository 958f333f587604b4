package oracle.bali.xml.metadata;

import oracle.bali.xml.model.metadata.refinfo.RefInfo;

/**
 * Metadata beyond the grammar (descriptions, help topics, databinding
 * support, references to Java code) that an extension hands to the model.
 * This base answers "none" everywhere; subclasses override what they know.
 */
public class MetadataProvider
{
  /**
   * Creates a provider that knows nothing.
   */
  protected MetadataProvider()
  {
  }

  /**
   * @return a one-line description of the key, or null
   */
  public String getShortDescription(XmlKey key)
  {
    return null;
  }

  /**
   * @return the help topic of the key, or null
   */
  public String getHelpTopic(XmlKey key)
  {
    return null;
  }

  /**
   * @return whether the provider supports databinding at all
   */
  public boolean isDatabindingSupported()
  {
    return false;
  }

  /**
   * @return whether the key's value may be bound to data
   */
  public boolean getSupportsDatabinding(XmlKey key)
  {
    return false;
  }

  /**
   * @return what the key's value refers to (e.g. a Java class), or null
   */
  public RefInfo getRefInfo(XmlKey key)
  {
    return null;
  }
}
