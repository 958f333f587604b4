// Stand-in for the IDE host (JDeveloper): a translator the compiler runs over the files it can build.
package oracle.jdeveloper.compiler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.ide.model.Project;
import oracle.ojc.interfaces.Storage;

/**
 * A translator registered with the {@link JCompiler}: it says which files
 * it can build and translates them, reporting problems to a {@link Log}.
 */
public interface Translator
{
  /**
   * @param store a source file
   * @return true if this translator builds the file
   */
  public boolean canBuild(Storage store);

  /**
   * Sets the log the next translation reports to.
   * @param log the log
   */
  public void setLog(Translator.Log log);

  /**
   * Translates files of a project.
   * @param project the project
   * @param rebuild true to build even up-to-date files
   * @param sources the files to translate (Storage)
   * @param results receives the results
   * @return the number of errors found
   */
  public int translate(Project project, boolean rebuild, ArrayList sources,
                       ArrayList results);

  /**
   * The compiler log: it keeps the errors and warnings the translators
   * report and prints each to System.out as the IDE's compiler log page
   * would show it.
   */
  public static class Log
  {
    /**
     * Creates an empty log.
     */
    public Log()
    {
    }

    /**
     * @return the number of errors reported so far
     */
    public int nerrors()
    {
      return _errors;
    }

    /**
     * @return the number of warnings reported so far
     */
    public int nwarnings()
    {
      return _messages.size() - _errors;
    }

    /**
     * Reports a warning.
     * @param source the file
     * @param line the line (1-based)
     * @param column the column (1-based)
     * @param id the message id
     * @param message the message
     */
    public void warning(Storage source, int line, int column, int id,
                        String message)
    {
      _add(source, line, column, "Warning", message);
    }

    /**
     * Reports an error.
     * @param source the file
     * @param line the line (1-based)
     * @param column the column (1-based)
     * @param id the message id
     * @param message the message
     */
    public void error(Storage source, int line, int column, int id,
                      String message)
    {
      _errors++;
      _add(source, line, column, "Error", message);
    }

    /**
     * @return the reported messages, in order, as printed
     */
    public List getMessages()
    {
      return Collections.unmodifiableList(_messages);
    }

    private void _add(Storage source, int line, int column, String kind,
                      String message)
    {
      String text = source.getPath() + ": " + kind + "(" + line + "," +
                    column + "): " + message;
      _messages.add(text);
      System.out.println(text);
    }

    private int _errors;
    private final List _messages = new ArrayList();
  }
}
