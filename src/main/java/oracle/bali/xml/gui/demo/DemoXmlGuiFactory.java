package oracle.bali.xml.gui.demo;

import oracle.bali.xml.gui.swing.SwingXmlGuiFactory;

/**
 * The gui factory of the demo: the Swing guis (explorer, inspector,
 * palette, status bar, contextual actions and the internal guis they use).
 * The demo has no layout editor gui.
 */
public class DemoXmlGuiFactory extends SwingXmlGuiFactory
{
  /**
   * Returns the shared factory.
   */
  public static DemoXmlGuiFactory getInstance()
  {
    return _sInstance;
  }

  private DemoXmlGuiFactory()
  {
  }

  private static final DemoXmlGuiFactory _sInstance = new DemoXmlGuiFactory();
}
