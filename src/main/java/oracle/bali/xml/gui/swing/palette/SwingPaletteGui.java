package oracle.bali.xml.gui.swing.palette;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.dnd.DragGestureEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;

import oracle.bali.ewt.text.MultiLineToolTip;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.grammar.Grammar;
import oracle.bali.xml.gui.base.palette.BasePaletteGui;
import oracle.bali.xml.gui.swing.ComponentXmlGui;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.share.PropertyChange;

/**
 * XML palette UI provider.
 */
public class SwingPaletteGui extends BasePaletteGui implements ComponentXmlGui
{
  /**
    * Constructor.
    *
    * @param view The XML view.
    */
  public SwingPaletteGui(XmlView view)
  {
    super(view);
  }
  
  // public
  
  /**
    * Gets the UI component that is used to contain the palette.
    * For this implementation, there is no filtering logic, so
    * this component may contain elements that are not (currently) enabled.
    *
    * @return The UI component.
    * @see oracle.bali.xml.gui.swing.ComponentXmlGui#getComponent
    */ 
  public Component getComponent()
  {
    // The component is built once and then reused. It starts enabled when the view doesn't need a
    // valid model or the document is valid; later changes arrive through handleModelChangeEvent.
    if (_component == null)
    {
      _component = _createPaletteComponent();
      _recursiveSetEnabled(
          _component, !getView().requiresValidModel() ||
                      getView().getBaseModel().isDocumentValid());
    }
      
    return _component;
  }
  
  /**
    * Factory method to create the pages of the palette.  Subclasses may add
    * additional pages or otherwise modify the palette.
    *
    * @param grammar The grammar to use for building the palette.
    * @return An array of components, which are typically JPanels.  Use of
    * other component types, however, is supported (although subclasses may
    * only support JPanels, so don't do this unless you know you need to).
    */
  public Component[] createPalettePages(Grammar grammar)
  {
    // A null map yields null, which _createPaletteComponent counts as zero pages.
    Map<String, List<XmlKey>> pageMap = getPalettePages(grammar);

    if (pageMap == null)
      return null;

    /* temp array list will contain JPanels */
    ArrayList<JPanel> tempStore = new ArrayList<JPanel>(pageMap.size());
    // Pages come out in the map's key order.
    Set<String> pages = pageMap.keySet();
    Iterator<String> pageIter = pages.iterator();

    while (pageIter.hasNext())
    {
      String pageName = pageIter.next();
      // The page name becomes the component name, and that name later serves as both the card key
      // and the combo entry.
      JPanel page = _createPalettePage(pageName, pageMap.get(pageName));
      tempStore.add(page);
    }

    return (Component[])tempStore.toArray(new Component[0]);
  }

  // protected methods

  /**
    * This method is called in response to a model change event.  It will
    * update the preferred elements page if the current selection changes;
    * it will also reset the current palette component's enablement state
    * according to whether the view requires the model to be valid to edit
    * and whether the model's document is valid.
    *
    * @param event The event.
    */
  protected void handleModelChangeEvent(XmlModelEvent event)
  {
    if (event.isPropertyChanged())
    {
      PropertyChange pc = event.getCursorLocationPropertyChange();

      if (pc != null)
      {
        // A change in cursor location rebuilds the preferred page for the new position.
        _updateContextSensitivePages((DomPosition)pc.getNewValue());
      }

      if (getView().requiresValidModel())
      {
        // Before getComponent has run, validity changes are ignored, because getComponent computes
        // enablement itself.
        pc = event.getDomDocumentValidPropertyChange();

        if ((pc != null) && (_component != null))
          _recursiveSetEnabled(_component, pc.getNewBooleanValue());
      }
    }

    super.handleModelChangeEvent(event);
  }

  /**
   * Enabling a container does not enable its children, so every descendant is set explicitly.
   */
  private void _recursiveSetEnabled(Component c, boolean enabled)
  {
    c.setEnabled(enabled);

    if (c instanceof Container)
    {
      Container cont = (Container)c;

      for (int i = 0; i < cont.getComponentCount(); i++)
      {
        _recursiveSetEnabled(cont.getComponent(i), enabled);
      }
    }
  }

  private class DragListener extends SwingPaletteDragListener
  {
    DragListener(Component c)
    {
      super(SwingPaletteGui.this, c);
    }

   /**
     * Determines whether the user is performing an action that <i>might</i>
     * initiate a drag. Note that this method should do a quick evaluation
     * and return ASAP, since it is called at the time of every mouse
     * pressed event.
     * <p>
     * Returns true only if the palette is user editable and the pressed
     * component carries a palette item key.
     */
    protected boolean isDragPossible(MouseEvent e)
    {
      // Called on every mouse press, so it only checks editability and whether the pressed button
      // carries the key set in _addItemsToPage.
      if (isUserEditable() &&
          (e.getComponent() instanceof JComponent))
      {
        JComponent jc = (JComponent)e.getComponent();
        return (jc.getClientProperty(_XML_KEY) != null);
      }

      return false;
    }


    protected XmlKey getXmlKey(DragGestureEvent dge)
    {
      if (dge.getComponent() instanceof JComponent)
      {
        JComponent jc = (JComponent)dge.getComponent();
        // Returns null when the key client property is absent.
        return (XmlKey)jc.getClientProperty(_XML_KEY); 
      }

      return null;
    }
  }

  private JPanel _createPalettePage(String pageName, List xmlKeys)
  {
    // A single column, with one row per item.
    JPanel result = new JPanel(new GridLayout(0, 1));
    result.setName(pageName);

    _addItemsToPage(result, xmlKeys);

    return result;
  }

  private void _addItemsToPage(JPanel pg, Collection xmlKeys)
  {
    XmlMetadataResolver resolver = getView().getXmlMetadataResolver();
    Iterator ito = xmlKeys.iterator();

    while (ito.hasNext())
    {
      XmlKey key = (XmlKey)ito.next();
      String metaname = resolver.getShortDisplayName(key);
      Icon smallIcon = resolver.getSmallIcon(key);
      String shortDesc = resolver.getShortDescription(key);      

      // A MultiLineToolTip is used so that long short descriptions can span several lines.
      JButton button = new JButton(metaname, smallIcon)
      {
        public JToolTip createToolTip()
        {
          return new MultiLineToolTip();
        }
      };

      // Clicking a palette button does not take keyboard focus away from where it was.
      button.setFocusable(false);
      button.setDefaultCapable(false);
      button.setHorizontalAlignment(SwingConstants.LEADING);
      button.setMargin(new Insets(0,2,0,2));
      button.setToolTipText(shortDesc);
      // Listener and DragListener both read the key back from this property.
      button.putClientProperty(_XML_KEY, key);
      // One shared listener serves every button.
      button.addActionListener(_listener);
      pg.add(button);
    }
  }

  private void _updateContextSensitivePages(DomPosition pos)
  {
    // This stays null until the palette component exists, and when there are no grammars it stays
    // null for good. The old items are cleared first so they don't pile up; a null position leaves
    // the page empty.
    if (_preferredPage != null)
    {
      _preferredPage.removeAll();

      if (pos != null)
      {
        XmlMetadataResolver resolver = getView().getXmlMetadataResolver();
        Collection xmlKeys = resolver.getCreatablePreferredXmlKeys(pos);

        if (xmlKeys.isEmpty())
        {
          // fall back to the creatable children when there are only a few
          Collection createable = resolver.getCreateableChildrenXmlKeys(pos);

          // When there are no preferred keys, the creatable children are shown only if there are
          // 10 or fewer. Otherwise the page stays empty.
          if (createable.size() <= 10)
          {
            xmlKeys = createable;
          }
        }

        _addItemsToPage(_preferredPage, xmlKeys);
      }

      // The contents changed, so the layout has to be recomputed.
      _preferredPage.revalidate();
    }
  }

  private Component _createPaletteComponent()
  {
    Collection grammars = getGuiContext().getGrammarProvider().getGrammars();

    // With no grammars, only a label is returned.
    if (grammars.isEmpty())
      return new JLabel(getTranslatedString("PALETTE.NO_PALETTE_PAGES"));

    final DefaultComboBoxModel comboModel = new DefaultComboBoxModel();
    final JPanel pagesPanel = new JPanel();

    // Create the set of cards containing the palette pages
    // HashMap of names -> components
    final Layout pageSwitcher = new Layout();
    pagesPanel.setLayout(pageSwitcher);

    // Working from the bottom up here.  Create all of the palette "pages".
    // Pages are grouped by grammar; that is, for each grammar, ask its UI
    // provider to create a set of containers (normally JPanels) that make up
    // the palette.  These containers are configured to have names.
    Iterator grammarIter = grammars.iterator();

    while (grammarIter.hasNext())
    {
      Grammar g = (Grammar)grammarIter.next();
      Component[] pages = createPalettePages(g);
      // A grammar that yields null pages adds nothing.
      int pageCount = (pages == null) ? 0 : pages.length;

      for (int i = 0; i < pageCount; i++)
      {
        Component c = pages[i];
        // Page names are the card keys. A repeated name points the card at the later page, while
        // the combo box lists the name twice.
        pagesPanel.add(c.getName(), new JScrollPane(c));
        comboModel.addElement(c.getName());
      }
    }

    final String preferredPageTitle = 
      getTranslatedString("PALETTE.PREFERRED_PAGE_TITLE");
    _preferredPage = _createPalettePage(preferredPageTitle,
                                        Collections.EMPTY_LIST);
    // The preferred page is always added last, so the combo box is never empty.
    pagesPanel.add(preferredPageTitle, new JScrollPane (_preferredPage));
    comboModel.addElement(preferredPageTitle);

    // Create a component to house both a page switcher and the card panel
    // containing the palette pages.
    // Set up border layout
    final JPanel palettePanel = new JPanel(new BorderLayout(5, 5));
    palettePanel.add(BorderLayout.CENTER, new JScrollPane(pagesPanel));

    // Create a combo box and add its models and listener
    JComboBox comboBox = new JComboBox(comboModel);
    // The combo box starts with no selection. Selecting index 0 after the item listener is
    // attached fires SELECTED, which shows the first page.
    comboBox.setSelectedIndex(-1);
    comboBox.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent ie)
      {
        if (ie.getStateChange() == ItemEvent.SELECTED)
        {
          pageSwitcher.show((String)ie.getItem());
          // because the size isn't always the same for each page
          pagesPanel.revalidate();
          palettePanel.revalidate();
        }
      }
    });

    palettePanel.add(BorderLayout.NORTH, comboBox);
    new DragListener(palettePanel);

    // Every card starts hidden, so without this selection nothing would be visible.
    if (comboBox.getItemCount() > 0)
      comboBox.setSelectedIndex(0);

    return palettePanel;
  }

  private class Listener implements ActionListener
  {
    public void actionPerformed(ActionEvent ae)
    {
      // Only the palette buttons register this listener, so the source is always a JButton.
      JButton b = (JButton)ae.getSource();
      XmlKey itemKey = (XmlKey)b.getClientProperty(_XML_KEY);
      // The item is inserted into the active GUI's view, which need not be this palette's view.
      XmlView view = getGuiContext().getActiveGui().getView();

      if (view == null)
      {
        getGuiContext().showErrorMessage(
            getTranslatedString("PALETTE.NO_ACTIVE_VIEW_ERROR_MESSAGE"));
        return;
      }

      DomPosition pos = view.getSelection().getCursorLocation();

      if (pos == null)
      {
        getGuiContext().showErrorMessage(
            getTranslatedString("PALETTE.NO_CURSOR_ERROR_MESSAGE"));
        return;
      }

      // When the document is invalid, the click does nothing. A commit failure is logged but not
      // shown to the user.
      if (view.getBaseModel().isDocumentValid())
      {
        try
        {
          view.insertXmlKey(itemKey, pos);
        }
        catch (XmlCommitException wce)
        {
          getLogger().log(Level.SEVERE,
                          "Couldn't insert because of validation error " +
                          wce.getMessage(),
                          wce);
        }
      }
    }
  }

  private static class Layout implements LayoutManager
  {
    public Layout()
    {
    }

    /**
     * The previous child is hidden first. An unknown name leaves nothing visible.
     */
    public void show(String name)
    {
      if (_currentChild != null)
      {
        _currentChild.setVisible(false);
      }

      _currentChild = (Component)_children.get(name);

      if (_currentChild != null)
      {
        _currentChild.setVisible(true);
      }
    }

    public void addLayoutComponent(String name, Component c)
    {
      _children.put(name, c);
      // Children start hidden; only show makes one visible.
      c.setVisible(false);
    }

    public void removeLayoutComponent(Component c)
    {
      String name = c.getName();

      // The entry is removed only when the component's name maps to this very component.
      if (_children.get(name) == c)
        _children.remove(name);
    }

    public Dimension preferredLayoutSize(Container parent)
    {
      // Sizes follow the current child alone, which is why switching pages calls revalidate.
      if (_currentChild == null)
        return new Dimension(0, 0);

      return _currentChild.getPreferredSize();
    }

    public Dimension minimumLayoutSize(Container parent)
    {
      if (_currentChild == null)
        return new Dimension(0, 0);

      return _currentChild.getMinimumSize();
    }

    public void layoutContainer(Container parent)
    {
      if (_currentChild != null)
      {
        Insets i = parent.getInsets();

        if (i == null)
          i = new Insets(0, 0, 0, 0);

        Dimension d = parent.getSize();
        // The current child fills the parent inside its insets. For example, a 200x100 parent with
        // insets of 5 on every side gives a 190x90 child at (5, 5).
        _currentChild.setBounds(i.left, i.top,
                                d.width - (i.left + i.right), d.height - (i.top + i.bottom));
      }
    }

    private HashMap _children = new HashMap();
    private Component _currentChild = null;
  }

  // holds this palette's Swing component.
  private Component _component;
  // the page holding the preferred elements for the cursor location, and
  // the listener that inserts a palette item when its button is pressed
  private JPanel _preferredPage;
  private Listener _listener = new Listener();

  /**
   * The client property key shared by the buttons, Listener and DragListener.
   */
  private static final String _XML_KEY = 
    "oracle.bali.xml.gui.swing.SwingPaletteGui.XML_KEY";
}
