// Stand-in for the IDE host (JDeveloper): what changed in a node, as told to its observers.
package oracle.ide.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A message telling a node's observers what changed: a message id and,
 * for {@link #PROPERTY_SET}, the properties that were set.
 */
public class UpdateMessage
{
  /**
   * The structure (content) of the node changed.
   */
  public static final int STRUCTURE_CHANGED = 1;

  /**
   * Properties of the node were set; see {@link #getProperty}.
   */
  public static final int PROPERTY_SET = 2;

  /**
   * Creates a message.
   * @param messageId the message id
   * @param node the node that changed
   */
  public UpdateMessage(int messageId, Node node)
  {
    _id = messageId;
    _node = node;
  }

  /**
   * Returns the id of a named message, giving the name a new id the first
   * time it is asked for.
   * @param name the message name
   * @return the message id
   */
  public static synchronized int newMessageID(String name)
  {
    Integer id = (Integer)_sIds.get(name);
    if (id == null)
    {
      id = new Integer(_sIds.size() + 100);
      _sIds.put(name, id);
    }
    return id.intValue();
  }

  /**
   * Tells the observers of a node that its structure changed.
   * @param node the node
   */
  public static void fireStructureChanged(Node node)
  {
    node.notifyObservers(node, new UpdateMessage(STRUCTURE_CHANGED, node));
  }

  /**
   * @return the message id
   */
  public int getMessageID()
  {
    return _id;
  }

  /**
   * @return the node that changed
   */
  public Node getNode()
  {
    return _node;
  }

  /**
   * Records a property that was set.
   * @param name the property name
   * @param value its new value
   */
  public void setProperty(String name, Object value)
  {
    _properties.put(name, value);
  }

  /**
   * @param name a property name
   * @return true if the message records that property
   */
  public boolean containsProperty(String name)
  {
    return _properties.containsKey(name);
  }

  /**
   * @param name a property name
   * @return the new value of the property, or null
   */
  public Object getProperty(String name)
  {
    return _properties.get(name);
  }

  private final int _id;
  private final Node _node;
  private final Map _properties = new HashMap();

  private static final Map _sIds = new HashMap();
}
