// Replacement for the outside library oracle.javatools.datatransfer: the registry of data transfer plugins.
package oracle.javatools.datatransfer;

import java.util.ArrayList;
import java.util.List;

/**
 * The registry of data transfer plugins, which add derived data to the
 * transferables it augments.
 */
public class DataTransferPluginRegistry
{
  private DataTransferPluginRegistry()
  {
  }

  /**
   * @return the registry of the application
   */
  public static DataTransferPluginRegistry getGlobalInstance()
  {
    return _sGlobalInstance;
  }

  /**
   * Registers a plugin factory, as made by
   * {@link TransferUtils#createReflectivePluginFactory}.
   * @param factory the factory
   */
  public synchronized void registerFactory(Object factory)
  {
    _factories.add(factory);
  }

  /**
   * Lets every registered plugin add its data to a transferable.
   * @param atf the transferable
   */
  public void augment(AugmentableTransferable atf)
  {
    Object[] factories;
    synchronized (this)
    {
      factories = _factories.toArray();
    }
    for (int i = 0; i < factories.length; i++)
    {
      ((ReflectiveFactory)factories[i]).getPlugin().augment(atf);
    }
  }

  /**
   * A factory that creates its plugin from the plugin class, once.
   */
  static final class ReflectiveFactory
  {
    ReflectiveFactory(Class pluginClass)
    {
      _pluginClass = pluginClass;
    }

    synchronized AbstractTransformingDataTransferPlugin getPlugin()
    {
      if (_plugin == null)
      {
        try
        {
          _plugin = (AbstractTransformingDataTransferPlugin)
            _pluginClass.getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException e)
        {
          throw new IllegalStateException(e);
        }
      }
      return _plugin;
    }

    private final Class _pluginClass;
    private AbstractTransformingDataTransferPlugin _plugin;
  }

  private final List _factories = new ArrayList();

  private static final DataTransferPluginRegistry _sGlobalInstance =
    new DataTransferPluginRegistry();
}
