// Stand-in for the IDE host (JDeveloper): the IDE's settings: the client settings of every extension, kept in a file.
package oracle.ide.config;

import java.beans.Encoder;
import java.beans.ExceptionListener;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.javatools.util.Copyable;

/**
 * The IDE's settings: the {@link ClientSetting} of each extension.  They
 * are read from a settings file when created and written back by
 * {@link #save}; each data object is stored as a bean (its read/write
 * properties, as <code>java.beans.XMLEncoder</code> writes them).
 */
public class IdeSettings
{
  /**
   * Creates empty settings kept in memory only.
   */
  public IdeSettings()
  {
    this(null);
  }

  /**
   * Creates the settings stored in a file, reading it if it exists.
   * @param file the settings file, or null to keep them in memory only
   */
  public IdeSettings(File file)
  {
    _file = file;
    if (file != null && file.isFile())
    {
      _load(file);
    }
  }

  /**
   * @return the settings file, or null
   */
  public File getFile()
  {
    return _file;
  }

  /**
   * Writes the settings to their file (nothing without one).
   * @throws IOException if the file cannot be written
   */
  public synchronized void save() throws IOException
  {
    if (_file == null)
    {
      return;
    }
    Map all = new LinkedHashMap();
    for (Iterator i = _clients.values().iterator(); i.hasNext(); )
    {
      ClientSetting setting = (ClientSetting)i.next();
      all.put(setting.getId(), setting.getAllData());
    }
    if (_file.getParentFile() != null)
    {
      _file.getParentFile().mkdirs();
    }
    XMLEncoder encoder =
      new XMLEncoder(new BufferedOutputStream(new FileOutputStream(_file)));
    encoder.setPersistenceDelegate(URL.class, new PersistenceDelegate()
    {
      protected Expression instantiate(Object url, Encoder out)
      {
        return new Expression(url, URL.class, "new",
                              new Object[] { ((URL)url).toExternalForm() });
      }
    });
    // data that is no bean is left out
    encoder.setExceptionListener(new ExceptionListener()
    {
      public void exceptionThrown(Exception e)
      {
      }
    });
    encoder.writeObject(all);
    encoder.close();
  }

  /**
   * @param key a data key
   * @return the data stored under the key by any client setting (the first
   *         one created, if several have it), or null
   */
  public synchronized Object getData(String key)
  {
    for (Iterator i = _clients.values().iterator(); i.hasNext(); )
    {
      Object data = ((ClientSetting)i.next()).getData(key);
      if (data != null)
      {
        return data;
      }
    }
    return null;
  }

  /**
   * @return the client settings by extension id, in creation order
   */
  public synchronized Map getClientSettings()
  {
    return new LinkedHashMap(_clients);
  }

  /**
   * @param id the extension id
   * @return the settings of that extension, created empty the first time
   */
  public synchronized ClientSetting findOrCreate(String id)
  {
    ClientSetting setting = (ClientSetting)_clients.get(id);
    if (setting == null)
    {
      setting = new ClientSetting(id);
      _clients.put(id, setting);
    }
    return setting;
  }

  // reads the data of every client setting from the file
  private void _load(File file)
  {
    try
    {
      XMLDecoder decoder =
        new XMLDecoder(new BufferedInputStream(new FileInputStream(file)));
      Map all = (Map)decoder.readObject();
      decoder.close();
      for (Iterator i = all.entrySet().iterator(); i.hasNext(); )
      {
        Map.Entry client = (Map.Entry)i.next();
        ClientSetting setting = findOrCreate((String)client.getKey());
        Map data = (Map)client.getValue();
        for (Iterator d = data.entrySet().iterator(); d.hasNext(); )
        {
          Map.Entry entry = (Map.Entry)d.next();
          setting.putData((String)entry.getKey(), (Copyable)entry.getValue());
        }
      }
    }
    catch (Exception e)
    {
      // an unreadable settings file leaves the defaults
      System.err.println("Settings not read from " + file + ": " + e);
    }
  }

  private final File _file;
  private final Map _clients = new LinkedHashMap();
}
