package oracle.bali.xml.dom.buffer;

import java.io.IOException;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import oracle.bali.xml.grammar.schema.error.XmlErrorLog;

import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

/**
 * Checks that an XML document is well-formed (no validation).
 */
public final class WellFormednessChecker
{
  private WellFormednessChecker()
  {
  }

  /**
   * Parses the source without validation and returns the log of its
   * warnings, errors and fatal errors (with line and column).  The parse
   * goes on after a fatal error, so that every problem of the document is
   * listed; a fatal error reported at or before the place of the previous
   * one is the parser's echo of that problem and is left out.
   * @param locale the locale of the messages
   * @param source the document
   */
  public static XmlErrorLog doWFCheck(Locale locale, InputSource source)
  {
    XmlErrorLog log = new XmlErrorLog();
    ErrorHandler handler = new FollowUpFilter(log);
    try
    {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      factory.setNamespaceAware(true);
      XMLReader reader = factory.newSAXParser().getXMLReader();
      try
      {
        reader.setProperty(_LOCALE_PROPERTY, locale);
      }
      catch (SAXException e)
      {
        // the parser reports in its default locale
      }
      try
      {
        reader.setFeature(_CONTINUE_FEATURE, true);
      }
      catch (SAXException e)
      {
        // the parser stops at the first fatal error
      }
      reader.setErrorHandler(handler);
      reader.parse(source);
    }
    catch (SAXParseException e)
    {
      // already reported to the log as a fatal error
    }
    catch (SAXException e)
    {
      // once a fatal error is reported, the parser may break down on it
      if (!log.hasFatalErrors())
        _fatal(handler, e.getMessage());
    }
    catch (IOException e)
    {
      _fatal(handler, e.toString());
    }
    catch (ParserConfigurationException e)
    {
      _fatal(handler, e.toString());
    }
    return log;
  }

  private static void _fatal(ErrorHandler handler, String message)
  {
    try
    {
      handler.fatalError(new SAXParseException(message, null, null, -1, -1));
    }
    catch (SAXException e)
    {
      // the log keeps it
    }
  }

  /**
   * Hands the problems to the log, but leaves out a fatal error that is
   * not further into the document than the previous one.
   */
  private static final class FollowUpFilter
    implements ErrorHandler
  {
    FollowUpFilter(ErrorHandler log)
    {
      _log = log;
    }

    public void warning(SAXParseException e) throws SAXException
    {
      _log.warning(e);
    }

    public void error(SAXParseException e) throws SAXException
    {
      _log.error(e);
    }

    public void fatalError(SAXParseException e) throws SAXException
    {
      int line = e.getLineNumber();
      int column = e.getColumnNumber();
      if (_line > 0 &&
          (line < _line || (line == _line && column <= _column)))
        return;
      _line = line;
      _column = column;
      _log.fatalError(e);
    }

    private final ErrorHandler _log;
    private int _line;
    private int _column;
  }

  private static final String _LOCALE_PROPERTY = "http://apache.org/xml/properties/locale";
  private static final String _CONTINUE_FEATURE =
    "http://apache.org/xml/features/continue-after-fatal-error";
}
