package oracle.bali.xml.model;

/**
 * Creates the views of an XmlContext.  The context asks its registered
 * factories in order for the view of a usage.
 * @see XmlContext#registerViewFactory
 */
public class XmlViewFactory
{
  /**
   * Creates the view of a usage: by default a plain XmlView over the
   * context's source model for the usages that show the source, over its
   * model otherwise.
   * @return the view, or null if this factory makes none for the usage
   */
  public XmlView createView(XmlContext context, XmlUsage usage)
  {
    XmlModel model = usage.useSourceModel() ?
      context.getSourceModel() : context.getModel();
    return model == null ? null : new XmlView(model, usage);
  }
}
