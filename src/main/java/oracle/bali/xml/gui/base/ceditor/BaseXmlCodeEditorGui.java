package oracle.bali.xml.gui.base.ceditor;

import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.model.XmlView;

/**
 * Base of the guis registered under <code>XmlUsage.XML_CODE_EDITOR</code>:
 * a gui over the source view of a document edited as text.  Listeners added
 * with <code>addModelListener</code> follow the source view.
 */
public abstract class BaseXmlCodeEditorGui extends XmlGui
{
  /**
   * Constructor.
   * @param view the source view
   */
  public BaseXmlCodeEditorGui(XmlView view)
  {
    super(view);
  }
}
