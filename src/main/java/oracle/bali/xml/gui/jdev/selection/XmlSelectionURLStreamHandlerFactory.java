package oracle.bali.xml.gui.jdev.selection;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/**
 * This class must be installed with java.net.URL to handle the xmlselection
 * protocol.
 */
public class XmlSelectionURLStreamHandlerFactory
  extends URLStreamHandler
  implements URLStreamHandlerFactory
{  
  /**
   * One instance serves as both the factory and the handler, and returns itself for the
   * xmlselection protocol.
   */
  public static URLStreamHandlerFactory getInstance()
  { return _sInstance; }

  private XmlSelectionURLStreamHandlerFactory()
  {
    super();
  }

  //
  // URLStreamHandlerFactory API
  //
  public URLStreamHandler createURLStreamHandler(String protocol)
  {    
    // Null for other protocols lets java.net.URL fall back to its default handlers.
    if (PROTOCOL.equals(protocol))
      return this;
    return null;    
  }

  //
  // URLStreamHandler API
  //
  protected URLConnection openConnection(URL url)
    throws IOException
  {
    return new XmlSelectionURLConnection(url);
  }

  //
  // public API
  //
  public static final String PROTOCOL = "xmlselection"; //NO18N

  private static class XmlSelectionURLConnection extends URLConnection 
  {
    public XmlSelectionURLConnection(URL u) 
    {
      super(u);
    }

    /**
     * There is no stream behind the URL. The URL only names a document and a selection, so
     * connecting just sets the flag.
     */
    public void connect() throws IOException
    {
      // Nothing to open; just mark the connection as established.
      connected = true;
    }
  }

  private static URLStreamHandlerFactory _sInstance = 
    new XmlSelectionURLStreamHandlerFactory();
}
