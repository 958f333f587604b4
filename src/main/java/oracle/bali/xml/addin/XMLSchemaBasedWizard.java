/*
 * Offers an XML-schema-based creation wizard in the IDE: it is available only when the context has
 * a project, and invoking it launches an XMLSchemaBasedCreationWizard and reports whether
 * launching threw. Labels are looked up in a resource bundle for the main window's locale.
 */
package oracle.bali.xml.addin;

import java.awt.Image;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.bali.share.nls.LocaleUtils;
import oracle.bali.xml.addin.wizard.XMLSchemaBasedCreationWizard;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.wizard.Wizard;
import oracle.javatools.editor.resource.BundleHelper;
import oracle.javatools.resource.CommonIconsUtils;

public class XMLSchemaBasedWizard extends Wizard {
  private Image _image;

  /**
   * A null context and a context without a project both give false.
   */
  public boolean isAvailable(Context context) {
    boolean isAvailable;
    if (context != null) {
      isAvailable = context.getProject() != null;
    } else {
      isAvailable = false;
    }
    return isAvailable;
  }

  public final boolean invoke(Context context) {
    return launchWizard(context);
  }

  public String getShortLabel() {
    return getResource("SCHEMAWIZ.SHORT_LABEL");
  }

  public String getLongLabel() {
    return getResource("SCHEMAWIZ.LONG_LABEL");
  }

  public Icon getIcon() {
    return CommonIconsUtils.getXMLIcon();
  }

  private boolean launchWizard(Context context) {
    boolean launched;

    try {
      new XMLSchemaBasedCreationWizard(context).launch();
      launched = true;
    } catch (Exception x) {
      launched = false;
    }

    return launched;
  }

  public static String getResource(String resourceKey) {
    // The bundle is looked up again on every call, using the main window's locale.
    Locale locale = 
      LocaleUtils.getDefaultableLocale(Ide.getMainWindow());
    String packageName = "oracle.bali.xml.addin.wizard.resource";
    String bundleName = "SchemaBasedWizardBundle";
    ResourceBundle message =
      ResourceBundle.getBundle(packageName + "." + bundleName, locale);
    BundleHelper bh = new BundleHelper(message);

    return bh.getString(resourceKey);
  }
}
