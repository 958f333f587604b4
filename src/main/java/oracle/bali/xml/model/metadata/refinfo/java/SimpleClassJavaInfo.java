package oracle.bali.xml.model.metadata.refinfo.java;

/**
 * A reference to a Java class that must extend or implement a base type.
 */
public class SimpleClassJavaInfo
  extends SingleClassJavaInfo
{
  /**
   * @param baseType the fully qualified name of the base type, or null
   */
  public SimpleClassJavaInfo(String baseType)
  {
    _baseType = baseType;
  }

  /**
   * @return the fully qualified name of the base type, or null
   */
  public String getBaseType()
  {
    return _baseType;
  }

  private final String _baseType;
}
