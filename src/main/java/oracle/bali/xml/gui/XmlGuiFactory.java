package oracle.bali.xml.gui;

import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;

/**
 * Abstract class for instantiating guis.
 */
public abstract class XmlGuiFactory {

  /**
   * Create a gui attached to the indicated model usage and view.  Factories
   * look at the model and view to determine if they can handle the gui.
   * A factory that cannot create a gui returns null, and the next
   * registered factory is asked.
   * @param view the view from which the gui is to be created.
   * @param usage the usage to use when registering this gui.
   */
  public abstract XmlGui createGui(XmlView view,
                                   XmlUsage usage);
}
