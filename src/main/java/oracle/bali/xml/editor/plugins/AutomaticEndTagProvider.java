package oracle.bali.xml.editor.plugins;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

import oracle.bali.xml.editor.XMLLanguageModule;
import oracle.bali.xml.editor.parser.DocumentNode;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.plugins.EditorPlugin;

/**
 * The code editor plugin that writes the end tag of an element when the
 * '&gt;' of its start tag is typed (the editor property
 * {@link XMLLanguageModule#END_TAG}) and indents a new line typed inside an
 * element ({@link XMLLanguageModule#SMART_INDENT}).
 */
public class AutomaticEndTagProvider extends EditorPlugin
{
  /**
   * Takes over the pane's typing of characters and of new lines.
   */
  public void install(BasicEditorPane editorPane)
  {
    super.install(editorPane);
    _keymap = JTextComponent.addKeymap(null, editorPane.getKeymap());
    _keymap.setDefaultAction(new TypedAction(_keymap.getResolveParent().getDefaultAction()));
    editorPane.setKeymap(_keymap);
    _actions = new ActionMap();
    _actions.setParent(editorPane.getActionMap());
    _actions.put(DefaultEditorKit.insertBreakAction,
                 new BreakAction(editorPane.getActionMap().get(DefaultEditorKit.insertBreakAction)));
    editorPane.setActionMap(_actions);
  }

  /**
   * Gives the pane its own typing back.
   */
  public void deinstall()
  {
    getEditorPane().setKeymap(_keymap.getResolveParent());
    getEditorPane().setActionMap(_actions.getParent());
    super.deinstall();
  }

  // the name of the element whose start tag ends at the '>' just typed at
  // offset, if the text does not close it yet; else null
  private static String _getMissingEndTag(String text, int offset)
  {
    DocumentNode element = DocumentNode.parse(text, offset);
    return (element.getContext() != DocumentNode.START_TAG ||
            element.getName().length() == 0 || text.charAt(offset - 1) == '/' ||
            DocumentNode.hasEndTag(text, element.getStartOffset())) ?
      null : element.getName();
  }

  // the indentation of the line of the start tag of the element open at an
  // offset, null outside the content of an element
  private static String _getIndentation(String text, int offset)
  {
    DocumentNode element = DocumentNode.parse(text, offset);
    if (element.getContext() != DocumentNode.CONTENT || element.getName() == null)
      return null;
    int lineStart = text.lastIndexOf('\n', element.getStartOffset()) + 1;
    int indentEnd = lineStart;
    while (text.charAt(indentEnd) == ' ' || text.charAt(indentEnd) == '\t')
      indentEnd++;
    return text.substring(lineStart, indentEnd);
  }

  private static String _getText(Document document)
  {
    try
    {
      return document.getText(0, document.getLength());
    }
    catch (BadLocationException e)
    {
      throw new IllegalStateException(e);
    }
  }

  // types a character; after a '>' closing a start tag, inserts the end tag
  // behind the caret
  private class TypedAction extends AbstractAction
  {
    TypedAction(Action typing)
    {
      _typing = typing;
    }

    public void actionPerformed(ActionEvent event)
    {
      _typing.actionPerformed(event);
      JTextComponent pane = getEditorPane();
      int caret = pane.getCaretPosition();
      if (!">".equals(event.getActionCommand()) ||
          !XMLLanguageModule.isEnabled(XMLLanguageModule.END_TAG))
        return;
      String name = _getMissingEndTag(_getText(pane.getDocument()), caret - 1);
      if (name != null)
      {
        try
        {
          pane.getDocument().insertString(caret, "</" + name + ">", null);
        }
        catch (BadLocationException e)
        {
          throw new IllegalStateException(e);
        }
        pane.setCaretPosition(caret);
      }
    }

    private final Action _typing;
  }

  // breaks the line; indents the new line one level deeper than the start
  // tag of the element it is in, and puts an end tag right after the caret
  // on a line of its own at the start tag's indentation
  private class BreakAction extends AbstractAction
  {
    BreakAction(Action breaking)
    {
      _breaking = breaking;
    }

    public void actionPerformed(ActionEvent event)
    {
      JTextComponent pane = getEditorPane();
      String text = _getText(pane.getDocument());
      String indentation = _getIndentation(text, pane.getSelectionStart());
      boolean beforeEndTag = text.startsWith("</", pane.getSelectionEnd());
      _breaking.actionPerformed(event);
      if (indentation == null ||
          !XMLLanguageModule.isEnabled(XMLLanguageModule.SMART_INDENT))
        return;
      pane.replaceSelection(indentation + _INDENT);
      if (beforeEndTag)
      {
        int caret = pane.getCaretPosition();
        pane.replaceSelection("\n" + indentation);
        pane.setCaretPosition(caret);
      }
    }

    private final Action _breaking;
  }

  private Keymap _keymap;
  private ActionMap _actions;

  private static final String _INDENT = "  ";
}
