// Replacement for the outside library oracle.bali.ewt: runs a wizard in a modal dialog.
package oracle.bali.ewt.wizard;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * A modal dialog running a {@link BaseWizard}, with the wizard's buttons
 * under it; it closes when the wizard finishes or is cancelled (also by the
 * close box or Escape). The title shows the
 * wizard title and the step: "Welcome", "Step i of n", or "Finish" on a
 * finish page.
 */
public class WizardDialog extends JDialog
{
  /**
   * Creates a dialog running <code>wizard</code>.
   */
  public WizardDialog(BaseWizard wizard, Frame parent)
  {
    super(parent, true);
    _wizard = wizard;
    getContentPane().add(wizard, BorderLayout.CENTER);
    getContentPane().add(wizard._getButtons(), BorderLayout.SOUTH);
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
      KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
    getRootPane().getActionMap().put("cancel", new AbstractAction()
    {
      public void actionPerformed(ActionEvent e)
      {
        _wizard._cancel();
      }
    });
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        _wizard._cancel();
      }
    });
    wizard.addWizardListener(_listener);
  }

  /**
   * Shows the dialog on the first page, at its preferred size but at least
   * as wide as its button row and at most as high as the screen, and waits
   * until the wizard finishes or is cancelled.
   * @return true if it finished
   */
  public boolean runDialog()
  {
    if ((_welcome != null) && (_wizard.getPageAt(0) != _welcome))
      _wizard._insertPage(_welcome, 0);

    _finished = false;
    _wizard._start();
    pack();
    Insets insets = getInsets();
    int width = _wizard._getButtons().getPreferredSize().width + insets.left +
                insets.right;
    if (getWidth() < width)
      setSize(width, getHeight());
    // pages may ask for more height than the screen has (vertical glue)
    Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment()
      .getMaximumWindowBounds();
    if (getHeight() > screen.height)
      setSize(getWidth(), screen.height);
    setLocationRelativeTo(getOwner());
    setVisible(true);
    return _finished;
  }

  /**
   * Sets the title of the wizard, a String.
   */
  public void setWizardTitle(Object title)
  {
    _title = (String) title;
    _updateTitle();
  }

  /**
   * Sets whether the wizard's last page is a finish page rather than a step.
   */
  public void setFinishPageIncluded(boolean included)
  {
    _finishPageIncluded = included;
    _updateTitle();
  }

  /**
   * Sets a {@link WelcomeWizardPage} shown before the wizard's pages;
   * null for none.
   */
  public void setWelcomeWizardPage(Object page)
  {
    _welcome = (WelcomeWizardPage) page;
  }

  /**
   * Disposes the dialog and stops listening to the wizard.
   */
  public void dispose()
  {
    _wizard.removeWizardListener(_listener);
    super.dispose();
  }

  private void _updateTitle()
  {
    int index = _wizard._getSelectedIndex();
    int first = ((_welcome != null) && (_wizard.getPageCount() > 0) &&
                 (_wizard.getPageAt(0) == _welcome)) ? 1 : 0;
    int end = _wizard.getPageCount() - (_finishPageIncluded ? 1 : 0);
    String step = null;
    if (index < 0)
      step = null;
    else if (index < first)
      step = "Welcome";
    else if (index >= end)
      step = "Finish";
    else if (end - first > 1)
      step = "Step " + (index - first + 1) + " of " + (end - first);

    setTitle((step == null) ? _title : _title + " - " + step);
  }

  private final WizardListener _listener = new WizardListener()
  {
    public void wizardApplyState(WizardEvent e)
    {
    }

    public void wizardCanceled(WizardEvent e)
    {
      setVisible(false);
    }

    public void wizardFinished(WizardEvent e)
    {
      _finished = true;
      setVisible(false);
    }

    public void wizardSelectionChanged(WizardEvent e)
    {
      _updateTitle();
    }
  };

  private final BaseWizard _wizard;
  private String _title;
  private boolean _finishPageIncluded;
  private WelcomeWizardPage _welcome;
  private boolean _finished;
}
