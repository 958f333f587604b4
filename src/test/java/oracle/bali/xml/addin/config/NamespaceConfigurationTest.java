/*
 * Each test builds a configuration task list from anonymous tasks, registers it with
 * NamespaceTaskManager for one namespace, opens a document through the IDE and adds an element of
 * that namespace with _insert. The first test checks that a registered namespace triggers the
 * tasks only when it is new to the document and only once per model, by a counter, the project's
 * library list and the text of web.xml. The second test checks that the task list goes on after a
 * failure. The one-element arrays and lists are final locals that the anonymous tasks write to and
 * the assertions read.
 */
package oracle.bali.xml.addin.config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.Launcher;
import oracle.ide.model.Project;
import oracle.jdeveloper.model.JProjectLibraries;
import oracle.jdeveloper.model.JProjectUtil;
import oracle.jdeveloper.xml.j2ee.war.WebApp;
import oracle.jdeveloper.xml.j2ee.war.WebAppNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import org.w3c.dom.Element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Project configuration when a namespace first appears in a document:
 * another extension registers tasks for a namespace; the first
 * element of it inserted through a document's model configures the
 * document's project, once; a failing task is logged and the others run.
 */
public class NamespaceConfigurationTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void namespaceAddedConfiguresProjectOnce() throws Exception
  {
    final String ns = "urn:m:widgets";
    // Counts runs of the pickable task. A one-element array lets the anonymous class change a
    // value the test then reads.
    final int[] picked = { 0 };
    // Read on every run of configureWebXml, so changing it later changes what the next run writes.
    final String[] skin = { "plain" };
    Launcher.initializeAddins();
    Project project = Launcher.createProject(tmp.getRoot());
    // The project starts with the library that the library task removes, so afterwards the list
    // must be exactly the one it adds.
    JProjectUtil.addLibraries(project, new String[] { "Widgets 1.0" });
    ConfigurationTaskList tasks = _list();
    tasks.addTask(_libraryTask("Widgets 1.0", "Widgets 2.0"));
    WebXmlTask webXmlTask = new WebXmlTask()
    {
      public String getTaskDescription()
      {
        return "servlet";
      }
      protected boolean configureWebXml(Project p, WebAppNode node, WebApp app)
      {
        // The non-short-circuit | and |= make every add run even after an earlier one reported a
        // change; the result is true if any of them changed web.xml.
        boolean changed = addServlet(app, "W", "com.example.W", true);
        changed |= addServletMapping(app, "W", "/w/*");
        return addInitParam(app, "W", "skin", skin[0], true) | changed;
      }
    };
    tasks.addTask(webXmlTask);
    tasks.addTask(new PickableConfigurationTask()   // enabled by default
    {
      public String getTaskDescription()
      {
        return "pickable";
      }
      protected void configureProjectWhenPicked(Project p, Map parameters)
      {
        picked[0]++;
      }
    });
    // Registration must come before any insert, or the inserts below find no tasks for the
    // namespace.
    NamespaceTaskManager.registerConfigurationTaskForNamespace(ns, tasks);

    // a namespace the document uses from the start does not count
    XmlModel model = _open(project, "<page xmlns:w='" + ns + "'><w:x/></page>");
    // The document already declares ns, so this insert runs no task: the counter stays 0 and no
    // web.xml is created.
    _insert(model, ns);
    assertEquals(0, picked[0]);
    assertEquals(null, WebAppNode.findOrCreateIn(project, false, false));

    model = _open(project, "<page/>");
    // A namespace with no registered tasks changes nothing.
    _insert(model, "urn:m:other");
    assertEquals(0, picked[0]);
    // The first element of ns in a document that lacked it runs all three tasks once.
    _insert(model, ns);
    assertEquals(1, picked[0]);
    assertEquals(Arrays.asList(new String[] { "Widgets 2.0" }),
      Arrays.asList(JProjectLibraries.getInstance(project).getLibraryList()));
    String webXml = WebAppNode.findOrCreateIn(project, false, false).getText();
    assertTrue(webXml, webXml.matches("(?s).*<servlet-name>W</servlet-name>.*" +
      "<param-value>plain</param-value>.*<url-pattern>/w/\\*</url-pattern>.*"));
    // The namespace is now in this model, so a second insert runs nothing more.
    _insert(model, ns);
    assertEquals(1, picked[0]);

    // overwriting an init-param changes its value, adds no second one
    skin[0] = "dark";
    // Runs only the web.xml task directly, outside the namespace trigger, with null parameters.
    webXmlTask.configureProject(project, null);
    webXml = WebAppNode.findOrCreateIn(project, false, false).getText();
    // One "<init-param>" splits the text into 2 pieces, so length - 1 counts its occurrences: 1
    // here.
    assertEquals(webXml, 1, webXml.split("<init-param>").length - 1);
    assertTrue(webXml, webXml.contains("<param-value>dark</param-value>"));
  }

  @Test
  public void failingTaskIsLoggedAndOthersRun() throws Exception
  {
    final String ns = "urn:m:files";
    File dir = tmp.newFolder("proj");
    final File zip = new File(dir, "files.zip");
    ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
    out.putNextEntry(new ZipEntry("ok.txt"));
    // This entry resolves outside htmlRoot; the assertions expect expandArchive to write ok.txt,
    // then fail on this entry without writing outside the project.
    out.putNextEntry(new ZipEntry("../outside.txt"));
    out.close();
    // Collects the htmlRoot each file task is given; both should get <dir>/public_html.
    final List tried = new ArrayList();
    Launcher.initializeAddins();
    Project project = Launcher.createProject(dir);
    ConfigurationTaskList tasks = _list();
    FileTask fileTask = new FileTask()
    {
      public String getTaskDescription()
      {
        return "unzip";
      }
      protected void configureFilesInProject(Project p, File htmlRoot)
        throws Exception
      {
        tried.add(htmlRoot);
        htmlRoot.mkdirs();
        expandArchive(zip, htmlRoot);
      }
    };
    tasks.addTask(fileTask);
    tasks.addTask(new FileTask()
    {
      public String getTaskDescription()
      {
        return "second failure";
      }
      protected void configureFilesInProject(Project p, File htmlRoot)
        throws Exception
      {
        tried.add(htmlRoot);
        throw new IOException("second");
      }
    });
    // Removing "none", which is not in the list, still lets this task add Widgets 2.0 after both
    // file tasks have thrown.
    tasks.addTask(_libraryTask("none", "Widgets 2.0"));
    NamespaceTaskManager.registerConfigurationTaskForNamespace(ns, tasks);

    final List records = new ArrayList();
    Handler handler = new Handler()
    {
      public void publish(LogRecord record)
      {
        records.add(record);
      }
      public void flush()
      {
      }
      public void close()
      {
      }
    };
    Logger logger = Logger.getLogger(NamespaceTaskManager.class.getName());
    logger.addHandler(handler);
    // Keeps the records off the console while the handler collects them; both settings are undone
    // in finally so later tests log normally.
    logger.setUseParentHandlers(false);
    try
    {
      _insert(_open(project, "<page/>"), ns);
    }
    finally
    {
      logger.removeHandler(handler);
      logger.setUseParentHandlers(true);
    }

    File htmlRoot = new File(dir, "public_html");
    assertEquals(Arrays.asList(new File[] { htmlRoot, htmlRoot }), tried);
    assertTrue(new File(htmlRoot, "ok.txt").exists());
    assertFalse(new File(dir, "outside.txt").exists());
    assertEquals(Arrays.asList(new String[] { "Widgets 2.0" }),
      Arrays.asList(JProjectLibraries.getInstance(project).getLibraryList()));
    // Two tasks threw, yet only one SEVERE record is expected.
    assertEquals(1, records.size());
    LogRecord record = (LogRecord)records.get(0);
    assertEquals(Level.SEVERE, record.getLevel());
    // the first failure, naming the task that failed
    ConfigurationException ce = (ConfigurationException)record.getThrown();
    assertSame(fileTask, ce.getConfigurationTask());
    assertTrue(ce.getMessage(), ce.getMessage().endsWith(": unzip"));
    assertTrue(ce.getCause().getMessage(),
               ce.getCause().getMessage().contains("../outside.txt"));
  }

  /**
   * initTaskList adds nothing, so the list holds only the tasks given to addTask.
   */
  private static ConfigurationTaskList _list()
  {
    return new ConfigurationTaskList()
    {
      public String getTaskDescription()
      {
        return "list";
      }
      protected void initTaskList()
      {
      }
    };
  }

  /**
   * Removes the library named out, then adds the one named in, through the list the task is given.
   */
  private static LibraryTask _libraryTask(final String out, final String in)
  {
    return new LibraryTask()
    {
      public String getTaskDescription()
      {
        return "libraries";
      }
      protected void configureLibraries(Project p, List libraries)
      {
        removeLibrary(p, libraries, out);
        addLibrary(p, libraries, in);
      }
    };
  }

  private XmlModel _open(Project project, String text) throws Exception
  {
    // createTempFile gives every opened document its own name in the project's base directory, so
    // repeated calls in one test do not reopen the same file.
    File file = File.createTempFile("page", ".xml",
      new File(project.getBaseDirectory()));
    Files.write(file.toPath(), text.getBytes("UTF-8"));
    XMLSourceNode node = (XMLSourceNode)
      Launcher.openEditor(project, file).getContext().getNode();
    return node.getXmlContext(project).getModel();
  }

  // inserts an element of a namespace at the end of the document element
  private static void _insert(XmlModel model, String ns) throws Exception
  {
    // The effects of the tasks are asserted as soon as this method returns, so they have run by
    // the time the transaction commits.
    model.startTransaction("insert");
    Element element = model.getDocument().createElementNS(ns, "n:e");
    // createElementNS does not add a declaration attribute, so xmlns:n is set on the element
    // itself to bind its prefix in the text.
    element.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:n", ns);
    model.getDocument().getDocumentElement().appendChild(element);
    model.commitTransaction(false);
  }
}
