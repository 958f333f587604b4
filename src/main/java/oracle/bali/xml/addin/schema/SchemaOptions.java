/*
 * Keeps a lazily created SchemaMap of extra schemas and copies it into another SchemaOptions,
 * creating the target when null.
 */
package oracle.bali.xml.addin.schema;

import oracle.javatools.util.Copyable;

/** 
 * Class to manage extra schemas
 */
public final class SchemaOptions
  implements Copyable
{
  public static final String KEY_SETTINGS = SchemaOptions.class.getName();

  private SchemaMap _schemas;

  public SchemaOptions()
  {
  }

  public Object copyTo(Object o)
  {
    SchemaOptions so = (SchemaOptions)o;

    if (so == null)
    {
      so = new SchemaOptions();
    }

    // getSchemas() first creates an empty map on this source if none was set, so copy() never runs
    // on null.
    so.setSchemas(getSchemas().copy());

    return so;
  } 

  public SchemaMap getSchemas()
  {
    if (_schemas == null)
      _schemas = new SchemaMap();
    
    return _schemas;
  }

  public void setSchemas(SchemaMap map)
  {
    _schemas = map;
  }
}
