package oracle.bali.xml.addin.schema;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import oracle.bali.xml.TestFiles;
import oracle.bali.xml.addin.XMLEditorAddin;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.grammar.resolver.GrammarResolver;
import oracle.ide.Ide;
import oracle.ide.Launcher;
import oracle.ide.config.IdeSettings;
import oracle.ide.editor.Editor;
import oracle.ide.panels.TraversableContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Tools > Preferences, XML Schemas page: a user schema added and
 * stored for an extension is the grammar of its open documents; Remove then
 * Cancel keeps it; Remove then OK stores the schemas without it and the
 * documents lose it.  The dialog's part is played here as the IDE's
 * Preferences dialog plays it (the page works on a copy of the settings, OK
 * copies it back and stores the settings); the page's Add dialog cannot
 * open headless, so the test puts its row in the settings.
 */
public class XmlSchemasPreferencesTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void removeThenCancelKeepsTheGrammarRemoveThenOkDropsIt()
    throws Exception
  {
    Launcher.initializeAddins();
    // .jpref files open as plain XMLSourceNodes, so a.jpref gets the user schema stored for that
    // extension.
    XMLEditorAddin.register(XMLSourceNode.class, ".jpref", null);
    URL xsd = TestFiles.write(tmp.getRoot(), "order.xsd",
      "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"" +
      " targetNamespace=\"urn:order\"><xs:element name=\"order\"/></xs:schema>")
      .toURI().toURL();
    SchemaOptions stored =
      (SchemaOptions)Ide.getSettings().getData(SchemaOptions.KEY_SETTINGS);
    // Add, then OK: the row joins the settings, which are stored (the
    // user's rows only, not the IDE's)
    stored.getSchemas().put(xsd, ".jpref", true);
    Ide.getSettings().save();
    // Fresh settings read back from the saved file must hold just the one user row.
    MapSchema[] rows = ((SchemaOptions)new IdeSettings(Ide.getSettings().getFile())
      .getData(SchemaOptions.KEY_SETTINGS)).getSchemas().getSchemas();
    // The saved file is deleted once it has been read back, so it is not left behind.
    Ide.getSettings().getFile().delete();
    assertEquals(1, rows.length);
    assertEquals(xsd, rows[0].getURL());
    Editor editor = TestFiles.openEditor(tmp.getRoot(), "a.jpref",
                                         "<order xmlns=\"urn:order\"/>");
    GrammarResolver grammars = XMLSourceNode.getXmlContext(
      editor.getContext()).getGrammarResolver();
    assertNotNull(grammars.getGrammarForNamespace("urn:order"));

    // Remove, then Cancel: the page's copy is dropped
    TraversableContext tc = new TraversableContext();
    // The page gets a copy of the options; nothing is copied back to stored, which is what Cancel
    // does.
    tc.put(SchemaOptions.KEY_SETTINGS, stored.copyTo(null));
    _remove(tc, xsd);
    assertNotNull(grammars.getGrammarForNamespace("urn:order"));

    // Remove, then OK: the page is left and its copy stored
    tc = new TraversableContext();
    tc.put(SchemaOptions.KEY_SETTINGS, stored.copyTo(null));
    // onExit and then copying the page's copy over stored is what OK does.
    _remove(tc, xsd).onExit(tc);
    ((SchemaOptions)tc.find(SchemaOptions.KEY_SETTINGS)).copyTo(stored);
    // the page reloads the open editors' schemas on the event thread
    SwingUtilities.invokeAndWait(new Runnable()
    {
      public void run()
      {
      }
    });
    assertEquals(0, stored.getSchemas().get(".jpref").size());
    assertNull(grammars.getGrammarForNamespace("urn:order"));
  }

  // the page shown over the settings copy, the URL's row selected in the
  // user schemas' table and Remove pressed
  private static SchemaOptionsPanel _remove(TraversableContext tc, URL url)
  {
    SchemaOptionsPanel page = new SchemaOptionsPanel();
    page.onEntry(tc);
    List components = new ArrayList();
    _collect(page, components);
    JTable user = null;
    AbstractButton remove = null;
    for (int i = 0; i < components.size(); i++)
    {
      Object c = components.get(i);
      // The user table is the one whose column 0 holds the URL. The remove button is the one whose
      // action command is "REMOVE".
      if (c instanceof JTable && _row((JTable)c, url) >= 0)
        user = (JTable)c;
      else if (c instanceof AbstractButton &&
               "REMOVE".equals(((AbstractButton)c).getActionCommand()))
        remove = (AbstractButton)c;
    }
    user.changeSelection(_row(user, url), 0, false, false);
    remove.doClick();
    // After the click the row must be gone from the table.
    assertEquals(-1, _row(user, url));
    return page;
  }

  /**
   * Collects every descendant depth-first, each parent before its children.
   */
  private static void _collect(Container parent, List components)
  {
    Component[] children = parent.getComponents();
    for (int i = 0; i < children.length; i++)
    {
      components.add(children[i]);
      if (children[i] instanceof Container)
        _collect((Container)children[i], components);
    }
  }

  /**
   * Returns the first row whose column 0 equals the URL, or -1 if none does. The cell must hold a
   * URL object, since a string would not be equal.
   */
  private static int _row(JTable table, URL url)
  {
    for (int r = 0; r < table.getRowCount(); r++)
    {
      if (url.equals(table.getValueAt(r, 0)))
        return r;
    }
    return -1;
  }
}
