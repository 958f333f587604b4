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
   * warnings, errors and fatal error (with line and column).
   * @param locale the locale of the messages
   * @param source the document
   */
  public static XmlErrorLog doWFCheck(Locale locale, InputSource source)
  {
    XmlErrorLog log = new XmlErrorLog();
    ErrorHandler handler = (ErrorHandler) log;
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
      reader.setErrorHandler(handler);
      reader.parse(source);
    }
    catch (SAXParseException e)
    {
      // already reported to the log as a fatal error
    }
    catch (SAXException e)
    {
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

  private static final String _LOCALE_PROPERTY = "http://apache.org/xml/properties/locale";
}
