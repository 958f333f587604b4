/*
 * Edits URI property values in the inspector by pairing them with a URL chooser dialog. setContext
 * stores a JDevXmlContext, and that context gates everything else: without one there is no custom
 * editor and setAsURL does nothing. getCustomEditor converts the stored URI to a URL, falls back
 * to the project root, builds a chooser through the overridable createURLChooser and attaches the
 * one shared listener. Each selection in the chooser flows back through setAsURL, which stores
 * file URLs as context-relative paths and other URLs as their full text.
 */
package oracle.bali.xml.gui.jdev.inspector.editors;

import java.awt.Component;
import java.net.URI;
import java.net.URL;

import oracle.bali.xml.gui.base.inspector.URIEditor;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.metadata.ContextualPropertyEditor;
import oracle.bali.xml.model.metadata.PropertyEditorContext;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.model.Project;
import oracle.ide.net.URLChooser;
import oracle.ide.net.URLChooserAdapter;
import oracle.ide.net.URLChooserEvent;
import oracle.ide.net.URLFactory;

/**
 * <strong>PropertyEditor</strong> that handles java.net.URI
 * properties within the framework. <p>
 */
public class JDevURIEditor
  extends URIEditor
  implements ContextualPropertyEditor
{
  public Component getCustomEditor()
  {
    // getValueAsURL yields null when there is no context or no value, so the root fallback below
    // covers an empty property too.
    URL selectedURL = getValueAsURL();

    // a custom editor is only available when we have a context
    if (_xmlContext != null)
    {
      // find the URL to select from the existing value
      if (selectedURL == null || !"file".equals(selectedURL.getProtocol()))
      {
        // but if we have no file selection, select the root of the project
        selectedURL = getProject().getURL();
      }

      // Every call builds a fresh chooser and replaces the field, so the listener always reads the
      // selection from the newest chooser.
      _urlChooser = createURLChooser(selectedURL);

      // don't forget to add the listeners
      _urlChooser.addURLChooserListener(_urlListener);

      return _urlChooser;
    }
    else
    {
      // Null here matches supportsCustomEditor returning false without a context.
      return null;
    }
  }

  public boolean supportsCustomEditor()
  {
    return (_xmlContext != null);
  }

  public void setAsURL(URL value)
  {
    if (_xmlContext != null)
    {
      // The value is dereferenced with no null check, so callers must pass a non-null URL.
      if ("file".equals(value.getProtocol()))
      {
        // Storing a relative path keeps the property portable; getValueAsURL reverses it through
        // getURLForRelativePath.
        String relPath =  _xmlContext.getRelativePathForURL(value);

        setAsText(relPath);
      }
      else
      {
        setAsText(value.toString());
      }
    }
  }

  public URL getValueAsURL()
  {
    Object oVal = super.getValue();
    URL url = null;

    if (_xmlContext != null && oVal != null)
    {
      // The cast assumes the superclass holds a java.net.URI; any other stored type throws
      // ClassCastException.
      URI uri = (URI)oVal;

      // A URI with a scheme converts directly, while a relative one is resolved through the XML
      // context.
      if (uri.isAbsolute())
      {
        url = URLFactory.newURL(uri.toString());
      }
      else
      {
        url = _xmlContext.getURLForRelativePath(oVal.toString());
      }
    }

    return url;
  }
  //////////////////////////////////////////////////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////
  //
  // INNER CLASS METHODS
  //
  //////////////////////////////////////////////////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////
  private class URLListener
    extends URLChooserAdapter
  {
    public void listSelectionChanged(URLChooserEvent evt)
    {
      try
      {
        // A selection that setAsText rejects raises IllegalArgumentException, which is swallowed
        // so the previous value stays in place.
        setAsURL(_urlChooser.getSelectedURL());
      }
      catch (IllegalArgumentException objException)
      {
        // an invalid selection is ignored
      }
    }
  }

  //////////////////////////////////////////////////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////
  //
  // PUBLIC METHODS
  //
  //////////////////////////////////////////////////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////
  public void setContext(PropertyEditorContext ctx)
  {
    // Only a JDevXmlContext supplies the project and path conversions used here; any other context
    // clears the field, disabling the custom editor.
    if (ctx.getXmlContext() instanceof JDevXmlContext)
    {
      _xmlContext = (JDevXmlContext)ctx.getXmlContext();
    }
    else
    {
      // we have no access to xml context
      clearContext();
    }
  }

  public void clearContext()
  {
    _xmlContext = null;
  }

  //////////////////////////////////////////////////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////
  //
  // PROTECTED METHODS
  //
  //////////////////////////////////////////////////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////

  protected URLChooser createURLChooser(URL selectedURL)
  {
     URLChooser urlChooser = DialogUtil.newURLChooser(selectedURL);
     urlChooser.setSelectionMode(0);
     return urlChooser;
  }

  protected JDevXmlContext getContext()
  {
    return _xmlContext;
  }

  protected Project getProject()
  {
    // There is no null check, so this works only after setContext has stored a context, as
    // getCustomEditor ensures.
    return _xmlContext.getProject();
  }

  private void initUrlListener()
  {
    _urlListener = new URLListener();
  }

  //////////////////////////////////////////////////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////
  //
  // CONSTRUCTIONS
  //
  //////////////////////////////////////////////////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////
  public JDevURIEditor()
  {
    // The listener is created once here and added to each new chooser that getCustomEditor builds.
    initUrlListener();
  }

  //////////////////////////////////////////////////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////
  //
  // MEMBER VARIABLES
  //
  //////////////////////////////////////////////////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////
  private URLChooser        _urlChooser;
  private URLListener       _urlListener;

  private JDevXmlContext   _xmlContext;
}
