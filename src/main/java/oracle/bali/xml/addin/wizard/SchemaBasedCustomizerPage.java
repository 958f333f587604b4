package oracle.bali.xml.addin.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import oracle.bali.ewt.spinBox.NumericSpinBox;
import oracle.bali.ewt.text.MultiLineLabel;
import oracle.bali.ewt.text.WordWrapper;
import oracle.bali.share.nls.StringUtils;
import oracle.bali.xml.addin.XMLSchemaBasedWizard;
import oracle.bali.xml.grammar.ElementDef;
import oracle.bali.xml.grammar.Grammar;
import oracle.bali.xml.grammar.GrammarProvider;
import oracle.bali.xml.gui.swing.util.UIUtils;
import oracle.bali.xml.share.FastMessageFormat;
import oracle.ide.Context;
import oracle.ide.util.IdeUtil;

/**
 * Wizard page that shows the customizable options
 * when using a grammar-based approach to create an XML document.  The options
 * include:<ul>
 * <li>Encoding - possible values are UTF-8, UTF-16 or the IDE default encoding.
 * <li>Available element declarations
 * <li>Required elements flag
 * <li>Depth</ul>
 *
 * All (configurable) selectable UI controls have mnemonics.
 */
public class SchemaBasedCustomizerPage extends BaseWizardPage
  implements ActionListener, ItemListener
{
  private static final String UTF8ACTION = "utf8Button";
  private static final String UTF16ACTION = "utf16Button";
	private static final String DEFAULT_ENCODING_ACTION = "DefaultEncodingAction";
  /**
   * The '&' marks the mnemonic; the same constant supplies both the button text and the encoding
   * name.
   */
  private static final String UTF8ENCODING = "UTF-&8";
  private static final String UTF16ENCODING = "UTF-&16";

  /**
   * Combo of targetNamespaces.  Items in this combo are Grammar instances.
   */
  private JComboBox _grammars;

  /**
   * Combo of element declarations.  Items in this combo are ElementDef instances.
   */
  private JComboBox _elementDef;

  private NumericSpinBox _depth;
  private JCheckBox _reqElems; //show required elements only
  private DefaultComboBoxModel _grammarModel;
  private DefaultComboBoxModel _elementDefModel;


  public SchemaBasedCustomizerPage(Context context, SchemaBasedModel model)
  {
    super(context, model);
    // Registered before any UI exists; updateGrammars tolerates this by checking for a null combo
    // model.
    model.addListener(new CustomizerSchemaBasedModelListener());
  }

  /** Methods from BaseWizardPage **/

  protected String getPageTitle()
  {
    return XMLSchemaBasedWizard.getResource("SCHEMAWIZ.CUSTOMIZER_TITLE");
  }

  protected Component getPageComponent()
  {
    Container pane = Box.createVerticalBox();

    MultiLineLabel l = new MultiLineLabel();
    l.setTextWrapper(WordWrapper.getTextWrapper());
    l.setText(XMLSchemaBasedWizard.getResource("SCHEMAWIZ.CUSTOMIZER_INSTR"));
    pane.add(l);
    pane.add(Box.createVerticalStrut(5));

    // left-align the main content pane
    Container masterPane = UIUtils.createLabelFieldContainer();

    // lay it out in a panel with a BorderLayout
    // and then stick *that* into a vertical box;
    // this will left-justify it in the vertical box
    JPanel leftAlignMasterPane = new JPanel(new BorderLayout());
    leftAlignMasterPane.add(masterPane);
    pane.add(leftAlignMasterPane);

    _grammarModel = new DefaultComboBoxModel();
    _elementDefModel = new DefaultComboBoxModel();

    // TargetNamespace Combo
    String text = XMLSchemaBasedWizard.getResource("SCHEMAWIZ.TARGET_NAMESPACE");
    JLabel grammarLabel = new JLabel(StringUtils.stripMnemonic(text));
    grammarLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(text));
    _grammars = new JComboBox(_grammarModel);
    _grammars.setRenderer(new GrammarComponentCellRenderer());
    _grammars.addItemListener(this);
    grammarLabel.setLabelFor(_grammars);
    masterPane.add(grammarLabel);
    masterPane.add(_grammars);

    // ElementDef combo
    text = XMLSchemaBasedWizard.getResource("SCHEMAWIZ.ROOT_ELEMENT");
    JLabel elementLabel = new JLabel(StringUtils.stripMnemonic(text));
    elementLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(text));
    _elementDef = new JComboBox(_elementDefModel);
    _elementDef.setRenderer(new GrammarComponentCellRenderer());
    elementLabel.setLabelFor(_elementDef);
    masterPane.add(elementLabel);
    masterPane.add(_elementDef);

    // Depth spinbox
    text = XMLSchemaBasedWizard.getResource("SCHEMAWIZ.DEPTH");
    JLabel depthLabel = new JLabel(StringUtils.stripMnemonic(text));
    depthLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(text));
    // Depth is limited to 1 through 8, starting at 3.
    _depth = new NumericSpinBox(1,8);
    _depth.setIntValue(3);
    depthLabel.setLabelFor(_depth);
    masterPane.add(depthLabel);
    masterPane.add(_depth);

    // encoding radio buttons
    JLabel encodingLabel = new JLabel(XMLSchemaBasedWizard.getResource("SCHEMAWIZ.ENCODING"));
    JRadioButton utf8Button = new JRadioButton(StringUtils.stripMnemonic(UTF8ENCODING));
    utf8Button.setMnemonic(StringUtils.getMnemonicKeyCode(UTF8ENCODING));
    utf8Button.setActionCommand(UTF8ACTION);
    // setSelected fires no ActionEvent, so this initial choice does not reach the model through
    // actionPerformed.
    utf8Button.setSelected(true);

    JRadioButton utf16Button = new JRadioButton(StringUtils.stripMnemonic(UTF16ENCODING));
    utf16Button.setMnemonic(StringUtils.getMnemonicKeyCode(UTF16ENCODING));
    utf16Button.setActionCommand(UTF16ACTION);
		
		String defaultEncodingLabel = XMLSchemaBasedWizard.getResource("SCHEMAWIZ.DEFAULT_ENCODING");
		// The IDE encoding is substituted before the mnemonic is extracted, so the mnemonic marker
		// must be in the resource text itself.
		defaultEncodingLabel = FastMessageFormat.formatMessage(defaultEncodingLabel, IdeUtil.getIdeIanaEncoding());
		JRadioButton jdevDefaultEncoding =
			new JRadioButton(StringUtils.stripMnemonic(defaultEncodingLabel));
    jdevDefaultEncoding.setMnemonic(StringUtils.getMnemonicKeyCode(defaultEncodingLabel));
    jdevDefaultEncoding.setActionCommand(DEFAULT_ENCODING_ACTION);

    ButtonGroup radioGroup = new ButtonGroup();
    radioGroup.add(utf8Button);
    radioGroup.add(utf16Button);
		radioGroup.add(jdevDefaultEncoding);

    utf8Button.addActionListener(this);
    utf16Button.addActionListener(this);
		jdevDefaultEncoding.addActionListener(this);

    Box encodingPane = Box.createVerticalBox();

    encodingPane.add(Box.createVerticalStrut(5));
    encodingPane.add(utf8Button);
    encodingPane.add(Box.createVerticalStrut(5));
    encodingPane.add(utf16Button);
    encodingPane.add(Box.createVerticalStrut(5));
		encodingPane.add(jdevDefaultEncoding);

    masterPane.add(encodingLabel);
    // An empty strut as tall as the label fills the field slot beside the encoding label, keeping
    // the label/field pairs aligned; the buttons themselves go below.
    masterPane.add(Box.createVerticalStrut(encodingLabel.getPreferredSize().height));

    // indent the radio buttons
    // then left-align them against their label
    JPanel encodingLeftAlignPane = new JPanel(new BorderLayout());
    // A fixed 24-pixel strut indents the radio buttons under their label.
    encodingLeftAlignPane.add(Box.createHorizontalStrut(24), BorderLayout.WEST);
    encodingLeftAlignPane.add(encodingPane, BorderLayout.CENTER);
    pane.add(encodingLeftAlignPane);

    // required elements
    pane.add(Box.createVerticalStrut(5));

    text = XMLSchemaBasedWizard.getResource("SCHEMAWIZ.GENERATE_REQUIRED");
    _reqElems = new JCheckBox(StringUtils.stripMnemonic(text), false);
    _reqElems.setMnemonic(StringUtils.getMnemonicKeyCode(text));

    // left-align it
    JPanel reqLeftAlignPane = new JPanel(new BorderLayout());
    reqLeftAlignPane.add(_reqElems, BorderLayout.WEST);
    pane.add(reqLeftAlignPane);

    // add a glue component that expands vertically
    // so that any empty space is claimed by it, allowing the rest
    // of the UI to stay firmly on top and pack to its preferred size
    // horizontally
    pane.add(new javax.swing.Box.Filler(new Dimension(0,0),
                                        new Dimension(0,1000),
                                        new Dimension(0,1000)));

    return pane;
  }

  /**
   * Copies the current control state into the model and never blocks advancing; with an empty
   * combo the selected grammar or root element is null.
   */
  protected boolean validatePage()
  {
    SchemaBasedModel model = (SchemaBasedModel)getModel();
    model.setGrammar((Grammar)_grammars.getSelectedItem());
    model.setDocumentRoot((ElementDef)_elementDef.getSelectedItem());
    model.setDepth(_depth.getIntValue());
    // true means only required elements are generated.
    model.setRequiredElements(_reqElems.isSelected());
    return true;
  }

  /** Methods from ActionListener **/

  public void actionPerformed(ActionEvent e)
  {
    SchemaBasedModel model = (SchemaBasedModel)getModel();
    String ac = e.getActionCommand();
    if (UTF8ACTION.equals(ac))
    {
      // The stored encoding is the button label without its mnemonic marker, e.g. "UTF-&8" becomes
      // "UTF-8".
      model.setEncoding(StringUtils.stripMnemonic(UTF8ENCODING));
    }
    else if (UTF16ACTION.equals(ac))
    {
      model.setEncoding(StringUtils.stripMnemonic(UTF16ENCODING));
    }
		else if (DEFAULT_ENCODING_ACTION.equals(ac))
		{
			// The IDE encoding is read again at click time rather than taken from the label built
			// earlier.
			model.setEncoding(IdeUtil.getIdeIanaEncoding());
		}
  }

  /**
   * ItemListener interface method.  Implemented to update the elementdeclaration combo when the namespace changes
   */
  public void itemStateChanged(ItemEvent e)
  {
    // A selection change also fires DESELECTED for the previous item; only the newly selected
    // grammar triggers a refresh.
    if (e.getStateChange() == ItemEvent.SELECTED)
    {
      Grammar g = (Grammar)e.getItem();
      updateElementDefs(g);
    }
  }

  protected void updateElementDefs(final Grammar g)
  {
    // Every grammar selection starts its own thread; the refill happens whenever its invokeLater
    // task runs.
    Thread t = new Thread()
    {
      public void run()
      {
        // The element definitions are fetched on a worker thread, but the iterator is only walked
        // on the event thread, so the combo model is touched only there.
        final Iterator elemDefs = g.getElementDefs().iterator();
        SwingUtilities.invokeLater(
          new Runnable()
          {
            public void run()
            {
              // The combo is cleared first so definitions from the previously selected grammar
              // never remain mixed in.
              _elementDefModel.removeAllElements();
              while (elemDefs.hasNext())
              {
                ElementDef e = (ElementDef)elemDefs.next();
                // only put entries in the combo that are
                // usable as root elements, i.e. not abstract
                if (!e.isAbstract())
                {
                  _elementDefModel.addElement(e);
                }
              }
            }
          }
        );
      }
    };
    t.start();
  }
  /**
   * fill the combo box with available grammars.
   */
  protected void updateGrammars()
  {
    // The listener is registered in the constructor, but the model only exists once
    // getPageComponent has run; before that, grammar changes are ignored here.
    if (_grammarModel != null)
    {
      Thread t = new Thread(new PopulateGrammarsRunnable(_grammarModel));
      t.start();
    }
  }

  /**
   * Runnable used to consult the GrammarProvider and populate combo in a new thread.
   * The widget is stuffed from the swing event queue
   */
  public class PopulateGrammarsRunnable implements Runnable
  {

    private final DefaultComboBoxModel _model;

    /**
     *
     * @param model - the model to stuff.
     */
    public PopulateGrammarsRunnable(DefaultComboBoxModel model)
    {
      _model = model;
    }

    public void run()
    {
      SchemaBasedModel model = (SchemaBasedModel)getModel();
      GrammarProvider grammarProvider = model.getGrammars();

      // Asking the provider for grammars happens off the event thread; the resulting collection is
      // handed to the event thread for the combo update.
      final Collection grammars = grammarProvider.getGrammars();
      SwingUtilities.invokeLater(
        new Runnable()
        {
          public void run()
          {
            // Replacing the grammar items changes the combo's selection, which fires item events
            // and so refreshes the element combo through itemStateChanged.
            _model.removeAllElements();
            Iterator iter = grammars.iterator();
            while (iter.hasNext())
            {
              _model.addElement(iter.next());
            }
          }
        }
      );
    }
  }


  /**
   * Listens for updates to grammars in the schema model. When the
   * grammars are reset, the combo box is auto-updated to reflect the new availability.
   */
  private class CustomizerSchemaBasedModelListener extends SchemaBasedModelListener.SchemaBasedModelAdapter
  {
    public void grammarsChanged()
    {
      updateGrammars();
    }
  }


  /**
   * simple cell renderer for grammar items.
   */
  public static class GrammarComponentCellRenderer extends DefaultListCellRenderer
  {

    public Component getListCellRendererComponent(JList list,
                                           Object value,
                                           int index,
                                           boolean isSelected,
                                           boolean cellHasFocus)
    {
      // Stays null for a null value.
      String realValue = null;

      if (value instanceof Grammar)
      {
        Grammar g = (Grammar)value;
        // Two trailing spaces are appended to the displayed namespace.
        realValue = new StringBuffer().append(g.getTargetNamespace()).append("  ").toString();
      }
      else if (value instanceof ElementDef)
      {
        ElementDef e = (ElementDef)value;
        realValue = new StringBuffer().append(e.getName()).append("  ").toString();
      }
      else if (value != null)
      {
        // Other non-null values show their toString text; a null value is passed on as null text.
        realValue = value.toString();
      }

      return super.getListCellRendererComponent(list,
                                                realValue,
                                                index,
                                                isSelected,
                                                cellHasFocus);
    }
  }
}
