package oracle.bali.xml.gui.base.binding;

/**
 * Databinding through JavaServer Faces expressions, written
 * <code>#{a.b.c}</code>.
 */
public class JSFELDatabindingHandler extends ELDatabindingHandler
{
  /**
   * Constructor.
   */
  public JSFELDatabindingHandler()
  {
  }

  /**
   * Returns the opening delimiter of JSF expressions: "#{".
   */
  protected String getPrefix()
  {
    return "#{";
  }
}
