// Replacement for the outside library oracle.bali.ewt: a wizard page with a title and an image around its interactive area.
package oracle.bali.ewt.wizard;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A wizard page showing a title above, and an image on the left of, its
 * interactive area.
 */
public abstract class TitledWizardPage extends ImageWizardPage
{
  /**
   * Creates the page; the subclass sets the title, area and image.
   */
  public TitledWizardPage()
  {
    _title.setFont(_title.getFont().deriveFont(Font.BOLD, _title.getFont().getSize2D() + 4));
    ((JPanel) getContent()).add(_title, BorderLayout.NORTH);
  }

  /**
   * Sets the title shown above the interactive area.
   */
  public void setTitle(String title)
  {
    _title.setText(title);
  }

  private final JLabel _title = new JLabel();
}
