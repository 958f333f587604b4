// Stand-in for the IDE host (JDeveloper): the welcome page of a wizard (title, description, image).
package oracle.ide.wizard;

import java.awt.BorderLayout;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import oracle.bali.ewt.wizard.WelcomeWizardPage;
import oracle.bali.ewt.wizard.WizardPage;
import oracle.ide.help.HelpSystem;

/**
 * The welcome page of a wizard: a title, a description and an image,
 * as a wizard page a {@link TitledWizardDialog} shows first.
 */
public class WizardWelcomePage
{
  /**
   * @param label the label of the page, until one is set on it
   */
  public WizardWelcomePage(String label)
  {
    _description.setEditable(false);
    _description.setFocusable(false);
    _description.setLineWrap(true);
    _description.setWrapStyleWord(true);
    _description.setOpaque(false);
    _description.setFont(UIManager.getFont("Label.font"));
    JPanel area = new JPanel(new BorderLayout());
    area.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    area.add(_description, BorderLayout.CENTER);
    _page.setInteractiveArea(area);
    _page.setLabel(label);
  }

  /**
   * @param title the title of the page
   */
  public void setTitle(String title)
  {
    _page.setTitle(title);
  }

  /**
   * @param description the text of the page
   */
  public void setDescription(String description)
  {
    _description.setText(description);
  }

  /**
   * @param image the image of the page, or null
   */
  public void setImage(Image image)
  {
    _page.setImage(image);
  }

  /**
   * @param helpID the help topic of the page
   */
  public void setHelpID(String helpID)
  {
    HelpSystem.getHelpSystem().registerTopic((JComponent)_page.getContent(), helpID);
  }

  /**
   * @return the page as a wizard page
   */
  public WizardPage getWizardPage()
  {
    return _page;
  }

  private final WelcomeWizardPage _page = new WelcomeWizardPage();
  private final JTextArea _description = new JTextArea();
}
