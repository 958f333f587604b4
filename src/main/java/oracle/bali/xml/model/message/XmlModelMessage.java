package oracle.bali.xml.model.message;

import org.w3c.dom.Node;

/**
 * One message (error, warning or information) about a model's document,
 * possibly attached to a node and to a range of the document text.
 */
public class XmlModelMessage
{
  /** Severity of an informational message. */
  public static final int INFO = 0;
  /** Severity of a warning. */
  public static final int WARNING = 1;
  /** Severity of an error. */
  public static final int ERROR = 2;

  /**
   * Creates a message.
   * @param category the category of the check that produced it
   * @param severity INFO, WARNING or ERROR
   * @param node the node the message is about, or null
   * @param shortDescription the one-line text
   * @param longDescription the full text
   * @param cause the exception or object that caused the message, or null
   * @param startOffset text offset where the problem starts, or -1
   * @param endOffset text offset where the problem ends, or -1
   */
  public XmlModelMessage(Object category, int severity, Node node,
                         String shortDescription, String longDescription,
                         Object cause, int startOffset, int endOffset)
  {
    _severity = severity;
    _node = node;
    _shortDescription = shortDescription;
    _longDescription = longDescription;
    _cause = cause;
    _startOffset = startOffset;
    _endOffset = endOffset;
  }

  /**
   * Returns the node this message is about, or null.
   */
  public Node getNode()
  {
    return _node;
  }

  /**
   * Returns true for an error.
   */
  public boolean isError()
  {
    return _severity == ERROR;
  }

  /**
   * Returns true for a warning.
   */
  public boolean isWarning()
  {
    return _severity == WARNING;
  }

  /**
   * Returns true for a warning or an error.
   */
  public boolean isAtLeastWarning()
  {
    return _severity >= WARNING;
  }

  /**
   * Returns the one-line text of this message.
   */
  public String getShortDescription()
  {
    return _shortDescription;
  }

  /**
   * Returns the full text of this message.
   */
  public String getLongDescription()
  {
    return _longDescription;
  }

  /**
   * Returns the exception or object that caused this message, or null.
   */
  public Object getCause()
  {
    return _cause;
  }

  /**
   * Returns the text offset where the problem starts, or -1.
   */
  public int getTextStartOffset()
  {
    return _startOffset;
  }

  /**
   * Returns the text offset where the problem ends, or -1.
   */
  public int getTextEndOffset()
  {
    return _endOffset;
  }

  public String toString()
  {
    return _shortDescription;
  }

  private final int _severity;
  private final Node _node;
  private final String _shortDescription;
  private final String _longDescription;
  private final Object _cause;
  private final int _startOffset;
  private final int _endOffset;
}
