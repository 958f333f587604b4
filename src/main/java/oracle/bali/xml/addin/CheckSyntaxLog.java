/*
 * Collects syntax-check diagnostics as CheckSyntaxMessage objects in two separate lists, one for
 * errors and one for warnings. It works as a SAX ErrorHandler, so a parser can report into it
 * directly, and validation code can also add entries by hand with a description, line and column.
 * Fatal SAX errors land in the error list like ordinary ones, and the handler throws nothing, so a
 * fatal error is only recorded.
 */
package oracle.bali.xml.addin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

public class CheckSyntaxLog implements ErrorHandler {

  public CheckSyntaxLog() {
    init();
  }

  /**
   * Returns a read-only view over the live list: later additions show through it, and callers
   * cannot add or remove entries.
   */
  public List getErrors() {
    return Collections.unmodifiableList(_errors);
  }

  public List getWarnings() {
    return Collections.unmodifiableList(_warnings);
  }

  public boolean hasErrors() {
    return !_errors.isEmpty();
  }

  public boolean hasWarnings() {
    return !_warnings.isEmpty();
  }

  public boolean hasMessages() {
    return hasErrors() || hasWarnings();
  }

  /**
   * Empties both lists in place, so views returned earlier by getErrors or getWarnings then read
   * as empty too.
   */
  public void clear() {
    _errors.clear();
    _warnings.clear();
  }

  /**
   * Records an error with no long description, so the message's getLongDescription falls back to
   * the short text.
   */
  public void error(String shortDescription, int lineNumber, int columnNumber) {
    error(shortDescription, null, lineNumber, columnNumber);
  }

  public void error(String shortDescription,
                    String longDescription,
                    int lineNumber,
                    int columnNumber) {
    CheckSyntaxMessage error =
      new CheckSyntaxMessage(shortDescription,
                             longDescription,
                             lineNumber,
                             columnNumber);
    _errors.add(error);
  }

  public void warning(String shortDescription, int lineNumber, int columnNumber) {
    warning(shortDescription, null, lineNumber, columnNumber);
  }

  public void warning(String shortDescription,
                      String longDescription,
                      int lineNumber,
                      int columnNumber) {
    CheckSyntaxMessage warning =
      new CheckSyntaxMessage(shortDescription,
                             longDescription,
                             lineNumber,
                             columnNumber);
    _warnings.add(warning);
  }

  /**
   * A fatal error is stored as an ordinary error and not rethrown, so hasErrors covers both kinds.
   */
  public void fatalError(SAXParseException e) {
    error(e);
  }

  /**
   * Only the localized message, line and column are kept; the exception object itself is not
   * stored.
   */
  public void error(SAXParseException e) {
    CheckSyntaxMessage error =
      new CheckSyntaxMessage(e.getLocalizedMessage(),
                             e.getLineNumber(),
                             e.getColumnNumber());
    _errors.add(error);
  }

  public void warning(SAXParseException e) {
    CheckSyntaxMessage warning =
      new CheckSyntaxMessage(e.getLocalizedMessage(),
                             e.getLineNumber(),
                             e.getColumnNumber());
    _warnings.add(warning);
  }

  /**
   * Runs from the constructor; both lists must exist before any add, clear or has* call.
   */
  private void init() {
    _errors = new ArrayList();
    _warnings = new ArrayList();
  }

  private List _errors;
  private List _warnings;
}
