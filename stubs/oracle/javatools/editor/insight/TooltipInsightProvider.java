// Replacement for the outside library oracle.javatools.editor.insight: the plugin giving the tooltip at an offset of an editor pane.
package oracle.javatools.editor.insight;

import oracle.javatools.editor.plugins.EditorPlugin;

/**
 * Code insight of an editor pane: the tooltip of what is at an offset.
 */
public abstract class TooltipInsightProvider extends EditorPlugin
{
  /**
   * @param offset an offset of the pane's document
   * @return the tooltip text there, or null for none
   */
  public abstract String getToolTipText(int offset);
}
