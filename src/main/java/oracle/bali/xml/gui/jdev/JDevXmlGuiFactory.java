package oracle.bali.xml.gui.jdev;

import java.lang.reflect.Constructor;

import oracle.bali.share.util.ClassLoaderUtils;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.jdev.ceditor.JDevXmlCodeEditorGui;
import oracle.bali.xml.gui.jdev.dbpanel.JDevDataBindingPanelGui;
import oracle.bali.xml.gui.jdev.explorer.JDevExplorerGui;
import oracle.bali.xml.gui.jdev.inspector.JDevInspectorGui;
import oracle.bali.xml.gui.jdev.nodeComponent.JDevDomNodeComponentGui;
import oracle.bali.xml.gui.jdev.palette.JDevPaletteGui;
import oracle.bali.xml.gui.jdev.wizard.JDevNodeCreatorGui;
import oracle.bali.xml.gui.jdev.wizard.JDevNodeCustomizerGui;
import oracle.bali.xml.gui.swing.SwingXmlGuiFactory;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;

public class JDevXmlGuiFactory extends SwingXmlGuiFactory
{
  /**
   * Gets the gui factory used to construct JDev UI objects for the Xml Editor.
   *
   * @return the JDev UI factory
   */
  public static JDevXmlGuiFactory getJDevGuiFactory()
  {
    // Lazily creates the shared instance on first call; every later call returns that same object.
    if (_instance == null)
    {
      _instance = new JDevXmlGuiFactory();
    }
    return _instance;
  }

  /**
   * Both explorer usages get the same gui class, and so do both inspector usages. Any usage not
   * matched here falls through to the Swing factory.
   */
  public XmlGui createGui(XmlView xmlView, XmlUsage usage)
  {
    //
    // Explorer
    //
    if (XmlUsage.EXPLORER.equals(usage)
        || XmlUsage.XML_CODE_EXPLORER.equals(usage))
    {
      return new JDevExplorerGui(xmlView);
    }
    //
    // Property inspector
    //
    else if (XmlUsage.PROPERTY_INSPECTOR.equals(usage)
             || XmlUsage.XML_CODE_PROPERTY_INSPECTOR.equals(usage))
    {
      return new JDevInspectorGui(xmlView);
    }
    //
    // Component palette
    //
    else if (XmlUsage.COMPONENT_PALETTE.equals(usage))
    {
      return new JDevPaletteGui(xmlView);
    }
    //
    // Status bar
    //
    else if (XmlUsage.STATUS_BAR.equals(usage))
    {
      return new JDevStatusBarGui(xmlView);
    }
    //
    // Data Binding Panel
    //
    else if (XmlUsage.DATA_BINDING_PANEL.equals(usage))
    {
      return new JDevDataBindingPanelGui(xmlView);
    }
    //
    // XML Code Editor
    //
    else if (XmlUsage.XML_CODE_EDITOR.equals(usage))
    {
      return new JDevXmlCodeEditorGui(xmlView);
    }
    //
    // Contextual actions
    //
    else if (XmlUsage.CONTEXTUAL_ACTIONS.equals(usage))
    {
      return new JDevContextualActionsGui(xmlView);
    }
    //
    // Data binding property inspector
    //
    else if (XmlUsage.DATABINDING_PROPERTY_EDITOR.equals(usage))
    {
      // The editor class is loaded by name, so this factory has no compile-time dependency on it.
      // It must be public with a public constructor taking a single XmlView.
      try
      {
        Class editorClass = ClassLoaderUtils.loadClass(
        "oracle.bali.xml.gui.jdev.binding.JDevDatabindingEditorGui");
        Class[] constructorParamTypes = new Class[]{XmlView.class};
        Constructor constructor =
          editorClass.getConstructor(constructorParamTypes);
        Object[] initArgs = new Object[]{xmlView};
        return (XmlGui) constructor.newInstance(initArgs);
      }
      catch(Exception ex)
      {
        // The editor could not be created - ignore the exception and
        // fall back to the default gui
      }
    }
    //
    // Global node type
    //
    else if (XmlUsage.GLOBAL_NODE_TYPE.equals( usage ))
    {
      return new JDevGlobalNodeTypeGui(xmlView);
    }
    //
    // DOM Node Component
    //
    else if (XmlUsage.DOM_NODE_COMPONENT.equals( usage ))
    {
      return new JDevDomNodeComponentGui(xmlView);
    }
    //
    // Node Creator
    //
    else if (XmlUsage.NODE_CREATOR.equals( usage ))
    {
      return new JDevNodeCreatorGui(xmlView);
    }
    //
    // Node Customizer
    //
    else if (XmlUsage.NODE_CUSTOMIZER.equals( usage ))
    {
      return new JDevNodeCustomizerGui(xmlView);
    }

    return super.createGui(xmlView, usage);
  }


  /**
   * The singleton JDevXmlGuiFactory instance.
   */
  private static JDevXmlGuiFactory _instance;


  /**
   * Protected constructor; use getJDevGuiFactory() to get the instance.
   */
  protected JDevXmlGuiFactory()
  {
  }

  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError that keeps the
   * same message.
   */
  static Class classForName(String nm) {
    try {
        return Class.forName(nm);
    } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
