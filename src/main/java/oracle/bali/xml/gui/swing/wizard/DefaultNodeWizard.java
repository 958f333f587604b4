package oracle.bali.xml.gui.swing.wizard;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;

import javax.swing.JTabbedPane;

import oracle.bali.ewt.wizard.BaseWizard;
import oracle.bali.ewt.wizard.ReentrantWizard;
import oracle.bali.ewt.wizard.WizardDialog;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlContext;

import org.w3c.dom.Node;

/**
 * A wizard for creating and/or customizing an XML node.
 *  
 */
public class DefaultNodeWizard extends AbstractNodeWizard
{
  /**
   * Creates the wizard and its DefaultNodeWizardPageProvider.
   */
  public DefaultNodeWizard()
  { 
    // One provider per wizard instance, reused across runs. dispose(success) clears its pages
    // between runs.
    _provider = createPageProvider();
  }

  /**
   * Returns the provider of the wizard pages.
   * 
   * @return the page provider
   */
  public NodeWizardPageProvider getWizardPageProvider() 
  { 
    // The position is pushed on every call because AbstractNodeWizard sets it just before asking
    // for the provider. It is null during customization.
    _provider._setDomPosition(getDomPosition());
    return _provider; 
  }

  /**
   * Tests whether the given node is customizable.
   * 
   * @param context the XML context
   * @param n the node
   * @param key the key
   * @return whether the node is customizable
   * @see #customizeNode 
   */
  public boolean isNodeCustomizable(XmlContext context, Node n, XmlKey key)
  {
    return true;
  }

  /**
   * Invoked to create the dialog.
   * 
   * @param wizard the wizard
   * @param parentFrame the parent frame
   * @return the wizard dialog
   */
  protected WizardDialog createDialog(BaseWizard wizard, Frame parentFrame) 
  { 
    // The dialog's size is derived from the wizard's contents, plus room for the dialog's own
    // frame.
    return new WizardDialog(wizard, parentFrame) 
    {
      public Dimension getPreferredSize() 
      { 
        return _getPrefSize(this, wizard); 
      }
    };
  }

  /**
   * Invoked to create the wizard object.
   * 
   * @param creator whether the wizard dialog is used for creation.
   * @return the wizard
   */
  protected BaseWizard createWizard(boolean creator) 
  { 
    // Both creation and customization use a ReentrantWizard here. Finish proceeds only when the
    // provider's doFinish() accepts; otherwise the dialog stays open.
    return new ReentrantWizard()
    {
      public Dimension getPreferredSize() 
      { 
        return _getPrefSize(null, this); 
      }
      
      protected void doFinish()
      {
        if (((DefaultNodeWizardPageProvider)getWizardPageProvider())
              .doFinish(this))
        {
          super.doFinish();
        }
      } 
    }; 
  }

  /**
   * Invoked to create the DefaultNodeWizardPageProvider for the wizard pages.
   * 
   * @return A newly instantiated instance of DefaultNodeWizardPageProvider.
   */
  protected DefaultNodeWizardPageProvider createPageProvider()
    { return new DefaultNodeWizardPageProvider(); }

  // sizes the wizard and the dialog based on their contents

  private Dimension _getPrefSize(WizardDialog dialog, BaseWizard wizard)
  {
    // If the wizard has a direct JTabbedPane child, that child's size is used plus padding.
    // Otherwise the size is the largest page content in each dimension plus 35 in height. Example:
    // pages of 300x200 and 250x260 give 300x295, and then 312x295 after the final width padding.
    // Width is raised to at least 120 before the extras are added.
    Component content = _getContent(wizard);
    Dimension d = new Dimension();
    
    if (content == null)
    {
      for (int i = 0; i < wizard.getPageCount(); i++)
      {
        Dimension pageSize = 
          wizard.getPageAt(i).getContent().getPreferredSize();
          
        if (pageSize.width > d.width) 
          { d.width = pageSize.width; }
          
        if (pageSize.height > d.height) 
          { d.height = pageSize.height; }
      }

      d.height += 35;
    }
    else
    {
      d = content.getPreferredSize();
      d.height += 10;
      d.width += 40;
    }
    
    if (d.width < 120)
    {
      d.width = 120;
    }
    
    if (dialog != null)
    {
      // A dialog adds 34 in height plus its top and bottom insets.
      d.height += 20;
      d.height += 14;
  
      Insets i = dialog.getInsets();
      if (i != null) 
      { 
        d.height += i.top + i.bottom; 
      }
      d.width += i.left + i.right;
    }
    
    d.width += 12;
    
    return d;
  }

  /**
   * Searches only direct children and returns the first JTabbedPane, or null.
   */
  private Component _getContent(Container c)
  {
    for (int i = 0; i < c.getComponentCount(); i++)
    {
      if (c.getComponent(i) instanceof JTabbedPane)
      {
        return c.getComponent(i);
      }
    }
    
    return null;
  }  

  // the wizard page provider
  private DefaultNodeWizardPageProvider _provider;
}
