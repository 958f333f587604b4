// Stand-in for the IDE host (JDeveloper): creates the plugins of each code editor opened.
package oracle.ide.ceditor;

import java.util.List;

import oracle.ide.Context;

/**
 * Creates the plugins of a {@link CodeEditor} being opened; see
 * {@link CodeEditor#registerFactory}.
 */
public interface EditorPluginsFactory
{
  /**
   * @param context the context of the editor (names its node)
   * @return the plugins for the editor, possibly none
   */
  List createPlugins(Context context);
}
