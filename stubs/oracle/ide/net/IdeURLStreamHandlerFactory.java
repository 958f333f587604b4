// Stand-in for the IDE host (JDeveloper): the URL protocol handlers extensions add to the IDE.
package oracle.ide.net;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the URL stream handler factories extensions add; the
 * {@link URLFactory} asks them for the handler of a protocol the JDK does
 * not know.
 */
public class IdeURLStreamHandlerFactory
{
  private IdeURLStreamHandlerFactory()
  {
  }

  /**
   * @param factory a factory of handlers for further protocols
   */
  public static synchronized void addFactory(URLStreamHandlerFactory factory)
  {
    _sFactories.add(factory);
  }

  /**
   * @param protocol a protocol
   * @return the handler the first factory able to make one makes, or null
   */
  static synchronized URLStreamHandler findHandler(String protocol)
  {
    for (int i = 0; i < _sFactories.size(); i++)
    {
      URLStreamHandler handler = ((URLStreamHandlerFactory)_sFactories.get(i))
        .createURLStreamHandler(protocol);
      if (handler != null)
      {
        return handler;
      }
    }
    return null;
  }

  private static final List _sFactories = new ArrayList();
}
