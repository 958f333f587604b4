package oracle.bali.xml.grammar.schema.error;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

/**
 * Collects the warnings, errors and fatal errors of reading an XML
 * document or schema. It is a SAX ErrorHandler that records and never
 * throws.
 */
public class XmlErrorLog
  implements ErrorHandler
{
  /**
   * One problem: where and what.
   */
  public static class Error
  {
    Error(int id, SAXParseException e)
    {
      _id = id;
      _line = e.getLineNumber();
      _column = e.getColumnNumber();
      _message = e.getMessage();
    }

    /**
     * @return the line, from 1; -1 when unknown
     */
    public int getLine()
    {
      return _line;
    }

    /**
     * @return the column, from 1; -1 when unknown
     */
    public int getColumn()
    {
      return _column;
    }

    /**
     * @return the number of the problem in its log, from 1
     */
    public int getID()
    {
      return _id;
    }

    /**
     * @return the description of the problem
     */
    public String getMessage()
    {
      return _message;
    }

    public String toString()
    {
      return "(" + _line + "," + _column + "): " + _message;
    }

    private final int _id;
    private final int _line;
    private final int _column;
    private final String _message;
  }

  /**
   * Records a warning.
   */
  public void warning(SAXParseException e)
  {
    _warnings.add(new Error(++_count, e));
  }

  /**
   * Records an error.
   */
  public void error(SAXParseException e)
  {
    _errors.add(new Error(++_count, e));
  }

  /**
   * Records a fatal error.
   */
  public void fatalError(SAXParseException e)
  {
    _fatalErrors.add(new Error(++_count, e));
  }

  /**
   * @return whether a warning was recorded
   */
  public boolean hasWarnings()
  {
    return !_warnings.isEmpty();
  }

  /**
   * @return whether an error was recorded
   */
  public boolean hasErrors()
  {
    return !_errors.isEmpty();
  }

  /**
   * @return whether a fatal error was recorded
   */
  public boolean hasFatalErrors()
  {
    return !_fatalErrors.isEmpty();
  }

  /**
   * @return the warnings
   */
  public Error[] getWarnings()
  {
    return (Error[])_warnings.toArray(new Error[_warnings.size()]);
  }

  /**
   * @return the errors
   */
  public Error[] getErrors()
  {
    return (Error[])_errors.toArray(new Error[_errors.size()]);
  }

  /**
   * @return the fatal errors
   */
  public Error[] getFatalErrors()
  {
    return (Error[])_fatalErrors.toArray(new Error[_fatalErrors.size()]);
  }

  /**
   * @return the fatal errors, errors and warnings, one a line
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    _append(sb, _fatalErrors);
    _append(sb, _errors);
    _append(sb, _warnings);
    return sb.toString();
  }

  private static void _append(StringBuffer sb, List l)
  {
    for (int i = 0; i < l.size(); i++)
      sb.append(l.get(i)).append('\n');
  }

  private final List _warnings = new ArrayList();
  private final List _errors = new ArrayList();
  private final List _fatalErrors = new ArrayList();
  private int _count;
}
