package oracle.bali.xml.validator;

/**
 * A problem the Validator found: its kind and the name it concerns.
 */
public class ValidationException
  extends Exception
{
  /** Kind: the element's text does not match its type. */
  public static final int CONTENT = 1;
  /** Kind: a child element (or text) is not allowed. */
  public static final int CHILD_ELEMENT = 23;
  /** Kind: an attribute is not allowed, missing or has a bad value. */
  public static final int ATTRIBUTE = 32;

  /**
   * @param message the description
   * @param type CONTENT, CHILD_ELEMENT or ATTRIBUTE
   * @param relatedObject the QualifiedName of the attribute or child
   *   concerned, or null
   */
  public ValidationException(String message, int type, Object relatedObject)
  {
    super(message);
    _type = type;
    _related = relatedObject;
  }

  /**
   * @return CONTENT, CHILD_ELEMENT or ATTRIBUTE
   */
  public int getType()
  {
    return _type;
  }

  /**
   * @return the QualifiedName of the attribute or child concerned, or null
   */
  public Object getRelatedObject()
  {
    return _related;
  }

  private final int _type;
  private final Object _related;
}
