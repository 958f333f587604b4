/*
 * Serializable record pairing a schema URL with the extension it is registered for and a flag
 * telling whether the user added it. SchemaMap stores these, and its getData keeps only the
 * user-defined ones.
 */
package oracle.bali.xml.addin.schema;

import java.io.Serializable;
import java.net.URL;

public final class MapSchema
  implements Serializable
{

  public URL    url;
  public String extension;
  public boolean userDefined;

  public MapSchema()
  {
    url         = null;
    extension   = null;
    userDefined = false;
  }

  public MapSchema(URL u, String ext, boolean user)
  {
    url         = u;
    extension   = ext;
    userDefined = user;
  }

  public URL getURL()
  { 
    return url;
  }

  public void setURL(URL u)
  {
    url  = u;
  }

  public String getExtension()
  {
    return extension;
  }

  public void setExtension(String ext)
  {
    extension = ext;
  }

  public boolean isUserDefined()
  {
    return userDefined;
  }

  public void setUserDefined(boolean user)
  {
    userDefined = user;
  }
}
