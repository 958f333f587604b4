package oracle.bali.xml.model;

/**
 * A hook run on every XmlContext once its model has been attached.
 * @see XmlContext#registerSetupHook
 */
public interface XmlContextSetupHook
{
  /**
   * Called once the context's model is attached.
   */
  void setup(XmlContext context);
}
