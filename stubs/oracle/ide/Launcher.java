// Stand-in for the IDE host (JDeveloper): the IDE stand-in's launcher: starts the XML addins, opens files as IDE nodes, runs one command and prints what the IDE shows.
package oracle.ide;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.inspector.PropertyInspector;
import oracle.bali.inspector.PropertyModel;
import oracle.bali.xml.addin.XMLEditorAddin;
import oracle.bali.xml.addin.XMLEditorOptions;
import oracle.bali.xml.addin.XMLSchemaBasedWizard;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.addin.config.NamespaceTaskManager;
import oracle.bali.xml.addin.explorer.XmlCodeExplorer;
import oracle.bali.xml.addin.schema.MapSchema;
import oracle.bali.xml.addin.schema.SchemaOptions;
import oracle.bali.xml.editor.XMLLanguageModule;
import oracle.bali.xml.grammar.AttributeDef;
import oracle.bali.xml.grammar.ElementDef;
import oracle.bali.xml.grammar.Grammar;
import oracle.bali.xml.grammar.GrammarComponent;
import oracle.bali.xml.grammar.Type;
import oracle.bali.xml.gui.base.inspector.XmlDomPropertyModel;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.inspector.JDevPropertyInspector;
import oracle.bali.xml.gui.swing.inspector.SwingInspectorGui;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlModelListener;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.event.XmlModelAdapter;
import oracle.bali.xml.model.task.NonDomMutationTransactionTask;
import oracle.bali.xml.util.XmlModelUtils;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.ceditor.CodeEditorAddin;
import oracle.ide.config.PreferencesDialog;
import oracle.ide.controls.ToggleToolButton;
import oracle.ide.controller.Command;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;
import oracle.ide.explorer.Explorer;
import oracle.ide.explorer.ExplorerManager;
import oracle.ide.model.Locatable;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.Recognizer;
import oracle.ide.model.TextNode;
import oracle.ide.model.Workspace;
import oracle.ide.model.panels.ProjectSettingsTraversablePanel;
import oracle.ide.net.URLFactory;
import oracle.ide.palette.PaletteContext;
import oracle.ide.palette.PaletteItem;
import oracle.ide.palette.PaletteManager;
import oracle.ide.palette.PalettePage;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.Navigable;
import oracle.ide.panels.TraversableContext;
import oracle.ideimpl.inspector.IdeInspectorWindow;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.folding.AbstractCodeFoldingPlugin;
import oracle.javatools.editor.folding.CodeFoldingModel;
import oracle.jdeveloper.compiler.JCompiler;
import oracle.jdeveloper.compiler.Translator;
import oracle.jdeveloper.deploy.dt.Deployment;
import oracle.jdeveloper.el.ELTextField;
import oracle.jdeveloper.model.J2eeSettings;
import oracle.jdeveloper.model.JProjectLibraries;
import oracle.jdeveloper.model.JProjectUtil;
import oracle.jdeveloper.refactoring.RefactoringManager;
import oracle.jdeveloper.refactoring.criteria.MoveClassesCriteria;
import oracle.jdeveloper.refactoring.model.URLRefactoringHandler;
import oracle.jdeveloper.refactoring.model.UsageEntry;
import oracle.jdeveloper.refactoring.model.UsageModel;
import oracle.jdeveloper.xml.j2ee.war.WebAppNode;
import oracle.jdeveloper.xml.oc4j.war.OrionWebAppNode;
import oracle.jdevimpl.refactoring.model.SearchOperationImpl;
import oracle.ojc.interfaces.Storage;

import org.w3c.dom.Element;

/**
 * Plays the IDE's part for the XML plug-in:
 * <pre>
 *   Launcher [--register .ext]... COMMAND ARG...
 *     open FILE...                 node, editor, load encoding, structure pane
 *     save FILE                    save encoding, edit made, buffer's first line
 *     make DIR [--settings]        Make of the files under DIR: compiler log
 *     configure DIR                namespace tasks run on DIR/page.xml
 *     validate FILE                Validate XML: the log's lines
 *     reformat FILE [START END]    Reformat: undo step, selection, text after
 *     new-from-schema PROJECTDIR   the new-from-schema wizard: files made
 *     palette FILE ITEM [OFFSET]   palette pages, ITEM clicked: text after
 *     inspect FILE OFFSET [ATTR=VALUE]  property inspector rows, ATTR set
 *     structure FILE               the structure pane
 *     help FILE OFFSET             F1: the help topic
 *     bind FILE OFFSET ATTR [EXPR] Bind to Data: ATTR's value after
 *     preferences FILE...          Tools > Preferences: settings, grammars
 *     complete FILE OFFSET [NAME]  code insight: completions, NAME chosen
 *     type FILE OFFSET TEXT        TEXT typed: the buffer after
 *     fold FILE                    the code folding blocks
 *     caret FILE OFFSET            the node selected and the tooltip
 *     command FILE OFFSET CMD...   IDE commands: buffer, selection, undo
 *     rename-class PROJECTDIR OLD NEW  Refactor > Rename: XML usages renamed
 *     goto FILE OFFSET             Go to Declaration: the editor or message
 * </pre>
 * It initializes the addins in the order of the IDE's manifest, registers
 * the given extensions as XML file types, puts the files as nodes into a
 * project, opens each in its editor, runs the command and prints what the
 * IDE would show. Where a command opens a dialog, the user answers it.
 */
public class Launcher
{
  /**
   * The addins in the order the IDE's manifest initializes them.
   */
  public static final String[] ADDINS =
  {
    "oracle.bali.xml.addin.XMLEditorAddin",
    "oracle.bali.xml.addin.SchemaRegistryAddin",
    "oracle.bali.xml.addin.XmlefJavaAddin",
    "oracle.bali.xml.addin.XmlefJ2eeAddin"
  };

  /**
   * Runs the launcher, see the class comment.
   */
  public static void main(String[] args) throws Exception
  {
    int i = 0;
    List extensions = new ArrayList();
    while (i + 1 < args.length && "--register".equals(args[i]))
    {
      extensions.add(args[i + 1]);
      i += 2;
    }
    if (i + 1 >= args.length)
    {
      System.err.println(_USAGE);
      System.exit(2);
    }
    String command = args[i++];
    List rest = Arrays.asList(args).subList(i, args.length);
    File first = new File(args[i]).getAbsoluteFile();
    List values = rest.subList(1, rest.size());
    if (command.matches("make|rename-class") && !first.isDirectory())
    {
      System.err.println(command + ": no directory " + first);
      System.exit(2);
    }
    if ("rename-class".equals(command) && values.size() != 2)
    {
      System.err.println("usage: Launcher rename-class PROJECTDIR OLD NEW");
      System.exit(2);
    }

    PrintStream out = System.out;
    initializeAddins();
    for (int e = 0; e < extensions.size(); e++)
    {
      XMLEditorAddin.register(XMLSourceNode.class, (String)extensions.get(e), null);
    }
    if ("configure".equals(command))
    {
      _configure(out, first);
    }
    else if ("make".equals(command))
    {
      _make(out, first, rest.contains("--settings"));
    }
    else if ("new-from-schema".equals(command))
    {
      _newFromSchema(out, first);
    }
    else if (command.matches("complete|type|fold|caret|palette|inspect|structure|help"))
    {
      Editor editor = openEditor(createProject(first.getParentFile()), first);
      if ("complete".equals(command))
      {
        _complete(out, (CodeEditor)editor, values);
      }
      else if ("type".equals(command))
      {
        _type(out, (CodeEditor)editor, values);
      }
      else if ("fold".equals(command))
      {
        _fold(out, (CodeEditor)editor);
      }
      else if ("caret".equals(command))
      {
        _caret(out, (CodeEditor)editor, values);
      }
      else if ("palette".equals(command))
      {
        _palette(out, editor, values);
      }
      else if ("inspect".equals(command))
      {
        _inspect(out, editor, values);
      }
      else if ("structure".equals(command))
      {
        _printStructure(out, editor);
      }
      else
      {
        _help(out, editor, values);
      }
    }
    else if (command.matches("rename-class|goto"))
    {
      // the example extension's files: .xml, which XMLEditorAddin leaves to
      // the recognizer
      XMLEditorAddin.register(ClassRefXmlNode.class, ".xml", null);
      Recognizer.mapExtensionToClass(".xml", ClassRefXmlNode.class);
      if ("goto".equals(command))
      {
        _goto(out, first, Integer.parseInt((String)values.get(0)));
      }
      else
      {
        _renameClass(out, first, (String)values.get(0), (String)values.get(1));
      }
    }
    else if ("bind".equals(command))
    {
      _bind(out, first, values);
    }
    else if ("command".equals(command))
    {
      _command(out, first, values);
    }
    else
    {
      _openAll(out, command, rest);
    }
    System.exit(0);
  }

  // the commands on each of the files: open, save, preferences (once all
  // are open), validate, reformat (its START END are offsets, not files)
  private static void _openAll(PrintStream out, String command, List args)
    throws Exception
  {
    Project project = createProject(
      new File((String)args.get(0)).getAbsoluteFile().getParentFile());
    int files = ("reformat".equals(command) && args.size() == 3) ? 1
                                                                  : args.size();
    for (int f = 0; f < files; f++)
    {
      Editor editor = openEditor(
        project, new File((String)args.get(f)).getAbsoluteFile());
      Node node = editor.getContext().getNode();
      out.println(node.getLongLabel() + ": " + node.getClass().getName() +
                  " in " + editor.getClass().getName());
      if ("open".equals(command))
      {
        _printOpen(out, editor);
      }
      else if ("save".equals(command))
      {
        _printSave(out, editor);
      }
      else if ("preferences".equals(command))
      {
        if (f == files - 1)
        {
          _preferences(out);
        }
      }
      else if ("validate".equals(command))
      {
        _printValidate(out, editor);
      }
      else if ("reformat".equals(command))
      {
        _printReformat(out, editor, args.subList(1, args.size()));
      }
      else
      {
        System.err.println("unknown command: " + command);
        System.exit(2);
      }
    }
  }

  // Refactor > Rename of a Java class: the XML usages the refactoring
  // handlers find in the project of the files under DIR, the changes made,
  // the files saved
  private static void _renameClass(PrintStream out, File dir, String oldName,
                                   String newName) throws Exception
  {
    Project project = createProject(dir);
    _addFiles(project, dir);
    SearchOperationImpl search = new SearchOperationImpl(new MoveClassesCriteria(
      new String[] { oldName }, new String[] { newName }, true));
    int count = 0;
    for (Iterator h = RefactoringManager.getRefactoringManager()
           .getUrlHandlers().iterator(); h.hasNext(); )
    {
      URLRefactoringHandler handler = (URLRefactoringHandler)h.next();
      Set urls = handler.chooseURLs(search, project, null);
      UsageModel usages = (urls == null) ? null : handler.findUsages(
        search, project, (URL[])urls.toArray(new URL[0]), null);
      if (usages == null)
      {
        continue;
      }
      for (Iterator u = usages.getUsageEntries().iterator(); u.hasNext(); )
      {
        UsageEntry usage = (UsageEntry)u.next();
        TextNode node = (TextNode)usage.getTextNode();
        org.w3c.dom.Node found = (org.w3c.dom.Node)usage.getUserObject();
        out.println("Usage in " + node.getShortLabel() + ", line " +
          (node.acquireTextBuffer().getLineMap()
             .getLineFromOffset(usage.getOffset()) + 1) + ": " +
          ((found.getNodeType() == org.w3c.dom.Node.COMMENT_NODE)
             ? "<!--" + found.getNodeValue() + "-->" : found.toString()));
        node.releaseTextBuffer();
        count++;
      }
      Node[] nodes = handler.getAffectedNodes(search, usages, project);
      out.println("Changes made: " + handler.doChanges(search, usages, project));
      for (int i = 0; i < nodes.length; i++)
      {
        ((TextNode)nodes[i]).save();
        out.println(nodes[i].getShortLabel() + " saved:");
        out.println(new String(Files.readAllBytes(
          new File(nodes[i].getURL().toURI()).toPath()), "UTF-8"));
      }
    }
    out.println(count + " XML usage(s) of " + oldName);
  }

  // adds the files under DIR, subfolders after files, as nodes to the
  // project; returns the nodes
  private static List _addFiles(Project project, File dir) throws Exception
  {
    List nodes = new ArrayList();
    List dirs = new ArrayList(Collections.singletonList(dir));
    while (!dirs.isEmpty())
    {
      File[] children = ((File)dirs.remove(0)).listFiles();
      Arrays.sort(children);
      for (int c = 0; c < children.length; c++)
      {
        if (children[c].isDirectory())
        {
          dirs.add(children[c]);
          continue;
        }
        Node node = NodeFactory.findOrCreate(
          URLFactory.newURL(children[c].toURI().toString()));
        project.add(node, true);
        nodes.add(node);
      }
    }
    return nodes;
  }

  // Go to Declaration with the caret at an offset of FILE: the editor
  // current after it, and the message it shows, if any
  private static void _goto(PrintStream out, File file, int offset)
    throws Exception
  {
    CodeEditor editor =
      (CodeEditor)openEditor(createProject(file.getParentFile()), file);
    editor.setCaretPosition(offset);
    JDevXmlContext context = ((XMLSourceNode)editor.getContext().getNode())
      .getXmlContext(editor.getContext().getProject());
    Action action = context.createModelAction("gotodeclaration",
                                              context.getModel());
    out.println("Go to Declaration at " + _position(editor, offset) + ": " +
                (action.isEnabled() ? "enabled" : "disabled"));
    action.actionPerformed(new ActionEvent(editor, 0, "gotodeclaration"));
    Editor current = EditorManager.getEditorManager().getCurrentEditor();
    out.println("Current editor: " +
                current.getContext().getNode().getURL().getPath() + " in " +
                current.getClass().getName());
    // a message is shown on the event thread, after what the action queued
    final List messages = new ArrayList();
    SwingUtilities.invokeAndWait(new Runnable()
    {
      public void run()
      {
        Window[] windows = Window.getWindows();
        for (int w = 0; w < windows.length; w++)
        {
          Component pane = (windows[w] instanceof JDialog &&
            windows[w].isShowing()) ? _find(windows[w], JOptionPane.class) : null;
          if (pane != null)
          {
            messages.add("Message \"" + ((JDialog)windows[w]).getTitle() +
                         "\": " + ((JOptionPane)pane).getMessage());
          }
        }
      }
    });
    for (int m = 0; m < messages.size(); m++)
    {
      out.println(messages.get(m));
    }
  }

  /**
   * Initializes the addins in the manifest's order; the manifest also
   * names the structure pane of XML documents.
   */
  public static void initializeAddins() throws Exception
  {
    AddinManager.getAddinManager().initializeAddin(CodeEditorAddin.class);
    for (int i = 0; i < ADDINS.length; i++)
    {
      AddinManager.getAddinManager().initializeAddin(Class.forName(ADDINS[i]));
    }
    ExplorerManager.getExplorerManager().register(
      XMLSourceNode.class, XmlCodeExplorer.class, null, "Source", null, 0);
  }

  /**
   * Creates the active workspace with one active project in a directory.
   * @param dir the directory
   * @return the project
   */
  public static Project createProject(File dir)
  {
    Workspace workspace =
      new Workspace(URLFactory.newURL(new File(dir, "Application.jws").toURI().toString()));
    Project project =
      new Project(URLFactory.newURL(new File(dir, "Project.jpr").toURI().toString()));
    workspace.add(project);
    Ide.getWorkspaces().add(workspace);
    Ide.setActiveWorkspace(workspace);
    Ide.setActiveProject(project);
    return project;
  }

  /**
   * Adds a file as a node (of the class registered for its extension) to
   * a project and opens it in its editor.
   * @param project the project
   * @param file the file
   * @return the editor
   */
  public static Editor openEditor(Project project, File file) throws Exception
  {
    Node node = NodeFactory.findOrCreate(
      URLFactory.newURL(file.toURI().toString()));
    project.add(node, true);
    Context context = Context.newIdeContext(node);
    context.setProject(project);
    context.setWorkspace(Ide.getActiveWorkspace());
    return EditorManager.getEditorManager().openEditor(
      new OpenEditorOptions(context));
  }

  // the load encoding and the rows of the structure pane, all expanded
  private static void _printOpen(PrintStream out, Editor editor)
  {
    Context context = editor.getContext();
    out.println("Load encoding: " + ((TextNode)context.getNode()).getLoadEncoding());
    _printStructure(out, editor);
  }

  // the rows of the structure pane of the editor's node, all expanded
  private static void _printStructure(PrintStream out, Editor editor)
  {
    Context context = editor.getContext();
    Class explorerClass = ExplorerManager.getExplorerManager()
      .getExplorerClass(context.getNode().getClass());
    if (explorerClass == null)
    {
      out.println("No structure pane");
      return;
    }
    Explorer explorer = ExplorerManager.getExplorerManager().openExplorer(context);
    Component gui = (Component)explorer.getGUI();
    if (gui == null)
    {
      out.println("Structure: (none)");
      return;
    }
    JTree tree = (JTree)((JScrollPane)gui).getViewport().getView();
    out.println("Structure:");
    for (int row = 0; row < tree.getRowCount(); row++)
    {
      tree.expandRow(row);
    }
    for (int row = 0; row < tree.getRowCount(); row++)
    {
      TreePath path = tree.getPathForRow(row);
      Object value = path.getLastPathComponent();
      Component c = tree.getCellRenderer().getTreeCellRendererComponent(
        tree, value, false, tree.isExpanded(row),
        tree.getModel().isLeaf(value), row, false);
      String text = (c instanceof JLabel) ? ((JLabel)c).getText()
        : tree.convertValueToText(value, false, false, false, row, false);
      StringBuffer line = new StringBuffer("  ");
      for (int d = tree.isRootVisible() ? 1 : 2; d < path.getPathCount(); d++)
      {
        line.append("  ");
      }
      out.println(line.append(text));
    }
  }

  // the palette pages shown for the editor's node, then a click on the
  // item labelled ITEM with the caret at OFFSET (if given): the node
  // creator asks for the element's required values; the undo label and
  // the buffer's text after
  private static void _palette(PrintStream out, Editor editor, List args)
    throws Exception
  {
    PaletteManager manager = PaletteManager.getPaletteManager();
    PaletteItem chosen = null;
    for (Iterator pages = manager.getPalette().getChildren(); pages.hasNext(); )
    {
      PalettePage page = (PalettePage)pages.next();
      Context context = editor.getContext(null);
      context.setSelection(new oracle.ide.model.Element[] { page });
      if (!page.canShow() || (page.getPaletteContext() != null &&
          !((PaletteContext)Class.forName(page.getPaletteContext())
            .newInstance()).canShowPage(context)))
      {
        continue;
      }
      out.println("Palette page \"" + page.getName() + "\":");
      for (Iterator items = page.getChildren(); items.hasNext(); )
      {
        PaletteItem item = (PaletteItem)items.next();
        if (item.canShow())
        {
          String tip = item.getLongLabel().replaceAll("<[^>]*>", " ").trim()
            .substring(item.getShortLabel().length()).trim();
          out.println("  " + item.getShortLabel() +
                      (tip.length() == 0 ? "" : ": " + tip));
          if (chosen == null && item.getShortLabel().equals(args.get(0)))
          {
            chosen = item;
          }
        }
      }
    }
    if (chosen == null)
    {
      out.println("No palette item " + args.get(0));
      return;
    }
    CodeEditor codeEditor = (CodeEditor)editor;
    if (args.size() > 1)
    {
      codeEditor.setCaretPosition(Integer.parseInt((String)args.get(1)));
    }
    out.println("Click " + chosen.getShortLabel() + " with the caret at " +
                codeEditor.getCaretPosition());
    Context context = editor.getContext(null);
    Command before = CommandProcessor.getInstance().getCommand(context);
    if (!manager.invokeItem(chosen, context, new String[0]))
    {
      out.println("Nothing inserted");
      return;
    }
    _printUndo(out, context, before);
    out.print(_text((TextNode)context.getNode()));
  }

  // the caret at OFFSET selects a node in the editor; the structure pane
  // hands the selection to the property inspector, whose rows are shown
  // (name, value, type); ATTR=VALUE is then typed into ATTR's row (a
  // refused value shows its message); the undo label and buffer's text after
  private static void _inspect(PrintStream out, Editor editor, List args)
    throws Exception
  {
    Explorer explorer =
      ExplorerManager.getExplorerManager().openExplorer(editor.getContext());
    IdeInspectorWindow inspector = new IdeInspectorWindow();
    explorer.addViewSelectionListener(inspector);
    editor.activate();
    XmlModel model = _moveCaret((CodeEditor)editor,
                                Integer.parseInt((String)args.get(0)));
    PropertyModel rows = inspector.getPropertyInspector().getPropertyModel();
    if (inspector.getPropertyInspector().getUnderlyingPropertyModel() == null)
    {
      out.println("Property inspector: nothing selected");
      return;
    }
    int valueColumn = rows.getColumnIndex(PropertyModel.COLUMN_VALUE);
    String[] set = (args.size() > 1) ? ((String)args.get(1)).split("=", 2) : null;
    int setRow = -1;
    out.println("Property inspector: " + rows.getTargetDisplayName());
    model.acquireReadLock();
    try
    {
      for (int r = 0; r < rows.getRowCount(); r++)
      {
        XmlKey key = (XmlKey)rows.getData(XmlDomPropertyModel.COLUMN_XMLKEY, r);
        if (key == null)
        {
          continue;
        }
        String name = String.valueOf(rows.getData(PropertyModel.COLUMN_DISPLAY_NAME, r));
        GrammarComponent def = model.getXmlMetadataResolver().getGrammarComponent(key);
        Type type = (def instanceof AttributeDef) ? ((AttributeDef)def).getType() :
                    (def instanceof ElementDef) ? ((ElementDef)def).getType() : null;
        out.println("  " + name + " = \"" + rows.getValueAt(r, valueColumn) + "\"  (" +
                    ((type == null) ? "no type" : (type.getName() == null) ?
                     "anonymous type" : type.getName()) +
                    (rows.getBooleanData(XmlDomPropertyModel.COLUMN_IS_REQUIRED, r) ?
                     ", required)" : ")"));
        if (set != null && set[0].equals(name))
        {
          setRow = r;
        }
      }
    }
    finally
    {
      model.releaseReadLock();
    }
    if (set == null)
    {
      return;
    }
    if (setRow < 0)
    {
      out.println("No property " + set[0]);
      return;
    }
    Context context = editor.getContext();
    Command before = CommandProcessor.getInstance().getCommand(context);
    // typed into the row's value cell, on the event thread
    final PropertyModel shown = rows;
    final String value = set[1];
    final int row = setRow;
    final int column = valueColumn;
    SwingUtilities.invokeAndWait(new Runnable()
    {
      public void run()
      {
        shown.setValueAt(value, row, column);
      }
    });
    SwingUtilities.invokeAndWait(_IDLE);
    out.println("Set " + set[0] + " to \"" + set[1] + "\": " + set[0] + " = \"" +
                rows.getValueAt(setRow, valueColumn) + "\"");
    _printUndo(out, context, before);
    out.print(_text((TextNode)context.getNode()));
  }

  // F1 with the caret at OFFSET: the topic of the node at the caret, or
  // the XML editor's own topic where that node has none
  private static void _help(PrintStream out, Editor editor, List args)
  {
    CodeEditor codeEditor = (CodeEditor)editor;
    int offset = Integer.parseInt((String)args.get(0));
    codeEditor.setCaretPosition(offset);
    XmlModel model = XMLSourceNode.getXmlContext(editor.getContext()).getModel();
    model.acquireReadLock();
    org.w3c.dom.Node node;
    try
    {
      node = model.getDomModel().getNodeAtOffset(offset);
    }
    finally
    {
      model.releaseReadLock();
    }
    out.println("F1 at " + offset + " (" + ((node == null) ? "no node" :
                XmlModelUtils.getDisplayName(model, node)) + "): help topic " +
                codeEditor.getHelpInfo().getTopicID());
  }

  // chooses Validate XML in the editor's context menu; the log prints itself
  private static void _printValidate(PrintStream out, Editor editor)
  {
    _performMenuCommand(out, editor.getContext(), "ValidateXMLCommand",
                        "Validate XML");
  }

  // chooses the command CMD (LABEL) in the editor's context menu; false
  // (and said) where the menu has no such command or it is disabled
  private static boolean _performMenuCommand(PrintStream out, Context context,
                                             String cmd, String label)
  {
    int id = Ide.findOrCreateCmdID(cmd);
    JPopupMenu popup = EditorManager.getEditorManager().getContextMenu().prepare(context);
    if (EditorManager.getEditorManager().getContextMenu().getIndexOfCommandId(popup, id) < 0)
    {
      out.println("No " + label + " in the context menu");
      return false;
    }
    IdeAction action = IdeAction.find(id);
    if (!action.performAction(context))
    {
      out.println(action.getValue(Action.NAME) + ": disabled");
      return false;
    }
    return true;
  }

  // selects START..END if given, chooses Reformat in the editor's context
  // menu; shows the undo label, the selection and the buffer's text after
  private static void _printReformat(PrintStream out, Editor editor, List args)
  {
    Context context = editor.getContext();
    CodeEditor codeEditor = (CodeEditor)editor;
    if (args.size() == 2)
    {
      codeEditor.setCaretPosition(Integer.parseInt((String)args.get(0)));
      codeEditor.setSelectionEnd(Integer.parseInt((String)args.get(1)));
    }
    Command before = CommandProcessor.getInstance().getCommand(context);
    if (!_performMenuCommand(out, context, "PrettyPrintXMLCommand", "Reformat"))
    {
      return;
    }
    _printUndo(out, context, before);
    out.println("Selection: " + codeEditor.getSelectionStart() + ".." +
                codeEditor.getSelectionEnd());
    out.println(_text((TextNode)context.getNode()));
  }

  // Tools > Preferences once all files are open; then the stored schemas,
  // the XML editor options and the grammar each open document gets
  private static void _preferences(PrintStream out) throws Exception
  {
    final boolean[] ok = new boolean[1];
    SwingUtilities.invokeAndWait(new Runnable()
    {
      public void run()
      {
        ok[0] = new PreferencesDialog(Ide.getSettings())
          .runDialog(Ide.getMainWindow());
      }
    });
    // the pages reload the open editors' schemas on the event thread
    SwingUtilities.invokeAndWait(_IDLE);
    out.println(ok[0] ? "OK: settings stored in " + Ide.getSettings().getFile()
                      : "Cancel: settings unchanged");
    SchemaOptions schemas =
      (SchemaOptions)Ide.getSettings().getData(SchemaOptions.KEY_SETTINGS);
    MapSchema[] rows = schemas.getSchemas().getSchemas();
    for (int r = 0; r < rows.length; r++)
    {
      out.println("Schema " + (rows[r].isUserDefined() ? "(user) " : "(IDE) ") +
                  rows[r].getExtension() + " " + rows[r].getURL());
    }
    XMLEditorOptions options =
      (XMLEditorOptions)Ide.getSettings().getData(XMLEditorOptions.KEY_SETTINGS);
    out.println("XML options: end tag completion " + options.getEndTagCompletion() +
                ", required attributes " + options.getRequiredAttributeInsertion());
    List editors = EditorManager.getEditorManager().getAllEditors();
    for (int e = 0; e < editors.size(); e++)
    {
      Context context = ((Editor)editors.get(e)).getContext();
      if (!(context.getNode() instanceof XMLSourceNode))
      {
        continue;
      }
      XmlContext xml = XMLSourceNode.getXmlContext(context);
      Element root = xml.getModel().getDomModel().getDocument()
        .getDocumentElement();
      String ns = (root.getNamespaceURI() == null) ? "" : root.getNamespaceURI();
      Grammar grammar = xml.getGrammarResolver().getGrammarForNamespace(ns);
      out.println(context.getNode().getShortLabel() + ": <" + root.getLocalName() +
                  "> {" + ns + "} " + ((grammar == null) ? "has no grammar" :
                  "grammar " + grammar.getGrammarIdentifier().getLocation() +
                  ", element defined: " + (grammar.getElementDef(root.getLocalName()) != null)));
    }
  }

  // saves the node; shows the encoding, the edit it made and the file's start
  private static void _printSave(PrintStream out, Editor editor) throws Exception
  {
    Context context = editor.getContext();
    TextNode node = (TextNode)context.getNode();
    Command before = CommandProcessor.getInstance().getCommand(context);
    node.save();
    out.println("Save encoding: " + node.getSaveEncoding());
    _printUndo(out, context, before);
    String text = _text(node);
    out.println("Buffer: " + text.substring(0, Math.max(0, text.indexOf('\n'))));
    out.println("Written: " + node.getURL());
  }

  // File > New > XML Document from XML Schema (the wizard's dialog) in a
  // project of DIR; then the project's files, the open editors and the text
  // of each file, read from disk in the encoding the node finds
  private static void _newFromSchema(PrintStream out, File dir) throws Exception
  {
    Project project = createProject(dir);
    final Context context =
      new Context(null, Ide.getActiveWorkspace(), project, project);
    final XMLSchemaBasedWizard wizard = new XMLSchemaBasedWizard();
    if (!wizard.isAvailable(context))
    {
      out.println("File > New > " + wizard.getShortLabel() + ": not available");
      return;
    }
    SwingUtilities.invokeAndWait(new Runnable()
    {
      public void run()
      {
        wizard.invoke(context);
      }
    });
    List children = project.getChildren();
    out.println("Project " + project.getLongLabel() + ": " + children.size() +
                " file(s)");
    for (int c = 0; c < children.size(); c++)
    {
      out.println("  " + ((Node)children.get(c)).getLongLabel());
    }
    List editors = EditorManager.getEditorManager().getAllEditors();
    for (int e = 0; e < editors.size(); e++)
    {
      Editor editor = (Editor)editors.get(e);
      out.println("Open: " + editor.getContext().getNode().getShortLabel() +
                  " in " + editor.getClass().getName());
    }
    for (int c = 0; c < children.size(); c++)
    {
      TextNode node = (TextNode)children.get(c);
      byte[] bytes = Files.readAllBytes(new File(node.getURL().toURI()).toPath());
      String encoding = node.getLoadEncoding();
      out.println("--- " + node.getShortLabel() + " (" + bytes.length +
                  " bytes on disk, " + encoding + ")");
      out.print(new String(bytes, encoding));
    }
  }

  // the example extension WidgetTaskList is registered for its namespace;
  // the project's page.xml gets two elements of it through the model;
  // shows what changed in the project
  private static void _configure(PrintStream out, File dir) throws Exception
  {
    WidgetTaskList tasks = new WidgetTaskList();
    String ns = WidgetTaskList.NAMESPACE;
    NamespaceTaskManager.registerConfigurationTaskForNamespace(ns, tasks);
    out.println("Registered \"" + tasks + "\" for " + ns + ": " + tasks.getTasks());

    Project project = createProject(dir);
    JProjectUtil.addLibraries(project, new String[] { "Widgets 1.0" });
    XMLSourceNode node = (XMLSourceNode)openEditor(
      project, new File(dir, "page.xml")).getContext().getNode();
    XmlModel model = node.getXmlContext(project).getModel();
    File htmlRoot =
      new File(J2eeSettings.getInstance(project).getHtmlRootDirectory().toURI());
    String[] labels = { "Libraries", "web.xml", "orion-web.xml", "Profiles",
                        "Files in " + htmlRoot };
    String[] last = new String[labels.length];
    for (int step = 0; step < 3; step++)
    {
      if (step > 0)
      {
        model.startTransaction("Insert widget");
        Element widget =
          model.getDocument().createElementNS(ns, "w:widget");
        widget.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:w", ns);
        model.getDocument().getDocumentElement().appendChild(widget);
        model.commitTransaction(false);
        out.println("Inserted <w:widget> #" + step + "; the project now:");
      }
      WebAppNode webXml = WebAppNode.findOrCreateIn(project, false, false);
      OrionWebAppNode orionXml =
        OrionWebAppNode.findOrCreateIn(project, false, false);
      StringBuffer profiles = new StringBuffer();
      for (Iterator i = project.getChildren().iterator(); i.hasNext(); )
      {
        Node child = (Node)i.next();
        if (child instanceof Deployment.ProfileNode)
          profiles.append(child.getURL().getPath() + " (" +
                          child.getData().getClass().getName() + ")\n");
      }
      StringBuffer files = new StringBuffer();
      List dirs = new ArrayList(Collections.singletonList(htmlRoot));
      while (!dirs.isEmpty())
      {
        File[] children = ((File)dirs.remove(0)).listFiles();
        for (int c = 0; children != null && c < children.length; c++)
        {
          if (children[c].isDirectory())
            dirs.add(children[c]);
          else
            files.append(children[c].getPath()
              .substring(htmlRoot.getPath().length() + 1) + "\n");
        }
      }
      String[] state = {
        Arrays.asList(JProjectLibraries.getInstance(project).getLibraryList()) + "\n",
        (webXml == null) ? "(none)\n" : webXml.getText(),
        (orionXml == null) ? "(none)\n" : orionXml.getText(),
        (profiles.length() == 0) ? "(none)\n" : profiles.toString(),
        (files.length() == 0) ? "(none)\n" : files.toString() };
      boolean changed = false;
      for (int s = 0; s < labels.length; s++)
      {
        if (!state[s].equals(last[s]))
        {
          out.print("  " + labels[s] + ":\n    " +
                    state[s].trim().replaceAll("\n", "\n    ") + "\n");
          changed = true;
        }
      }
      if (!changed)
        out.println("  (unchanged)");
      last = state;
    }
    out.print("page.xml:\n" + _text(node));
  }

  // Make: the files under the directory become the project's nodes and the
  // compiler runs its translators over them; with "settings", the compiler's
  // project settings pages are shown in a dialog first (OK keeps their input)
  private static void _make(PrintStream out, File dir, boolean settings)
    throws Exception
  {
    Project project = createProject(dir);
    if (settings)
    {
      TraversableContext context = new TraversableContext();
      context.put(ProjectSettingsTraversablePanel.PROJECT_KEY, project);
      Iterator pages = JCompiler.getInstance().getNavigables().iterator();
      while (pages.hasNext())
      {
        Navigable page = (Navigable)pages.next();
        Constructor constructor = page.getTraversableClass().getConstructor();
        constructor.setAccessible(true);
        DefaultTraversablePanel panel =
          (DefaultTraversablePanel)constructor.newInstance();
        panel.onEntry(context);
        JEWTDialog dialog = JEWTDialog.createDialog(Ide.getMainWindow(),
          "Project Properties - " + page.getLabel(), 3);
        dialog.setContent(panel);
        if (dialog.runDialog())
        {
          panel.onExit(context);
        }
        dialog.dispose();
      }
    }
    List sources = new ArrayList();
    for (Iterator n = _addFiles(project, dir).iterator(); n.hasNext(); )
    {
      Node node = (Node)n.next();
      Storage store = new Storage(new File(node.getURL().toURI()).getPath());
      store.setProperty("nodeClassObject", node.getClass());
      sources.add(store);
    }
    out.println("Make " + project.getURL() + ": " + sources.size() + " files");
    JCompiler.getInstance().compile(project, sources, true, new Translator.Log());
  }

  // the code insight popup at OFFSET: its completions; with a completion's
  // name, chooses it and shows the buffer after
  private static void _complete(PrintStream out, CodeEditor editor, List args)
  {
    editor.setCaretPosition(Integer.parseInt((String)args.get(0)));
    out.println("Completions at " + _position(editor, editor.getCaretPosition()) + ":");
    List completions = editor.getCompletions();
    if (completions.isEmpty())
    {
      out.println("  (none)");
    }
    for (Iterator i = completions.iterator(); i.hasNext(); )
    {
      Object completion = i.next();
      out.println("  " + completion);
      if (args.size() > 1 && (completion + "  ").startsWith(args.get(1) + "  "))
      {
        editor.complete(completion);
        out.println("Chosen " + args.get(1) + "; caret at " +
                    _position(editor, editor.getCaretPosition()) + ":");
        out.print(editor.getFocusedEditorPane().getText());
        return;
      }
    }
  }

  // types TEXT ("\\n" for a new line) at OFFSET; shows the buffer after
  private static void _type(PrintStream out, CodeEditor editor, List args)
    throws Exception
  {
    editor.setCaretPosition(Integer.parseInt((String)args.get(0)));
    editor.type(((String)args.get(1)).replace("\\n", "\n"));
    out.println("End tag completion " +
      (XMLLanguageModule.isEnabled(XMLLanguageModule.END_TAG) ? "on" : "off") +
      "; caret at " + _position(editor, editor.getCaretPosition()) + "; buffer:");
    out.print(_text((TextNode)editor.getContext().getNode()));
  }

  // the folding margin: each block of the folding plugin's model with its
  // lines and first line of text
  private static void _fold(PrintStream out, CodeEditor editor)
  {
    for (Iterator i = editor.getPlugins().iterator(); i.hasNext(); )
    {
      Object plugin = i.next();
      if (plugin instanceof AbstractCodeFoldingPlugin)
      {
        CodeFoldingModel model = ((AbstractCodeFoldingPlugin)plugin).getModel();
        out.println("Fold blocks:");
        model.readLock();
        try
        {
          _printBlocks(out, editor, model, model.getRoot(), "  ");
        }
        finally
        {
          model.readUnlock();
        }
      }
    }
  }

  private static void _printBlocks(PrintStream out, CodeEditor editor,
                                   CodeFoldingModel model, Object block,
                                   String indent)
  {
    BasicDocument document =
      (BasicDocument)editor.getFocusedEditorPane().getDocument();
    for (Iterator i = model.getChildren(block); i.hasNext(); )
    {
      Object child = i.next();
      int[] offsets = model.getTextOffsets(child, null);
      int line = document.getLineFromOffset(offsets[0]);
      String text = editor.getFocusedEditorPane().getText().substring(
        offsets[0], document.getLineEndOffset(line)).trim();
      out.println(indent + "lines " + (line + 1) + "-" +
                  (document.getLineFromOffset(offsets[1]) + 1) + ": " + text);
      _printBlocks(out, editor, model, child, indent + "  ");
    }
  }

  // moves the caret to OFFSET; once the code editor's selection sync ran,
  // shows the node the model selected and the tooltip there
  private static void _caret(PrintStream out, CodeEditor editor, List args)
    throws Exception
  {
    int offset = Integer.parseInt((String)args.get(0));
    XmlModel model = _moveCaret(editor, offset);
    org.w3c.dom.Node node = model.getSelection().getFirstSelectedNode();
    out.println("Caret at " + _position(editor, offset) + "; selected: " +
      ((node == null) ? "(nothing)" :
       XmlModelUtils.getDisplayName(model, node) + " (" + node.getNodeName() + ")"));
    out.println("Tooltip: " + editor.getToolTipText(offset));
  }

  // moves the caret of the editor to OFFSET and waits until the editor,
  // which hands its caret to the model after a pause, has selected the
  // node there (or no event has come for a while); returns the model
  private static XmlModel _moveCaret(CodeEditor editor, int offset)
    throws Exception
  {
    XmlModel model = XMLSourceNode.getXmlContext(editor.getContext()).getModel();
    final Semaphore events = new Semaphore(0);
    XmlModelListener listener = new XmlModelAdapter()
    {
      public void modelChanged(XmlModelEvent event)
      {
        events.release();
      }
    };
    model.addModelListener(listener);
    try
    {
      editor.setCaretPosition(offset);
      while (!_isSelected(model, offset) &&
             events.tryAcquire(_EVENT_WAIT, TimeUnit.SECONDS))
      {
      }
    }
    finally
    {
      model.removeModelListener(listener);
    }
    SwingUtilities.invokeAndWait(_IDLE);
    return model;
  }

  // whether the model selects the node at OFFSET (or there is none)
  private static boolean _isSelected(XmlModel model, int offset)
  {
    model.acquireReadLock();
    try
    {
      org.w3c.dom.Node node = model.getDomModel().getNodeAtOffset(offset);
      return node == null || node == model.getSelection().getFirstSelectedNode();
    }
    finally
    {
      model.releaseReadLock();
    }
  }

  // "Edit > Undo LABEL" where the context's last command is not BEFORE
  private static void _printUndo(PrintStream out, Context context,
                                 Command before)
  {
    Command edit = CommandProcessor.getInstance().getCommand(context);
    if (edit != null && edit != before)
    {
      out.println("Edit > Undo " + edit.getName());
    }
  }

  // the text of the node's buffer
  private static String _text(TextNode node)
  {
    TextBuffer buffer = node.acquireTextBuffer();
    try
    {
      return new String(buffer.getChars(0, buffer.getLength()));
    }
    finally
    {
      node.releaseTextBuffer();
    }
  }

  // "line L, column C" of an offset of the editor's text
  private static String _position(CodeEditor editor, int offset)
  {
    BasicDocument document =
      (BasicDocument)editor.getFocusedEditorPane().getDocument();
    int line = document.getLineFromOffset(offset);
    return "offset " + offset + " (line " + (line + 1) + ", column " +
      (offset - document.getLineStartOffset(line) + 1) + ")";
  }

  // the first component of a type in a component's tree, or null
  private static Component _find(Component root, Class type)
  {
    List components = new ArrayList(Collections.singletonList(root));
    while (!components.isEmpty())
    {
      Component c = (Component)components.remove(0);
      if (type.isInstance(c))
      {
        return c;
      }
      if (c instanceof Container)
      {
        components.addAll(Arrays.asList(((Container)c).getComponents()));
      }
    }
    return null;
  }

  // the property inspector of the element at OFFSET with ATTR's row
  // selected, in FILE opened by the example extension DataboundXmlNode,
  // whose metadata lets ATTR be databound. With EXPR it clicks Bind to Data
  // (or "..." on a bound row) and types EXPR into the advanced editor's EL
  // field, where the user presses OK; without EXPR it clicks Bind to Data
  // to remove a binding. Shows the value after, whether it is databound,
  // the undo label and the buffer
  private static void _bind(PrintStream out, File file, List args)
    throws Exception
  {
    final String attr = (String)args.get(1);
    final String expr = (args.size() > 2) ? (String)args.get(2) : null;
    Project project = createProject(file.getParentFile());
    XMLSourceNode node = new DataboundXmlNode(
      URLFactory.newURL(file.toURI().toString()), attr);
    project.add(node, true);
    final Context context = Context.newIdeContext(node);
    context.setProject(project);
    JDevXmlContext xmlContext = node.getXmlContext(project);
    final SwingInspectorGui gui =
      (SwingInspectorGui)xmlContext.getGui(XmlUsage.PROPERTY_INSPECTOR);
    org.w3c.dom.Node at = xmlContext.getModel().getDomModel().getNodeAtOffset(
      Integer.parseInt((String)args.get(0)));
    if (at != null && at.getNodeType() != org.w3c.dom.Node.ELEMENT_NODE)
    {
      at = at.getParentNode();
    }
    if (!(at instanceof Element))
    {
      out.println("No element at offset " + args.get(0));
      return;
    }
    final Element element = (Element)at;
    new NonDomMutationTransactionTask()
    {
      protected void performTask(AbstractModel model)
      {
        model.getSelection().set(element);
      }
    }.run(gui.getView());

    final PropertyInspector inspector = (PropertyInspector)gui.getComponent();
    final JDialog window =
      new JDialog((java.awt.Frame)null, "Property Inspector - <" + element.getTagName() + ">");
    // EXPR is typed into the EL field of the dialog Bind to Data opens
    AWTEventListener typist = new AWTEventListener()
    {
      public void eventDispatched(AWTEvent event)
      {
        Window opened = ((WindowEvent)event).getWindow();
        Component field = (event.getID() == WindowEvent.WINDOW_OPENED &&
          opened != window) ? _find(opened, ELTextField.class) : null;
        if (field != null)
        {
          ((ELTextField)field).setText(expr);
        }
      }
    };
    final String[] result = new String[1];
    final JToggleButton[] toggle = new JToggleButton[1];
    SwingUtilities.invokeAndWait(new Runnable()
    {
      public void run()
      {
        window.getContentPane().add(gui.getInspectorContainer(inspector));
        window.setSize(360, 300);
        window.setVisible(true);
      }
    });
    if (expr != null)
    {
      Toolkit.getDefaultToolkit().addAWTEventListener(typist,
                                                      AWTEvent.WINDOW_EVENT_MASK);
    }
    SwingUtilities.invokeAndWait(new Runnable()
    {
      public void run()
      {
        PropertyModel model = inspector.getPropertyModel();
        int row = -1;
        for (int r = 0; r < model.getRowCount(); r++)
        {
          if (attr.equals(model.getData(PropertyModel.COLUMN_DISPLAY_NAME, r)))
          {
            row = r;
          }
        }
        if (row < 0)
        {
          result[0] = "No property " + attr + " on <" + element.getTagName() + ">";
          return;
        }
        inspector.getPropertyTable().getSelectionModel().setSelectionInterval(row, row);
        // Bind to Data: the toggle the XML gui puts into the tool bar of
        // the inspector's window
        JToggleButton button = (JToggleButton)_find(
          ((JDevPropertyInspector)inspector).getOwner().getToolbar(),
          ToggleToolButton.class);
        if (!button.isEnabled())
        {
          result[0] = "Bind to Data: disabled for " + attr;
          return;
        }
        if (expr != null && button.isSelected())
        {
          inspector.showAdvancedEditor(row);
        }
        else if (expr != null || button.isSelected())
        {
          button.doClick();
        }
        toggle[0] = button;
      }
    });
    Toolkit.getDefaultToolkit().removeAWTEventListener(typist);
    SwingUtilities.invokeAndWait(new Runnable()
    {
      public void run()
      {
        if (toggle[0] != null)
        {
          result[0] = attr + "=\"" + element.getAttribute(attr) + "\" (" +
            (toggle[0].isSelected() ? "databound" : "not databound") + ")";
        }
      }
    });
    out.println(result[0]);
    _printUndo(out, context, null);
    out.print(_text(node));
    window.dispose();
  }

  // the IDE commands CMD... (Edit menu and XML commands by their XML action
  // names, e.g. copy, paste, convertNode; undo, redo) run one after the
  // other in the code editor of FILE, the caret at OFFSET (a number among
  // them moves the caret); after each, the buffer, the IDE's selection and
  // its undo history
  private static void _command(PrintStream out, File file, List args)
    throws Exception
  {
    final CodeEditor editor =
      (CodeEditor)openEditor(createProject(file.getParentFile()), file);
    final CommandProcessor processor = CommandProcessor.getInstance();
    JDevXmlContext xmlContext = XMLSourceNode.getXmlContext(editor.getContext());
    int opened = EditorManager.getEditorManager().getAllEditors().size();
    for (int i = 0; i < args.size(); i++)
    {
      final String name = (String)args.get(i);
      final String[] result = new String[1];
      if (name.matches("\\d+"))
      {
        _moveCaret(editor, Integer.parseInt(name));
        out.println("> caret at " + _position(editor, Integer.parseInt(name)));
      }
      else if (name.matches("undo|redo"))
      {
        SwingUtilities.invokeAndWait(new Runnable()
        {
          public void run()
          {
            boolean undo = "undo".equals(name);
            List steps = undo ? processor.getUndoNames() : processor.getRedoNames();
            if (steps.isEmpty())
            {
              result[0] = "disabled, nothing done";
              return;
            }
            try
            {
              if (undo)
              {
                processor.undo();
              }
              else
              {
                processor.redo();
              }
            }
            catch (Exception e)
            {
              throw new IllegalStateException(e);
            }
            result[0] = "Edit > " + (undo ? "Undo " : "Redo ") +
              steps.get(steps.size() - 1);
          }
        });
        out.println("> " + name + ": " + result[0]);
      }
      else
      {
        int[] ideIds = { 17, 18, 19, 20, 51, 56 };
        List ideNames = Arrays.asList(new String[]
          { "cut", "copy", "paste", "clear", "refresh", "customizeNode" });
        Integer id = ideNames.contains(name)
          ? Integer.valueOf(ideIds[ideNames.indexOf(name)]) : Ide.findCmdID(name);
        if (id == null)
        {
          id = Ide.findCmdID("XmlContext." + name);
        }
        final IdeAction action = (id == null) ? null : IdeAction.find(id.intValue());
        if (action == null)
        {
          out.println("> " + name + ": no such command");
          continue;
        }
        SwingUtilities.invokeAndWait(new Runnable()
        {
          public void run()
          {
            Context context = editor.getContext(null);
            action.updateAction(context);
            String label = "\"" + action.getValue(Action.NAME) + "\"";
            result[0] = !action.isEnabled() ? label + " disabled, nothing done"
              : action.performAction(context) ? label + " done"
              : label + " not handled";
          }
        });
        out.println("> " + name + ": " + result[0]);
      }
      SwingUtilities.invokeAndWait(_IDLE);
      out.print(_text((TextNode)editor.getContext().getNode()));
      List editors = EditorManager.getEditorManager().getAllEditors();
      for (int e = opened; e < editors.size(); e++)
      {
        Node other = ((Editor)editors.get(e)).getContext().getNode();
        out.println("Opened " + other.getLongLabel() + " in " +
                    editors.get(e).getClass().getName());
      }
      opened = editors.size();
      out.println("Selection: " +
        ((Locatable)xmlContext.createContext().getSelection()[0]).getURL());
      out.println("Undo history: " + processor.getUndoNames() +
                  "  Redo: " + processor.getRedoNames());
    }
  }

  // run on the event thread to wait for what is queued there
  private static final Runnable _IDLE = new Runnable()
  {
    public void run()
    {
    }
  };

  // seconds to wait for the model's next event
  private static final int _EVENT_WAIT = 5;

  private static final String _USAGE =
    "usage: Launcher [--register .ext]... COMMAND ARG...\n" +
    "  open FILE...\n" +
    "  save FILE\n" +
    "  make DIR [--settings]\n" +
    "  configure DIR\n" +
    "  validate FILE\n" +
    "  reformat FILE [START END]\n" +
    "  new-from-schema PROJECTDIR\n" +
    "  palette FILE ITEM [OFFSET]\n" +
    "  inspect FILE OFFSET [ATTR=VALUE]\n" +
    "  structure FILE\n" +
    "  help FILE OFFSET\n" +
    "  bind FILE OFFSET ATTR [EXPR]\n" +
    "  preferences FILE...\n" +
    "  complete FILE OFFSET [NAME]\n" +
    "  type FILE OFFSET TEXT\n" +
    "  fold FILE\n" +
    "  caret FILE OFFSET\n" +
    "  command FILE OFFSET CMD...\n" +
    "  rename-class PROJECTDIR OLD NEW\n" +
    "  goto FILE OFFSET";
}
