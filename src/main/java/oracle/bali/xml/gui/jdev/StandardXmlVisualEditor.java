/*
 * Exposes the Swing component of the XmlGui that the current XML context holds for this editor's
 * usage, and re-announces six scroll attributes whenever that component is replaced or the editor
 * is shown. getGUI returns null until handleXmlContextChange runs, and also when the new context
 * is null or its gui is not a ComponentXmlGui.
 */
package oracle.bali.xml.gui.jdev;

import java.awt.Component;

import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.swing.ComponentXmlGui;
import oracle.bali.xml.model.XmlUsage;

public class StandardXmlVisualEditor extends AbstractXmlVisualEditor
{
  /**
   * Creates a StandardXmlVisualEditor for the layout editor usage.
   */
  public StandardXmlVisualEditor()
  {
    this(XmlUsage.LAYOUT_EDITOR);
  }

  protected StandardXmlVisualEditor(XmlUsage xmlUsage)
  {
    super(xmlUsage);
  }

  protected void handleXmlContextChange(JDevXmlContext oldXmlContext,
                                        JDevXmlContext newXmlContext)
  {
    System.currentTimeMillis();

    super.handleXmlContextChange(oldXmlContext, newXmlContext);

    // Cleared first so a context without a usable gui leaves no stale component from the old
    // context.
    _component = null;
    if (newXmlContext != null)
    {
      // setup the current GUI
      XmlGui layoutGui = newXmlContext.getGui(getXmlUsage());
      if ((layoutGui != null) &&
          (layoutGui instanceof ComponentXmlGui))
      {
        _component = ((ComponentXmlGui) layoutGui).getComponent();

        _fireScrollAttributesChanged();
      }
    }
  }

  public Component getGUI()
  {
    return _component;
  }

  public void editorShown()
  {
    super.editorShown();

    // Refired on each showing, so listeners receive the scroll settings even when the context did
    // not change.
    _fireScrollAttributesChanged();
  }

  private void _fireAttributeChange(String attName)
  {
    Object att = getEditorAttribute(attName);
    // Null is sent as the old value, since no previous value is tracked.
    firePropertyChangeEvent(attName, null, att);
  }

  private void _fireScrollAttributesChanged()
  {
    _fireAttributeChange("horizontal_block_increment");
    _fireAttributeChange("horizontal_scrollbar_policy");
    _fireAttributeChange("horizontal_unit_increment");
    _fireAttributeChange("vertical_block_increment");
    _fireAttributeChange("vertical_scrollbar_policy");
    _fireAttributeChange("vertical_unit_increment");
  }

  private Component _component;

  static Class classForName(String nm) {
    try {
        return Class.forName(nm);
    } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
