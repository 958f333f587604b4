/*
 * Adds IDE-specific behaviour to the Swing DOM node component GUI: help lookup prefers an
 * "edit_"-prefixed topic when the help system has one, and mnemonics are assigned across a whole
 * component tree. resolveMnemonics fills a map from component to text by walking the tree, hands
 * the texts to MnemonicSolver, then matches each solved label back to a component and sets its
 * mnemonic. The map is shared by the three private helpers and shrinks as matches are consumed.
 */
package oracle.bali.xml.gui.jdev.nodeComponent;

import java.awt.Component;
import java.awt.Container;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import oracle.bali.xml.gui.swing.nodeComponent.SwingDomNodeComponentGui;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlView;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.MnemonicSolver;

import org.w3c.dom.Node;

public class JDevDomNodeComponentGui extends SwingDomNodeComponentGui
{
  public JDevDomNodeComponentGui(XmlView xmlView)
  {
    super(xmlView);
  }
  
  // needed to pick up JDev's specific edit help topics, which have names
  // beginning with "edit_"
  public String getHelpTopic(Node node, XmlKey xmlKey)
  {
    // A null topic from the base class is returned unchanged; otherwise "foo" becomes "edit_foo"
    // only when that topic exists, else "foo" is kept.
    String ht = super.getHelpTopic(node, xmlKey);
    if (ht != null)
    {
      String mht = "edit_" + ht;
      if (HelpSystem.getHelpSystem().doesTopicExist(mht))
        ht = mht;
    }
    return ht;
  }

  // get all labels, buttons, etc to solve mnemonics 
  public void resolveMnemonics(Container comp)
  {
    // Keys are the components and values their texts; the values become the solver's input and the
    // keys are where mnemonics are written back.
    Map children = new HashMap();
    _findChildren(comp, children);
    Collection c = children.values();
    MnemonicSolver ms = new MnemonicSolver((String []) c.toArray(new String[0]));
    Collection labels = ms.solve();
    _setChildMnemonics(labels, children);
  }

  /**
   * Recursion stops at labels and buttons, whose children are not searched; combo boxes and
   * everything inside them are skipped; any other container is descended.
   */
  private void _findChildren(Component comp, Map children)
  {
    // we need to get all components affected by mnemonics
    if (comp instanceof JLabel)
    {
      children.put(comp, ((JLabel) comp).getText());
    }
    else if (comp instanceof JButton)
    {
      children.put(comp, ((JButton) comp).getText());
    }
    else if (comp instanceof JComboBox)
    {
      // skip JComboBoxes
    }     
    else if (comp instanceof Container)
    {      
      Container cont = (Container) comp;
      int n = cont.getComponentCount();
      for (int i = 0; i < n; ++i)
      {
        _findChildren(cont.getComponent(i), children);
      }
    }
  }

  private void _setChildMnemonics(Collection labels, Map children)
  {
    Iterator i = labels.iterator();
    while (i.hasNext())
    {
      MnemonicSolver.MenuLabel ml = (MnemonicSolver.MenuLabel) i.next();
      String s = ml.getText();
      // A null result (no matching text) fails both instanceof checks, so that solved label is
      // ignored.
      Component c = _findChild(s, children);
      if (c instanceof JLabel)
      {
        ((JLabel) c).setDisplayedMnemonic((char) ml.getMnemonic());
      }
      else if (c instanceof JButton)
      {
        ((JButton) c).setMnemonic((char) ml.getMnemonic());
      }
    }
  }
  
  private Component _findChild(String s, Map children)
  {
    Set keys = children.keySet();
    Iterator i = keys.iterator();
    while (i.hasNext())
    {
      Object key = i.next();
      // Compares with ==, so only the very String object stored in the map matches; the entry is
      // removed before returning so that component is not returned again, and iteration stops
      // right after the removal.
      if (children.get(key) == s)
      {
        children.remove(key);
        return (Component) key;
      }
    }
    return null;
  }
}
