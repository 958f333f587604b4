// Stand-in for the IDE host (JDeveloper): gives a set of labels (or menu items) distinct mnemonics.
package oracle.ide.util;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Chooses distinct mnemonics for labels: for each label the first letter
 * or digit not taken yet, the first letters of words first.  For a menu,
 * the items keep the mnemonics they have and the others get the chosen
 * ones.
 */
public class MnemonicSolver
{
  /**
   * @param labels the labels
   */
  public MnemonicSolver(String[] labels)
  {
    _labels = (String[])labels.clone();
    _items = null;
  }

  /**
   * @param menu the menu whose items need mnemonics
   */
  public MnemonicSolver(JMenu menu)
  {
    List items = new ArrayList();
    for (int i = 0; i < menu.getMenuComponentCount(); i++)
    {
      Component item = menu.getMenuComponent(i);
      if (item instanceof JMenuItem && ((JMenuItem)item).getText() != null)
      {
        items.add(item);
      }
    }
    _items = (JMenuItem[])items.toArray(new JMenuItem[items.size()]);
    _labels = new String[_items.length];
    for (int i = 0; i < _items.length; i++)
    {
      _labels[i] = _items[i].getText();
    }
  }

  /**
   * Chooses the mnemonics, and sets them on the menu items if solving a
   * menu.
   * @return a {@link MenuLabel} for each label, in order; its mnemonic is
   *         0 if none could be found
   */
  public Collection solve()
  {
    Set used = new HashSet();
    char[] mnemonics = new char[_labels.length];
    for (int i = 0; _items != null && i < _items.length; i++)
    {
      mnemonics[i] = (char)_items[i].getMnemonic();
      if (mnemonics[i] != 0)
      {
        used.add(new Character(Character.toUpperCase(mnemonics[i])));
      }
    }
    List result = new ArrayList();
    for (int i = 0; i < _labels.length; i++)
    {
      if (mnemonics[i] == 0)
      {
        mnemonics[i] = _choose(_labels[i], used);
        if (_items != null && mnemonics[i] != 0)
        {
          _items[i].setMnemonic(mnemonics[i]);
        }
      }
      result.add(new MenuLabel(_labels[i], mnemonics[i]));
    }
    return result;
  }

  // the first free letter or digit starting a word, else any free one
  private static char _choose(String text, Set used)
  {
    for (int pass = 0; pass < 2; pass++)
    {
      for (int i = 0; i < text.length(); i++)
      {
        char c = text.charAt(i);
        boolean wordStart =
          i == 0 || !Character.isLetterOrDigit(text.charAt(i - 1));
        if (Character.isLetterOrDigit(c) && (pass == 1 || wordStart) &&
            used.add(new Character(Character.toUpperCase(c))))
        {
          return c;
        }
      }
    }
    return 0;
  }

  /**
   * A label and the mnemonic chosen for it.
   */
  public static class MenuLabel
  {
    MenuLabel(String text, char mnemonic)
    {
      _text = text;
      _mnemonic = mnemonic;
    }

    /**
     * @return the label
     */
    public String getText()
    {
      return _text;
    }

    /**
     * @return the mnemonic, or 0 if none
     */
    public char getMnemonic()
    {
      return _mnemonic;
    }

    private final String _text;
    private final char _mnemonic;
  }

  private final String[] _labels;
  private final JMenuItem[] _items;
}
