// Replacement for the outside library oracle.bali.ewt: a wizard page with an image beside its interactive area.
package oracle.bali.ewt.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A wizard page showing an image on the left of its interactive area.
 */
public abstract class ImageWizardPage extends WizardPage
{
  /**
   * Creates the page; the subclass sets the interactive area and image.
   */
  public ImageWizardPage()
  {
    _panel.add(_image, BorderLayout.WEST);
    _setContent(_panel);
  }

  /**
   * Returns the interactive area.
   */
  public Component getInteractiveArea()
  {
    return _area;
  }

  /**
   * Sets the interactive area, the part of the page the user works with.
   */
  public void setInteractiveArea(Component area)
  {
    if (_area != null)
      _panel.remove(_area);

    _area = area;
    if (area != null)
      _panel.add(area, BorderLayout.CENTER);

    _panel.revalidate();
  }

  /**
   * Sets the image; null shows none.
   */
  public void setImage(Image image)
  {
    _image.setIcon((image == null) ? null : new ImageIcon(image));
  }

  private final JPanel _panel = new JPanel(new BorderLayout(12, 12));
  private final JLabel _image = new JLabel();
  private Component _area;
}
