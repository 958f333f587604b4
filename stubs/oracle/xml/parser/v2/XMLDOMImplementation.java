// Replacement for the outside library oracle.xml.parser (Oracle XDK): a DOM implementation, delegating to the JDK's.
package oracle.xml.parser.v2;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;

/**
 * A namespace-aware DOM implementation; it delegates to the JDK's.
 */
public class XMLDOMImplementation implements DOMImplementation
{
  /**
   * Creates the implementation.
   */
  public XMLDOMImplementation()
  {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
    factory.setNamespaceAware(true);
    try
    {
      _impl = factory.newDocumentBuilder().getDOMImplementation();
    }
    catch (ParserConfigurationException e)
    {
      throw new IllegalStateException(e);
    }
  }

  public boolean hasFeature(String feature, String version)
  {
    return _impl.hasFeature(feature, version);
  }

  public DocumentType createDocumentType(String qualifiedName, String publicId,
                                         String systemId)
    throws DOMException
  {
    return _impl.createDocumentType(qualifiedName, publicId, systemId);
  }

  public Document createDocument(String namespaceURI, String qualifiedName,
                                 DocumentType doctype)
    throws DOMException
  {
    // In this stub the document comes from the JDK's DOM, unlike Oracle XDK, whose implementation
    // creates its own XMLDocument, so code that casts the result to XMLDocument fails here.
    return _impl.createDocument(namespaceURI, qualifiedName, doctype);
  }

  public Object getFeature(String feature, String version)
  {
    return _impl.getFeature(feature, version);
  }

  private final DOMImplementation _impl;
}
