package oracle.bali.xml.gui.swing.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractListModel;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.share.nls.StringUtils;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.AbstractModel;

/**
 * XmlKeyPicker is a utility class that displays a modal dialog
 * to allow the user to select a map entry value from a map
 * where the entry key is a String identifying the entry's category,
 * and the entry value is a collection of XmlKeys. The picker has
 * two panes: a "Category Panel" and an "Object Panel". The "Category
 * Panel" has a single combo box which allows the user to select the
 * map entry associated with a particular category, and the "Object Panel" is
 * associated with the selected collection of XmlKeys for the
 * selected category. Selecting another category causes the "Object Panel"
 * to refresh itself with the collection of XmlKeys associated with
 * the newly selected category.
 */
public class XmlKeyPicker
{
  /**
   * Displays an XMLKey picker dialog and returns the selected key.
   *
   * @param parent the parent window of the xml key picker
   * @param dialogTitle the title of the picker dialog
   * @param xmlKeyMap the map to be used for the picker data
   * @param initialSelection the selected value of the initial picker category
   * @return the selected XmlKey or null if there is no selection
   */
  public static XmlKey runDialog(Component parent,
                                 String dialogTitle,
                                 String helpID,
                                 Map xmlKeyMap,
                                 AbstractModel model,
                                 String initialSelection)
  {
    // An empty map returns before any UI is built, because _initUI reads categories[0].
    if (xmlKeyMap.isEmpty()) return null;

    XmlKeyPicker picker = new XmlKeyPicker(xmlKeyMap,model,initialSelection);
    JComponent component = picker._getComponent();
    JList list = picker._getList();

    // specify OK,Cancel buttons
    int buttons = 3;

    // add the Help button if a valid help ID is provided
    if (helpID != null)
    {
      HelpUtils.setHelpID(component, helpID);
      // The Help flag is OR'ed onto the existing button flags.
      buttons |= 4;
    }

    JEWTDialog dialog = JEWTDialog.createDialog(parent, dialogTitle, buttons);
    dialog.setContent(component);
    dialog.setResizable(true);
    dialog.setInitialFocus(list);

    // Add a mouse-listener to the list so that when the user double clicks
    // on one of the element names, the selection is made and the dialog
    // is dismissed.

    UIUtils.setupListDoubleClickListener(list, dialog);

    try
    {
      if (dialog.runDialog())
      {
        // The selection is read before the finally block disposes the dialog.
        return picker._getSelectedXmlKey();
      }
      else
      {
        return null;
      }
    }
    finally
    {
      dialog.dispose();
    }
  }

  private XmlKey _getSelectedXmlKey()
  {
    return _list.getSelectedXmlKey();
  }

  private JList _getList()
  {
    return _list;
  }

  private JComponent _getComponent()
  {
    return _component;
  }

  private XmlKeyPicker(Map xmlKeyMap, AbstractModel model, String initialSelection)
  {
    _xmlKeyMap = xmlKeyMap;
    _model = model;
    _initUI(initialSelection);
  }

  private void _initUI(String initialSelection)
  {
    JPanel mainPanel = new JPanel(new BorderLayout(0, DEFAULT_COMPONENT_SPACING));

    Set categoriesSet = _xmlKeyMap.keySet();
    Object[] categories = categoriesSet.toArray();
    // Arrays.sort needs mutually comparable keys, and they are later cast to String. A missing or
    // unknown initialSelection falls back to the first sorted category.
    Arrays.sort(categories); // arranges categories in alphabetical order

    // Sort out which initial selection to use
    // First, verify initialSelection is contained in xmlKeyMap
    if (initialSelection == null || !categoriesSet.contains(initialSelection))
    {
      // If not, default to the first category
      initialSelection = (String)categories[0];
    }

    KeyListModel keyListModel = new KeyListModel(initialSelection);
    JLabel elementLabel = null;

    // for single category case, don't show category list
    if (categories.length == 1)
    {
      elementLabel = _createLabel("INSERT_DIALOG.MESSAGE_FORMAT",
                                               (String)categories[0]);
    }
    else
    {
      elementLabel = _createLabel("KEY_PICKER.ELEMENT_LABEL");
      JComboBox categoryPicker = new JComboBox(categories);
      // The selection is set before the listener is added, so no category event reaches the model
      // before _list exists.
      categoryPicker.setSelectedItem(initialSelection);
      categoryPicker.addItemListener(keyListModel);
      Component categoryComp =
       _createLabeledComp(_createLabel("KEY_PICKER.CATEGORY_LABEL"), categoryPicker);

      mainPanel.add(categoryComp, BorderLayout.NORTH);
    }

    _list = new XmlKeyList(keyListModel, _model.getXmlMetadataResolver());

    Box listAndDescription = Box.createVerticalBox();
    JScrollPane listPane = new JScrollPane(_list);
    listPane.setMinimumSize(new Dimension(DEFAULT_COMPONENT_WIDTH, DEFAULT_LIST_HEIGHT));
    
    listAndDescription.add(_createLabeledComp(elementLabel, listPane));
    listAndDescription.add(Box.createVerticalStrut(DEFAULT_COMPONENT_SPACING));
    // Select first item in list
    if(keyListModel.getSize() > 0) {
        _list.setSelectedIndex(0);
    }
    
    // The description area is built after _list exists and its first row is selected, so the
    // initial description shows that row.
    listAndDescription.add(_createLabeledComp(_createLabel("KEY_PICKER.DESCRIPTION"), _createDescArea()));
    mainPanel.add(listAndDescription, BorderLayout.CENTER);

    _component = mainPanel;
  }
  
  private Component _createDescArea() 
  {
    _descArea = new JEditorPane();
    _descArea.setEditable(false);
    _descArea.setContentType("text/html");
    _descArea.setBackground(UIManager.getColor("TextField.inactiveBackground"));
    _updateDescArea();

    _list.addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        _updateDescArea();
      }
    });

    JScrollPane descPane = new JScrollPane(_descArea, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                                           JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    Dimension size = new Dimension(DEFAULT_COMPONENT_WIDTH, DEFAULT_DESCRIPTION_HEIGHT);
    descPane.setMinimumSize(size);
    descPane.setPreferredSize(size);
    return descPane;
  }
    
  private void _updateDescArea()
  {
    XmlKey key = _getSelectedXmlKey();
    String text = null;
    if (key != null)
    {
      // The resolver is queried under the model's read lock, which is released even if the lookup
      // throws.
      _model.acquireReadLock();
      try
      {
        text = _model.getXmlMetadataResolver().getShortDescription(key);
      }
      finally
      {
        _model.releaseReadLock();
      }
    }
    if (text == null)
    {
      text = "";
    }
    EditorKit kit = _descArea.getEditorKit();
    // A fresh document is built for every update. The HTMLDocument cast depends on the text/html
    // content type set in _createDescArea.
    Document newDoc = kit.createDefaultDocument();
    
    // Add a stylesheet so the description is the smaller font
    StyleSheet styleSheet = ((HTMLDocument)newDoc).getStyleSheet();
    styleSheet.addRule("body {font-family: Dialog; font-size: 10px; line-height: 10px}");
     
    try 
    {
      // If reading fails, the previous document stays displayed.
      kit.read(new StringReader(text), newDoc, 0);
      _descArea.setDocument(newDoc);
    }
    catch (IOException ioExcept) {}
    catch (BadLocationException ex) {}
  }
 
  private Component _createLabeledComp(JLabel label, Component comp)
  {
    label.setLabelFor(comp);
    JPanel panel = new JPanel(new BorderLayout(0, DEFAULT_COMPONENT_SPACING));
    panel.add(label, BorderLayout.NORTH);
    panel.add(comp, BorderLayout.CENTER);
    return panel;
  }

  private JLabel _createLabel(String bundleKey)
  {
    return _createLabelDirect(_model.getTranslatedString(bundleKey));
  }

  private JLabel _createLabel(String bundleKey, String param)
  {
    return _createLabelDirect(_model.getTranslatedString(bundleKey, param));
  }

  /**
   * The mnemonic marker is stripped from the displayed text and applied as the label's mnemonic
   * key code.
   */
  private JLabel _createLabelDirect(String textAndMnemonic)
  {
    JLabel label = new JLabel(StringUtils.stripMnemonic(textAndMnemonic));
    label.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(textAndMnemonic));
    label.setHorizontalAlignment(SwingConstants.LEFT);
    label.setVerticalAlignment(SwingConstants.TOP);
    return label;
  }

  private class KeyListModel
    extends AbstractListModel implements ItemListener
  {
    public KeyListModel(String initialCategory)
    {
      // set up the list model fields
      initFields();

      // initialize the model
      _setCategory(initialCategory);
    }

    public int getSize()
    {
      return _items.size();
    }

    public Object getElementAt(int index)
    {
      return _items.get(index);
    }

    /**
     * The old size bounds the change notification. Afterwards the first row is selected and the
     * description is refreshed for the new category.
     */
    public void itemStateChanged(ItemEvent event)
    {
      if (event.getStateChange() == ItemEvent.SELECTED)
      {
        // keep the old list for removal notification
        List oldItems = _items;

        String category = (String)event.getItem();
        _setCategory(category);

        // fire a content changed event for the old size
        fireContentsChanged(this, 0, oldItems.size());
        _list.setSelectedIndex(0);
        _updateDescArea();
      }
    }

    /**
     * The category must be a key in the map with a non-null value. A List value is held directly,
     * and any other Collection is copied into an ArrayList.
     */
    private void _setCategory(String category)
    {
      Collection col = (Collection)_xmlKeyMap.get(category);
      if(col instanceof List) {
          _items = (List)col;
      } else {
          _items = new ArrayList(col);
      }
    }

    private void initFields()
    {
      _items = null;
    }

    private List _items;
  }

  private JComponent _component;
  private XmlKeyList _list;
  private JEditorPane _descArea;
  private final Map _xmlKeyMap;
  private final AbstractModel _model;
  
  /**
   * Pixel sizes used for the minimum and preferred sizes of the list and description panes and for
   * spacing between stacked components.
   */
  private static final int DEFAULT_COMPONENT_WIDTH =  70;
  private static final int DEFAULT_DESCRIPTION_HEIGHT =  50;
  private static final int DEFAULT_LIST_HEIGHT =  100;
  private static final int DEFAULT_COMPONENT_SPACING = 5;
}
