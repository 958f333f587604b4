/*
 * Inserts a palette item's XML key into the active XML view. insertItem resolves the XML context
 * and its active view, then asks the overridable getInsertionPosition for a DOM position (the
 * selection's cursor location here). doInsertion then checks that position against the metadata
 * resolver and calls insertXmlKey. Each failure (no active view, no position, invalid position,
 * commit error) shows a message built from translated strings and the key's local name, then
 * returns false.
 */
package oracle.bali.xml.gui.jdev.palette;

import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

import oracle.bali.xml.addin.palette.XMLPaletteItemHandler;
import oracle.bali.xml.addin.palette.XMLPaletteManager;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.share.FastMessageFormat;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.editor.Editor;

import org.w3c.dom.Node;

/**
 * Base class for all palette handlers of the visual (as opposed to the source
 * or code) editors.
 */
public class VisualEditorItemHandler implements XMLPaletteItemHandler
{
  /**
   * Returns the base instance created when the class loads; subclasses supply their own
   * getInstance.
   */
  public static XMLPaletteItemHandler getInstance()
  {
    return _sInstance;
  }

  public static void registerItemHandler(Class editorClass)
  {
    // Registers this shared base instance, not a subclass instance, for the given editor class.
    XMLPaletteManager.registerItemHandler(getInstance(), editorClass);
  }

  public boolean insertItem(
    Context ideContext,
    XmlKey xmlKey,
    Editor editor)
  {
    // No XML context for the IDE context means there is nothing to insert into, so false is
    // returned without a message.
    JDevXmlContext xmlContext = JDevXmlContext.getXmlContext(ideContext);
    if (xmlContext != null)
    {
      XmlView activeView = xmlContext.getActiveView();
      if (activeView == null)
      {
        String title = xmlContext.getTranslatedString("NoActiveView");
        String messageFormat = 
          xmlContext.getTranslatedString("CannotInsertActiveView");
        String message = 
          FastMessageFormat.formatMessage(messageFormat, xmlKey.getLocalName());
        MessageDialog.information(Ide.getMainWindow(), message, title, null);
        return false;
      }
      XmlModel xmlModel = xmlContext.getModel();
      // Subclasses override this to choose the position for their editor; a null result is
      // reported later by doInsertion.
      DomPosition insertionPosition =
        getInsertionPosition(
          ideContext, editor, xmlContext, xmlModel, activeView, xmlKey);
      return doInsertion(activeView, xmlKey, insertionPosition);  
    }
    return false;
  }

  public boolean doInsertion(
    XmlView activeView,
    XmlKey xmlKey,
    DomPosition insertionPosition)
  {
    // Verify the DomPosition
    boolean isValid = _validateInsertionPosition(activeView, xmlKey, insertionPosition);
    // Validation has already shown its own dialog, so this only returns false.
    if (!isValid)
    {
      return false;
    }
    // Attempt the actual insertion
    Node insertedNode = null;
    try
    {
      // Success is judged by a non-null returned node, not merely by the absence of an exception.
      insertedNode = activeView.insertXmlKey(xmlKey, insertionPosition);
    }
    catch(XmlCommitException e)
    {
      insertedNode = null;
      // The exception is logged at FINE, and the user sees it through the context's error message
      // with the exception attached.
      activeView.getLogger().log(Level.FINE, "VisualEditorItemHandler insert failed", e);
      String title = activeView.getTranslatedString("ErrorDuringInsertionTitle");
      String messageFormat = activeView.getTranslatedString("ErrorDuringInsertion"); 
      String message = 
        FastMessageFormat.formatMessage(messageFormat, xmlKey.getLocalName());
      activeView.getContext().showErrorMessage(message, title, e);
    }
    return (insertedNode != null);    
  }

  protected DomPosition getInsertionPosition(
    Context ideContext,
    Editor editor,
    XmlContext xmlContext,
    XmlModel xmlModel,
    XmlView activeView,
    XmlKey xmlKey)
  {
    DomPosition insertionPosition = null;

    if (activeView != null)
    {
      activeView.acquireReadLock();
      try
      {
        // The cursor location is read under the view's read lock, and the finally block releases
        // the lock even on an exception.
        insertionPosition = activeView.getSelection().getCursorLocation();
      }
      finally
      {
        activeView.releaseReadLock();
      }
    }
    return insertionPosition;
  }

  private boolean _validateInsertionPosition
    (XmlView activeView, XmlKey xmlKey, DomPosition insertionPosition)
  {
    if (insertionPosition == null)
    {
      String title = activeView.getTranslatedString("NoInsertionPosition");
      String messageFormat = activeView.getTranslatedString("CannotInsertNoPos");
      String message = 
        FastMessageFormat.formatMessage(messageFormat, xmlKey.getLocalName());
      MessageDialog.information(Ide.getMainWindow(), message, title, null);
      return false;
    }
    activeView.acquireReadLock();
    boolean isValid = true;
    try
    {
      // The resolver takes a list of keys, so the single key is wrapped; the check runs under the
      // read lock.
      List keyList = Collections.singletonList(xmlKey);
      isValid = activeView.getXmlMetadataResolver().isValidInsertion(insertionPosition, keyList);
    }
    finally
    {
      activeView.releaseReadLock();
    }
    // The dialog is shown only after the read lock has been released.
    if (!isValid)
    {
      String title = 
        activeView.getTranslatedString("PALETTE.INVALID_INSERTION");
      String messageFormat = 
        activeView.getTranslatedString("CannotInsertInvalidPos");
      String message = 
        FastMessageFormat.formatMessage(messageFormat, xmlKey.getLocalName());
      MessageDialog.information(Ide.getMainWindow(), message, title, null);
      return false;
    }
    return true;
  }

  /**
   * Protected, so subclasses such as CodeEditorItemHandler can extend it while other code goes
   * through getInstance.
   */
  protected VisualEditorItemHandler()
  {
  }

  private final static XMLPaletteItemHandler _sInstance =
    new VisualEditorItemHandler();
}
