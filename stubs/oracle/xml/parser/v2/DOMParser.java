// Replacement for the outside library oracle.xml.parser (Oracle XDK): an XML parser on the JAXP SAX parser of Xerces that checks well-formedness and validates against a DTD or an XML Schema.
package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import oracle.xml.parser.schema.XMLSchema;

import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.EntityResolver2;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses XML text, reporting its problems with line and column to an
 * {@link ErrorHandler}.  By default it only checks well-formedness;
 * validation mode 2 validates against the DTD, mode 3 against the XML
 * Schema set by {@link #setXMLSchema}.  A DTD set by {@link #setDoctype} or
 * read by {@link #parseDTD} replaces the document's external DTD.
 */
public class DOMParser
{
  /**
   * Creates a non-validating parser.
   */
  public DOMParser()
  {
  }

  /**
   * @param mode 2 to validate against the DTD, 3 to validate against the
   *        XML Schema, anything else to check well-formedness only
   */
  public void setValidationMode(int mode)
  {
    _validationMode = mode;
  }

  /**
   * Sets the DTD that replaces the external DTD of the parsed documents.
   * @param dtd the DTD; an empty DTD declares nothing
   */
  public void setDoctype(DTD dtd)
  {
    _doctype = dtd;
  }

  /**
   * Reads a DTD document and sets it as by {@link #setDoctype}.
   * @param url the location of the DTD
   * @param rootName the name of the root element of the documents it is for
   * @throws XMLParseException if the DTD is not well-formed
   * @throws IOException if the DTD cannot be read
   */
  public void parseDTD(URL url, String rootName)
    throws XMLParseException, SAXException, IOException
  {
    String systemId = url.toExternalForm();
    String document = "<!DOCTYPE " + rootName + " SYSTEM \"" + systemId +
                      "\"><" + rootName + "/>";
    XMLReader reader = _createReader(false, null);
    reader.setErrorHandler(new DefaultHandler());
    _parse(reader, new InputSource(new StringReader(document)));
    _doctype = new DTD(systemId);
  }

  /**
   * @param schema the schema to validate against in mode 3
   */
  public void setXMLSchema(XMLSchema schema)
  {
    _schema = schema;
  }

  /**
   * @param show whether warnings are reported to the error handler
   *        (they are not by default)
   */
  public void showWarnings(boolean show)
  {
    _showWarnings = show;
  }

  /**
   * @param handler told of every problem found while parsing
   */
  public void setErrorHandler(ErrorHandler handler)
  {
    _errorHandler = handler;
  }

  /**
   * Parses a document.  Errors and warnings go to the error handler; a
   * fatal error goes there too and then ends the parse.
   * @param in the text of the document
   * @throws XMLParseException the fatal error that ended the parse
   * @throws IOException if the text or an external entity cannot be read
   */
  public void parse(Reader in)
    throws XMLParseException, SAXException, IOException
  {
    XMLReader reader = _createReader(_validationMode == _DTD_VALIDATION,
                                     (_validationMode == _SCHEMA_VALIDATION) ?
                                       _schema : null);
    Handler handler = new Handler();
    reader.setErrorHandler(handler);
    if (_doctype != null)
    {
      reader.setEntityResolver(new DoctypeResolver());
    }
    try
    {
      _parse(reader, new InputSource(in));
    }
    finally
    {
      handler.flush();
    }
  }

  private static XMLReader _createReader(boolean validating, XMLSchema schema)
    throws SAXException
  {
    // Xerces, as the JDK's own parser never asks an EntityResolver2 for the
    // external subset of a document without a DOCTYPE
    SAXParserFactory factory = SAXParserFactory.newInstance(
      "org.apache.xerces.jaxp.SAXParserFactoryImpl",
      DOMParser.class.getClassLoader());
    factory.setNamespaceAware(true);
    factory.setValidating(validating);
    if (schema != null)
    {
      factory.setSchema(schema.getSchema());
    }
    try
    {
      return factory.newSAXParser().getXMLReader();
    }
    catch (ParserConfigurationException e)
    {
      throw new SAXException(e);
    }
  }

  private static void _parse(XMLReader reader, InputSource source)
    throws XMLParseException, SAXException, IOException
  {
    try
    {
      reader.parse(source);
    }
    catch (SAXParseException e)
    {
      throw new XMLParseException(e);
    }
  }

  /**
   * Passes problems on to the error handler, warnings only when shown.
   * The schema validator reports a bad value twice, as not valid for its
   * simple type and then as not valid for its attribute or element; one
   * error is passed on for it, the second, which names where it is.
   */
  private class Handler extends DefaultHandler
  {
    public void warning(SAXParseException e) throws SAXException
    {
      flush();
      if (_showWarnings && _errorHandler != null)
      {
        _errorHandler.warning(e);
      }
    }

    public void error(SAXParseException e) throws SAXException
    {
      String message = String.valueOf(e.getMessage());
      if (_pending != null &&
          (!_VALUE_ERROR_FOLLOWUP.matcher(message).lookingAt() ||
           _pending.getLineNumber() != e.getLineNumber() ||
           _pending.getColumnNumber() != e.getColumnNumber()))
      {
        flush();
      }
      _pending = null;
      if (_VALUE_ERROR.matcher(message).lookingAt())
      {
        _pending = e;
      }
      else if (_errorHandler != null)
      {
        _errorHandler.error(e);
      }
    }

    public void fatalError(SAXParseException e) throws SAXException
    {
      flush();
      if (_errorHandler != null)
      {
        _errorHandler.fatalError(e);
      }
      throw e;
    }

    // passes on the value error held back, if any
    void flush() throws SAXException
    {
      SAXParseException e = _pending;
      _pending = null;
      if (e != null && _errorHandler != null)
      {
        _errorHandler.error(e);
      }
    }

    private SAXParseException _pending;
  }

  /**
   * Gives the parser the doctype's declarations as the external DTD.
   */
  private class DoctypeResolver implements EntityResolver2
  {
    public InputSource getExternalSubset(String name, String baseURI)
    {
      return _doctype.getInputSource();
    }

    public InputSource resolveEntity(String name, String publicId,
                                     String baseURI, String systemId)
    {
      return "[dtd]".equals(name) ? _doctype.getInputSource() : null;
    }

    public InputSource resolveEntity(String publicId, String systemId)
    {
      return null;
    }
  }

  private int _validationMode;
  private DTD _doctype;
  private XMLSchema _schema;
  private boolean _showWarnings;
  private ErrorHandler _errorHandler;

  // a value not valid for its simple type (or a facet of it), and the
  // error on the attribute or element that then follows at the same place
  private static final Pattern _VALUE_ERROR =
    Pattern.compile("cvc-[A-Za-z]+-valid");
  private static final Pattern _VALUE_ERROR_FOLLOWUP =
    Pattern.compile("cvc-(attribute\\.3|type\\.3\\.1\\.3|elt\\.5\\.2\\.2)");

  private static final int _DTD_VALIDATION = 2;
  private static final int _SCHEMA_VALIDATION = 3;
}
