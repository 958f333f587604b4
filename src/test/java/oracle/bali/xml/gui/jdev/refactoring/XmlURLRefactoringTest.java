package oracle.bali.xml.gui.jdev.refactoring;

import java.io.File;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import oracle.bali.xml.TestFiles;
import oracle.bali.xml.addin.XMLEditorAddin;
import oracle.bali.xml.model.metadata.refinfo.java.MethodJavaInfo;
import oracle.ide.Launcher;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.TextNode;
import oracle.ide.net.URLFactory;
import oracle.jdeveloper.refactoring.RefactoringManager;
import oracle.jdeveloper.refactoring.criteria.ChangeMethodCriteria;
import oracle.jdeveloper.refactoring.criteria.MoveClassesCriteria;
import oracle.jdeveloper.refactoring.criteria.RenameMethodCriteria;
import oracle.jdeveloper.refactoring.criteria.SearchClassCriteria;
import oracle.jdeveloper.refactoring.model.SearchCriteria;
import oracle.jdeveloper.refactoring.model.URLRefactoringHandler;
import oracle.jdeveloper.refactoring.model.UsageModel;
import oracle.jdevimpl.refactoring.model.SearchOperationImpl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The XML refactoring handler that XmlefJavaAddin registers with
 * the IDE's refactoring manager: a Java refactoring picks the project's XML
 * files whose reference metadata names the class or method, finds the
 * usages there and rewrites them through the IDE's command processor.
 */
public class XmlURLRefactoringTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** An extension's node: "class" names a class, "method" a method of it. */
  public static class RefNode extends RefTestNode
  {
    public RefNode()
    {
      // The method is resolved through its element's "class" attribute, so a class rename counts
      // it as a usage too.
      super("method", new MethodJavaInfo("class", new String[0]));
    }
  }

  @Test
  public void javaRefactoringsRewriteTheXmlFilesThatReferToTheClass()
    throws Exception
  {
    Launcher.initializeAddins();
    XMLEditorAddin.register(RefNode.class, ".refs", null);
    Project project = Launcher.createProject(tmp.getRoot());
    TextNode a = _add(project, "a.refs", "<app><!-- uses p.Foo -->" +
      "<h class=\"p.Foo\" method=\"run\"/><h class=\"p.FooBar\"/></app>");
    TextNode b = _add(project, "b.refs",
                      "<part><h class=\"q.Other\"/><!-- p.Foo --></part>");
    // This file mentions p.Foo but is no XML file of the extension, so no expected set includes
    // it.
    _add(project, "notes.txt", "p.Foo is not XML");

    // rename p.Foo, comments left alone: only a.refs refers to it, by the
    // class and by the method (through its class attribute)
    _refactor(project, new MoveClassesCriteria(new String[] { "p.Foo" },
                new String[] { "p.Bar" }, false), _set(a), 2, true);
    // There are two usages but only the attribute is rewritten: comments were excluded, and
    // "p.FooBar" is not the whole name.
    assertEquals("<app><!-- uses p.Foo --><h class=\"p.Bar\" method=\"run\"/>" +
                 "<h class=\"p.FooBar\"/></app>", TestFiles.text(a));

    // with comments, the mentions in both files are rewritten
    _refactor(project, new MoveClassesCriteria(new String[] { "p.Foo" },
                new String[] { "p.Baz" }, true), _set(a, b), 2, true);
    // Two usages again: one comment in each file. a's attribute already reads p.Bar from the
    // rename before, so it is no longer a usage.
    assertTrue(
      TestFiles.text(a).startsWith("<app><!-- uses p.Baz --><h class=\"p.Bar\""));
    assertEquals("<part><h class=\"q.Other\"/><!-- p.Baz --></part>", TestFiles.text(b));

    // a method renamed where its class is named beside it
    _refactor(project, new RenameMethodCriteria("p.Bar", "run", "start",
                new String[0]), _set(a), 1, true);
    // The steps share the files and run in order; each expects the text the one before left.
    assertTrue(TestFiles.text(a).indexOf("<h class=\"p.Bar\" method=\"start\"/>") != -1);

    // a search finds the usages but changes nothing; a refactoring the
    // handler does not know picks no file
    _refactor(project, new SearchClassCriteria("p.Bar", false), _set(a), 2,
              false);
    // An unknown refactoring gets null, not an empty set.
    assertNull(_handler().chooseURLs(
      new SearchOperationImpl(new ChangeMethodCriteria()), project, null));
    // The search found two usages yet left the text as the rename before it made it.
    assertEquals("<app><!-- uses p.Baz -->" +
                 "<h class=\"p.Bar\" method=\"start\"/>" +
                 "<h class=\"p.FooBar\"/></app>", TestFiles.text(a));
  }

  // runs a search through the handler as the IDE does: files, usages,
  // affected nodes, changes
  private static void _refactor(Project project, SearchCriteria criteria,
                                Set files, int usageCount, boolean changed)
  {
    URLRefactoringHandler handler = _handler();
    SearchOperationImpl search = new SearchOperationImpl(criteria);
    // The chosen URLs are compared with the expected set by equality, so every XML file that
    // refers to the class must be picked, and no other.
    HashSet urls = handler.chooseURLs(search, project, null);
    assertEquals(files, urls);
    UsageModel usages = handler.findUsages(search, project,
      (URL[])urls.toArray(new URL[0]), null);
    assertEquals(usageCount, usages.getUsageEntries().size());
    // A search reports no affected nodes; a change reports one per chosen file.
    assertEquals(changed ? files.size() : 0,
                 handler.getAffectedNodes(search, usages, project).length);
    assertEquals(changed, handler.doChanges(search, usages, project));
  }

  private static URLRefactoringHandler _handler()
  {
    // The handler is found by type among the registered URL handlers. It exists only after
    // Launcher.initializeAddins has run.
    for (Iterator i = RefactoringManager.getRefactoringManager()
           .getUrlHandlers().iterator(); i.hasNext(); )
    {
      Object handler = i.next();
      if (handler instanceof XmlURLRefactoringHandler)
        return (URLRefactoringHandler)handler;
    }
    throw new AssertionError("no XML refactoring handler registered");
  }

  private TextNode _add(Project project, String name, String text)
    throws Exception
  {
    File file = TestFiles.write(tmp.getRoot(), name, text);
    TextNode node = (TextNode)NodeFactory.findOrCreate(
      URLFactory.newURL(file.toURI().toString()));
    // The file must be in the project, or chooseURLs never sees it.
    project.add(node, true);
    return node;
  }

  private static Set _set(TextNode a)
  {
    return new HashSet(Arrays.asList(new URL[] { a.getURL() }));
  }

  private static Set _set(TextNode a, TextNode b)
  {
    return new HashSet(Arrays.asList(new URL[] { a.getURL(), b.getURL() }));
  }
}
