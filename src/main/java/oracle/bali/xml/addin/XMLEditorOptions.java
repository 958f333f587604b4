package oracle.bali.xml.addin;

import oracle.javatools.util.Copyable;

/**
 * This is the container class for Bali/XML Editor options.
 */
public class XMLEditorOptions
  implements Copyable {
  /**
   * Basic constructor.
   */
  public
    XMLEditorOptions() {
    // defaults
    _endTagCompletion = false;
    // Defaults: required attribute insertion and show errors start on, end tag completion and
    // smart indent start off.
    _requiredAttributeInsertion = true;
    _smartIndent = false;
    _showErrors = true;
  }

  // ---------------------------------------------------------------------------
  // Overrides Copyable
  // ---------------------------------------------------------------------------*/

  /**
   * Copies the state from this XMLEditorOptions to another Copyable
   * @param copyable the copyable to copy into (can be null)
   * @return the destination copyable
   */
  public Object
    copyTo(
      Object copyable) {
    // A null argument makes this return a new instance. A non-null argument that is not an
    // XMLEditorOptions fails with ClassCastException.
    XMLEditorOptions destination = null;

    if (copyable != null) {
      // an XMLEditorOptions was provided
      destination = (XMLEditorOptions)copyable;
    }
    else {
      // create a new XMLEditorOptions
      destination = new XMLEditorOptions();
    }

    // copy our variables into the destination
    destination.setEndTagCompletion(getEndTagCompletion());
    // Each field needs a line here. A field added to the class without one is lost whenever the
    // options are copied.
    destination.setRequiredAttributeInsertion(getRequiredAttributeInsertion());
    destination.setSmartIndent(getSmartIndent());
    destination.setShowErrors(getShowErrors());
    // Callers that passed null must use the returned object, because no existing instance was
    // changed.
    return destination;
  }

  // ---------------------------------------------------------------------------
  // Public methods
  // ---------------------------------------------------------------------------*/

  /**
   * Sets end tag completion (auto-generated end tags)
   *
   * @param completion new value to set
   */
  public void
    setEndTagCompletion(
      boolean completion) {
    _endTagCompletion = completion;
  }

  /**
   * Get the end tag completion property.
   *
   * @return end tag completion property.
   */
  public boolean
    getEndTagCompletion() {
    return _endTagCompletion;
  }

  /**
   * Sets required attribute insertion (auto-generated required attributes)
   *
   * @param insertion new value to set
   */
  public void
    setRequiredAttributeInsertion(
      boolean insertion) {
    _requiredAttributeInsertion = insertion;
  }

  /**
   * Get the required attribute insertion property.
   *
   * @return required attribute insertion property.
   */
  public boolean
    getRequiredAttributeInsertion() {
    return _requiredAttributeInsertion;
  }

  /**
   * Sets smart indent (new line indentation based on prior line)
   *
   * @param indent new value to set
   */
  public void
    setSmartIndent(
      boolean indent) {
    _smartIndent = indent;
  }

  /**
   * Get the automatic indent property.
   *
   * @return automatic indent property.
   */
  public boolean
    getSmartIndent() {
    return _smartIndent;
  }

  /**
   * Sets the show errors property.
   *
   * @param showErrors new value to set
   */
  public void
    setShowErrors(
      boolean showErrors) {
    _showErrors = showErrors;
  }

  /**
   * Get the show errors property.
   *
   * @return show errors property.
   */
  public boolean
    getShowErrors() {
    return _showErrors;
  }

  /**
   * This key is the fully qualified class name. The panel uses it with TraversableContext.find to
   * locate these options.
   */
  public static final String KEY_SETTINGS = XMLEditorOptions.class.getName();

  private boolean _endTagCompletion;
  private boolean _requiredAttributeInsertion;
  private boolean _smartIndent;
  private boolean _showErrors;
}
