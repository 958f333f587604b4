// Replacement for the outside library oracle.javatools.editor: a plain Swing text document with line/offset methods and pre/post change listeners.
package oracle.javatools.editor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.DocumentEvent;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;

/**
 * The plain text document of a {@link BasicEditorPane}.  Lines are
 * 0-based; a line ends just past its '\n', the last line at the document
 * length.
 */
public class BasicDocument extends PlainDocument
{
  /**
   * A listener told of every change before and after the document's
   * ordinary listeners.
   */
  public interface PrePostDocumentListener
  {
    /**
     * Called after the change, before the document listeners are notified.
     * @param event the change
     */
    void preNotify(DocumentEvent event);

    /**
     * Called after the document listeners were notified.
     * @param event the change
     */
    void postNotify(DocumentEvent event);
  }

  /**
   * Creates an empty document.
   */
  public BasicDocument()
  {
  }

  /**
   * @param offset a character offset
   * @return the 0-based line that contains it
   */
  public int getLineFromOffset(int offset)
  {
    return getDefaultRootElement().getElementIndex(offset);
  }

  /**
   * @param line a 0-based line number
   * @return the offset of its first character
   */
  public int getLineStartOffset(int line)
  {
    return getDefaultRootElement().getElement(line).getStartOffset();
  }

  /**
   * @param line a 0-based line number
   * @return the offset just past its '\n', or the length for the last line
   */
  public int getLineEndOffset(int line)
  {
    Element element = getDefaultRootElement().getElement(line);
    return Math.min(element.getEndOffset(), getLength());
  }

  /**
   * Adds a pre/post listener.
   * @param listener the listener
   */
  public void addPrePostDocumentListener(PrePostDocumentListener listener)
  {
    _prePostListeners.add(listener);
  }

  /**
   * Removes a pre/post listener.
   * @param listener the listener
   */
  public void removePrePostDocumentListener(PrePostDocumentListener listener)
  {
    _prePostListeners.remove(listener);
  }

  protected void fireInsertUpdate(DocumentEvent event)
  {
    _preNotify(event);
    super.fireInsertUpdate(event);
    _postNotify(event);
  }

  protected void fireRemoveUpdate(DocumentEvent event)
  {
    _preNotify(event);
    super.fireRemoveUpdate(event);
    _postNotify(event);
  }

  protected void fireChangedUpdate(DocumentEvent event)
  {
    _preNotify(event);
    super.fireChangedUpdate(event);
    _postNotify(event);
  }

  private void _preNotify(DocumentEvent event)
  {
    Object[] listeners = _prePostListeners.toArray();
    for (int i = 0; i < listeners.length; i++)
    {
      ((PrePostDocumentListener)listeners[i]).preNotify(event);
    }
  }

  private void _postNotify(DocumentEvent event)
  {
    Object[] listeners = _prePostListeners.toArray();
    for (int i = 0; i < listeners.length; i++)
    {
      ((PrePostDocumentListener)listeners[i]).postNotify(event);
    }
  }

  private final List _prePostListeners = new ArrayList();
}
