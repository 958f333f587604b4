// Stand-in for the IDE host (JDeveloper): the criteria of a method rename.
package oracle.jdeveloper.refactoring.criteria;

import oracle.jdeveloper.refactoring.model.SearchCriteria;
import oracle.jdeveloper.refactoring.util.Util;

/**
 * The criteria of a method rename (search type -2147483546).
 */
public class RenameMethodCriteria extends SearchCriteria
{
  /**
   * @param fqClassName the fully qualified name of the method's class
   * @param nameBefore the method's name
   * @param nameAfter the method's new name
   * @param parameterTypes the method's parameter types
   */
  public RenameMethodCriteria(String fqClassName, String nameBefore,
                              String nameAfter, String[] parameterTypes)
  {
    super(-2147483546);
    _fqClassName = fqClassName;
    _nameBefore = nameBefore;
    _nameAfter = nameAfter;
    _parameterTypes = parameterTypes;
  }

  /**
   * @return the name of the method's class without its package
   */
  public String getClassName()
  {
    return Util.getClassName(_fqClassName);
  }

  /**
   * @return the fully qualified name of the method's class
   */
  public String getFqClassName()
  {
    return _fqClassName;
  }

  /**
   * @return the method's name
   */
  public String getMemberNameBefore()
  {
    return _nameBefore;
  }

  /**
   * @return the method's new name
   */
  public String getMemberNameAfter()
  {
    return _nameAfter;
  }

  /**
   * @return the method's parameter types
   */
  public String[] getParameterTypes()
  {
    return _parameterTypes;
  }

  private final String _fqClassName;
  private final String _nameBefore;
  private final String _nameAfter;
  private final String[] _parameterTypes;
}
