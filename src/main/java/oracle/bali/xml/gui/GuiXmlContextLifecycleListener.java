package oracle.bali.xml.gui;

import oracle.bali.xml.model.event.XmlContextLifecycleListener;

/**
 * Gui-situated events delivered by a GuiXmlContext.
 * <p>
 * This subclass of events is delivered only by GUI-aware contexts.
 * <p>
 */
public abstract class GuiXmlContextLifecycleListener
         extends XmlContextLifecycleListener {

  /**
   * Notification from the XmlContext after creating the GUI and
   * setting its usage.  A view and model are available to be queried.  The
   * model is NOT READ locked at this time.
   * @param gui newly created GUI
   */
  public void postGuiSetup(XmlGui gui) {
    // Default implementation is a no-op
  }
}
