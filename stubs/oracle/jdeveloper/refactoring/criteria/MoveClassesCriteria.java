// Stand-in for the IDE host (JDeveloper): the criteria of a move of classes to another package, or of their renaming.
package oracle.jdeveloper.refactoring.criteria;

import oracle.jdeveloper.refactoring.model.SearchCriteria;
import oracle.jdeveloper.refactoring.util.Util;

/**
 * The criteria of a move of classes to another package, or of a renaming
 * of classes (search type -2147483535).
 */
public class MoveClassesCriteria extends SearchCriteria
{
  /**
   * @param fqOldClassNames the fully qualified names of the classes
   * @param newPackage the package they move to, "" for the default package
   * @param searchInComments true to update comments too
   */
  public MoveClassesCriteria(String[] fqOldClassNames, String newPackage,
                             boolean searchInComments)
  {
    this(fqOldClassNames, new String[fqOldClassNames.length],
         searchInComments);
    for (int i = 0; i < fqOldClassNames.length; i++)
    {
      String name = Util.getClassName(fqOldClassNames[i]);
      _fqNewClassNames[i] =
        (newPackage.length() == 0) ? name : newPackage + '.' + name;
    }
  }

  /**
   * Criteria of a renaming of classes.
   * @param fqOldClassNames the fully qualified names of the classes
   * @param fqNewClassNames their new fully qualified names, in the same
   *   order
   * @param searchInComments true to update comments too
   */
  public MoveClassesCriteria(String[] fqOldClassNames,
                             String[] fqNewClassNames,
                             boolean searchInComments)
  {
    super(-2147483535);
    _fqOldClassNames = fqOldClassNames;
    _fqNewClassNames = fqNewClassNames;
    _searchInComments = searchInComments;
  }

  /**
   * @return the names of the classes without their package
   */
  public String[] getOldClsNames()
  {
    String[] names = new String[_fqOldClassNames.length];
    for (int i = 0; i < names.length; i++)
      names[i] = Util.getClassName(_fqOldClassNames[i]);
    return names;
  }

  /**
   * @return the fully qualified names of the classes
   */
  public String[] getFqOldClassesNames()
  {
    return _fqOldClassNames;
  }

  /**
   * @param fqOldClassName the fully qualified name of a moved class
   * @return its fully qualified name after the move
   */
  public String getNewFqClsNameFromFqOldClassName(String fqOldClassName)
  {
    return _fqNewClassNames[
      java.util.Arrays.asList(_fqOldClassNames).indexOf(fqOldClassName)];
  }

  /**
   * @return true to update comments too
   */
  public boolean isSearchInComments()
  {
    return _searchInComments;
  }

  private final String[] _fqOldClassNames;
  private final String[] _fqNewClassNames;
  private final boolean _searchInComments;
}
