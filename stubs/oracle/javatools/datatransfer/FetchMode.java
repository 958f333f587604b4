// Replacement for the outside library oracle.javatools.datatransfer: how transfer data is to be fetched.
package oracle.javatools.datatransfer;

/**
 * How a {@link TransferDataInfo} is asked to fetch its data.
 */
public final class FetchMode
{
  private FetchMode(String name)
  {
    _name = name;
  }

  public String toString()
  {
    return _name;
  }

  /**
   * Fetch the data itself, as a drop or paste needs it.
   */
  public static final FetchMode STANDARD = new FetchMode("STANDARD");

  private final String _name;
}
