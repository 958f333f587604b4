package oracle.bali.xml.model.metadata.refinfo.java;

/**
 * A reference to a Java class that must extend or implement several base
 * types.
 */
public class MultipleBaseTypeJavaInfo
  extends SingleClassJavaInfo
{
  /**
   * @param baseTypes the fully qualified names of the base types
   */
  public MultipleBaseTypeJavaInfo(String[] baseTypes)
  {
    _baseTypes = (String[])baseTypes.clone();
  }

  /**
   * @return the fully qualified names of the base types
   */
  public String[] getBaseTypes()
  {
    return (String[])_baseTypes.clone();
  }

  private final String[] _baseTypes;
}
