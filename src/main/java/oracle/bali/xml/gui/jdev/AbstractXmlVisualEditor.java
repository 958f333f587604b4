package oracle.bali.xml.gui.jdev;

import javax.swing.JComponent;

import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.jdev.util.JDevUtils;
import oracle.bali.xml.model.XmlUsage;
import oracle.ide.controller.Controller;
import oracle.ide.editor.Editor;
import oracle.ide.view.StatusProvider;

/**
 * An IDE editor hosting the XmlGui of one usage (e.g. the layout editor)
 * for the XML document of its context.  When it opens it attaches to the
 * document's JDevXmlContext and tells subclasses through
 * {@link #handleXmlContextChange}, which show the gui; the XmlController
 * registered for the usage handles its commands, and the status bar shows
 * the cells of the context's status bar gui.
 */
public abstract class AbstractXmlVisualEditor extends Editor
  implements XmlGuiHostedJDevView, StatusProvider
{
  /**
   * Creates an editor for the gui of a usage.
   * @param xmlUsage the usage of the hosted gui
   */
  protected AbstractXmlVisualEditor(XmlUsage xmlUsage)
  {
    _usage = xmlUsage;
  }

  /**
   * Returns the usage of the hosted gui.
   */
  public XmlUsage getXmlUsage()
  {
    return _usage;
  }

  /**
   * Returns the gui of this editor's usage in its current XmlContext.
   * @return the gui, or null if the editor has no XmlContext
   */
  public XmlGui getCurrentXmlGui()
  {
    return (_xmlContext == null) ? null : _xmlContext.getGui(_usage);
  }

  /**
   * Attaches the editor to the XmlContext of its node.
   */
  public void open()
  {
    _setXmlContext(JDevXmlContext.getXmlContext(getContext()));
  }

  /**
   * Detaches the editor from its XmlContext.
   */
  public void close()
  {
    super.close();
    _setXmlContext(null);
  }

  /**
   * Makes the hosted gui the active gui of its context.
   */
  public void activate()
  {
    super.activate();
    XmlGui gui = getCurrentXmlGui();
    if (gui != null)
    {
      _xmlContext.acquireActiveGui(gui);
    }
  }

  /**
   * Tells the hosted gui and the status bar gui that they show.
   */
  public void editorShown()
  {
    super.editorShown();
    XmlGui gui = getCurrentXmlGui();
    if (gui != null)
    {
      gui.shown();
      XmlGui statusGui = JDevUtils.getStatusGui(_xmlContext);
      if (statusGui != null)
      {
        statusGui.shown();
      }
    }
  }

  /**
   * Returns the XmlController registered for the usage.
   */
  public Controller getController()
  {
    return XmlController.getXmlController(_usage);
  }

  /**
   * Returns the cells of the status bar gui of the current XmlContext.
   * @return the cells, or null without a status bar gui
   */
  public JComponent[] getCustomCells()
  {
    JDevStatusBarGui statusGui = JDevUtils.getStatusGui(_xmlContext);
    return (statusGui == null) ? null : statusGui.getCustomCells();
  }

  /**
   * Delegates to the status bar gui of the current XmlContext.
   */
  public boolean isExpandable(JComponent component)
  {
    JDevStatusBarGui statusGui = JDevUtils.getStatusGui(_xmlContext);
    return (statusGui != null) && statusGui.isExpandable(component);
  }

  /**
   * Called when the editor attaches to another XmlContext (null when it
   * closes): the hosted gui of the old context is released, that of the
   * new one is owned by this view.  Subclasses show the new gui.
   * @param oldXmlContext the previous context, or null
   * @param newXmlContext the new context, or null
   */
  protected void handleXmlContextChange(JDevXmlContext oldXmlContext,
                                        JDevXmlContext newXmlContext)
  {
    if (oldXmlContext != null)
    {
      XmlGui oldGui = oldXmlContext.getGui(_usage);
      if (oldGui != null)
      {
        oldXmlContext.releaseActiveGui(oldGui);
        oldGui.hidden();
        if (oldGui instanceof JDevViewHostedGui)
        {
          ((JDevViewHostedGui)oldGui).setOwningJDevView(null);
        }
      }
    }
    if (newXmlContext != null)
    {
      XmlGui newGui = newXmlContext.getGui(_usage);
      if (newGui instanceof JDevViewHostedGui)
      {
        ((JDevViewHostedGui)newGui).setOwningJDevView(this);
      }
    }
  }

  private void _setXmlContext(JDevXmlContext xmlContext)
  {
    JDevXmlContext old = _xmlContext;
    if (old != xmlContext)
    {
      _xmlContext = xmlContext;
      handleXmlContextChange(old, xmlContext);
    }
  }

  private final XmlUsage _usage;
  private JDevXmlContext _xmlContext;
}
