package oracle.bali.xml.model.event;

import oracle.bali.xml.model.XmlContext;

/**
 * Listener of the life-cycle of an XmlContext.  Subclasses add events of
 * their own, delivered through
 * {@link XmlContext#deliverLifecycleEvent}.
 */
public abstract class XmlContextLifecycleListener
{
  /**
   * Called when the context is about to be disposed.
   */
  public void preContextDisposal(XmlContext context)
  {
  }
}
