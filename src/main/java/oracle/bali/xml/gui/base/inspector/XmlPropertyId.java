/*
 * An immutable identity for an inspector property, made from a qualified name, an optional type
 * and an attribute flag. The hash is computed once in the constructor, and equality needs the
 * exact same class plus equal parts.
 */
package oracle.bali.xml.gui.base.inspector;

import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.grammar.Type;

/**
 * A combination of a name, type, and isAttribute
 */
class XmlPropertyId
{
  public XmlPropertyId(QualifiedName qName, Type type, boolean isAttribute)
  {
    super();

    _qName = qName;
    _type = type;
    _isAttribute = isAttribute;

    // The hash can be precomputed because every field is final. The qualified name must be
    // non-null, since its hashCode is called here.
    _hashCode = _computeHashCode();
  }
  
  public int hashCode()
  {
    return _hashCode;
  }
  
  public boolean equals(Object obj)
  {
    if (obj == this)
    {
      return true;
    }
    else
    {
      Class c = obj.getClass();
      // The class is compared exactly, so no subclass instance ever equals an XmlPropertyId. The
      // class is looked up by name on first use and cached.
      boolean isRightClass = (c == (xmlPropertyIdClass!=null?xmlPropertyIdClass:(xmlPropertyIdClass=classForName("oracle.bali.xml.gui.base.inspector.XmlPropertyId"))));
      
      if (!isRightClass)
      {
        return false;
      }
      else
      if (obj.hashCode() != hashCode())
      {
        return false;
      }
      else
      {
        // The cheap hash check has already passed, so the parts are compared with null-safe
        // equality, which allows a null type.
        XmlPropertyId other = (XmlPropertyId) obj;
        
        return _eq(other._qName, _qName) &&
               _eq(other._type, _type) &&
               (other._isAttribute == _isAttribute);
      }
    }
  }

  private boolean _eq(Object a, Object b)
  {
    if (a == null)
    {
      return (b==null);
    }
    else
    {
      return a.equals(b);
    }
  }
  
  private int _computeHashCode()
  {
    // For example, a name hash h, a type hash t and the attribute flag give ((h + 31*t) << 1) + 1.
    // The flag takes the low bit, so the attribute and element forms of one name hash differently,
    // and overflow simply wraps.
    int hashCode = _qName.hashCode();

    if (_type != null)
    {
      hashCode += 31 * _type.hashCode();
    }

    hashCode <<= 1;
    
    if (_isAttribute)
    {
      hashCode += 1;
    }

    return hashCode;
  }

  private final QualifiedName _qName;
  private final Type _type;
  private final boolean _isAttribute;
  private final int _hashCode;
  private static Class xmlPropertyIdClass;

  static Class classForName(String name) {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
}
