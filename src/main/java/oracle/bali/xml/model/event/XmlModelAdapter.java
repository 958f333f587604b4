/*
 * Lets a listener override only the XmlModelListener callbacks it needs; every method here is
 * empty, so events it does not override are ignored.
 */
package oracle.bali.xml.model.event;

import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlModelListener;

/**
 * An XmlModelListener whose methods do nothing.
 */
public abstract class XmlModelAdapter implements XmlModelListener
{
  public void listenerAttached(XmlModelEvent event)
  {
  }

  public void listenerDetached(XmlModelEvent event)
  {
  }

  public void invalidate(XmlModelEvent event)
  {
  }

  public void modelChanged(XmlModelEvent event)
  {
  }
}
