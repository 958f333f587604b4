// Stand-in for the IDE host (JDeveloper): registry of inspectable factories and of property model classes by object class.
package oracle.ide.inspector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.ide.Context;

/**
 * The registry of the property inspector: the inspectable factories, and
 * the property model class that shows objects of a class.
 */
public class InspectorFactory
{
  private InspectorFactory()
  {
  }

  /**
   * @return the registry
   */
  public static InspectorFactory getInstance()
  {
    return _sINSTANCE;
  }

  /**
   * @param objectClass a class of objects to inspect
   * @param modelClass the property model class showing them
   */
  public void registerPropertyModel(Class objectClass, Class modelClass)
  {
    _modelClasses.put(objectClass, modelClass);
  }

  /**
   * @param objectClass a class of objects
   * @return the property model class registered for it or its nearest
   *         superclass, or null
   */
  public Class getPropertyModelClass(Class objectClass)
  {
    for (Class c = objectClass; c != null; c = c.getSuperclass())
    {
      Class modelClass = (Class)_modelClasses.get(c);
      if (modelClass != null)
      {
        return modelClass;
      }
    }
    return null;
  }

  /**
   * @param factory asked for the inspectable of each context
   */
  public void addInspectableFactory(InspectableFactory factory)
  {
    _factories.add(factory);
  }

  /**
   * @param context a context
   * @return the inspectable the first factory makes for it, or null
   */
  public Inspectable getInspectable(Context context)
  {
    for (Iterator i = _factories.iterator(); i.hasNext(); )
    {
      Inspectable inspectable = ((InspectableFactory)i.next()).getInspectable(context);
      if (inspectable != null)
      {
        return inspectable;
      }
    }
    return null;
  }

  private final Map _modelClasses = new HashMap();
  private final List _factories = new ArrayList();

  private static final InspectorFactory _sINSTANCE = new InspectorFactory();
}
