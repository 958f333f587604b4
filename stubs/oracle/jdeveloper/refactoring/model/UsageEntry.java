// Stand-in for the IDE host (JDeveloper): one usage found by a search, a text range of a node.
package oracle.jdeveloper.refactoring.model;

import oracle.ide.model.Node;
import oracle.ide.model.Project;

/**
 * One usage found by a search: a text range in a node of a project, and
 * the object found there. The user may exclude it from a refactoring; it
 * becomes invalid when its text no longer holds the usage.
 */
public class UsageEntry
{
  /**
   * @param project the project searched
   * @param node the node holding the usage
   * @param offset the usage's text offset
   * @param length the usage's text length
   * @param type the kind of usage
   */
  public UsageEntry(Project project, Node node, int offset, int length,
                    int type)
  {
    _project = project;
    _node = node;
    _offset = offset;
    _length = length;
    _type = type;
  }

  /**
   * @return the project searched
   */
  public Project getProject()
  {
    return _project;
  }

  /**
   * @return the node holding the usage
   */
  public Object getTextNode()
  {
    return _node;
  }

  /**
   * @return the usage's text offset
   */
  public int getOffset()
  {
    return _offset;
  }

  /**
   * @return the usage's text length
   */
  public int getLength()
  {
    return _length;
  }

  /**
   * @return the kind of usage
   */
  public int getType()
  {
    return _type;
  }

  /**
   * @param userObject the object found (e.g. a DOM node)
   */
  public void setUserObject(Object userObject)
  {
    _userObject = userObject;
  }

  /**
   * @return the object found, or null
   */
  public Object getUserObject()
  {
    return _userObject;
  }

  /**
   * @return true: the stand-in's user excludes no usage
   */
  public boolean isIncluded()
  {
    return true;
  }

  /**
   * @return true: the stand-in keeps no usage past a change of the text
   */
  public boolean isValid()
  {
    return true;
  }

  private final Project _project;
  private final Node _node;
  private final int _offset;
  private final int _length;
  private final int _type;
  private Object _userObject;
}
