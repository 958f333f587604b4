/*
 * Project settings page with one checkbox that mirrors the wfCheckOnCompile option. On entry it
 * picks a help topic, based on whether the context is the default project, and loads the checkbox
 * from the project's options. On exit it writes the checkbox state back. getDataKey and
 * getPropertyKeys name the settings key and the single property this page edits.
 */
package oracle.bali.xml.addin.translator;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;

import javax.swing.Box;
import javax.swing.JCheckBox;

import oracle.bali.share.nls.StringUtils;
import oracle.bali.xml.addin.XMLEditorAddin;
import oracle.ide.model.panels.ProjectSettingsTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.javatools.data.PropertyStorage;

class XmlTranslatorOptionsPanel
extends ProjectSettingsTraversablePanel
{
    public XmlTranslatorOptionsPanel()
    {
        super();
        initFields();
        _init();
    }
    
    public String getDataKey()
    {
        // Must equal the key XmlTranslatorOptions stores under, so this page and the translator
        // read the same data.
        return XmlTranslatorOptions.KEY_SETTINGS;
    }

    public String[] getPropertyKeys()
    {
        return PROPERTY_KEYS;
    }

    /** Initialize the controls using project data.
    */
    public void onProjectPanelEntry(
        TraversableContext  context)
    {
        if (context != null && isDefaultProject(context))
            setHelpID("f1_xmlcompilepropsdpp_html");
        else
            setHelpID("f1_xmlcompileprops_html");

        // Entry and exit each build a fresh options wrapper from the context's property data, so
        // the checkbox is the only state kept between them.
        load(getXmlTranslatorOptions(context));
    }

    public void onExit(TraversableContext  context)
    {
        commit(getXmlTranslatorOptions(context));
    }

    private static XmlTranslatorOptions getXmlTranslatorOptions(TraversableContext context)
    {
        PropertyStorage propertyData = getPropertyData(context);
        return XmlTranslatorOptions.getInstance(propertyData);
    }

    private void load(XmlTranslatorOptions options)
    {
        _wfCheckCheckBox.setSelected(options.isWfCheckOnCompile());
    }

    private void commit(XmlTranslatorOptions options)
    {
        options.setWfCheckOnCompile(_wfCheckCheckBox.isSelected());
    }

    private void _init()
    {
        final Box b = Box.createVerticalBox();
        _wfCheckCheckBox = new JCheckBox();
        // The resource string carries a mnemonic marker; it is stripped for the label text and
        // decoded for the key code.
        String rsrc = XMLEditorAddin.getTranslatedString("XMLADDIN.CHECK_SYNTAX_ON_MAKE");
        _wfCheckCheckBox.setText(StringUtils.stripMnemonic(rsrc));
        _wfCheckCheckBox.setMnemonic(StringUtils.getMnemonicKeyCode(rsrc));

        b.add(_wfCheckCheckBox);

        setLayout(new BorderLayout());
        // Placing the box at NORTH keeps the checkbox at the top at its natural height.
        add(b, BorderLayout.NORTH);
    }

    private void initFields()
    {
        gridBagLayout1 = new GridBagLayout();
    }

    private JCheckBox _wfCheckCheckBox;
    private GridBagLayout gridBagLayout1;

    private static final String[] PROPERTY_KEYS =
        new String [] { XmlTranslatorOptions.WF_CHECK_ON_COMPILE };
}
