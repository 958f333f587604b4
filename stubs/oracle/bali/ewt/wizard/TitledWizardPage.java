// Replacement for the outside library oracle.bali.ewt: a wizard page with a title and an image around its interactive area.
package oracle.bali.ewt.wizard;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A wizard page showing a title above, and an image on the left of, its
 * interactive area.
 */
public abstract class TitledWizardPage extends WizardPage
{
  /**
   * Creates the page; the subclass sets the title, area and image.
   */
  public TitledWizardPage()
  {
    _title.setFont(_title.getFont().deriveFont(Font.BOLD, _title.getFont().getSize2D() + 4));
    _panel.add(_title, BorderLayout.NORTH);
    _panel.add(_image, BorderLayout.WEST);
    _setContent(_panel);
  }

  /**
   * Returns the interactive area.
   */
  public JPanel getInteractiveArea()
  {
    return _area;
  }

  /**
   * Sets the interactive area, the part of the page the user works with.
   */
  public void setInteractiveArea(JPanel area)
  {
    if (_area != null)
      _panel.remove(_area);

    _area = area;
    if (area != null)
      _panel.add(area, BorderLayout.CENTER);

    _panel.revalidate();
  }

  /**
   * Sets the title shown above the interactive area.
   */
  public void setTitle(String title)
  {
    _title.setText(title);
  }

  /**
   * Sets the image; null shows none.
   */
  public void setImage(Image image)
  {
    _image.setIcon((image == null) ? null : new ImageIcon(image));
  }

  private final JPanel _panel = new JPanel(new BorderLayout(12, 12));
  private final JLabel _title = new JLabel();
  private final JLabel _image = new JLabel();
  private JPanel _area;
}
