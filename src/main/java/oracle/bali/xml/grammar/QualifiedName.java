package oracle.bali.xml.grammar;

import java.util.HashMap;
import java.util.Map;

/**
 * An interned qualified name: a namespace and a local name, optionally
 * refined by a fixed attribute (namespace, name and value) or by an
 * identifier. Equal names are the same instance.
 */
public final class QualifiedName
{
  /**
   * Returns the qualified name for a namespace and a local name.
   * @param namespace the namespace; null or "" for none
   * @param name the local name
   */
  public static QualifiedName getQualifiedName(String namespace, String name)
  {
    return _intern(new QualifiedName(namespace, name, null, null, null, null));
  }

  /**
   * Returns the qualified name for a namespace and local name refined by
   * an identifier.
   */
  public static QualifiedName getQualifiedName(
    String namespace, String name, String identifier)
  {
    return _intern(new QualifiedName(namespace, name, null, null, null,
                                     identifier));
  }

  /**
   * Returns the qualified name for a namespace and local name refined by
   * a fixed attribute value.
   */
  public static QualifiedName getQualifiedName(
    String namespace, String name, String attrNamespace, String attrName,
    String attrValue)
  {
    return _intern(new QualifiedName(namespace, name, attrNamespace,
                                     attrName, attrValue, null));
  }

  /**
   * @return the namespace, null for none
   */
  public String getNamespace()
  {
    return _namespace;
  }

  /**
   * @return the local name
   */
  public String getName()
  {
    return _name;
  }

  /**
   * @return the namespace of the refining attribute, or null
   */
  public String getAttributeNamespace()
  {
    return _attrNamespace;
  }

  /**
   * @return the name of the refining attribute, or null
   */
  public String getAttributeName()
  {
    return _attrName;
  }

  /**
   * @return the value of the refining attribute, or null
   */
  public String getAttributeValue()
  {
    return _attrValue;
  }

  /**
   * @return the refining identifier, or null
   */
  public String getIdentifier()
  {
    return _identifier;
  }

  public boolean equals(Object o)
  {
    if (this == o)
      return true;
    if (!(o instanceof QualifiedName))
      return false;
    QualifiedName q = (QualifiedName)o;
    return _eq(_namespace, q._namespace) && _eq(_name, q._name) &&
           _eq(_attrNamespace, q._attrNamespace) &&
           _eq(_attrName, q._attrName) && _eq(_attrValue, q._attrValue) &&
           _eq(_identifier, q._identifier);
  }

  public int hashCode()
  {
    return _hash;
  }

  public String toString()
  {
    return (_namespace == null) ? _name : "{" + _namespace + "}" + _name;
  }

  private QualifiedName(String namespace, String name, String attrNamespace,
                        String attrName, String attrValue, String identifier)
  {
    _namespace = _norm(namespace);
    _name = name;
    _attrNamespace = _norm(attrNamespace);
    _attrName = attrName;
    _attrValue = attrValue;
    _identifier = identifier;
    _hash = _h(_namespace) * 31 + _h(_name) + 7 * (_h(_attrName) +
            _h(_attrNamespace) + _h(_attrValue) + _h(_identifier));
  }

  private static synchronized QualifiedName _intern(QualifiedName q)
  {
    QualifiedName old = (QualifiedName)_sNames.get(q);
    if (old != null)
      return old;
    _sNames.put(q, q);
    return q;
  }

  private static String _norm(String ns)
  {
    return "".equals(ns) ? null : ns;
  }

  private static boolean _eq(Object a, Object b)
  {
    return (a == null) ? b == null : a.equals(b);
  }

  private static int _h(Object o)
  {
    return (o == null) ? 0 : o.hashCode();
  }

  private final String _namespace;
  private final String _name;
  private final String _attrNamespace;
  private final String _attrName;
  private final String _attrValue;
  private final String _identifier;
  private final int _hash;

  private static final Map _sNames = new HashMap();
}
