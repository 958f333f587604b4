package oracle.bali.xml.share;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

/**
 * Collects the undoable edits that one transaction produces in one or more
 * documents and delivers them together when the transaction ends, so that
 * the host can undo them as one step.
 * <p>
 * A token is created with createToken() and ended with its close(); edits
 * added with a token that is open are held until then.  Edits added
 * without an open token are delivered at once.  Subclasses deliver: one
 * document's edits through deliverOneEditImpl(), edits of several
 * documents through deliverMultipleEditsImpl().
 */
public abstract class AbstractTransactionMediator
{
  /**
   * The edits of one transaction: the documents it changed and, in the
   * same order of arrival, the edits.
   */
  public static class Info
  {
    /**
     * The changed documents, each once, in order of their first edit.
     */
    public Collection documents = new LinkedHashSet();

    /**
     * The edits, in order of arrival.
     */
    public Collection edits = new ArrayList();
  }

  /**
   * Creates a token for a new transaction; its edits are held until
   * TransactionToken.close() is called.
   */
  public TransactionToken createToken()
  {
    return createToken(null);
  }

  /**
   * Creates a named token for a new transaction.
   */
  public synchronized TransactionToken createToken(String name)
  {
    TransactionToken token = new TransactionToken(name, this);
    _open.put(token, new Info());
    return token;
  }

  /**
   * Ends the transaction of the token and delivers its edits; called by
   * TransactionToken.close().
   */
  void closeToken(TransactionToken token)
  {
    Info info;
    synchronized (this)
    {
      info = (Info)_open.remove(token);
    }
    if (info == null || info.edits.isEmpty())
      return;

    if (info.documents.size() == 1)
    {
      UndoableEdit edit = (UndoableEdit)info.edits.iterator().next();
      if (info.edits.size() > 1)
      {
        CompoundEdit compound = new CompoundEdit();
        for (Iterator itor = info.edits.iterator(); itor.hasNext(); )
          compound.addEdit((UndoableEdit)itor.next());
        compound.end();
        edit = compound;
      }
      deliverOneEditImpl(info.documents.iterator().next(), edit);
    }
    else
    {
      deliverMultipleEditsImpl(token, info);
    }
  }

  /**
   * Adds an edit of a document: held if the token is open, delivered at
   * once otherwise.
   * @param token the transaction's token, or null
   * @param document the changed document
   * @param edit the edit
   */
  public void addEditImpl(TransactionToken token, Object document,
                          UndoableEdit edit)
  {
    synchronized (this)
    {
      Info info = (token == null) ? null : (Info)_open.get(token);
      if (info != null)
      {
        info.documents.add(document);
        info.edits.add(edit);
        return;
      }
    }
    deliverOneEditImpl(document, edit);
  }

  /**
   * Delivers the edits of a transaction that changed several documents.
   */
  protected abstract void deliverMultipleEditsImpl(TransactionToken token,
                                                   Info info);

  /**
   * Delivers the edit (possibly compound) of one document.
   */
  protected abstract void deliverOneEditImpl(Object document,
                                             UndoableEdit edit);

  // open tokens -> Info
  private final Map _open = new IdentityHashMap();
}
