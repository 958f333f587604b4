/*
 * Registry of schema URLs by file extension, kept in two matching structures: _schemas lists every
 * MapSchema in insertion order, and _extensionToURL maps each extension to the list of its URLs.
 * put and remove update both. setData rebuilds both from a list of MapSchema, and getData returns
 * only the user-defined entries.
 */
package oracle.bali.xml.addin.schema;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import oracle.ide.net.URLComparator;

public final class SchemaMap
  implements Serializable
{
  static final String XML_EXT = ".xml"; 
  private HashMap  _extensionToURL;  
  private ArrayList _schemas;

  public SchemaMap()
  {
    _init();
  }

  public static boolean equals(URL url1, URL url2)
  {
    return _comparator.compare(url1, url2) == 0;
  }

  /**
   * ArrayList.clone is shallow, so the copy has its own lists but shares the MapSchema objects
   * with this map.
   */
  public SchemaMap copy()
  {
    SchemaMap m     = new SchemaMap();
    ArrayList list = (ArrayList)_schemas.clone();
    m.setData(list);

    return m;
  }

  /**
   * Backslashes become slashes and a null extension becomes ".xml" before storing. Example:
   * putting "file:/C:\dir\a.xsd" with a null extension stores "file:/C:/dir/a.xsd" under ".xml";
   * putting it again finds it in that list and changes nothing.
   */
  public void put(URL url, String extension, boolean userDefined)
  {
    url = _normalize(url);

    if (extension == null) 
      extension = XML_EXT;

    List v = (List)_extensionToURL.get(extension);
    
    if ( v == null )
    {
      v = new ArrayList();
      _extensionToURL.put(extension, v);
    }
    
    for ( int i = 0; i<v.size(); i++ ) 
    {
      if (equals((URL)v.get(i), url)) 
          return;
    }

    v.add(url);
    MapSchema ms  = new MapSchema(url, extension, userDefined);
    _schemas.add(ms);
  } 

  /**
   * Drops only the first entry matching URL, extension and flag, then takes the URL out of the
   * extension's list, deleting the key when the list empties.
   */
  public void remove(URL url, String ext, boolean userDefined)
  {
    for ( int i = 0; i< _schemas.size(); i++)
    {
      MapSchema s = (MapSchema)_schemas.get(i);
      if ( equals(s.getURL(), url) && 
           s.getExtension().equals(ext) &&
           s.isUserDefined() == userDefined )
      {
        _schemas.remove(i);
        break;
      }
    }
    List v = (List)_extensionToURL.get(ext);
    
    if ( v != null )
    {
      v.remove(url) ;
      if ( v.size() == 0 )
        _extensionToURL.remove(ext);
    }
  }
 
  public MapSchema[] getSchemas()
  {
    return (MapSchema[])
        (_schemas.toArray(new MapSchema[0]));  
  }

  /**
   * Returns the stored list itself, or the immutable empty list for an unknown extension; a null
   * extension means ".xml".
   */
  public List get(String extension)
  {
    if (extension == null) 
      extension = XML_EXT;

    List list = (List)_extensionToURL.get(extension);

    if ( list == null )
      list = Collections.EMPTY_LIST;
      
    return list;
  } 

  public ArrayList getData()
  {
    ArrayList data = new ArrayList();

    for ( int i = 0; i<_schemas.size(); i++ )
    {
      MapSchema ms = (MapSchema)_schemas.get(i);
      if ( ms.isUserDefined() )
        data.add(ms);
    }
    return data;
  }

  /**
   * A null list leaves the map unchanged; otherwise entries are taken as given, in order.
   */
  public void setData(ArrayList data)
  {
    if ( data != null )
    {
      _extensionToURL    = new HashMap();
      _schemas = new ArrayList();
      
      int n             = data.size();

      for (int i = 0; i < n; i++) 
      {
        MapSchema s = (MapSchema)data.get(i);
        String extension = s.getExtension();
        
        _schemas.add(s);
        
        List v = (List)_extensionToURL.get(extension);
        
        if ( v == null )
        {
          v = new ArrayList();
          _extensionToURL.put(extension, v);
        }
        
        v.add(s.getURL());
      }
    }
  }

  /**
   * If the rewritten text no longer parses, the original URL is kept.
   */
  private URL _normalize(URL base)
  {
    String s = base.toExternalForm();
        
    s = s.replace('\\', '/');
        
    try
    {
      return new URL(s);
    }
    catch (MalformedURLException murle)
    {
      return base;
    }
  }

  private void _init()
  {
    _extensionToURL = new HashMap();
    _schemas        = new ArrayList(); 
    
  }

  private static URLComparator _comparator = new URLComparator();
}
