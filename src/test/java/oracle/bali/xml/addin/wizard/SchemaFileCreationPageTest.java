package oracle.bali.xml.addin.wizard;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JTextField;

import oracle.bali.ewt.wizard.Wizard;
import oracle.ide.Context;
import oracle.ide.model.Project;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/**
 * The file page of the new-from-schema wizard refuses to be
 * left with an existing or blank file name (the filename message), a schema
 * path that does not exist or a file that is no schema; an absolute path of
 * a schema on disk loads its grammars into the wizard's model.
 */
public class SchemaFileCreationPageTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void refusesBadFileNamesAndSchemas() throws Exception
  {
    File dir = tmp.getRoot();
    Files.write(new File(dir, "taken.xml").toPath(), "<x/>".getBytes());
    Files.write(new File(dir, "a.xsd").toPath(), ("<xs:schema xmlns:xs=" +
      "'http://www.w3.org/2001/XMLSchema' targetNamespace='urn:a'>" +
      "<xs:element name='a'/></xs:schema>").getBytes());
    Files.write(new File(dir, "junk.xsd").toPath(), "no schema".getBytes());
    Project project = new Project(new File(dir, "p.jpr").toURI().toURL());
    SchemaBasedModel model = new SchemaBasedModel();
    SchemaBasedFileCreationPage page = new SchemaBasedFileCreationPage(
      new Context(null, null, project, project), model);
    Wizard wizard = new Wizard();
    wizard.addPage(page);
    wizard.addPage(new GenericFinishPage("Finish", "Done"));
    // The text fields come in the order: file name, directory, schema path.
    List fields = _find(page.getContent(), JTextField.class, new ArrayList());
    JTextField name = (JTextField)fields.get(0);
    JTextField schema = (JTextField)fields.get(2);
    // The directory field starts as the project's folder.
    assertEquals(dir.getPath(), ((JTextField)fields.get(1)).getText());

    // refused: the page cancels the move and leaves the model as it was
    schema.setText(new File(dir, "a.xsd").getPath());
    name.setText("taken.xml");
    // taken.xml already exists in the folder, so the page must refuse to be left; the spaces below
    // are refused as blank.
    _next(wizard, page);
    name.setText("  ");
    _next(wizard, page);
    assertNull(model.getFilename());

    name.setText("new.xml");
    // A schema path that does not exist is refused, and so is a file that is no schema; the model
    // gets no grammars from either.
    schema.setText(new File(dir, "none.xsd").getPath());
    _next(wizard, page);
    schema.setText(new File(dir, "junk.xsd").getPath());
    _next(wizard, page);
    assertNull(model.getGrammars());

    schema.setText(new File(dir, "a.xsd").getPath());
    // Once accepted, the wizard moves on to the finish page at index 1 and the model takes the
    // name and grammars.
    _next(wizard, wizard.getPageAt(1));
    assertEquals("new.xml", model.getFilename());
    assertEquals("urn:a", model.getGrammars().getGrammarForNamespace("urn:a")
                                .getTargetNamespace());
  }

  // chooses the next page in the wizard's page list; the page selected after
  private static void _next(Wizard wizard, Object selected)
  {
    ((JList)_find(wizard, JList.class, new ArrayList()).get(0))
      .setSelectedIndex(1);
    assertSame(selected, wizard.getSelectedPage());
  }

  /**
   * Adds c and each descendant of the given type, depth-first, to found and returns that same
   * list.
   */
  private static List _find(Component c, Class type, List found)
  {
    if (type.isInstance(c))
      found.add(c);
    if (c instanceof Container)
    {
      Component[] children = ((Container)c).getComponents();
      for (int i = 0; i < children.length; i++)
        _find(children[i], type, found);
    }
    return found;
  }
}
