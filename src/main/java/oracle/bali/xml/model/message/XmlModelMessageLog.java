package oracle.bali.xml.model.message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;

/**
 * The messages of a model, by category.  A log is immutable: an update
 * returns a new log.
 */
public final class XmlModelMessageLog
{
  /**
   * The log without messages.
   */
  public static final XmlModelMessageLog EMPTY_LOG =
    new XmlModelMessageLog(Collections.EMPTY_MAP);

  private XmlModelMessageLog(Map messagesByCategory)
  {
    _messagesByCategory = messagesByCategory;
  }

  /**
   * Iterates over all messages of this log, category after category.
   */
  public Iterator iterator()
  {
    List all = new ArrayList();
    Iterator itor = _messagesByCategory.values().iterator();
    while (itor.hasNext())
      all.addAll((List) itor.next());
    return Collections.unmodifiableList(all).iterator();
  }

  /**
   * Returns the messages of a category (empty if none).
   */
  public List getMessages(Object category)
  {
    List messages = (List) _messagesByCategory.get(category);
    return messages == null ? Collections.EMPTY_LIST : messages;
  }

  /**
   * Returns the messages of all categories about the given node.
   */
  public List getNodeMessageList(Node node)
  {
    List result = new ArrayList();
    Iterator itor = iterator();
    while (itor.hasNext())
    {
      XmlModelMessage message = (XmlModelMessage) itor.next();
      if (message.getNode() == node)
        result.add(message);
    }
    return result;
  }

  /**
   * Returns a log equal to this one except that the messages of the given
   * category are replaced.
   * @param category the category
   * @param messages a collection of XmlModelMessages, or null for none
   */
  public XmlModelMessageLog getUpdatedLog(Object category, Object messages)
  {
    Map map = new LinkedHashMap(_messagesByCategory);
    if (messages == null || ((Collection) messages).isEmpty())
      map.remove(category);
    else
      map.put(category, Collections.unmodifiableList(
                          new ArrayList((Collection) messages)));
    return new XmlModelMessageLog(map);
  }

  public String toString()
  {
    return "XmlModelMessageLog" + _messagesByCategory;
  }

  private final Map _messagesByCategory;
}
