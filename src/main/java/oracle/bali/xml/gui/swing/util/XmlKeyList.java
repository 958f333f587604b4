package oracle.bali.xml.gui.swing.util;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.text.Position;

import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlMetadataResolver;

/**
 * A specialized JList containing XmlKey data. The list has a
 * ListCellRenderer that automatically displays each key's
 * icon and display name.
 */
public class XmlKeyList extends JList
{
  private final XmlMetadataResolver _resolver;
  
  public XmlKeyList(Object [] keys, XmlMetadataResolver resolver)
  {
    // The resolver is held for the renderer and for getNextMatch, which both query it per element.
    super(keys);
    _resolver = resolver;
    _finishInit();
  }
  
  public XmlKeyList(ListModel listModel, XmlMetadataResolver resolver)
  {
    super(listModel);
    _resolver = resolver;
    _finishInit();
  }
  
  private void _finishInit()
  {
    this.setCellRenderer(new XmlKeyListCellRenderer());
    // Default to single selection.
    getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  }
  
  /**
   * Convenience method to return the model value, or null if
   * there isn't one.
   */
  public XmlKey getSelectedXmlKey()
  {
    Object selectedValue = getSelectedValue();
    return ((selectedValue instanceof XmlKey) ? (XmlKey)selectedValue : null);
  } 
  
  /**
   * Scanning always starts at index 0, and non-XmlKey elements are skipped. The first key whose
   * lower-cased short display name sorts at or after the prefix is scrolled into view and
   * returned. If none does, startIndex - 1 is returned.
   */
  public int getNextMatch(String prefix, int startIndex, Position.Bias bias)
  {
    ListModel model = getModel();
    for (int i = 0; i < model.getSize(); i++)
    {
      if (model.getElementAt(i) instanceof XmlKey)
      {      
        String name = _resolver.getShortDisplayName((XmlKey)(model.getElementAt(i))).toLowerCase();
        if (name.compareTo(prefix) >= 0)
        {
          ensureIndexIsVisible(i);
          return i;
        }
      }
    }

    return startIndex - 1;
  }
  
  private class XmlKeyListCellRenderer extends DefaultListCellRenderer
  {
    @Override
    public Component getListCellRendererComponent(JList list,
                                                  Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean hasFocus)
    {
      Component component =
        super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
        
      // Values that are not XmlKeys keep the default renderer's text and no custom icon.
      if (component instanceof JLabel && value instanceof XmlKey)
      {
        JLabel label = (JLabel)component;
        XmlKey key = (XmlKey)value;
        // Need to reset the icon and text every time because the selection state might 
        // have changed.
        label.setIcon(_resolver.getSmallIcon(key));
        label.setText(_resolver.getShortDisplayName(key));
      }
      
      return component;
    }
  }
}
