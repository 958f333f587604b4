/*
 * Japanese variant of JDevBundle, chosen by ResourceBundle for a Japanese locale; any key absent
 * here falls back to the base bundle.
 */
package oracle.bali.xml.gui.jdev.resource;

import java.util.ListResourceBundle;

public class JDevBundle_ja extends ListResourceBundle
{
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Uses the same keys as JDevBundle and keeps the {0} and {1} placeholders, so callers pass the
   * same arguments to the translated patterns.
   */
  static final Object[][] contents =
  {
      { "URI_EDITOR.TITLE",                       "ファイルの保存"},
      { "URI_EDITOR.DOCUMENT_ROOT_MESSAGE",       "選択したファイルは、ドキュメント・ルートの下にありません。ドキュメント・ルートの下に置きますか。"},
      { "INSPECTOR.ADD_DATABINDING",              "データにバインド"},
      { "INSPECTOR.REMOVE_DATABINDING",           "データ・バインディングの削除"},
      { "INSPECTOR.CUSTOM_DIALOG_TOOLTIP_FORMAT", "{0}の編集"},
      { "PALETTE.INVALID_INSERTION",              "無効な挿入位置"},
      { "OpenFilesInEditor",                      "エディタでファイルを開く"},
      { "BROWSE_LABEL",                           "参照(&B)..."},
      { "ERROR_INCORRECT_CLASS",                  "{0}は拡張するか{1}を実装する必要があります"}
  };
}
