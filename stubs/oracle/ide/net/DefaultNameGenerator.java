// Stand-in for the IDE host (JDeveloper): generates file names base1.ext, base2.ext, ...
package oracle.ide.net;

/**
 * Generates the file names "base1.ext", "base2.ext", ... (see
 * {@link URLFactory#newUniqueURL}).
 */
public class DefaultNameGenerator
{
  /**
   * @param base the start of the names
   * @param extension the extension, without dot
   */
  public DefaultNameGenerator(String base, String extension)
  {
    _base = base;
    _extension = extension;
  }

  /**
   * @return the next name
   */
  public String nextName()
  {
    return _base + (++_count) + "." + _extension;
  }

  private final String _base;
  private final String _extension;
  private int _count;
}
