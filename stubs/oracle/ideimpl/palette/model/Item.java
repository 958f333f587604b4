// Stand-in for the IDE host (JDeveloper): the stored form of a palette item: its type and help topic.
package oracle.ideimpl.palette.model;

/**
 * The stored form of a component palette item: its type (e.g. "xmltagv2")
 * and the help topic shown for it.
 */
public class Item
{
  /**
   * @param type the item's type
   */
  public Item(String type)
  {
    _type = type;
  }

  /**
   * @return the item's type
   */
  public String getType()
  {
    return _type;
  }

  /**
   * @param helpTopic the help topic id shown for the item
   */
  public void setHelpable(String helpTopic)
  {
    _helpTopic = helpTopic;
  }

  private final String _type;
  private String _helpTopic;
}
