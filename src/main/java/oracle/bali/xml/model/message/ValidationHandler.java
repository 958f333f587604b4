package oracle.bali.xml.model.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.bali.xml.dom.DomModel;
import oracle.bali.xml.model.XmlModel;

import org.w3c.dom.Node;

/**
 * Collects the messages a check (such as the validator) reports about the
 * nodes of a model, as XmlModelMessages of one category.
 */
public class ValidationHandler
{
  /**
   * Creates a handler for the messages of the given category about the
   * document of the given model.
   */
  public ValidationHandler(XmlModel model, Object category)
  {
    _model = model;
    _category = category;
  }

  /**
   * Reports a problem about a node.  Call with the model's read lock held.
   * @param node the node concerned, or null
   * @param isError true for an error, false for a warning
   * @param description the text of the message
   * @param cause the exception describing the problem, or null
   */
  public void addMessage(Node node, boolean isError, String description,
                         Object cause)
  {
    int[] offsets = new int[] { -1, -1 };
    DomModel dom = _model.getDomModel();
    if (node != null && dom != null)
      dom.getTextOffsets(node, offsets);
    _messages.add(new XmlModelMessage(
      _category, isError ? XmlModelMessage.ERROR : XmlModelMessage.WARNING,
      node, description, description, cause, offsets[0], offsets[1]));
  }

  /**
   * Returns the list of the XmlModelMessages reported so far.
   */
  public List getMessages()
  {
    return Collections.unmodifiableList(_messages);
  }

  private final XmlModel _model;
  private final Object _category;
  private final List _messages = new ArrayList();
}
