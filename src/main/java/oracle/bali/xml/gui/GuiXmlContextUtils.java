package oracle.bali.xml.gui;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;

/**
 * Utility class for getting model and views from a contexts.
 * Null contexts are tolerated and yield null.
 */
public class GuiXmlContextUtils {

  /**
   * Gets the model for this context
   * @param context the context, may be null
   * @return this context's model, or null if context is null
   */
  public static XmlModel getModel(XmlContext context) {
    return context == null? null : context.getModel();
  }

  /**
   * Gets the view for the specified usage on the specified context
   * @param context the context to get a view from, may be null
   * @param viewUsage the usage which specifies which view is requested
   * @return the view, or null if context is null
   */
  public static XmlView getView(XmlContext context, XmlUsage viewUsage) {
    // A null context yields null without looking at viewUsage.
    return context == null? null : context.getView(viewUsage);
  }

  /**
   * Get the gui associated with a usage on this context
   */
  public static XmlGui getGui(GuiXmlContext context, XmlUsage usage) {
    // For a non-null context this may ask the registered factories to create a gui and cache it.
    return context == null? null : context.getGui(usage);
  }

}
