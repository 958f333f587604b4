package oracle.bali.xml.gui.jdev.palette;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.WeakHashMap;

import javax.swing.SwingUtilities;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.grammar.Grammar;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.grammar.resolver.GrammarResolver;
import oracle.bali.xml.grammar.resolver.GrammarResolverEvent;
import oracle.bali.xml.grammar.resolver.GrammarResolverListener;
import oracle.bali.xml.gui.base.palette.BasePaletteGui;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.metadata.GlobalNodeTypeKey;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlPreferences;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.preference.Preference;
import oracle.bali.xml.preference.PreferenceChangeEvent;
import oracle.bali.xml.share.ImmutableFilteredCollection;
import oracle.bali.xml.share.PropertyChange;
import oracle.ide.net.URLFileSystem;
import oracle.ide.palette.Palette;
import oracle.ide.palette.PaletteItem;
import oracle.ide.palette.PaletteManager;
import oracle.ide.palette.PalettePage;
import oracle.ide.util.ModelUtil;
import oracle.ide.view.ViewAdapter;
import oracle.ide.view.ViewEvent;
import oracle.ideimpl.palette.PaletteController;
import oracle.ideimpl.palette.PaletteImpl;
import oracle.ideimpl.palette.PaletteItemImpl;
import oracle.ideimpl.palette.PaletteUI;

import org.w3c.dom.Node;

/**
 * This class displays the palette in the JDeveloper IDE.
 *
 */
public class JDevPaletteGui extends BasePaletteGui
{
    public static final String NULL_NAMESPACE_TYPE = "Absent Namespace Pages";
    public static final String MISC_NODE_NAMESPACE = "Misc Xml Nodes";

    private static Comparator _sItemComparator;

    /**
     * Marks a fixed attribute in the info string of an element palette item.
     * The info string is the name path through the nested elements, with a
     * '#' after each name but the last, followed by this marker, the
     * attribute's namespace (if any), a ':', the attribute's name, a ':'
     * and the attribute's value.
     */
    public static final String INDICATOR_FIXED_ATTR =
                                            ":xmlef__fixedAttribute:";

    /**
     * Marks a pseudo-XmlKey identifier in the info string of an element
     * palette item; the identifier is appended after this marker.
     */
    public static final String INDICATOR_PSEUDO_KEY =
                                            ":xmlef__pseudoXmlKey:";

    /**
     * Used in its own namespace to group comments.
     */
    public static final String INDICATOR_COMMENT =
                                            ":xmlef_comment";

    /**
     * Used in its own namespace to group CDATA.
     */
    public static final String INDICATOR_CDATA =
                                            ":xmlef_cdata";

    public static final String INDICATOR_TEXT =
                                            ":xmlef_text";

    /**
     * Used in its own namespace to group processing instructions.
     */
    public static final String INDICATOR_PROCESSING_INSTRUCTION =
                                            ":xmlef_processing_instruction";

    /**
     * The key to get the name of the page in the palette UI.
     */
      private static final String _PREFERRED_COMPONENTS_KEY =
        "PreferredComponents";

    /**
     * Grammar to <Map <String pageName, PalettePage page>>
     */
    private static final Map _sGrammarMap = new WeakHashMap();

    /**
     * What width, in pixels, that the item's tooltip will be allowed to
     * expan (if more space is needed).  After this, the tooltip is wrapped
     * into multiple lines.
     */
    private static final int TOOLTIP_WIDTH = 400;

    private final Listener  _listener;

    /**
     * The 'Preferred Components' page.
     */
    private PalettePage _preferredPage;

    /**
     * Per-instance cache of the pages built for comments, processing instructions, text and CDATA,
     * keyed by page name. It is created lazily on first use.
     */
    private Map         _miscPageMap;

    public JDevPaletteGui(XmlView view)
    {
        super(view);

        PaletteManager manager = PaletteManager.getPaletteManager();
        Palette        palette = manager.getPalette();

        _listener = new Listener(palette);

        // The same _listener instance is registered here and removed in dispose(), so it must stay
        // the one object passed to all three add and remove calls.
        manager.getPaletteWindow().addViewListener(_listener); //just view activation
        getGrammarResolver().addGrammarResolverListener(_listener);
        getGuiContext().addPreferenceChangeListener(_listener);
    }

    public final void showPalettePages()
    {
        PaletteManager manager   = PaletteManager.getPaletteManager();
        Palette        palette   = manager.getPalette();

        ensurePalettePagesAdded(palette, getGrammarResolver());
    }

    public void activate()
    {
    }

    /**
     *  Stop watching the grammar resolver and unregister model listeners.
     */
    public void dispose()
    {
        // The base class is disposed first. Then the three listeners added in the constructor are
        // removed.
        super.dispose();

        PaletteManager manager = PaletteManager.getPaletteManager();
        manager.getPaletteWindow().removeViewListener(_listener);

        getGrammarResolver().removeGrammarResolverListener(_listener);

        getGuiContext().removePreferenceChangeListener(_listener);
    }

    protected void handleModelChangeEvent(XmlModelEvent event)
    {
        super.handleModelChangeEvent(event);

        PropertyChange cursorChange = event.getCursorLocationPropertyChange();
        if (cursorChange != null)
        {
            // Every cursor move refills the preferred page for the new position.
            _updateContextSensitivePages((DomPosition)
                                               cursorChange.getNewValue());
        }
    }

    /**
     * Returns the GuiContext cast as an JDevXmlContext.  This is to avoid
     * casting objects everywhere in our code.
     */
    protected final JDevXmlContext getJDevXmlContext()
    {
        return (JDevXmlContext )getGuiContext();
    }

    /**
     * Returns the GrammarResolver as set by the context.
     */
    protected final GrammarResolver getGrammarResolver()
    {
        return getGuiContext().getGrammarResolver();
    }

    /**
     * Hook called first by canShowPage(PalettePage).  This can be useful if
     * pages that already exist need to be filtered.
     */
    protected boolean canShowPageHook(PalettePage page)
    {
        return true;
    }

    /**
     * Returns true if the PalettePage can be shown in the PaletteUI
     * list.
     */
    protected final boolean canShowPage(PalettePage page)
    {
        if (!canShowPageHook(page))
        {
            return false;
        }

        // check whether the PalettePage is the preferred-palette page
        if (getView().getTranslatedString(_PREFERRED_COMPONENTS_KEY).equals(
            page.getName()))
        {
            return getView().getXmlMetadataResolver().
                isPreferredPalettePageEnabled();
        }

        // check whether the PalettePage is the Misc Node
        String nodeType       = _getNodeType();
        String grammarNS      = page.getType();

        // Misc node pages bypass the grammar lookup below.
        if (MISC_NODE_NAMESPACE.equals(grammarNS))
        {
            return _canShowMiscPage(page);
        }

        // NULL_NAMESPACE_TYPE is the page type given to pages of a grammar without a target
        // namespace. It is turned back into null here to look that grammar up.
        if (NULL_NAMESPACE_TYPE.equals(grammarNS))
        {
            grammarNS = null;
        }

        Grammar grammar = getGrammarResolver().getGrammarForNamespace(grammarNS);

        if (grammar == null)
        {
            return false;
        }

        Map pagesMap = getGrammarCache(grammar);

        // A page is shown only if its name is among the pages cached for the grammar of its
        // namespace, and the grammar is accepted for the current document.
        if ((pagesMap != null) && pagesMap.containsKey(page.getName()))
        {
            String grammarNodeTypes = getNodeTypes(grammar);
            boolean acceptPage = _acceptPage(nodeType, grammarNodeTypes, grammar);

            // check to see if the JDev PalettePage does not want to be shown
            return acceptPage && page.canShow();
        }
        else
        {
            // the page is not among the cached pages of its grammar
            return false;
        }
    }


    // ===============================
    //
    //    Utility Methods
    //
    // ===============================

    /**
     * Gets the PalettePage's associated with the passed in Grammars and
     * 'Misc' nodes (see MISC_NODE_NAMESPACE) and adds them to the passed
     * in Palette.
     *
     * @param palette the palette UI that holds the Palette Pages.
     * @param grammarResolver the resolver for the grammar source.
     */
    protected void ensurePalettePagesAdded(Palette palette,
                                           GrammarResolver grammarResolver)
    {
        // add the preferred-components palettePage
        XmlMetadataResolver resolver = getView().getXmlMetadataResolver();
        if (resolver.isPreferredPalettePageEnabled())
        {
            // The preferred page is created only once per instance. Later calls only refill it for
            // the current cursor.
            if (_preferredPage == null)
            {
                _preferredPage = palette.addPage(
                  getView().getTranslatedString(_PREFERRED_COMPONENTS_KEY),
                  "",
                  "",
                  false,
                  true,
                  false);
                _preferredPage.setCanRemove(false);
                _preferredPage.setCanShow(true);
                // set context
                _preferredPage.setPaletteContext(
                    JDevPaletteContext.class.getName());

                /* make it the last item in the combo box by removing
                  it first */
                palette.remove(_preferredPage);
                palette.add(_preferredPage);
            }

            _updateContextSensitivePages(getView().getSelection().
                                         getCursorLocation());
        }

        String activePageName = _getActivePageName(palette);
        String currentPaletteType = _getCurrentPageType();

        /* get the data for the element and attribute pages
           and add to the id page created above*/
        Map touchedPages      = new HashMap();
        boolean resetActivePage = false;

        // Each grammar's pages are merged into touchedPages. The misc pages can then reuse a page
        // of the same name instead of creating a second one.
        Collection grammars = grammarResolver.getGrammars();

        Iterator iter = grammars.iterator();

        while (iter.hasNext())
        {
            Grammar g = (Grammar )iter.next();

            Map addedPages = ensurePalettePagesAdded(palette, g);

            if (addedPages != null)
            {
                touchedPages.putAll(addedPages);
            }

            // The active page is reselected later if one of this grammar's pages reuses its name.
            resetActivePage |=
              (addedPages != null) &&
              (activePageName != null) &&
              addedPages.containsKey(activePageName);
        }

        // The misc nodes are added after all grammar pages, so their pages can take over a page
        // name a grammar already used.
        boolean miscChanged = _ensureMiscNodesAdded(palette,
                                                    touchedPages,
                                                    activePageName);
        resetActivePage |= miscChanged;

        if (resetActivePage)
        {
            _resetActivePage(palette, activePageName, currentPaletteType);
        }
    }

    /**
     * Converts from a Grammar to a Map of [palette page name => palette page]
     */
    protected Map getGrammarCache(Grammar g)
    {
        return (Map ) _sGrammarMap.get(g);
    }

    /**
     * Maps from a Grammar to a Map of [palette page name => palette page].
     */
    protected void putGrammarCache(Grammar g, Map pageCache)
    {
        _sGrammarMap.put(g, pageCache);
    }

    /**
     * Adds PalettePages for a grammar.
     * <ul>
     *   <li>If PalettePages for this grammar have been cached previously
     *       and the grammar is accepted, adds the cached pages to the
     *       palette, replacing other pages with the same name.</li>
     *   <li>If no PalettePages have been cached for this grammar,
     *       creates and adds them (see addPalettePages).</li>
     * </ul>
     *
     * @param palette the palette UI that holds the Palette Pages.
     * @param grammar the grammar
     * @return a Map of String pagename to PalettePage or null if the pages
     *         have not been added.
     * @see #removePalettePages(Palette, Grammar)
     */
    protected Map ensurePalettePagesAdded(Palette palette, Grammar grammar)
    {
        Map pages = getGrammarCache(grammar);

        if (pages == null)
        {
            // ensure the grammar has not already been added
            pages = addPalettePages(palette, grammar);
        }
        else if (!pages.isEmpty())
        {//we need to add them if any of its types are needed
            String nodeType = _getNodeType();
            String grammarNodeTypes = getNodeTypes(grammar);
            if (_acceptPage(nodeType, grammarNodeTypes, grammar))
            {
                Iterator iter = pages.keySet().iterator();
                while (iter.hasNext())
                {
                    String pageName = (String )iter.next();
                    PalettePage cachedPage = (PalettePage )pages.get(pageName);

                    PalettePage currentPageWithName = palette.getPalettePage(pageName);

                    if (currentPageWithName != null)
                    {
                        // A different page object with the same name is replaced by the cached
                        // one, so the palette shows this grammar's items.
                        if (currentPageWithName != cachedPage)
                        {
                            //there is another page in the palette with this
                            // name, remove it, and use our cached version
                            palette.removePage(pageName);
                            palette.add(cachedPage);
                        }
                    }
                    else
                    {
                        //we have a cached page but it hasnt been added to the
                        // palette
                        palette.add(cachedPage);
                    }
                }
                return pages;
            }
            else
            {
                // Null tells the caller that nothing was added, so it neither records the pages as
                // touched nor resets the active page.
                pages = null; //wont be added
            }
        }

        return pages;
    }


    /**
     * Creates the PalettePages for a grammar, adds them to the palette and
     * caches them for the grammar.
     *
     * @param palette the palette UI that holds the Palette Pages.
     * @param grammar the grammar
     * @return a Map of String pagename to PalettePage, or null if the
     *         grammar is not accepted.
     */
    protected Map addPalettePages(Palette palette, Grammar grammar)
    {
        String nodeTypes = getNodeTypes(grammar);
        String nodeType  = _getNodeType();
        if (!_acceptPage(nodeType, nodeTypes, grammar))
        {
            return null; //dont add it.
        }

        Map palettePages  = null;
        String namespaceURI  = grammar.getTargetNamespace();

        //$TODO we need to get the items that are created based on element decl
        Map pages  = getPalettePages(grammar);

        if (namespaceURI == null) { namespaceURI = NULL_NAMESPACE_TYPE; }

        PalettePage firstPage = null;

        Set pageNames = pages.keySet();

        Iterator iter = pageNames.iterator();
        while (iter.hasNext())
        {
            String pageName = (String )iter.next();
            PalettePage palettePage = palette.getPalettePage(pageName);

            // Any page already holding this name is taken out before the grammar's own page is
            // added under that name.
            palette.removePage(pageName);
            if (_acceptPage(nodeType, nodeTypes, grammar))
            {
                String typesForPage = "";
                PalettePage grammarPage = palette.addPage(pageName,
                                                          typesForPage,
                                                          namespaceURI,
                                                          false,
                                                          true,
                                                          false);
                if (palettePages == null)   //lazy-init
                {
                    // A TreeMap keeps the page names in natural String order. The remove and
                    // re-add loop below therefore appends the pages to the palette alphabetically.
                    palettePages = new TreeMap();
                }

                palettePages.put(pageName, grammarPage);

                grammarPage.setView("list");
                if (firstPage == null)
                    firstPage = grammarPage;

                grammarPage.setCanRemove(false);
                grammarPage.setCanShow(true);
                // set context
                grammarPage.setPaletteContext(
                    JDevPaletteContext.class.getName());

                boolean showPage = false;
                boolean showExpert =
                       Boolean.TRUE.equals(getGuiContext().getPreferenceValue(
                                               XmlPreferences.SHOW_EXPERT_ITEMS));
                List items = (List )pages.get(pageName);

                for (int i = 0; i < items.size(); i++)
                {
                    XmlKey paletteItemKey = (XmlKey )items.get(i);

                    boolean show = _addItemToPage(paletteItemKey, grammarPage, showExpert);

                    if (show)
                    {
                        showPage = true;
                    }
                }

                // A page whose items are all expert items stays hidden while expert items are off.
                grammarPage.setCanShow(showPage);

            }
            else //we wont be showing this page, so we need to re-add the
                 //  original page (if it exists in the palette)
            {
                // The page is not being replaced, so the page found earlier under this name is put
                // back.
                if (palettePage != null) //so it existed in the palette
                {
                    palette.removePage(pageName);
                    palette.add(palettePage);
                }
            }
        }
          // A grammar that yields no accepted pages is still cached, as the shared empty map.
          // ensurePalettePagesAdded then skips it instead of rebuilding each time. A grammar
          // rejected at the first _acceptPage check returns null before this point and is not
          // cached, so it is tried again later.
          if (palettePages == null) // for grammars with no palette pages, assign
              // a common empty Map instance to avoid creating a new one
              // everytime there is change to some grammar
              palettePages = Collections.EMPTY_MAP;
          putGrammarCache(grammar, palettePages);
          // Removing and re-adding each page moves it to the end of the palette's list, the same
          // way the 'Preferred Components' page is placed last.
          Iterator pageItor = palettePages.values().iterator();
          while(pageItor.hasNext())
          {
              PalettePage page = (PalettePage)pageItor.next();
              palette.remove(page);
              palette.add(page);
          }

          return palettePages != null ? palettePages : Collections.EMPTY_MAP;
    }

    /**
     * Removes all PalettePages associated with Grammar.
     * <ul>
     *   <li>Iterate over all the PalettePage's in the passed in Palette </li>
     *   <li>Iterate over the PaletteItems in a PalettePage</li>
     *   <li>If the PaletteItem's library equals the Grammar's namespace,
     *       mark the item for removal </li>
     *   <li>If all items of the page are marked, remove the whole page,
     *       otherwise remove only the marked items </li>
     * </ul>
     *
     * @param palette the palette UI that holds the Palette Pages.
     * @param grammar the grammar whose pages are removed.
     * @return a Map whose keys are the names of the removed pages
     */
    protected final Map removePalettePages(Palette palette, Grammar grammar)
    {
        // Get rid of the unused palette items registered for this ns
        String grammarNS = grammar.getTargetNamespace();

        List pagesToRemove = new ArrayList();
        List toRemoveFromCurPage = new ArrayList();
        Iterator jdevPages = palette.getChildren();

        while (jdevPages.hasNext())
        {
            toRemoveFromCurPage.clear();

            PalettePage page = (PalettePage )jdevPages.next();

            // Is this page belonging to same grammar?
            Iterator jdevItems = page.getChildren();

            while (jdevItems.hasNext())
            {
                PaletteItem jdevItem = (PaletteItem )jdevItems.next();

                // intentionally using ModelUtil.areEqual
                if (ModelUtil.areEqual(jdevItem.getLibrary(), grammarNS))
                    toRemoveFromCurPage.add(jdevItem);
            }

            int numToRemove = toRemoveFromCurPage.size();
            if (numToRemove != 0)
            {
                // A page whose every item belongs to the grammar is removed whole. Otherwise only
                // the matching items are taken off, and the page stays in the palette.
                if (numToRemove == page.getPaletteItems().size())
                    pagesToRemove.add(page);
                else
                {
                    Iterator removeItor = toRemoveFromCurPage.iterator();
                    while(removeItor.hasNext())
                        page.remove((PaletteItem)removeItor.next());
                }
            }
        }

        // Clearing the cache entry makes the next ensurePalettePagesAdded(Palette, Grammar)
        // rebuild this grammar's pages through addPalettePages.
        putGrammarCache(grammar, null);
        Map ret = new HashMap();
        Iterator remItor = pagesToRemove.iterator();
        while(remItor.hasNext())
        {
            PalettePage page = (PalettePage)remItor.next();
            // Only the keys are used by callers, through containsKey and putAll, so the value is
            // an empty placeholder.
            ret.put(page.getName(),"");
            palette.remove(page);
        }
        return ret;
    }

    protected boolean acceptGrammar(Grammar grammar)
    {
        return grammar != null;
    }

    protected boolean acceptNodeType(String nodeType, String nodeTypes)
    {
         // The match is a substring test, not an equality test. With nodeTypes "jspx", the node
         // type "jsp" is accepted. Either argument being null rejects the page.
         return (nodeTypes != null) && (nodeType != null) && nodeTypes.indexOf(nodeType) != -1;
    }

    protected boolean acceptPage(boolean acceptNodeType, boolean acceptGrammar)
    {
        return acceptNodeType && acceptGrammar;
    }

    protected String getNodeType(XMLSourceNode node)
    {
        String suffix = URLFileSystem.getSuffix(node.getURL());

        // suffix might be blah.jsp
        int dotIndex = suffix.lastIndexOf(".");
        if (dotIndex != -1)
        {
            suffix = suffix.substring(dotIndex + 1);
        }

        return suffix;
    }

    protected String getNodeTypes(Grammar grammar)
    {
        // By default a grammar's node types are the current document's own suffix, so
        // acceptNodeType compares the document against itself.
        return _getNodeType();
    }

    // accepts or rejects this page, based on (acceptNodeType() &&
    //  acceptGrammar()).  Sub-classes should override
    //  acceptPage(boolean acceptNodeType, boolean acceptGrammar)
    // in order to control the logical combination.
    private boolean _acceptPage(String nodeType, String nodeTypes, Grammar grammar)
    {
        boolean acceptNodeType = acceptNodeType(nodeType, nodeTypes);
        boolean acceptGrammar  = acceptGrammar(grammar);
        return acceptPage(acceptNodeType, acceptGrammar);
    }

    /**
     * add a list of XmlKeys to a page.
     * @param paletteItemKeys a list of XmlKey's.
     * @param page the page to add the items to.
     * @param showExpert should expert items be shown.
     */
    private void _addItemsToPage(Collection paletteItemKeys, PalettePage page, boolean showExpert)
    {
        Iterator iter = paletteItemKeys.iterator();

        while (iter.hasNext())
        {
            _addItemToPage((XmlKey )iter.next(), page, showExpert);
        }
    }

    /**
     * Adds the comment, processing instruction, text and CDATA items to
     * their pages.  Returns true if the active page was replaced.
     */
    private boolean _ensureMiscNodesAdded(Palette palette,
                                          Map touchedPages,
                                          String activePageName)
    {
      // Misc Nodes.
      getView().acquireReadLock();

      try
      {
          XmlMetadataResolver resolver = getView().getXmlMetadataResolver();

          boolean showExpert =
                  Boolean.TRUE.equals(getGuiContext().getPreferenceValue(
                                            XmlPreferences.SHOW_EXPERT_ITEMS));
          boolean b = _addMiscNode(palette,
                                   resolver,
                                   GlobalNodeTypeKey.COMMENT_KEY,
                                   INDICATOR_COMMENT,
                                   showExpert,
                                   touchedPages,
                                   activePageName);
          // The compound assignment always evaluates its right side, so all four misc node kinds
          // are processed even after an earlier one reports a change.
          b |= _addMiscNode(palette,
                                   resolver,
                                   GlobalNodeTypeKey.PROCESSING_INSTRUCTION_KEY,
                                   INDICATOR_PROCESSING_INSTRUCTION,
                                   showExpert,
                                   touchedPages,
                                   activePageName);
          b |= _addMiscNode(palette,
                                   resolver,
                                   GlobalNodeTypeKey.TEXT_KEY,
                                   INDICATOR_TEXT,
                                   showExpert,
                                   touchedPages,
                                   activePageName);
          b |= _addMiscNode(palette,
                                   resolver,
                                   GlobalNodeTypeKey.CDATA_SECTION_KEY,
                                   INDICATOR_CDATA,
                                   showExpert,
                                   touchedPages,
                                   activePageName);
          return b;
      }
      finally
      {
          getView().releaseReadLock();
      }
    }

    private boolean _addMiscNode(Palette palette,
                          XmlMetadataResolver resolver,
                          XmlKey key,
                          String library,
                          boolean showExpert,
                          Map touchedPages,
                          String activePageName)
    {
      boolean changed = false;
      if (resolver.isXmlKeyCreatableInPalette(key))
      {
        String pageName = resolver.getGroup(key);
        if (pageName != null)
        {
          // A page built for a grammar in this pass takes precedence over a misc page built
          // earlier, so both kinds of node can share one page name.
          PalettePage page = (PalettePage )touchedPages.get(pageName);
          if (page == null && _miscPageMap != null)
            page = (PalettePage )_miscPageMap.get(pageName);

          // The palette may hold another page with the same name.
          PalettePage someoneElsesPage = palette.getPalettePage(pageName);
          // A different page holding this name is removed. The result reports a change only when
          // that page was the active one.
          if (someoneElsesPage != null && someoneElsesPage != page)
          {
            // remove that PalettePage so we can add the 'correct' one.
            changed = (activePageName != null && activePageName.equals(pageName));
            palette.remove(someoneElsesPage);
          }

          if (page != null)
          {
            // When the page found by name is already the wanted page, it is still in the palette
            // and must not be added twice.
            if (someoneElsesPage != page)
              // we need to bring it back and add it if the someone elses page
              // isn't the one we want
              palette.add(page);
          }
          else
          {
            String typesForPage = "";
            page = palette.addPage(pageName,
                                typesForPage,
                                JDevPaletteGui.MISC_NODE_NAMESPACE,
                                false,
                                true,
                                false);
            page.setView("list");
            page.setCanRemove(false);
            page.setPaletteContext(JDevPaletteContext.class.getName());
            page.setCanShow(true);

            // lazy init
            if (_miscPageMap == null)
            {
              _miscPageMap = new HashMap(4);
            }

            _miscPageMap.put(pageName, page);
            palette.remove(page);
            palette.add(page);
          }

          // see if the item has already been added.
          boolean alreadyAdded = false;

          ArrayList list = page.getPaletteItems();

          // Each misc kind has its own library indicator, so a page holds at most one item of each
          // kind.
          if (list != null && list.size() > 0)
          {
            Iterator iter = list.iterator();
            while (iter.hasNext())
            {
              PaletteItem item = (PaletteItem )iter.next();

              if (library.equals(item.getLibrary()))
              {
                alreadyAdded = true;
                break;
              }
            }
          }

          if (!alreadyAdded)
          {
            // The page is re-sorted only when the new item is visible.
            boolean addedItem = _addItemToPage(key, page, showExpert);
            if (addedItem)
              _resortPage(page);
          }
        }
      }

      return changed;
    }

    private boolean _canShowMiscPage(PalettePage page)
    {
        return true;
    }

    private void _resortPage(PalettePage page)
    {
        // The items are copied into a clone before removeAll, so the sort and re-add work on that
        // copy rather than on the page's list.
        List list = (List ) ((ArrayList )page.getPaletteItems()).clone();

        page.removeAll();

        // The comparator is created once and shared by all instances. Its Collator uses the
        // default locale in force when it was first created.
        if (_sItemComparator == null)
        {
            _sItemComparator = new PaletteItemComparator();
        }

        Collections.sort(list, _sItemComparator);

        for (int i = 0; i < list.size(); i++)
        {
            page.add((PaletteItem )list.get(i));
        }
    }

    /**
     * add an item for an XmlKey to a single palette page.
     * @param paletteItemKey the XmlKey representing an element declaration.
     * @param page the page to add the item to.
     * @param showExpert should expert key's be shown.
     * @return true if the item is shown
     */
    private boolean _addItemToPage(XmlKey paletteItemKey,
                                   PalettePage page,
                                   boolean showExpert)
    {
        XmlMetadataResolver resolver = getView().getXmlMetadataResolver();

        // Small Icon
        String icon = resolver.getSmallIconLocation(paletteItemKey);

        if (icon == null)
            icon = "";

        String library = "";
        String info = "";

        if (paletteItemKey.getNodeType() == Node.ELEMENT_NODE)
        {
            library = paletteItemKey.getTargetNamespace();

            /* Construct the id, the pallette items with the same namespace
               but different id's should be shown as different items.  This
               is the element name path, separated by '#', followed either by
               INDICATOR_FIXED_ATTR, the attribute namespace (if any),
               ':', attrName, ':', attrValue for a fixed attribute, or by
               INDICATOR_PSEUDO_KEY and the identifier if there is one.
            */
            QualifiedName lastElement = paletteItemKey.getElementQName();

            // Worked example: a name path of a, b and c gives "a#b#c". A one-element path gives
            // just that element's name.
            if (paletteItemKey.getElementQNamePath().size() != 1)
            {
                List l = paletteItemKey.getElementQNamePath();

                for (int i = 0; i < l.size() - 1; i++)
                {
                    info = info + ((QualifiedName )l.get(i)).getName() + '#';
                }

                info = info + ((QualifiedName )l.get(l.size() - 1)).getName();
            }
            else
                info = lastElement.getName();

            String attrName  = lastElement.getAttributeName();
            String attrValue = lastElement.getAttributeValue();
            // A fixed attribute needs both a name and a value. Only when one of them is missing is
            // the pseudo-key identifier used instead.
            if ((attrName == null) || (attrValue == null))
            {
              /* Now, attach the pseudo-xml-key if it exists */
              String identifier = lastElement.getIdentifier();
              if (identifier != null)
              {
                info = info + INDICATOR_PSEUDO_KEY + identifier;
              }
            }
            else
            {
              String attrNs    = lastElement.getAttributeNamespace();

              // With no attribute namespace, attribute "type" and value "x", this appends
              // ":xmlef__fixedAttribute::type:x". Items with the same namespace but a different
              // info string become separate items.
              info = info + INDICATOR_FIXED_ATTR;

              if (attrNs != null)
              {
                info += attrNs;
              }

              info += (":" + attrName + ":" + attrValue);
            }
        }
        else if (paletteItemKey.getNodeType() == Node.COMMENT_NODE)
        {
            library = INDICATOR_COMMENT;
        }
        else if (paletteItemKey.getNodeType() ==
                 Node.PROCESSING_INSTRUCTION_NODE)
        {
            library = INDICATOR_PROCESSING_INSTRUCTION;
        }
        else if (paletteItemKey.getNodeType() == Node.CDATA_SECTION_NODE)
        {
            library = INDICATOR_CDATA;
        }
        else if (paletteItemKey.getNodeType() == Node.TEXT_NODE)
        {
            library = INDICATOR_TEXT;
        }

        boolean persistent = false;

        boolean bWrap = false;

        // Long Label
        String shortLabel = resolver.getShortDisplayName(paletteItemKey);

        String shortDesc = resolver.getShortDescription(paletteItemKey);
        // Descriptions longer than 100 characters are wrapped in a table TOOLTIP_WIDTH (400)
        // pixels wide. Shorter ones use a plain html label.
        if ((null != shortDesc) && (shortDesc.length() > 100))
        {
            bWrap = true;
        }

        String longLabel;
        // Without a description the long label is the plain short label, with no html.
        if (shortDesc == null)
        {
            longLabel = shortLabel;
        }
        else
        {
            longLabel = bWrap ? "<html><body><table width=" + TOOLTIP_WIDTH + "><tr><td><b>" +
                shortLabel + "</b>" :
                "<html><b>" + shortLabel + "</b>";
        }

          // The break is added only when the description exists and does not start its own
          // paragraph with "<p>" or "<html:p>".
          if (_descNeedsLineBreak(shortDesc))
          {
            longLabel += "<br>";
          }

        if (shortDesc != null)
        {
            longLabel += (bWrap ? shortDesc + "</td></tr></table></body></html>" :
                shortDesc + "</html>");
        }

        // Type
        String xmltype = "xmltagv2";

        // Custom Editor Classname
        String editor = "oracle.bali.xml.addin.palette.XMLPaletteManager";

        page.addPaletteItem(icon,
                        info,
                        persistent,
                        longLabel,
                        shortLabel,
                        xmltype,
                        editor,
                        library);

        PaletteManager manager = PaletteManager.getPaletteManager();

        // the item is looked up by its short label
        PaletteItem pi = manager.getItemFromPage(shortLabel, page.getName());

        boolean isExpert = resolver.isExpert(paletteItemKey);

        // An item is visible when expert items are on, or when its key is not an expert key.
        boolean show = showExpert || (!showExpert && !isExpert);

        pi.setCanShow(show);

        // The help topic lookup runs under the model's read lock. The finally block releases it
        // even if the lookup throws.
        getJDevXmlContext().getModel().acquireReadLock();
        String helpTopic ;
        try
        {
             helpTopic = getHelpTopic(null, paletteItemKey);
        }
        finally
        {
             getJDevXmlContext().getModel().releaseReadLock();
        }
        // Only a PaletteItemImpl gets a help topic attached. Other PaletteItem types are left
        // without one.
        if (helpTopic != null && pi != null && pi instanceof PaletteItemImpl )
        {
            PaletteItemImpl pii = (PaletteItemImpl )pi;
            pii.getItem().setHelpable(helpTopic);
        }
        return show;
    }
    /**
     * Returns true if the passed in String is not null and contains no
     * html paragraph start tag ("&lt;p&gt;" or "&lt;html:p&gt;").
     */
    private boolean _descNeedsLineBreak( String desc)
    {
          if (desc != null)
          {
           final int indexOfP = desc.indexOf("<p>");
           final int indexOfHtmlP = desc.indexOf("<html:p>");
           return ((indexOfP == -1) && (indexOfHtmlP == -1));
          }
          return false;
    }
    /**
     * Turn on or off expert items.
     */
    private void _showExpertItems(boolean showExpert)
    {
        PaletteManager manager = PaletteManager.getPaletteManager();
        XmlMetadataResolver resolver = getView().getXmlMetadataResolver();
        Collection grammars = getGrammarResolver().getGrammars();

        Iterator grammarIter = grammars.iterator();

        while (grammarIter.hasNext())
        {
            Grammar g = (Grammar )grammarIter.next();

            Map pageNameToXmlKeys = getPalettePages(g);
            Set pageNames = pageNameToXmlKeys.keySet();
            Iterator iter = pageNames.iterator();

            while (iter.hasNext())
            {
                String pageName = (String )iter.next();

                // Pages that the palette manager does not hold are skipped, since there are no
                // items to toggle.
                if (manager.getPage(pageName) == null)
                    continue;

                boolean showPage = false;
                List items = (List )pageNameToXmlKeys.get(pageName);

                for (int j = 0; j < items.size(); j++)
                {
                    XmlKey paletteItemKey = (XmlKey )items.get(j);

                    PaletteItem pi = manager.getItemFromPage(resolver.getShortDisplayName(paletteItemKey),
                                                             pageName);

                    /* Sometimes we come in here before it could be added */
                    if (pi != null)
                    {
                      boolean isExpert = resolver.isExpert(paletteItemKey);

                      boolean show = showExpert || (!showExpert && !isExpert);

                      pi.setCanShow(show);

                      if (show)
                      {
                        showPage = true;
                      }
                    }
                }

                PalettePage pp = manager.getPage(pageName);

                if (pp != null)
                {
                    pp.setCanShow(showPage);
                }
            }
        }

        String nodeType = _getNodeType();
        // The palette window is refreshed for the current document's node type once visibility has
        // changed.
        PaletteManager.getPaletteManager().getPaletteWindow().showType(nodeType);
    }

    private void _updateContextSensitivePages(DomPosition newPosition)
    {
        XmlView view = getView();
        XmlMetadataResolver resolver = view.getXmlMetadataResolver();

        if (resolver.isPreferredPalettePageEnabled() &&
            (_preferredPage != null) && (newPosition != null))
        {
            // remove everything from the 'Preferred Components' Page
            boolean refresh = false;

            PaletteManager pm = PaletteManager.getPaletteManager();
            Palette   palette = pm.getPalette();
            PaletteUI ui      = (PaletteUI )pm.getPaletteWindow().getGUI();

            // Emptying the page that is currently active requires a combo refresh even if no new
            // items arrive.
            if (_preferredPage.getPaletteItems().size() > 0)
            {
                _preferredPage.removeAll();
                if (palette != null && palette.getActivePage() == _preferredPage)
                  refresh = true;
            }

            if (newPosition != null)
            {
                view.acquireReadLock();
                try
                {
                    Collection preferredXmlKeys =
                        resolver.getCreatablePreferredXmlKeys(newPosition);

                    // With no preferred keys, the fallback looks first at what the container node
                    // can hold. Comments and processing instructions are not counted.
                    if (preferredXmlKeys.isEmpty())
                    {
                        Collection creatableKeys = resolver.getCreateableChildrenXmlKeys(
                                                       null, // namespace prefix
                                                       view.getNodeXmlKey(
                                                         newPosition.getContainerNode(
                                                                view.getTreeTraversal())));

                        Collection filteredCreatableKeys =
                            new ImmutableFilteredCollection(creatableKeys,
                            new ContextSensitivePagesFilter());

                        // with more than 10 candidates the preferred page
                        // stays empty
                        if (filteredCreatableKeys.size() <= 10)
                        {
                            // Only when the container allows 10 or fewer such children are the
                            // children creatable at this exact position listed.
                            Collection creatableKeysAtPos = resolver.getCreateableChildrenXmlKeys(newPosition);

                            preferredXmlKeys =
                              new ImmutableFilteredCollection(creatableKeysAtPos,
                                    new ContextSensitivePagesFilter());
                        }
                    }

                    // The preferred page always shows expert items, whatever the preference says.
                    _addItemsToPage(preferredXmlKeys, _preferredPage, true);
                }
                finally
                {
                    view.releaseReadLock();
                }
            }
            if (palette != null && palette.getActivePage() == _preferredPage
                && _preferredPage.getPaletteItems().size() > 0)
            {//show the newly added preferred components
              refresh = true;
            }

            if (refresh)
            {
              ui.refreshCombo();
            }
        }
    }

    private String _getNodeType()
    {
        // The IDE document must be an XMLSourceNode, or this cast throws ClassCastException.
        XMLSourceNode node = (XMLSourceNode )getJDevXmlContext().getIdeDocument();

        return getNodeType(node);
    }

    private void _resetActivePage(Palette palette,
                                  String activePageName,
                                  String currentPageType)
    {
        if (activePageName != null)
        {
            PaletteManager pm = PaletteManager.getPaletteManager();
            PalettePage currentActivePage = palette.getPalettePage(activePageName);

            if (currentActivePage != null)
            {
                // record the page in the palette's history for this type;
                // all jsp types are recorded as "jsp".
                String pageType = currentPageType;
                // All jsp-prefixed types share one history entry, so "jspx" is recorded as "jsp".
                if (pageType != null && pageType.startsWith("jsp"))
                {
                    pageType = "jsp";
                }

                PaletteController historyHash = PaletteController.getInstance();
                historyHash.addToHistoryHash(pageType,activePageName);

                //make sure we reset the active page
                palette.setActivePage(currentActivePage);
                pm.showPalettePage(currentActivePage.getName());
            }
        }
    }

    private String _getActivePageName(Palette palette)
    {
        return (palette.getActivePage() == null) ?
                  null : palette.getActivePage().getName();
    }

    private String _getCurrentPageType()
    {
        return PaletteImpl.getInstance().getPageType();
    }

    class ContextSensitivePagesFilter implements ImmutableFilteredCollection.Filter
    {
        public boolean accept(Object o)
        {
          // Comments and processing instructions never appear on the preferred page.
          return (((XmlKey )o).getNodeType() != Node.COMMENT_NODE &&
            ((XmlKey )o).getNodeType() != Node.PROCESSING_INSTRUCTION_NODE );
        }
    }

    /**
     * Listens for view activation, grammar resolver changes and preference
     * changes.
     */
    private class Listener extends ViewAdapter
         implements PropertyChangeListener,
                    GrammarResolverListener
    {
        private final Palette _palette;

        public Listener(Palette palette)
        {
            _palette = palette;
        }

        public void grammarResolverChanged(final GrammarResolverEvent e)
        {
            Runnable r = new Runnable()
            {
                public void run()
                {
                    // The active page and page type are captured before any page is removed, so
                    // the same page can be reselected by name afterwards.
                    String activePageName = _getActivePageName(_palette);
                    String currentPageType = _getCurrentPageType();

                    Set grammarsAdded   = e.getGrammarsAdded();
                    Set grammarsRemoved = e.getGrammarsRemoved();
                    Set grammarsChanged = e.getGrammarsChanged();

                    Map touchedPages = new HashMap();

                    for(Iterator iter = grammarsAdded.iterator(); iter.hasNext(); )
                    {
                        Grammar addedGrammar = (Grammar )iter.next();
                        //$TODO
                        // don't we want to only do this if the ui is active.
                        Map addedPages =
                            addPalettePages(_palette, addedGrammar);

                        if (addedPages != null)
                        {
                            touchedPages.putAll(addedPages);
                        }
                    }
                    for(Iterator iter = grammarsRemoved.iterator(); iter.hasNext(); )
                    {
                        Grammar removedGrammar = (Grammar )iter.next();

                        Map removedPages =
                            removePalettePages(_palette, removedGrammar);

                        if (removedPages != null)
                        {
                            touchedPages.putAll(removedPages);
                        }
                    }
                    // A changed grammar is removed before it is re-added. Removal clears the
                    // grammar's cache entry and drops every item whose library is its namespace.
                    // Doing it after the add would discard the freshly built pages.
                    for(Iterator iter = grammarsChanged.iterator(); iter.hasNext(); )
                    {
                        Grammar changedGrammar = (Grammar )iter.next();
                        Map changedPages =
                            removePalettePages(_palette, changedGrammar);

                        if (changedPages != null)
                        {
                            touchedPages.putAll(changedPages);
                        }

                        changedPages =
                            addPalettePages(_palette, changedGrammar);

                        if (changedPages != null)
                        {
                            touchedPages.putAll(changedPages);
                        }
                    }

                    // The active page is reselected only if a page with its name was added,
                    // removed or rebuilt.
                    if (activePageName != null && touchedPages.containsKey(activePageName))
                    {
                        _resetActivePage(_palette, activePageName, currentPageType);
                    }
                }
            };

            // Grammar resolver events may arrive on any thread, while palette changes run on the
            // event dispatch thread. On that thread the work runs at once, so the palette is
            // already updated when the event returns.
            if (SwingUtilities.isEventDispatchThread())
            {
                r.run();
            }
            else
            {
                SwingUtilities.invokeLater(r);
            }
        }

        //implements part of ViewListener
        public void viewActivated(ViewEvent e)
        {
            JDevPaletteGui.this.activate();
        }

        //implements part of ViewListener
        public void viewDeactivated(ViewEvent e)
        {
            JDevPaletteGui.this.deactivate();
        }

        // updates Palette when Preferences get changed
        public void propertyChange(PropertyChangeEvent e)
        {
            if (e instanceof PreferenceChangeEvent)
            {
                Preference p = ((PreferenceChangeEvent )e).getPreference();
                // The preference is matched by identity against the SHOW_EXPERT_ITEMS constant. A
                // non-Boolean new value is treated as false.
                if (p == XmlPreferences.SHOW_EXPERT_ITEMS)
                {
                    _showExpertItems(Boolean.TRUE.equals(e.getNewValue()));
                }
            }
        }
    }

    /**
     * Sorts palette items by short label, using locale-sensitive collation rather than plain
     * String order.
     */
    private static class PaletteItemComparator implements Comparator
    {
        private Collator _collator;

        public PaletteItemComparator() {
            _collator = Collator.getInstance();
        }

        public int compare(Object o1, Object o2)
        {
            PaletteItem item1 = (PaletteItem )o1;
            PaletteItem item2 = (PaletteItem )o2;
            return _collator.compare(item1.getShortLabel(),
                                   item2.getShortLabel());
        }

        /**
         * Equality is identity, so two comparator instances are never equal.
         */
        public boolean equals(Object o)
        {
            return o == this;
        }
    }

}
