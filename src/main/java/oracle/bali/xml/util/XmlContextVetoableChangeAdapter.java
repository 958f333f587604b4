package oracle.bali.xml.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import oracle.bali.xml.model.XmlContext;

import org.w3c.dom.Node;

/**
 * A VetoableChangeListener on changes of a node's attribute within an
 * XmlContext.  The event is expected as: source, the XmlContext; property
 * name, the attribute; propagation id, the node.  Subclasses implement
 * vetoableChange(XmlContext, Node, String, Object, Object).
 */
public abstract class XmlContextVetoableChangeAdapter
  implements VetoableChangeListener
{
  /**
   * Unpacks the event and passes it on.
   */
  public void vetoableChange(PropertyChangeEvent event)
    throws PropertyVetoException
  {
    vetoableChange((XmlContext)event.getSource(),
                   (Node)event.getPropagationId(),
                   event.getPropertyName(),
                   event.getOldValue(),
                   event.getNewValue());
  }

  /**
   * Checks a change of an attribute of a node.
   * @throws PropertyVetoException to refuse the change
   */
  protected abstract void vetoableChange(XmlContext context, Node node,
                                         String attribute, Object priorValue,
                                         Object newValue)
    throws PropertyVetoException;
}
