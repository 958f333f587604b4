/*
 * Holds one diagnostic that cannot be changed after construction: a short text, an optional long
 * text, and the line and column it refers to. When no long text is given, getLongDescription
 * returns the short one, so callers can always ask for the long form.
 */
package oracle.bali.xml.addin;

public class CheckSyntaxMessage {
  public CheckSyntaxMessage(String shortDescription,
                            int lineNumber,
                            int columnNumber) {
    this(shortDescription, null, lineNumber, columnNumber);
  }

  public CheckSyntaxMessage(String shortDescription,
                            String longDescription,
                            int lineNumber,
                            int columnNumber) {
    _shortDescription = shortDescription;
    _longDescription = longDescription;
    _lineNumber = lineNumber;
    _columnNumber = columnNumber;
  }

  public String getShortDescription() {
    return _shortDescription;
  }

  /**
   * For example, a message built with ("Unexpected end", 3, 7) returns "Unexpected end" here as
   * well.
   */
  public String getLongDescription() {
    if (_longDescription == null) {
      return getShortDescription();
    }

    return _longDescription;
  }

  public int getLineNumber() {
    return _lineNumber;
  }

  public int getColumnNumber() {
    return _columnNumber;
  }

  private final String _shortDescription;
  private final String _longDescription;
  private final int _lineNumber;
  private final int _columnNumber;
}
