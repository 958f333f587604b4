/*
 * Fills the add-attribute dialog from grammar data and reads back what the user picked. The
 * superclass calls createContent when the action runs, validateContent when OK is pressed, and
 * then the four getters. The namespace combo shows display names while _namespaces holds the
 * matching namespace URIs at the same indexes. Choosing a namespace rebuilds the local-name and
 * prefix combos from that namespace's grammar, leaving out attributes the element already has. The
 * namespaces offered come from the attribute wildcard of the element's complex type, and grammar
 * lookups run under the model's read lock.
 */
package oracle.bali.xml.gui.swing.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.bali.share.nls.StringUtils;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.grammar.AttributeDef;
import oracle.bali.xml.grammar.ComplexType;
import oracle.bali.xml.grammar.ElementDef;
import oracle.bali.xml.grammar.Grammar;
import oracle.bali.xml.grammar.GrammarComponent;
import oracle.bali.xml.grammar.GrammarProvider;
import oracle.bali.xml.grammar.Type;
import oracle.bali.xml.grammar.Wildcard;
import oracle.bali.xml.metadata.ImmutableXmlKey;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlMetadataResolver;

import org.w3c.dom.Element;

/**
 * Action that displays a dialog where the user can enter an
 * attribute to add to an element. It displays available namespaces
 * and local names for the element, and it filters out attributes
 * already present on the element from the combo box of local names.
 * <p></p>
 * The action does some basic validation of namespace and localName,
 * and more validation using 
 * XmlMetadataResolver.validateValue(XmlKey, Node, String).
 * <p></p>
 */
public class GrammarBasedAddAttributeAction extends AbstractAddAttributeAction
{
  /**
   * Constructs a new action.
   * <p></p>
   */
  public GrammarBasedAddAttributeAction(XmlContext context, XmlKey key,
                  Element element)
  {
    super(context, key, element);
  }

  /**
   * {@inheritDoc}
   */
  protected Component createContent()
  {
    // Each label is added right before its field, so the container receives label/field pairs in a
    // fixed order.
    Container content = UIUtils.createLabelFieldContainer();

    // The translated strings hold a mnemonic marker; stripMnemonic gives the visible text and
    // getMnemonicKeyCode gives the key bound to the label.
    String ns = getContext().getTranslatedString("ADDATTRIBUTE.NAMESPACE"); // NOI18N
    JLabel namespaceLabel = new JLabel(StringUtils.stripMnemonic(ns));
    namespaceLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(ns));

    String ps = getContext().getTranslatedString("ADDATTRIBUTE.PREFIX"); // NOI18N
    JLabel prefixLabel = new JLabel(StringUtils.stripMnemonic(ps));
    prefixLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(ps));

    String lns = getContext().getTranslatedString("ADDATTRIBUTE.LOCALNAME"); // NOI18N
    JLabel localNameLabel = new JLabel(StringUtils.stripMnemonic(lns));
    localNameLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(lns));

    String vs = getContext().getTranslatedString("ADDATTRIBUTE.VALUE"); // NOI18N
    JLabel valueLabel = new JLabel(StringUtils.stripMnemonic(vs));
    valueLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(vs));

    JComboBox namespace = new JComboBox();
    namespace.setEditable(true);
    namespaceLabel.setLabelFor(namespace);
    
    JComboBox prefix = new JComboBox();
    prefix.setEditable(true); // unless namespace has prefixes...
    prefixLabel.setLabelFor(prefix);
    
    JComboBox localName = new JComboBox();
    localName.setEditable(true);
    localNameLabel.setLabelFor(localName);
    
    JTextField value = new JTextField();
    valueLabel.setLabelFor(value);
    
    content.add(namespaceLabel);
    content.add(namespace);

    content.add(prefixLabel);
    content.add(prefix);
    
    content.add(localNameLabel);
    content.add(localName);

    content.add(valueLabel);
    content.add(value);

    // The fields must be set before _setNamespaceContents, because it and _namespaceChanged read
    // _namespace, _localName and _prefix.
    _namespace = namespace;
    _namespace.addItemListener(new ItemListener()
    {
      /** {@inheritDoc} */
      public void itemStateChanged(ItemEvent e)
      {
        // Swing also fires DESELECTED for the item being replaced; reacting only to SELECTED
        // rebuilds the dependent combos once per change.
        if (e.getStateChange() == ItemEvent.SELECTED)
        {
          _namespaceChanged(_namespace.getSelectedIndex());
        }
      }
    });
    _localName = localName;
    _prefix = prefix;
    _value = value;

    _setNamespaceContents();

    return content;
  }

  /**
   * {@inheritDoc}
   */
  protected String getNamespace()

  {
    // An index of -1 means the user typed into the editable combo, so the typed text is returned
    // as is; otherwise the index maps the shown display name back to its URI in _namespaces.
    int index = _namespace.getSelectedIndex();
    if (index == -1)
    {
      return (String) _namespace.getSelectedItem();
    }
    return (String) _namespaces.get(index);
  }

  /**
   * {@inheritDoc}
   */
  protected String getPrefix()
  {
    // Can be null or empty when nothing is chosen or typed; addAttribute then sets the attribute
    // without a prefix.
    return (String) _prefix.getSelectedItem();
  }

  /**
   * {@inheritDoc}
   */
  protected String getLocalName()
  {
    Object selectedItem = _localName.getSelectedItem();
    // If using grammar, will return LocalDisplayName, not String
    if (selectedItem instanceof LocalDisplayName)
    {
      return ((LocalDisplayName) selectedItem).getLocalName();
    }
    return selectedItem == null ? null : selectedItem.toString();
  }

  /**
   * {@inheritDoc}
   */
  protected String getValue()
  {
    return _value.getText();
  }

  /**
   * {@inheritDoc}
   */
  protected void validateContent()
    throws Exception
  {
    // A namespace is required, so this dialog cannot add an attribute with no namespace; the
    // thrown message is shown by the superclass, which also keeps the dialog open.
    String namespace = getNamespace();
    if (namespace == null ||
        "".equals(namespace))
    {
      throw new IllegalArgumentException(getContext().getTranslatedString("ADDATTRIBUTE.NAMESPACE_ERROR")); // NOI18N
    }

    String localName = getLocalName();
    if (localName == null ||
        "".equals(localName))
    {
      throw new IllegalArgumentException(getContext().getTranslatedString("ADDATTRIBUTE.LOCALNAME_ERROR")); // NOI18N
    }

    // Any exception from the resolver's value check likewise blocks the OK.
    XmlKey key = ImmutableXmlKey.createAttributeKey(namespace, localName);
    getContext().getModel().getXmlMetadataResolver().
      validateValue(key, getElement(), getValue());
  }

  /**
   * {@inheritDoc}
   */
  protected String getHelpID()
  {
    // A non-null help ID makes the superclass add a Help button to the dialog.
    return "f1_xsdaddattribute_html"; // NOI18N
  }

  private void _setNamespaceContents()
  {
    Wildcard w = _getWildCard();
    List namespaces = getNamespaces(w, getContext(), getElement());

    _namespaces = namespaces;
    
    DefaultComboBoxModel model =
      new DefaultComboBoxModel(_getDisplayNames(_namespaces).toArray());
    _namespace.setModel(model);
    // The new model selects its first item when it has one, so the local names and prefixes are
    // loaded here for index 0, or for -1 (a null namespace) when the list is empty.
    _namespaceChanged(_namespace.getSelectedIndex());

    // if it looks like we can't add attributes elsewhere
    // anyway, just disable the namespace combo box
    if (w != null &&
        (w.getProcessingRule() == Wildcard.PROCESS_STRICT ||
         (w.getProcessingRule() == Wildcard.PROCESS_LAX &&
          w.getVariety() == Wildcard.VARIETY_LIST)))
    {
      // A strict wildcard, or a lax one restricted to a namespace list, fixes the namespace to the
      // listed entries. For example, strict locks both combos, lax with a list locks only the
      // namespace, and no wildcard leaves both editable.
      _namespace.setEditable(false);
    }
    else
    {
      _namespace.setEditable(true);
    }

    if (w != null && w.getProcessingRule() == Wildcard.PROCESS_STRICT)
    {
      _localName.setEditable(false);
    }
    else
    {
      _localName.setEditable(true);
    }

  }

  /**
   * Returns null unless the element's key resolves to an ElementDef whose type is a ComplexType.
   */
  private Wildcard _getWildCard()
  {
    GrammarComponent gc =
      getContext().getModel().getXmlMetadataResolver().getGrammarComponent(getKey());
    if (gc instanceof ElementDef)
    {
      ElementDef ed = (ElementDef) gc;
      Type type = ed.getType();
      if (type instanceof ComplexType)
      {
        ComplexType ct = (ComplexType) type;
        return ct.getAttributeWildcard();
      }
    }
    return null;
  }

  static List getNamespaces(Wildcard w, XmlContext context, Element element)
  {
    // The read lock is released in the finally block, so it is freed even when a grammar lookup
    // throws.
    context.getModel().acquireReadLock();

    try
    {
      if (w != null)
      {
        // Stays empty for any variety not handled by the switch.
        List namespaces = Collections.EMPTY_LIST;

        switch (w.getVariety())
        {
        case Wildcard.VARIETY_ANY :
        case Wildcard.VARIETY_OTHER :
          // For the other variety the wildcard's own target namespace is removed from the result;
          // the list from _findNamespaces is a new ArrayList, so it can be changed.
          namespaces = _findNamespaces(context, element);
          if (w.getVariety() == Wildcard.VARIETY_OTHER &&
              namespaces.contains(w.getTargetNamespace()))
          {
            namespaces.remove(w.getTargetNamespace());
          }
          break;
        case Wildcard.VARIETY_LIST :
          // For a list variety only the listed namespaces that still have an addable attribute are
          // kept.
          namespaces = _filterNamespaces(w.getNamespaceConstraintList(),
                                         context, element);
          break;
        }
        return namespaces;
      }
      else
      {
        return Collections.EMPTY_LIST;
      }
    }
    finally
    {
      context.getModel().releaseReadLock();
    }
  }
  
  /**
   * Keeps a namespace only if it has a grammar with at least one attribute def not yet on the
   * element; the break stops at the first such def, so each entry is added at most once.
   * Namespaces with no grammar are dropped.
   */
  private static List _filterNamespaces(List list, XmlContext context,
    Element element)
  {
    List l = new ArrayList();

    for (int i = 0; i < list.size(); i++)
    {
      String namespace = (String) list.get(i);

      GrammarProvider gp = context.getGrammarProvider();
      Grammar g = gp.getGrammarForNamespace(namespace);
      if (g != null)
      {
        Collection attributes = g.getAttributeDefs();

        Iterator iter = attributes.iterator();
        while (iter.hasNext())
        {
          AttributeDef attr = (AttributeDef) iter.next();

          if (!element.hasAttributeNS(attr.getTargetNamespace(), attr.getName()))
          {
            l.add(namespace);
            break;
          }
        }
      }
    }

    return l;
  }

  private void _namespaceChanged(int index)
  {
    getContext().getModel().acquireReadLock();
    try
    {
      // index -1 means no namespace is selected, so the grammar lookup is done with null.
      String namespace = index == -1 ? null : (String) _namespaces.get(index);

      List localNameList = Collections.EMPTY_LIST;
      List prefixList = Collections.EMPTY_LIST;

      GrammarProvider gp = getContext().getGrammarProvider();
      Grammar g = gp.getGrammarForNamespace(namespace);
      if (g != null)
      {
        Collection attributes = g.getAttributeDefs();

        Iterator i = attributes.iterator();
        while (i.hasNext())
        {
          AttributeDef attr = (AttributeDef) i.next();

          // The list is made only once the grammar has attribute defs, with room for all of them.
          if (localNameList == Collections.EMPTY_LIST)
          {
            localNameList = new ArrayList(attributes.size());
          }

          if (!getElement().hasAttributeNS(attr.getTargetNamespace(), attr.getName()))
          {
            localNameList.add(attr);
          }
        }

        // A prefix already bound to the grammar's namespace in the element's scope is the only
        // choice, and the prefix combo becomes non-editable.
        String filePrefix = DomUtils.lookupPrefix(g.getTargetNamespace(), getElement());
        boolean foundPrefixInFile = filePrefix != null && !"".equals(filePrefix);
        if (foundPrefixInFile)
        {
          if (prefixList == Collections.EMPTY_LIST)
          {
            prefixList = new ArrayList();
          }
          prefixList.add(filePrefix);
        }
        // Let's see if the prefix is available from the metadata
        if (!foundPrefixInFile)
        {
          XmlKey namespaceKey =
            ImmutableXmlKey.createNamespaceKey(g.getTargetNamespace());
          
          String preferredPrefix =
            getContext().getModel().getXmlMetadataResolver().getPreferredPrefix(namespaceKey);
          if (preferredPrefix != null && !"".equals(preferredPrefix))
          {
            if (prefixList == Collections.EMPTY_LIST)
            {
              prefixList = new ArrayList();
            }
            
            if (!prefixList.contains(preferredPrefix))
            {
              prefixList.add(preferredPrefix);
            }
          }
        }
        
        // Runs only when a grammar was found; with no grammar the prefix combo keeps its earlier
        // editable state.
        _prefix.setEditable(!foundPrefixInFile);
      }
      
      List localDisplayNamesList = _getLocalDisplayNames(localNameList);

      // Both models are replaced wholesale, so any text typed earlier into these combos is
      // discarded.
      DefaultComboBoxModel localNameModel =
        new DefaultComboBoxModel(localDisplayNamesList.toArray());
      _localName.setModel(localNameModel);

      DefaultComboBoxModel prefixModel =
        new DefaultComboBoxModel(prefixList.toArray());
      _prefix.setModel(prefixModel);
    }
    finally
    {
      getContext().getModel().releaseReadLock();
    }
  }

  /**
   * Pairs each attribute's resolver display name with its raw local name, then sorts by display
   * name with the locale's collator.
   */
  private List _getLocalDisplayNames(List list)
  {
    XmlMetadataResolver resolver =
      getContext().getModel().getXmlMetadataResolver();
    List l = new ArrayList(list.size());
    Iterator i = list.iterator();
    while (i.hasNext())
    {
      AttributeDef attr = (AttributeDef) i.next();
      XmlKey key = ImmutableXmlKey.createAttributeKey(attr.getQualifiedName());
      l.add(new LocalDisplayName(resolver.getShortDisplayName(key),
        attr.getName()));
    }
    // The empty LocalDisplayName serves only as the comparator.
    Collections.sort(l, new LocalDisplayName("", "")); // NOI18N
    return l;
  }

  /**
   * Keeps the input order, so entry i of the namespace combo matches entry i of _namespaces, which
   * getNamespace and _namespaceChanged rely on.
   */
  private List _getDisplayNames(List list)
  {
    XmlMetadataResolver resolver =
      getContext().getModel().getXmlMetadataResolver();
    List l = new ArrayList(list.size());
    Iterator i = list.iterator();
    while (i.hasNext())
    {
      String ns = (String) i.next();
      XmlKey key = ImmutableXmlKey.createNamespaceKey(ns);
      l.add(resolver.getShortDisplayName(key));
    }
    return l;
  }

  /**
   * toString returns the display name so the combo shows it, while getLocalName gives the name
   * that is actually added; the collator is created on the first compare.
   */
  private static class LocalDisplayName implements Comparator
  {
    private final String _displayName;
    private final String _localName;
    private Collator _collator;

    public LocalDisplayName(String displayName, String localName)
    {
      _displayName = displayName;
      _localName = localName;
    }

    public String getDisplayName()
    {
      return _displayName;
    }

    public String getLocalName()
    {
      return _localName;
    }

    public String toString()
    {
      return _displayName;
    }

    public int compare(Object o1, Object o2)
    {
      if (_collator == null)
      {
        _collator = Collator.getInstance();
      }
      return _collator.compare(((LocalDisplayName) o1).getDisplayName(),
                               ((LocalDisplayName) o2).getDisplayName());
    }
  }

  /**
   * Each grammar with at least one attribute def missing from the element contributes its target
   * namespace.
   */
  private static List _findNamespaces(XmlContext context, Element element)
  {
    ArrayList namespaces = new ArrayList();

    GrammarProvider gp = context.getGrammarProvider();
    Collection grammars = gp.getGrammars();

    Iterator iter = grammars.iterator();
    while (iter.hasNext())
    {
      Grammar g = (Grammar) iter.next();

      Collection defs = g.getAttributeDefs();
      Iterator defIter = defs.iterator();
      while (defIter.hasNext())
      {
        AttributeDef ad = (AttributeDef) defIter.next();
        if (!element.hasAttributeNS(ad.getTargetNamespace(), ad.getName()))
        {
          namespaces.add(g.getTargetNamespace());
          break;
        }
      }
    }

    return namespaces;
  }

  private JTextField _value;
  private JComboBox _namespace;
  private JComboBox _localName;
  private JComboBox _prefix;
  /**
   * Holds the namespace URIs parallel to the entries of the namespace combo.
   */
  private List _namespaces;
}
