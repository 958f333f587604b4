/*
 * Supplies Japanese-locale interface strings for a Swing-based XML editing GUI as a
 * ListResourceBundle, keyed by identifiers grouped by feature: editor prompts, the inspector, the
 * palette, the node wizard and the creators for comments, text, CDATA and processing instructions.
 * ResourceBundle.getBundle chooses this class for a Japanese locale through its _ja suffix and
 * constructs it, and the base class then reads the key/value pairs from getContents on the first
 * lookup. A key that is absent here is looked up in the parent bundle that getBundle links in.
 */
package oracle.bali.xml.gui.swing.resource;

import java.util.ListResourceBundle;

/**
 * Must stay public and keep the base name plus the _ja suffix so that getBundle can find and load
 * it by reflection.
 */
public class
  SwingBundle_ja
    extends ListResourceBundle
{
  /**
   * getBundle creates the bundle through this public no-argument constructor, which adds no state
   * of its own.
   */
  public 
  SwingBundle_ja()
  {
    super();
  }

  /**
   * Returns the same static array on every call, not a copy; ListResourceBundle builds its lookup
   * table from it once, so any later change to the array is not seen by a bundle that has already
   * loaded.
   */
  public Object[][] 
  getContents()
  {
    return contents;
  }

  /**
   * Each row pairs a String key with its String value; ListResourceBundle rejects a null key or
   * value with a NullPointerException, and if a key appeared twice the later row would win.
   */
  static final Object[][] contents;

  static
  {
    // Filled once at class initialization, before any bundle instance can call getContents. Values
    // containing {0}, {1} or {2} are patterns whose numbered arguments the caller supplies; for
    // example, INSPECTOR.ERROR_MESSAGE_FORMAT takes three. Several keys share the same text, such
    // as the NODE_WIZARD title pairs, and the escaped quotes put literal double quotes into the
    // processing-instruction messages.
    contents = new Object[][]
    {
      {"QNAME_EDITOR.NAMESPACE_PROMPT", "名前空間(&N):"},
      {"QNAME_EDITOR.NAME_PROMPT", "名前(&A):"},

      {"INSPECTOR.ERROR_TITLE_FORMAT", "{0}の変更中のエラー"},
      {"INSPECTOR.ERROR_MESSAGE_FORMAT", "{0}を{1}に設定できませんでした。{2}"},
      {"INSPECTOR.BIND_ACTION_FORMAT", "{0}のデータへのバインド"},
      {"INSPECTOR.UNBIND_ACTION_FORMAT", "{0}のデータ・バインディングの削除"},
      {"INSPECTOR.RESET_ACTION", "デフォルトにリセット"},
      {"INSPECTOR.SET_TO_DEFAULT_FORMAT", "デフォルトの{0}に設定"},


      {"PALETTE.NO_PALETTE_PAGES", "使用可能なパレット・ページはありません"},
      {"PALETTE.PREFERRED_PAGE_TITLE", "優先コンポーネント"},
      {"PALETTE.NO_ACTIVE_VIEW_ERROR_MESSAGE",
       "アクティブなビューがないため挿入できません"},
      {"PALETTE.NO_CURSOR_ERROR_MESSAGE", "カーソル位置がないため挿入できません"},
      {"PALETTE.CREATE_ITEM_ACTION_FORMAT", "{0}の作成"},


      {"ERROR_DIALOG_TITLE", "エラー"},
      
      {"CONVERT_ACTION_FORMAT", "{0}の変換"},

      {"INSERT_DIALOG.MESSAGE_FORMAT", "作成する{0}項目を選択します:"},
      {"OVERFLOW_TITLE", "詳細..."},
      {"NODE_WIZARD.REQUIRED_ATTR_FORMAT", "必須属性{0}に値を入力してください"},
      {"NODE_WIZARD.ENTER_COMMON_PROPERTIES_TITLE", "共通プロパティ"},
      {"NODE_WIZARD.COMMON_PROPERTIES_TITLE", "共通プロパティ"},
      {"NODE_WIZARD.ENTER_ADVANCED_PROPERTIES_TITLE", "アドバンスト・プロパティ"},
      {"NODE_WIZARD.ADVANCED_PROPERTIES_TITLE", "アドバンスト・プロパティ"},
      {"NODE_WIZARD.ENTER_COMMON_PROPERTIES_LABEL", "共通プロパティの値の入力(&E):"},
      {"NODE_WIZARD.ENTER_OPTIONAL_PROPERTIES_LABEL", "任意の追加プロパティの値の入力(&E):"},
      {"NODE_WIZARD.REQUIRED_ATTR_HINT", "*は必須"},
      {"NODE_WIZARD.CREATE_TITLE_FORMAT", "{0}の挿入"},
      {"NODE_WIZARD.TITLE_FORMAT", "{0}のプロパティ"},


      {"DND.REMOVE_NODES_DESCRIPTION", "ノードの削除"},

      {"LAYOUT.UP_ACTION", "上へ"},
      {"LAYOUT.DOWN_ACTION", "下へ"},
      {"LAYOUT.LEFT_ACTION", "左"},
      {"LAYOUT.RIGHT_ACTION", "右"},
      {"NODE_WIZARD.NONE_PROPERTIES_TITLE", "なし"},
      {"NODE_WIZARD.NONE_PROPERTIES_DESCRIPTION_FORMAT", "{0}には、編集するプロパティがありません。"},
      {"SURROUND.SURROUND_MENU_NAME", "囲む(&W)..."},
      {"SURROUND.SURROUND_TITLE", "囲む"},
      {"SURROUND.CATEGORY_LABEL", "囲んでいるアイテムを検索するコンポーネントのカテゴリの選択(&C):"},
      {"SURROUND.ELEMENT_LABEL", "選択したアイテムを囲むエレメントを選択(&E):"},

      {"DATABINDING.TOOLTIP", "データにバインド"},
      {"DATABINDING.TITLE", "データにバインド"},
      {"DATABINDING.NOBINDEXPRESSION", "バインド先のデータソースを選択します。"},
      {"DATABINDING.DATA", "データ(&D):"},
      {"DATABINDING.EXPRESSION", "式(&X):"},
      {"DATABINDING.NODATA", "データソース使用不可"},

      {"ADDATTRIBUTE.NAME", "プロパティの追加(&Y)..."},
      {"ADDATTRIBUTE.TITLE", "プロパティの追加"},
      {"ADDATTRIBUTE.TRANS_NAME", "プロパティ{0}の追加"},
      {"ADDATTRIBUTE.NAMESPACE", "ネームスペース(&N):"},
      {"ADDATTRIBUTE.PREFIX", "接頭辞(&P):"},
      {"ADDATTRIBUTE.LOCALNAME", "ローカル名(&L):"},
      {"ADDATTRIBUTE.VALUE", "値(&V):"},
      {"ADDATTRIBUTE.NAMESPACE_ERROR", "ネームスペースを指定してください"},
      {"ADDATTRIBUTE.LOCALNAME_ERROR", "ローカル名を指定してください"},

      {"KEY_PICKER.CATEGORY_LABEL", "アイテムを検索するコンポーネントのカテゴリの選択(&C):"},
      {"KEY_PICKER.ELEMENT_LABEL", "作成する項目を選択します(&I):"},
      {"KEY_PICKER.DESCRIPTION", "説明(&D):"},

      {"BROWSE", "参照..."},
      {"VALUE_LABEL", "値(&V):"},

      // For XMLCreators.
      {"XML_CREATOR_CREATE_FORMAT_KEY", "{0}の挿入"},
      {"XML_INSERT_ITEM_FORMAT_KEY", "{0}項目の挿入"},
      {"XML_INSERT_ITEM_KEY", "項目の挿入"},
      {"XML_CREATOR_EDIT_FORMAT_KEY", "{0}の編集"},

      {"COMMENT_CREATOR_TITLE", "コメント"}, 
      {"COMMENT_CREATOR_LABEL", "コメント(&C):"},

      {"TEXT_CREATOR_TITLE", "テキスト"}, 
      {"TEXT_CREATOR_LABEL", "テキスト(&T):"},
      {"TEXT_CREATOR_ERROR", "テキストは空にできません。"},

      {"CDATA_CREATOR_TITLE", "CDATA"}, 
      {"CDATA_CREATOR_LABEL", "テキスト(&T):"},

      {"PROCESSINGINSTRUCTION_CREATOR_TITLE", "処理の指示"}, 
      {"PROCESSINGINSTRUCTION_CREATOR_TARGET_LABEL",
       "ターゲット(&T):"},
      {"PROCESSINGINSTRUCTION_CREATOR_DATA_LABEL", "データ(&D):"},
      {"PROCESSINGINSTRUCTION_CREATOR_ERROR_EMPTY", 
       "ターゲット名は空にできません。"},
      {"PROCESSINGINSTRUCTION_CREATOR_ERROR_XML", 
       "ターゲットは、大/小文字区別なく変化した\"xml\"にしないでください。"},
      {"PROCESSINGINSTRUCTION_CREATOR_ERROR_SPACE",
       "処理の指示ターゲットは\" \"を含むことができません。"},

      {"LIST_EDITOR_LABEL", "リスト・アイテム(&L):"}, 
      {"LIST_EDITOR_NEW_BUTTON", "新規(&N)"},
      {"LIST_EDITOR_DELETE_BUTTON", "削除(&D)"},
      {"LIST_EDITOR_TOP_BUTTON", "上(&T)"},
      {"LIST_EDITOR_BOTTOM_BUTTON", "下(&B)"},
      {"LIST_EDITOR_UP_BUTTON", "上へ(&U)"},
      {"LIST_EDITOR_DOWN_BUTTON", "下へ(&W)"},
    };
  }
}
