package oracle.bali.xml.addin.palette;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.InputEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

import oracle.bali.xml.grammar.ElementDef;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.grammar.resolver.GrammarResolver;
import oracle.bali.xml.gui.GuiXmlContextUtils;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.palette.CodeEditorItemHandler;
import oracle.bali.xml.metadata.DerivedXmlKey;
import oracle.bali.xml.metadata.GlobalNodeTypeKey;
import oracle.bali.xml.metadata.ImmutableXmlKey;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.datatransfer.XmlTransferUtils;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Element;
import oracle.ide.palette.Invokable;
import oracle.ide.palette.PaletteEvent;
import oracle.ide.palette.PaletteItem;
import oracle.ide.palette.PaletteListener;
import oracle.ide.palette.PaletteManager;
import oracle.ideimpl.palette.PaletteItemImpl;
import oracle.ideimpl.palette.model.Item;
import oracle.javatools.datatransfer.AugmentableTransferable;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dnd.DndUtils;

/**
 * Invokable handler for XML items on the component palette. Only
 * recognizes XML related items, as determined by the item type
 * ("xmltag" or "xmltagv2").
 * <p>
 * Items are either inserted into the current editor through a registered
 * XMLPaletteItemHandler, or offered as a Transferable for drag and drop.
 */
public class XMLPaletteManager
  implements Transferable, Invokable
{
  /**
   * Called when an element has been inserted from the palette.
   */
  protected void elementInserted(
    Context context, ElementDef eDef, int insertPosSource,
    String insertedText)
  {
    return;
  }

  /**
   * Type for inserting items from the palette as Xml Nodes into an Xml document
   */
  public static final String XML_TYPE = "xmltagv2";
  /**
   * Type of items in older palettes
   */
  public static final String OLD_XML_TYPE = "xmltag";
  /**
   * Resource key for the error dialog title, looked up in _BUNDLE.
   */
  private static final String _KEY_ERROR_TITLE = "PALETTE.ERROR_TITLE";

  // In the palette, element names in a qualified name path are
  // separated by '#'.
  public static final char SEPARATOR = '#';
  // Separator used by items of the older type.
  public static final char OLD_SEPARATOR = '.';

  /**
   * Palette Editor Id
   */
  public static final String XML_EDITOR =
    "oracle.bali.xml.addin.palette.XMLPaletteManager";

  /**
   * Keyed by exact editor class. Lookups use editor.getClass(), so a subclass of a registered
   * editor class finds no handler unless it is registered itself.
   */
  private static final Hashtable _handlers = new Hashtable();

  // Registers the handler for palette items in the code editor.
  static {
    // Runs when the class loads, so CodeEditor has a handler until another registration replaces
    // it.
    XMLPaletteItemHandler xhi = CodeEditorItemHandler.getInstance();
    registerItemHandler(xhi, CodeEditor.class);
  }

  /**
   * Registers other handlers, to deal with palette items in other Editors.
   */
  public static final void registerItemHandler(XMLPaletteItemHandler handler,
                                               Class editorClass)
  {
    // Accepts Editor or any subclass; other classes are rejected. A null editorClass throws
    // NullPointerException here.
    if (!Editor.class.isAssignableFrom(editorClass))
    {
      throw new IllegalArgumentException("editorClass must be an Editor instance");
    }
    _handlers.put(editorClass, handler);
  }

  /**
   * Returns other handlers that deal with palette items in other Editors.
   */
  public static final XMLPaletteItemHandler getItemHandler(Class editorClass)
  {
    XMLPaletteItemHandler handler = (XMLPaletteItemHandler) _handlers.get(editorClass);
    return handler;
  }

  /**
   * Returns the separator that is to be used, based on the type of xml
   * used in the item being inserted, since version 1 used one type of
   * separator and version 2 uses another, different type.
   */
  public static final char getSeparator(String type)
  {
    // Returns char 0 for an unknown type. _getKeyFromPaletteItem rejects such types before
    // splitting, so 0 is never used as a separator there.
    if (XML_TYPE.equals(type))
      return SEPARATOR;

    else if (OLD_XML_TYPE.equals(type))
      return OLD_SEPARATOR;
    else
      return (char) 0;
  }

  private boolean _isAcceptableType(String type)
  {
    return (XML_TYPE.equals(type) || OLD_XML_TYPE.equals(type));
  }

  // The Invokable interface method
  public boolean invoke(Context context, String[] params)
  {
    XmlKey key = null;
    XmlGui paletteGui = null;
    // Handles only a selection whose first element is a PaletteItem, and only when a component
    // palette GUI exists. Otherwise key stays null and invoke returns false.
    Element[] sel = context.getSelection();
    if (sel != null && sel.length >= 1 && sel[0] instanceof PaletteItem)
    {
      PaletteItem pi = (PaletteItem) sel[0];
      JDevXmlContext xmlContext = JDevXmlContext.getXmlContext(context);
      paletteGui = GuiXmlContextUtils.getGui(xmlContext, XmlUsage.COMPONENT_PALETTE);
      if (paletteGui != null)
        key = _getKeyFromPaletteItem(xmlContext, pi);
    }

    if (key == null)
      return (false);

    // A drag needs exactly three params with "DND" third. The transferable is stored for the
    // Transferable methods below, and nothing is inserted.
    if (params != null && params.length == 3 && "DND".equals(params[2]))
    { // Drag n drop only
      AugmentableTransferable trans = XmlTransferUtils.createXmlKeyTransferable(paletteGui.getView(), key);
      EventObject event = context.getEvent();
      // Attaches the triggering input event so the drag can start from it.
      if (event instanceof InputEvent)
        DndUtils.addTriggerEvent(trans, (InputEvent) event);
      _keyTransferable = trans;
      return (true);
    }
    else
    { // insert at caret

      try
      {
        // Invoke any registered handler first, then clear the Palette.
        Editor editor = EditorManager.getEditorManager().getCurrentEditor();
        // An editor class with no registered handler makes invoke return false, and the palette is
        // still reset.
        XMLPaletteItemHandler handler = getItemHandler(editor.getClass());
        if (handler == null)
          return (false);
        else
          return (handler.insertItem(context, key, editor));
      }
      catch (Exception ex)
      {
        // An exception with a null or empty message shows no dialog. invoke then returns false.
        String msg = ex.getLocalizedMessage();
        if (msg != null && !"".equals(msg))
        {
          ExceptionDialog.showExceptionDialog(
            Ide.getMainWindow(), ex, getTranslatedString(_KEY_ERROR_TITLE),
            msg);
        }
      }
      finally
      {
        // Runs after every insert attempt, whether it succeeds, fails or has no handler.
        PaletteManager.getPaletteManager().resetPalette();
      }
    }
    return false;
  }

  private XmlKey _getKeyFromPaletteItem(JDevXmlContext xmlContext, PaletteItem pi)
  {
    // The pointer item inserts nothing.
    if (pi.isPointer())
      return null;

    String namespace = pi.getLibrary();
    String localName = pi.getClassPath();
    // These library values map to node type keys before the item type is checked, so they work for
    // any item type.
    if (":xmlef_comment".equals(namespace))
      return GlobalNodeTypeKey.COMMENT_KEY;
    else if (":xmlef_processing_instruction".equals(namespace))
      return GlobalNodeTypeKey.PROCESSING_INSTRUCTION_KEY;
    else if (":xmlef_text".equals(namespace))
      return GlobalNodeTypeKey.TEXT_KEY;
    else if (":xmlef_cdata".equals(namespace))
      return GlobalNodeTypeKey.CDATA_SECTION_KEY;

    String type = _getType(pi);
    if (!_isAcceptableType(type))
      return null;

    // The namespace comes from the library and the name path from the class path. For example,
    // "a#b" with type "xmltagv2" gives [a, b], both in that namespace.
    LinkedList elementQNamePath = _createElementQNamePath(namespace, localName, getSeparator(type));
    QualifiedName lastQName = (QualifiedName) elementQNamePath.getLast();
    GrammarResolver resolver = xmlContext.getGrammarResolver();
    XmlKey key = DerivedXmlKey.createElementKey(resolver, null, elementQNamePath);
    if (key == null)
      return key;

    // If the derived key ends in a different qualified name, replace the
    // last element of its path with the requested one.
    if (lastQName != key.getElementQName())
    {
      List origKeyPath = key.getElementQNamePath();
      ArrayList newKeyPath = new ArrayList(origKeyPath);
      newKeyPath.set(newKeyPath.size() - 1, lastQName);
      // Keeps the parent path from the derived key and uses the requested name as the last
      // element.
      key = ImmutableXmlKey.createElementKey(newKeyPath);
    }
    return XmlKey.getImmutableKey(key);
  }

  private LinkedList _createElementQNamePath(
    String namespace, String encodedInfoString,
    char separator)
  {
    LinkedList list = new LinkedList();

    // See if this is a dynamic XMLTag which has attribute information.
    String fixedAttrNS = null;
    String fixedAttrName = null;
    String fixedAttrValue = null;

    // See if this is a dynamic XMLTag which has key information.
    String pseudoKeyIdentifier = null;

    // The next two blocks strip the encoded information off the element
    // name path, after this information has been read.
    int fixedAttrIndex = encodedInfoString.indexOf(":xmlef__fixedAttribute:");
    if (fixedAttrIndex != -1)
    {
      String fixedAttrInfo =
        encodedInfoString.substring(fixedAttrIndex + ":xmlef__fixedAttribute:".length());
      encodedInfoString = encodedInfoString.substring(0, fixedAttrIndex);
      int nsIndex = fixedAttrInfo.indexOf(":");
      fixedAttrNS = fixedAttrInfo.substring(0, nsIndex);
      if ("".equals(fixedAttrNS))
        fixedAttrNS = null;
      fixedAttrInfo = fixedAttrInfo.substring(nsIndex + 1);
      int nameIndex = fixedAttrInfo.indexOf(":");
      fixedAttrName = fixedAttrInfo.substring(0, nameIndex);
      fixedAttrValue = fixedAttrInfo.substring(nameIndex + 1);
    }
    else
    {
      // Checked only when there is no fixed attribute marker. Everything after the marker is the
      // identifier.
      int pseudoKeyIndex = encodedInfoString.indexOf(":xmlef__pseudoXmlKey:");
      if (pseudoKeyIndex != -1)
      {
        pseudoKeyIdentifier =
          encodedInfoString.substring(pseudoKeyIndex + ":xmlef__pseudoXmlKey:".length());
        encodedInfoString = encodedInfoString.substring(0, pseudoKeyIndex);
      }
    }

    // "a#b#c" gives a, b, c. Only the last name carries the pseudo key or fixed attribute. An
    // empty string still gives one name, so the list is never empty.
    int separatorIndex = 0;
    do
    {
      separatorIndex = encodedInfoString.indexOf(separator);
      if (separatorIndex == -1)
      {
        // The last item in the path.
        String localName = encodedInfoString;

        QualifiedName qname = null;
        if (pseudoKeyIdentifier != null)
        {
          qname = QualifiedName.getQualifiedName(namespace, localName, pseudoKeyIdentifier);
        }
        else if (fixedAttrName != null && fixedAttrValue != null)
        {
          qname = QualifiedName.getQualifiedName(
            namespace, localName, fixedAttrNS, fixedAttrName,
            fixedAttrValue);
        }
        else
        {
          qname = QualifiedName.getQualifiedName(namespace, localName);
        }
        list.add(qname);
      }
      else
      {
        String localName = encodedInfoString.substring(0, separatorIndex);
        encodedInfoString = encodedInfoString.substring(separatorIndex + 1);
        list.add(QualifiedName.getQualifiedName(namespace, localName));
      }
    }
    while (separatorIndex != -1);

    assert !list.isEmpty();
    return list;
  }

  /////////
  //Transferable Interface to support drag and drop

  public DataFlavor[] getTransferDataFlavors()
  {
    // Empty until a drag invoke has stored a transferable.
    return _keyTransferable == null ?
      new DataFlavor[0] : _keyTransferable.getTransferDataFlavors();
  }

  public boolean isDataFlavorSupported(DataFlavor flavor)
  {
    return _keyTransferable == null ?
      false : _keyTransferable.isDataFlavorSupported(flavor);
  }

  public Object getTransferData(DataFlavor flavor) throws
    UnsupportedFlavorException, IOException
  {
    return _keyTransferable == null ?
      null : _keyTransferable.getTransferData(flavor);
  }

  // Resource bundle for the palette strings.
  private static final String _BUNDLE =
    "oracle.bali.xml.addin.resource.PaletteBundle";

  static String getTranslatedString(String key)
  {
    try
    {
      ResourceBundle b = ResourceBundle.getBundle(_BUNDLE);
      return b.getString(key);
    }
    catch (Exception e)
    {
      // A missing bundle or key yields "???key???" instead of throwing.
      return "???" + key + "???";
    }
  }

  private static String _getType(PaletteItem pi)
  {
    if (pi == null || pi.isPointer())
      return null;
    // The type is read only from PaletteItemImpl. Other items give null, so _isAcceptableType
    // rejects them.
    PaletteItemImpl pii = (pi instanceof PaletteItemImpl) ? (PaletteItemImpl) pi : null;
    if (pii != null && pii.getItem() != null)
    {
      Item item = pii.getItem();
      return item.getType();
    }
    else
    {
      return null;
    }
  }

  // Clears the transferable data when a palette item is pressed
  private class Listener implements PaletteListener
  {
    public void itemPressed(PaletteEvent paletteEvent)
    {
      Runnable r = new Runnable()
      {
        public void run()
        {
          PaletteManager.getPaletteManager().removePaletteListener(
            Listener.this);
          _listener = null;
          _keyTransferable = null;
        }
      };
      // Runs after the current palette event has been handled, then drops the listener and the
      // stored transferable.
      SwingUtilities.invokeLater(r);
    }

    public void paletteOpened(PaletteEvent paletteEvent)
    {
    }

    public void paletteClosed(PaletteEvent paletteEvent)
    {
    }

    public void selectionChanged(PaletteEvent paletteEvent)
    {
    }

    public void stickyModeActivated(PaletteEvent paletteEvent)
    {
    }

    public void stickyModeDeactivated(PaletteEvent paletteEvent)
    {
    }
  }

  private Listener _listener;

  private Transferable _keyTransferable;
}
