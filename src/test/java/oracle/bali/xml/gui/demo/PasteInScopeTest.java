/*
 * Opens a prefixed document in a demo context and copies its first s:item through the explorer
 * view's "copy" action. It then pastes the item with the empty s:box selected and reads the source
 * text back. The item lands inside the box with its s prefix and without a second xmlns:s, because
 * the root element already declares that prefix.
 */
package oracle.bali.xml.gui.demo;

import java.awt.event.ActionEvent;

import javax.swing.text.Document;

import oracle.bali.xml.TestFiles;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import org.w3c.dom.Element;

import static org.junit.Assert.assertEquals;

/**
 * Copy and Paste of a prefixed element: where its prefix is
 * already declared, the pasted element does not declare it again.
 */
public class PasteInScopeTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void pasteDoesNotRepeatADeclarationInScope() throws Exception
  {
    DemoXmlContext context = TestFiles.open(TestFiles.write(tmp.getRoot(),
      "doc.xml", "<s:shop xmlns:s=\"urn:s\"><s:item n=\"1\"/><s:box/></s:shop>"), true);
    XmlView view = context.getGui(XmlUsage.EXPLORER).getView();
    // The document text has no whitespace between tags, so the root's first child is the item
    // element itself; an indented document would put a text node here and the cast would fail.
    Element item = (Element)view.getDocument().getDocumentElement().getFirstChild();
    view.getSelection().set(item);
    view.getAction("copy").actionPerformed(new ActionEvent(this, 0, null));
    // The box is the paste target: the expected text shows the copy as the box's child, not as its
    // sibling.
    view.getSelection().set(item.getNextSibling());
    view.getAction("paste").actionPerformed(new ActionEvent(this, 0, null));
    Document source = context.getSourceDocument();
    assertEquals("<s:shop xmlns:s=\"urn:s\"><s:item n=\"1\"/>" +
                 "<s:box><s:item n=\"1\"/></s:box></s:shop>",
                 source.getText(0, source.getLength()));
  }
}
