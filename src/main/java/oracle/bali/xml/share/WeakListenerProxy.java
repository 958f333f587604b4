package oracle.bali.xml.share;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Creates listeners that hold their real listener weakly, so that being
 * registered with a long-lived source does not keep the listener alive.
 * Once the real listener is collected, the proxy unregisters itself from
 * the source on the next call it receives.
 */
public class WeakListenerProxy implements InvocationHandler
{
  /**
   * Creates a weak proxy.
   * @param listenerInterface the listener interface the proxy implements
   * @param listener the real listener, held weakly
   * @param source the object the proxy is registered with
   * @param removeMethodName the name of the source's public method that
   *  unregisters a listener (taking one argument)
   * @return the proxy, to register with the source
   */
  public static Object create(Class listenerInterface, Object listener,
                              Object source, String removeMethodName)
  {
    WeakListenerProxy handler =
      new WeakListenerProxy(listener, source, removeMethodName);
    return Proxy.newProxyInstance(listenerInterface.getClassLoader(),
                                  new Class[] { listenerInterface }, handler);
  }

  public Object invoke(Object proxy, Method method, Object[] args)
    throws Throwable
  {
    if (method.getDeclaringClass() == Object.class)
    {
      String name = method.getName();
      if ("equals".equals(name))
        return Boolean.valueOf(proxy == args[0]);
      if ("hashCode".equals(name))
        return Integer.valueOf(System.identityHashCode(proxy));
      return "WeakListenerProxy(" + _listener.get() + ")";
    }

    Object listener = _listener.get();
    if (listener == null)
    {
      _unregister(proxy);
      return null;
    }
    try
    {
      return method.invoke(listener, args);
    }
    catch (InvocationTargetException e)
    {
      throw e.getTargetException();
    }
  }

  private WeakListenerProxy(Object listener, Object source,
                            String removeMethodName)
  {
    _listener = new WeakReference(listener);
    _source = source;
    _removeMethodName = removeMethodName;
  }

  private void _unregister(Object proxy) throws Exception
  {
    if (_source == null)
      return;
    Method[] methods = _source.getClass().getMethods();
    for (int i = 0; i < methods.length; i++)
    {
      Method m = methods[i];
      if (m.getName().equals(_removeMethodName) &&
          m.getParameterTypes().length == 1 &&
          m.getParameterTypes()[0].isInstance(proxy))
      {
        m.invoke(_source, new Object[] { proxy });
        _source = null;
        return;
      }
    }
  }

  private final WeakReference _listener;
  private Object _source;
  private final String _removeMethodName;
}
