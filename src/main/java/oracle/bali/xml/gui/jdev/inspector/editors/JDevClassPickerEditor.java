package oracle.bali.xml.gui.jdev.inspector.editors;

import java.awt.Component;
import java.beans.PropertyEditorSupport;
import java.lang.reflect.Modifier;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import oracle.bali.inspector.DisplayValueRenderer;
import oracle.bali.inspector.PropertyEditorFactory;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.metadata.ContextualPropertyEditor;
import oracle.bali.xml.model.metadata.PropertyEditorContext;
import oracle.bali.xml.model.metadata.refinfo.RefInfo;
import oracle.bali.xml.model.metadata.refinfo.java.MultipleBaseTypeJavaInfo;
import oracle.bali.xml.model.metadata.refinfo.java.SimpleClassJavaInfo;
import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.jdeveloper.controls.classpick.ClassPickerFactory;
import oracle.jdeveloper.controls.classpick.Filter;
import oracle.jdeveloper.controls.classpick.TextFieldAdapter;
import oracle.jdeveloper.dialogs.ClassPackageBrowserFilterV2;
import oracle.jdeveloper.dialogs.ClassPackageBrowserV2;
import oracle.jdeveloper.java.JavaManager;

import org.w3c.dom.Node;

/**
 * PropertyEditor GUI implementation for Java class editing that
 * uses the class picker GUI.
 */
public class JDevClassPickerEditor
  extends PropertyEditorSupport
  implements PropertyEditorFactory,
             ContextualPropertyEditor
{
  //////////////////////////////////////////////////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////
  //
  // CONTRUCTOR(S)
  //
  //////////////////////////////////////////////////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////

  /**
   * Public no-arg constructor - beans only.  Used only to support
   * usage as a PropertyEditor.
   */
  public JDevClassPickerEditor()
  {
    // Starts with no explicit filter, so a later setContext may take the filter from metadata.
    initDefaults();
    _createBrowser();
  }

  //////////////////////////////////////////////////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////
  //
  // PUBLIC method(s)
  //
  //////////////////////////////////////////////////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////

  /**
   * Sets the class to filter on.  If 'null' is passed, no class filter
   * is applied. <p>
   * @param classfilter the name of the class to use as a filter expression
   *        (the package name must be included)
   * @see #getClassFilter()
   */
  public void setClassFilter(String classfilter)
  {
    // A non-null name pins the filter so metadata no longer replaces it; null lets setContext fill
    // it again.
    _filter = (classfilter == null) ? null : new String[]{ classfilter };
    _filterNotSet = ((_filter == null) ? true : false);
  }

  /**
   * Returns the complete name of the class used to filter class display.
   * @see #setClassFilter(String classfilter)
   */
  public String getClassFilter()
  {
    // Returns only the first entry, and null whenever the filter came from metadata rather than
    // this setter.
    return ((_filterNotSet == true) || (_filter == null)) ? null : _filter[0];
  }

  /**
   * Overridden to retrieve the selection from the browser.
   */
  public Object getValue()
  {
    // A pending browser selection wins over the stored value and is committed. The browser is then
    // replaced so that selection is not applied again on a later call. This getter therefore
    // changes state.
    Object obj = super.getValue();
    String sel = _browser.getSelection();
    if (sel != null)
    {
      setValue(sel);
      _createBrowser();
      obj = sel;
    }
    return obj;
  }

  /**
   * Overridden to create a new browser as necessary.
   */
  public void setAsText(String text)
  {
    // A fresh browser drops any old selection that would otherwise override this text on the next
    // getValue.
    super.setAsText(text);
    _createBrowser();
  }

  //////////////////////////////////////////////////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////
  //
  // ContextualPropertyEditor implementation
  //
  //////////////////////////////////////////////////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////

  /**
   * @see ContextualPropertyEditor#setContext(PropertyEditorContext)
   */
  public void setContext(PropertyEditorContext ctx)
  {
    // A context of another type only clears the context; a filter set earlier is kept.
    if (ctx.getXmlContext() instanceof JDevXmlContext)
    {
      _xmlContext = (JDevXmlContext)ctx.getXmlContext();
      _updateFilter(_xmlContext, ctx.getKey(), ctx.getNode());
    }
    else
    {
      // we have no access to xml context
      clearContext();
    }
  }

  /**
   * @see ContextualPropertyEditor#clearContext()
   */
  public void clearContext()
  {
    _xmlContext = null;
  }

  //////////////////////////////////////////////////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////
  //
  // PropertyEditor implementation
  //
  //////////////////////////////////////////////////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////

  /**
   * @see PropertyEditor#supportsCustomEditor()
   */
  public boolean supportsCustomEditor()
  {
    // Without a JDev context the browser is never configured, so no custom editor is offered.
    return _xmlContext != null;
  }

  /**
   * Returns a custom editor component which allows properties to be
   * edited in their own Component.
   * @see PropertyEditor#getCustomEditor()
   */
  public Component getCustomEditor()
  {
    // The browser is reconfigured on every call so that it follows the current project and filter.
    if (_xmlContext != null && _browser != null)
    {
      Project project = _xmlContext.getProject();
      JavaManager mgr = JavaManager.getJavaManager(project);
      _browser.setJavaManager(mgr);
      if (_filter == null)
        _browser.setFilter(null);
      else
        _browser.setFilter(new DualFilter(_xmlContext.createContext(),_filter));
      // Uses the superclass value so that reading it here neither commits a browser selection nor
      // replaces the browser.
      Object val = super.getValue();
      if (val != null)
        _browser.setSelection(val.toString());
    }
    return _browser;
  }

  //////////////////////////////////////////////////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////
  //
  // PropertyEditorFactory implementation
  //
  //////////////////////////////////////////////////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////

  /**
   * Returns the component to display for editing in "advanced" mode.  Most
   * PropertyEditorFactory implementations return the same component currently
   * returned by getCustomEditor().
   * @see PropertyEditorFactory#getAdvancedEditor()
   */
  public Component getAdvancedEditor()
  {
    return getCustomEditor();
  }

  /**
   * Returns the current value of the property.  This is the object needed
   * by the PropertyModel method setData(), not the text value needed
   * if the property was being edited as a bean.
   * @see PropertyEditorFactory#getEditorValue()
   */
  public Object getEditorValue()
  {
    // Goes through getValue, so a pending browser selection is committed before the value is
    // returned.
    return getValue();
  }

  /**
   * Returns a TableCellEditor which allows properties to be edited in-line
   * (= text field).
   * @see PropertyEditorFactory#getInPlaceEditor(Locale)
   */
  public TableCellEditor getInPlaceEditor(Locale loc)
  {
    // The field and cell editor are built once and reused; the locale of the first call stays in
    // effect.
    if (_editor == null)
    {
      _field = new JTextField()
      {
        public Border getBorder()
        {
          return _sBorder;
        }
      };
      _field.setLocale(loc);
      _editor = new DefaultCellEditor(_field);
    }
    if (_xmlContext != null)
    {
      // Class completion is attached only while a JDev context is present; the filter is added
      // only when one exists.
      TextFieldAdapter tfa = ClassPickerFactory.attach(_field, _xmlContext.createContext(), 27);
      if (_filter != null)
      {
        tfa.setFilter(new DualFilter(_xmlContext.createContext(), _filter));
      }
    }
    return _editor;
  }

  /**
   * Returns a Component (e.g. dialog, window) to edit the ppty value in.
   * @see PropertyEditorFactory#getTearOffEditor()
   */
  public Component getTearOffEditor()
  {
    return null;
  }

  /**
   * Returns a TableCellRenderer for rendering of a property value.
   * @see PropertyEditorFactory#getValueRenderer()
   */
  public TableCellRenderer getValueRenderer()
  {
    return DisplayValueRenderer.getTableCellRenderer();
  }

  /**
   * Returns true if a custom advanded editor is available, false otherwise.
   * @see PropertyEditorFactory#hasAdvancedEditor()
   */
  public boolean hasAdvancedEditor()
  {
    return true;
  }

  /**
   * Returns true if an in-line editor is available, false otherwise.
   * @see PropertyEditorFactory#hasInPlaceEditor()
   */
  public boolean hasInPlaceEditor()
  {
    return true;
  }

  /**
   * Returns true if a tearoff editor is available for editing of property
   * value, false otherwise.
   * @see PropertyEditorFactory#hasTearOffEditor()
   */
  public boolean hasTearOffEditor()
  {
    return false;
  }

  /**
   * Returns true if the custom value renderer is available for rendering
   * of the property value.
   * @see PropertyEditorFactory#hasValueRenderer()
   */
  public boolean hasValueRenderer()
  {
    return true;
  }

  /**
   * Sets the property value using the passed Object, which must be the type
   * expected for the property.
   * @see PropertyEditorFactory#setEditorValue(Object)
   */
  public void setEditorValue(Object value)
  {
    setValue(value);
  }

  //////////////////////////////////////////////////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////
  //
  // HELPER method(s)
  //
  //////////////////////////////////////////////////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////

  /**
   * Create and configure a new ClassPackageBrowserV2 instance. <p>
   */
  private void _createBrowser()
  {
    _browser = new ClassPackageBrowserV2();
    _browser.setMode( 2 );
  }

  /**
   * Configures a filter based on information returned by the model's
   * metadata resolver.
   */
  private void _updateFilter( XmlContext xmlctx, XmlKey key, Node node )
  {
    // Metadata is consulted only while no explicit filter has been set. RefInfo kinds other than
    // the two below leave the current filter unchanged.
    if ((xmlctx != null) && (_filterNotSet == true))
    {
      RefInfo ri = xmlctx.getModel().getXmlMetadataResolver().getRefInfo( key );
      if (ri instanceof SimpleClassJavaInfo )
      {
        String sval = ((SimpleClassJavaInfo)ri).getBaseType();
        // A null base type removes the filter, so all classes are accepted.
        _filter = (sval == null) ? null : new String[]{ sval };
      }
      else if (ri instanceof MultipleBaseTypeJavaInfo)
      {
        String[] sarr = ((MultipleBaseTypeJavaInfo)ri).getBaseTypes();
        // Used as returned; a null array means no filter, an empty one accepts every class.
        _filter = sarr;
      }
    }
  }

  /**
   * Sets default values used to initialize the instance.
   */
  private void initDefaults()
  {
    _filterNotSet = true;
  }

  //////////////////////////////////////////////////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////
  //
  // STATIC INNER CLASS(ES)
  //
  //////////////////////////////////////////////////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////

  /**
   * A Filter implementation that handles the class picker Filter as
   * well as ClassPackageBrowserFilterV2 interface.
   */
  private static class DualFilter
    implements ClassPackageBrowserFilterV2, Filter
  {
    /**
     * Ctor that takes a Context and String[] arguments.
     * @param ctx the Context of the property
     * @param classnames class names of base classes to use as a filter
     */
    public DualFilter( Context ctx, String[] classnames )
    {
      // Base names are resolved once here; names that do not resolve are stored as null entries
      // and skipped when matching.
      Project project = ctx.getProject();
      _manager = JavaManager.getJavaManager(project);
      _classes = new JavaClass[ classnames.length ];
      for (int i = 0; i < _classes.length; i++)
      {
        _classes[i] = _manager.getClass( classnames[i] );
      }
    }

    public boolean acceptPackageName( String packagename )
    {
      return true;
    }

    public boolean acceptClassName(String packagename, String classname)
    {
      // A null or empty package name means the default package, so the bare class name is looked
      // up.
      String qname = packagename != null &&
        !"".equals(packagename) ?
        packagename + '.' + classname : classname;
      JavaClass klass = _manager.getClass(qname);
      return acceptClass(klass);
    }

    public boolean acceptPackage( String packagename )
    {
      return true;
    }

    /**
     * A null class or null base list is accepted, as is any class when the base list is empty.
     * Otherwise the class must be public and assignable to at least one resolved base. If no base
     * resolved, every class is rejected.
     */
    public boolean acceptClass( JavaClass klass )
    {
      boolean fok = true;
      if (klass != null && _classes != null)
      {
        if (_classes.length == 0)
          return fok;

        fok = false;
        if (Modifier.isPublic( klass.getModifiers()  ))
        {
          for (int i = 0; i < _classes.length; i++)
          {
            if (_classes[i] != null)
            {
              fok = _classes[i].isAssignableFrom( klass );
              if (fok)
                break;
            }
          }
        }
      }
      return fok;
    }

    private JavaClass[] _classes;
    private JavaManager _manager;
  }

  //////////////////////////////////////////////////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////
  //
  // INSTANCE variable(s)
  //
  //////////////////////////////////////////////////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////

  private JDevXmlContext  _xmlContext;
  private ClassPackageBrowserV2 _browser;
  private String[]     _filter;
  private boolean      _filterNotSet;
  private TableCellEditor   _editor;
  private JTextField   _field;

  //////////////////////////////////////////////////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////
  //
  // STATIC variable(s)
  //
  //////////////////////////////////////////////////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////

  private static final Border _sBorder = BorderFactory.createEmptyBorder(0, 2, 0, 0);
}
