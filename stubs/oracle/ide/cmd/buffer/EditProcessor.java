// Stand-in for the IDE host (JDeveloper): replaces text in a node's buffer as an undoable command.
package oracle.ide.cmd.buffer;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Command;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.model.Node;
import oracle.ide.model.TextNode;
import oracle.javatools.buffer.TextBuffer;

/**
 * Edits the text buffers of nodes through the {@link CommandProcessor}.
 */
public class EditProcessor
{
  private EditProcessor()
  {
  }

  /**
   * Replaces a range of a node's text, as a command of the command
   * processor.
   * @param text the new text
   * @param start the offset of the first character replaced
   * @param end the offset after the last character replaced
   * @param node the node whose buffer is edited
   * @param undoable true if the edit can be undone
   * @param name the name of the edit, e.g. shown by Undo
   * @param contextNode the node the command is attributed to
   */
  public static void doReplace(char[] text, int start, int end,
                               TextNode node, boolean undoable, String name,
                               Node contextNode)
  {
    Command command = new ReplaceCommand(node, start, end, new String(text),
                                         undoable, name);
    command.setContext(new Context(contextNode));
    try
    {
      CommandProcessor.getInstance().invoke(command);
    }
    catch (Exception e)
    {
      throw new IllegalStateException("Cannot replace text of " + node, e);
    }
  }

  // replaces text; undo puts the replaced text back
  private static class ReplaceCommand extends Command
  {
    ReplaceCommand(TextNode node, int start, int end, String text,
                   boolean undoable, String name)
    {
      super(_CMD_ID, undoable ? NORMAL : NO_UNDO, name);
      _node = node;
      _start = start;
      _end = end;
      _text = text;
    }

    public int doit()
    {
      _old = _replace(_start, _end, _text);
      return 0;
    }

    public int undo()
    {
      _replace(_start, _start + _text.length(), _old);
      return 0;
    }

    // replaces [start, end) by text; returns the replaced text
    private String _replace(int start, int end, String text)
    {
      TextBuffer buffer = _node.acquireTextBuffer();
      buffer.writeLock();
      try
      {
        String old = new String(buffer.getChars(start, end - start));
        buffer.remove(start, end - start);
        buffer.insert(start, text);
        return old;
      }
      finally
      {
        buffer.writeUnlock();
        _node.releaseTextBuffer();
      }
    }

    private final TextNode _node;
    private final int _start;
    private final int _end;
    private final String _text;
    private String _old;
  }

  private static final int _CMD_ID =
    Ide.findOrCreateCmdID("EditProcessor.replace");
}
