package oracle.bali.xml.gui.base.palette;

import java.text.Collator;
import java.text.MessageFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.bali.xml.grammar.ElementDef;
import oracle.bali.xml.grammar.Grammar;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.resource.GuiBundleConstants;
import oracle.bali.xml.metadata.ImmutableXmlKey;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.XmlView;

/**
 * Base of the palette guis: computes the palette pages of a grammar.
 */
public abstract class BasePaletteGui extends XmlGui
{
  /**
   * Constructor.
   * @param view the view of the gui
   */
  public BasePaletteGui(XmlView view)
  {
    super(view);
  }

  /**
   * Returns the palette pages of a grammar: one page, titled after the
   * grammar ("All {0}" with its display name, or "All {0} elements" with its
   * namespace), holding the keys of its global, non-abstract elements that
   * the metadata lets the palette create, sorted by display name.
   * @param grammar the grammar
   * @return a map from page name to the List of XmlKeys of the page; empty
   *  when the grammar has no element for the palette
   */
  public Map getPalettePages(Grammar grammar)
  {
    final XmlMetadataResolver resolver = getView().getXmlMetadataResolver();
    String namespace = grammar.getTargetNamespace();

    List keys = new ArrayList();
    Iterator defs = grammar.getElementDefs().iterator();
    while (defs.hasNext())
    {
      ElementDef def = (ElementDef) defs.next();
      if (def.isAbstract())
        continue;
      ArrayList path = new ArrayList(1);
      path.add(QualifiedName.getQualifiedName(namespace, (String) def.getName()));
      XmlKey key = ImmutableXmlKey.createElementKey(path);
      if (resolver.isXmlKeyCreatableInPalette(key))
        keys.add(key);
    }

    if (keys.isEmpty())
      return Collections.EMPTY_MAP;

    final Collator collator = Collator.getInstance(getGuiContext().getLocale());
    Collections.sort(keys, new Comparator()
    {
      public int compare(Object o1, Object o2)
      {
        return collator.compare(resolver.getShortDisplayName((XmlKey) o1),
                                resolver.getShortDisplayName((XmlKey) o2));
      }
    });

    String grammarName = (namespace == null) ? null :
      resolver.getShortDisplayName(ImmutableXmlKey.createNamespaceKey(namespace));
    String title;
    if (grammarName == null || grammarName.length() == 0 ||
        grammarName.equals(namespace))
    {
      title = MessageFormat.format(
        getTranslatedString(GuiBundleConstants.PALETTE_NO_DISPLAY_NAME_TITLE_FORMAT_KEY),
        new Object[] { namespace == null ? "" : namespace });
    }
    else
    {
      title = MessageFormat.format(
        getTranslatedString(GuiBundleConstants.PALETTE_HAS_DISPLAY_NAME_TITLE_FORMAT_KEY),
        new Object[] { grammarName });
    }

    Map pages = new LinkedHashMap(2);
    pages.put(title, keys);
    return pages;
  }
}
