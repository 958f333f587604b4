/*
 * The tests write files into a temporary folder, add them to a fresh project as Storage entries
 * and pass them to JCompiler.compile with a Translator.Log. They then compare the returned problem
 * count with the log's messages, each of which begins with the file path and "Error(line,column)".
 * The second test edits an open file's text buffer without saving, to show the check reads the
 * buffer. The third test changes the project option through the settings page the translator
 * registered (onEntry loads it, onExit stores it) and compares the project with a second one that
 * keeps the default.
 */
package oracle.bali.xml.addin.translator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import oracle.bali.xml.TestFiles;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.ide.Launcher;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.panels.ProjectSettingsTraversablePanel;
import oracle.ide.panels.Navigable;
import oracle.ide.panels.TraversableContext;
import oracle.javatools.buffer.TextBuffer;
import oracle.jdeveloper.compiler.JCompiler;
import oracle.jdeveloper.compiler.Translator;
import oracle.ojc.interfaces.Storage;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Make: the compiler runs the XML translator the Java addin
 * registers over the files it builds; each well-formedness problem goes to
 * the log with file, line and column and the count is returned. The
 * project option (its settings page) turns the check off.
 */
public class MakeWellFormednessTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @BeforeClass
  public static void startAddins() throws Exception
  {
    // Registers the translator and its settings page with the compiler once for all tests.
    Launcher.initializeAddins();
  }

  @Test
  public void makeLogsEveryProblemOfTheXmlFiles() throws Exception
  {
    Project project = Launcher.createProject(tmp.getRoot());
    List sources = new ArrayList();
    sources.add(_store(project, "good.xml", _GOOD));
    sources.add(_store(project, "bad.xml", _BAD));
    sources.add(_store(project, "empty.xml", ""));
    // Not well-formed XML, yet it adds nothing to the count: only XML files are checked.
    sources.add(_store(project, "notes.txt", "a < b &c"));
    Translator.Log log = new Translator.Log();

    // 2 = one problem in bad.xml, since the first error stops its parse, plus one for empty.xml,
    // which has no root element.
    assertEquals(2, JCompiler.getInstance().compile(project, sources, true, log));
    List messages = log.getMessages();
    assertEquals(2, messages.size());
    _assertMessage(_path("bad.xml") + ": Error(4,18): ", "title", messages.get(0));
    _assertMessage(_path("empty.xml") + ": Error(", "", messages.get(1));
  }

  @Test
  public void anOpenFileIsCheckedFromItsBuffer() throws Exception
  {
    Project project = Launcher.createProject(tmp.getRoot());
    List sources = new ArrayList();
    sources.add(_store(project, "good.xml", _GOOD));
    XMLSourceNode node = (XMLSourceNode)Launcher.openEditor(
      project, new File(_path("good.xml"))).getContext().getNode();
    // The buffer is acquired and released around the edit, and the file on disk stays well-formed.
    TextBuffer buffer = node.acquireTextBuffer();
    buffer.insert(_GOOD.indexOf("Dune"), "&ndash;");
    node.releaseTextBuffer();
    Translator.Log log = new Translator.Log();

    assertEquals(1, JCompiler.getInstance().compile(project, sources, true, log));
    _assertMessage(_path("good.xml") + ": Error(4,19): ", "ndash",
                   log.getMessages().get(0));
  }

  @Test
  public void theProjectOptionTurnsTheCheckOff() throws Exception
  {
    Project project = Launcher.createProject(tmp.getRoot());
    List sources = new ArrayList();
    sources.add(_store(project, "bad.xml", _BAD));
    ProjectSettingsTraversablePanel page = _settingsPage();
    TraversableContext context = new TraversableContext();
    context.put(ProjectSettingsTraversablePanel.PROJECT_KEY, project);
    page.onEntry(context);
    JCheckBox check = _checkBox(page);
    // The check is on for a new project.
    assertTrue(check.isSelected());
    check.setSelected(false);
    page.onExit(context);

    Translator.Log log = new Translator.Log();
    // With the check off, bad.xml yields no problem and no message.
    assertEquals(0, JCompiler.getInstance().compile(project, sources, true, log));
    assertEquals(0, log.getMessages().size());
    // A new page instance shows the stored value, so the option is kept in the project, not in the
    // page.
    page = _settingsPage();
    page.onEntry(context);
    assertFalse(_checkBox(page).isSelected());

    Project other = Launcher.createProject(tmp.newFolder("other"));
    // The option is per project: the other project still checks and reports bad.xml's one error.
    assertEquals(1, JCompiler.getInstance().compile(other, sources, true,
                                                    new Translator.Log()));
  }

  // the file written and added to the project, as the IDE hands it over
  private Storage _store(Project project, String name, String text)
    throws Exception
  {
    File file = TestFiles.write(tmp.getRoot(), name, text);
    Node node = NodeFactory.findOrCreate(file.toURI().toURL());
    project.add(node, true);
    Storage store = new Storage(file.getPath());
    // Records the node class the IDE made for the file on the Storage handed to the compiler.
    store.setProperty("nodeClassObject", node.getClass());
    return store;
  }

  private String _path(String name)
  {
    return new File(tmp.getRoot(), name).getPath();
  }

  private static void _assertMessage(String start, String word, Object message)
  {
    assertTrue((String)message, ((String)message).startsWith(start));
    assertTrue((String)message, ((String)message).contains(word));
  }

  // the page the translator registered with the compiler
  private static ProjectSettingsTraversablePanel _settingsPage()
    throws Exception
  {
    // Finds the page among the compiler's navigables by its traversable class and builds a new
    // instance with its no-argument constructor.
    List pages = JCompiler.getInstance().getNavigables();
    for (int i = 0; i < pages.size(); i++)
    {
      Class page = ((Navigable)pages.get(i)).getTraversableClass();
      if (page == XmlTranslatorOptionsPanel.class)
        return (ProjectSettingsTraversablePanel)page.getDeclaredConstructor().newInstance();
    }
    throw new AssertionError("no XML settings page");
  }

  private static JCheckBox _checkBox(JComponent page)
  {
    // Depends on the page's layout: the check box is the first child of the page's first child.
    return (JCheckBox)((JComponent)page.getComponent(0)).getComponent(0);
  }

  /**
   * The second test computes the buffer offset of "Dune" from this text, so it must match the file
   * as written.
   */
  private static final String _GOOD =
    "<?xml version=\"1.0\"?>\n" +
    "<catalog>\n" +
    "  <book id=\"b1\">\n" +
    "    <title>Dune</title>\n" +
    "  </book>\n" +
    "</catalog>\n";

  // a mismatched end tag; the undefined entity after it is not reached,
  // since a well-formedness error is fatal
  private static final String _BAD =
    "<?xml version=\"1.0\"?>\n" +
    "<catalog>\n" +
    "  <book id=\"b1\">\n" +
    "    <title>Dune</titel>\n" +
    "  </book>\n" +
    "  <book id=\"b2\">\n" +
    "    <title>Caf&eacute; stories</title>\n" +
    "  </book>\n" +
    "</catalog>\n";
}
