package oracle.bali.xml.grammar.util;

import java.beans.PropertyEditor;

import java.math.BigDecimal;
import java.math.BigInteger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.bali.xml.grammar.GrammarException;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.grammar.SimpleType;
import oracle.bali.xml.grammar.Type;

/**
 * Maps simple types to property editors and their values to Java objects.
 * Editors are registered by type name (namespace and local name) and found
 * for a type by walking up its base types, after asking the registered
 * SimpleTypePropertyEditorProviders.
 */
public class JavaTypeManager
{
  /**
   * @return the manager
   */
  public static JavaTypeManager getInstance()
  {
    return _sInstance;
  }

  /**
   * Registers the editor class of a named type and the types derived
   * from it.
   * @param namespace the type's namespace
   * @param name the type's local name
   * @param editorClass a PropertyEditor class with a public no-argument
   *   constructor
   */
  public synchronized void registerPropertyEditor(String namespace,
                                                  String name,
                                                  Class editorClass)
  {
    _editors.put(QualifiedName.getQualifiedName(namespace, name), editorClass);
  }

  /**
   * Registers a provider asked for editors before the registered classes;
   * providers registered later are asked first.
   */
  public synchronized void registerPropertyEditor(
    SimpleTypePropertyEditorProvider provider)
  {
    _providers.add(0, provider);
  }

  /**
   * @return a new editor for values of the type, or null when none is
   *   registered for it or its base types
   * @throws GrammarException when the registered editor cannot be made
   */
  public PropertyEditor getPropertyEditor(SimpleType type)
    throws GrammarException
  {
    Object[] providers;
    synchronized (this)
    {
      providers = _providers.toArray();
    }
    for (int i = 0; i < providers.length; i++)
    {
      PropertyEditor pe =
        ((SimpleTypePropertyEditorProvider)providers[i]).getPropertyEditor(type);
      if (pe != null)
        return pe;
    }
    for (Type t = type; t != null; t = t.getBaseType())
    {
      Class c;
      synchronized (this)
      {
        c = (Class)_editors.get(t.getQualifiedName());
      }
      if (c != null)
      {
        try
        {
          return (PropertyEditor)c.getDeclaredConstructor().newInstance();
        }
        catch (Exception e)
        {
          throw new GrammarException("Cannot create editor " + c.getName(), e);
        }
      }
    }
    return null;
  }

  /**
   * Converts a valid value of a type to the Java object of its XML Schema
   * built-in base type: Boolean, Byte, Short, Integer, Long, BigInteger,
   * BigDecimal, Float or Double; values of other types stay Strings.
   * @throws GrammarException when the value is not valid for the type
   */
  public Object convertToJavaType(String value, SimpleType type)
    throws GrammarException
  {
    type.validate(value);
    String v = value.trim();
    for (Type t = type; t != null; t = t.getBaseType())
    {
      if (!_XS_NS.equals(t.getTargetNamespace()) || t.getName() == null)
        continue;
      String name = t.getName();
      if (name.equals("boolean"))
        return Boolean.valueOf(v.equals("true") || v.equals("1"));
      if (name.equals("float"))
        return Float.valueOf(v.equals("INF") ? "Infinity" :
                             v.equals("-INF") ? "-Infinity" : v);
      if (name.equals("double"))
        return Double.valueOf(v.equals("INF") ? "Infinity" :
                              v.equals("-INF") ? "-Infinity" : v);
      if (name.equals("decimal"))
        return new BigDecimal(v);
      Class c = (Class)_INTEGER_TYPES.get(name);
      if (c != null)
      {
        BigInteger i = new BigInteger(v.startsWith("+") ? v.substring(1) : v);
        if (c == Byte.class)
          return Byte.valueOf(i.byteValue());
        if (c == Short.class)
          return Short.valueOf(i.shortValue());
        if (c == Integer.class)
          return Integer.valueOf(i.intValue());
        return (c == Long.class) ? (Object)Long.valueOf(i.longValue()) : i;
      }
    }
    return value;
  }

  private JavaTypeManager()
  {
  }

  private final Map _editors = new HashMap();
  private final List _providers = new ArrayList();

  private static final String _XS_NS = "http://www.w3.org/2001/XMLSchema";
  private static final Map _INTEGER_TYPES = new HashMap();
  static
  {
    _INTEGER_TYPES.put("byte", Byte.class);
    _INTEGER_TYPES.put("short", Short.class);
    _INTEGER_TYPES.put("unsignedByte", Short.class);
    _INTEGER_TYPES.put("int", Integer.class);
    _INTEGER_TYPES.put("unsignedShort", Integer.class);
    _INTEGER_TYPES.put("long", Long.class);
    _INTEGER_TYPES.put("unsignedInt", Long.class);
    _INTEGER_TYPES.put("integer", BigInteger.class);
  }

  private static final JavaTypeManager _sInstance = new JavaTypeManager();
}
