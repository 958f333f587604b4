// Stand-in for the IDE host (JDeveloper): the component palette window's panel: a combo box of the pages shown.
package oracle.ideimpl.palette;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import oracle.ide.palette.Palette;
import oracle.ide.palette.PalettePage;

/**
 * The panel of the component palette window: a combo box of the names of
 * the pages that can show, the active one selected; choosing a name makes
 * its page active.
 */
public class PaletteUI extends JPanel
{
  /**
   * @param palette the palette shown
   */
  public PaletteUI(Palette palette)
  {
    super(new BorderLayout());
    _palette = palette;
    add(_combo, BorderLayout.NORTH);
    _combo.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        Object name = _combo.getSelectedItem();
        if (name != null)
          _palette.setActivePage(_palette.getPalettePage((String)name));
      }
    });
    refreshCombo();
  }

  /**
   * Rebuilds the combo box from the palette's pages.
   */
  public void refreshCombo()
  {
    DefaultComboBoxModel model = new DefaultComboBoxModel();
    for (Iterator pages = _palette.getChildren(); pages.hasNext(); )
    {
      PalettePage page = (PalettePage)pages.next();
      if (page.canShow())
        model.addElement(page.getName());
    }
    PalettePage active = _palette.getActivePage();
    if (active != null)
      model.setSelectedItem(active.getName());
    _combo.setModel(model);
  }

  private final Palette _palette;
  private final JComboBox _combo = new JComboBox();
}
