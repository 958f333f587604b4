// Stand-in for the IDE host (JDeveloper): the code editor, a BasicEditorPane over the text buffer of a node, with caret and selection.
package oracle.ide.ceditor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;

import oracle.ide.editor.Editor;
import oracle.ide.help.HelpInfo;
import oracle.ide.help.HelpableProvider;
import oracle.ide.model.Node;
import oracle.ide.model.TextNode;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.folding.AbstractCodeFoldingPlugin;
import oracle.javatools.editor.insight.CompletionInsightProvider;
import oracle.javatools.editor.insight.TooltipInsightProvider;
import oracle.javatools.editor.plugins.EditorPlugin;

/**
 * The code editor: a {@link BasicEditorPane} showing the text buffer of
 * a {@link TextNode}, with its caret and selection.  Typing in the pane
 * edits the buffer; changes made to the buffer by others show in the pane
 * the next time the pane, caret or selection is asked for.  When opened
 * it installs the plugins the registered {@link EditorPluginsFactory}s
 * create for its context.
 */
public class CodeEditor extends Editor
{
  /**
   * The node type of XML documents, see {@link #registerNodeType}.
   */
  public static final Object TYPE_XML = "XML";

  /**
   * Creates a code editor with an empty pane.
   */
  public CodeEditor()
  {
    _pane.setDocument(new BasicDocument());
    _pane.putClientProperty(_EDITOR_KEY, this);
    _pane.getDocument().addDocumentListener(_bufferUpdater);
    _pane.addCaretListener(new CaretListener()
    {
      public void caretUpdate(CaretEvent event)
      {
        Object[] listeners = _cursorListeners.toArray();
        for (int i = 0; i < listeners.length; i++)
        {
          ((CursorListener)listeners[i]).cursorUpdate(CodeEditor.this);
        }
      }
    });
    _gui = new JScrollPane(_pane);
  }

  /**
   * Records the type of text nodes of a class (and its subclasses).
   * @param nodeClass the node class
   * @param type the type, e.g. {@link #TYPE_XML}
   */
  public static void registerNodeType(Class nodeClass, Object type)
  {
    _sNodeTypes.put(nodeClass, type);
  }

  /**
   * Registers a factory of plugins for the code editors opened later.
   * @param factory the factory
   */
  public static void registerFactory(EditorPluginsFactory factory)
  {
    _sFactories.add(factory);
  }

  /**
   * @param pane a pane
   * @return the code editor showing the pane, or null
   */
  public static CodeEditor getCodeEditor(BasicEditorPane pane)
  {
    return (CodeEditor)pane.getClientProperty(_EDITOR_KEY);
  }

  /**
   * Acquires the text buffer of the node, shows it, and installs the
   * plugins the registered factories create for the context.
   */
  public void open()
  {
    Node node = getContext().getNode();
    if (node instanceof TextNode)
    {
      URL url = ((TextNode)node).getURL();
      _buffer = ((TextNode)node).acquireTextBuffer();
      _pane.setLanguageSupport(url.getPath());
    }
    _syncFromBuffer();
    for (Iterator i = _sFactories.iterator(); i.hasNext(); )
    {
      _plugins.addAll(((EditorPluginsFactory)i.next()).createPlugins(getContext()));
    }
    for (Iterator i = _plugins.iterator(); i.hasNext(); )
    {
      Object plugin = i.next();
      if (plugin instanceof AbstractCodeFoldingPlugin)
      {
        ((AbstractCodeFoldingPlugin)plugin).install(_pane);
      }
      else if (plugin instanceof AbstractBrowseClickPlugin)
      {
        ((AbstractBrowseClickPlugin)plugin).install(_pane);
      }
      else if (plugin instanceof DropHandlerPlugin)
      {
        ((DropHandlerPlugin)plugin).install(_pane);
      }
      else if (plugin instanceof EditorPlugin)
      {
        ((EditorPlugin)plugin).install(_pane);
      }
    }
  }

  /**
   * Tells the view listeners, removes the plugins and releases the text
   * buffer.
   */
  public void close()
  {
    super.close();
    for (Iterator i = _plugins.iterator(); i.hasNext(); )
    {
      Object plugin = i.next();
      if (plugin instanceof AbstractCodeFoldingPlugin)
      {
        ((AbstractCodeFoldingPlugin)plugin).deinstall();
      }
      else if (plugin instanceof AbstractBrowseClickPlugin)
      {
        ((AbstractBrowseClickPlugin)plugin).deinstall();
      }
      else if (plugin instanceof DropHandlerPlugin)
      {
        ((DropHandlerPlugin)plugin).deinstall();
      }
      else if (plugin instanceof EditorPlugin)
      {
        ((EditorPlugin)plugin).deinstall();
      }
    }
    _plugins.clear();
    if (_buffer != null)
    {
      _buffer = null;
      ((TextNode)getContext().getNode()).releaseTextBuffer();
    }
  }

  /**
   * @return the plugins installed when the editor was opened
   */
  public List getPlugins()
  {
    return new ArrayList(_plugins);
  }

  /**
   * @return the scroll pane holding the editor pane
   */
  public Component getGUI()
  {
    return _gui;
  }

  /**
   * @return the editor pane, up to date with the text buffer
   */
  public BasicEditorPane getFocusedEditorPane()
  {
    _syncFromBuffer();
    return _pane;
  }

  /**
   * @return the caret offset
   */
  public int getCaretPosition()
  {
    return getFocusedEditorPane().getCaretPosition();
  }

  /**
   * Moves the caret, removing the selection.
   * @param offset the new caret offset
   */
  public void setCaretPosition(int offset)
  {
    getFocusedEditorPane().setCaretPosition(offset);
  }

  /**
   * @return the offset where the selection starts (the caret if none)
   */
  public int getSelectionStart()
  {
    return getFocusedEditorPane().getSelectionStart();
  }

  /**
   * @param offset the offset where the selection starts
   */
  public void setSelectionStart(int offset)
  {
    getFocusedEditorPane().setSelectionStart(offset);
  }

  /**
   * @return the offset just past the selection (the caret if none)
   */
  public int getSelectionEnd()
  {
    return getFocusedEditorPane().getSelectionEnd();
  }

  /**
   * @param offset the offset just past the selection
   */
  public void setSelectionEnd(int offset)
  {
    getFocusedEditorPane().setSelectionEnd(offset);
  }

  /**
   * Types text at the caret on the event thread, as the keyboard would:
   * each character through the pane's keymap, each '\n' through its
   * insert-break action.
   * @param text the text typed
   */
  public void type(final String text) throws Exception
  {
    Runnable typing = new Runnable()
    {
      public void run()
      {
        BasicEditorPane pane = getFocusedEditorPane();
        for (int i = 0; i < text.length(); i++)
        {
          char c = text.charAt(i);
          Action action = (c == '\n') ?
            pane.getActionMap().get(DefaultEditorKit.insertBreakAction) :
            pane.getKeymap().getDefaultAction();
          action.actionPerformed(new ActionEvent(pane, ActionEvent.ACTION_PERFORMED,
                                                 String.valueOf(c)));
        }
      }
    };
    if (SwingUtilities.isEventDispatchThread())
    {
      typing.run();
    }
    else
    {
      SwingUtilities.invokeAndWait(typing);
    }
  }

  /**
   * Asks the completion plugins for their completions at the caret, as the
   * code insight popup does.
   * @return the completions, each shown by its toString()
   */
  public List getCompletions()
  {
    int caret = getCaretPosition();
    List completions = new ArrayList();
    _completionProviders.clear();
    for (Iterator i = _plugins.iterator(); i.hasNext(); )
    {
      Object plugin = i.next();
      if (plugin instanceof CompletionInsightProvider)
      {
        List more = ((CompletionInsightProvider)plugin).getCompletions(caret);
        for (Iterator c = more.iterator(); c.hasNext(); )
        {
          _completionProviders.put(c.next(), plugin);
        }
        completions.addAll(more);
      }
    }
    return completions;
  }

  /**
   * Has the plugin that offered a completion insert it at the caret, as
   * choosing it in the code insight popup does.
   * @param completion one of the last {@link #getCompletions}
   */
  public void complete(Object completion)
  {
    ((CompletionInsightProvider)_completionProviders.get(completion))
      .insertCompletion(completion, getCaretPosition());
  }

  /**
   * @param offset an offset
   * @return the first tooltip the tooltip plugins give there, or null
   */
  public String getToolTipText(int offset)
  {
    _syncFromBuffer();
    for (Iterator i = _plugins.iterator(); i.hasNext(); )
    {
      Object plugin = i.next();
      if (plugin instanceof TooltipInsightProvider)
      {
        String text = ((TooltipInsightProvider)plugin).getToolTipText(offset);
        if (text != null)
        {
          return text;
        }
      }
    }
    return null;
  }

  /**
   * @param listener told whenever the caret moves
   */
  public void addCursorListener(CursorListener listener)
  {
    _cursorListeners.add(listener);
  }

  /**
   * @param listener a listener added by {@link #addCursorListener}
   */
  public void removeCursorListener(CursorListener listener)
  {
    _cursorListeners.remove(listener);
  }

  /**
   * @param provider asked first for the help of this editor
   */
  public void addHelpableProvider(HelpableProvider provider)
  {
    _helpableProviders.add(provider);
  }

  /**
   * @return the help the first provider gives, else the editor's own help
   */
  public HelpInfo getHelpInfo()
  {
    for (Iterator i = _helpableProviders.iterator(); i.hasNext(); )
    {
      HelpInfo info = ((HelpableProvider)i.next()).getHelpInfo(this);
      if (info != null)
      {
        return info;
      }
    }
    return super.getHelpInfo();
  }

  // shows the buffer's text in the pane if the buffer changed since;
  // only the differing middle part of the text is replaced; one thread at a
  // time (the event thread and a caller may both ask)
  private synchronized void _syncFromBuffer()
  {
    if (_buffer == null)
    {
      return;
    }
    String text;
    int changeId;
    _buffer.readLock();
    try
    {
      changeId = _buffer.getChangeId();
      if (changeId == _changeId)
      {
        return;
      }
      text = new String(_buffer.getChars(0, _buffer.getLength()));
    }
    finally
    {
      _buffer.readUnlock();
    }
    Document document = _pane.getDocument();
    _updating = true;
    try
    {
      String old = document.getText(0, document.getLength());
      int start = 0;
      int oldEnd = old.length();
      int newEnd = text.length();
      while ((start < oldEnd) && (start < newEnd) &&
             (old.charAt(start) == text.charAt(start)))
      {
        start++;
      }
      while ((oldEnd > start) && (newEnd > start) &&
             (old.charAt(oldEnd - 1) == text.charAt(newEnd - 1)))
      {
        oldEnd--;
        newEnd--;
      }
      document.remove(start, oldEnd - start);
      document.insertString(start, text.substring(start, newEnd), null);
    }
    catch (BadLocationException e)
    {
      throw new IllegalStateException(e);
    }
    finally
    {
      _updating = false;
    }
    _changeId = changeId;
  }

  // passes what is typed in the pane on to the text buffer
  private final DocumentListener _bufferUpdater = new DocumentListener()
  {
    public void insertUpdate(DocumentEvent event)
    {
      if (!_updating && (_buffer != null))
      {
        try
        {
          _buffer.insert(event.getOffset(),
                         event.getDocument().getText(event.getOffset(),
                                                     event.getLength()));
        }
        catch (BadLocationException e)
        {
          throw new IllegalStateException(e);
        }
        _changeId = _buffer.getChangeId();
      }
    }

    public void removeUpdate(DocumentEvent event)
    {
      if (!_updating && (_buffer != null))
      {
        _buffer.remove(event.getOffset(), event.getLength());
        _changeId = _buffer.getChangeId();
      }
    }

    public void changedUpdate(DocumentEvent event)
    {
    }
  };

  private final BasicEditorPane _pane = new BasicEditorPane();
  private final Component _gui;
  private final List _plugins = new ArrayList();
  private final List _cursorListeners = new ArrayList();
  private final List _helpableProviders = new ArrayList();
  private final Map _completionProviders = new HashMap();
  private TextBuffer _buffer;
  private int _changeId = -1;
  private boolean _updating;

  private static final Map _sNodeTypes = new HashMap();
  private static final List _sFactories = new ArrayList();
  private static final String _EDITOR_KEY = "oracle.ide.ceditor.CodeEditor";
}
