/*
 * Supplies the Japanese text for the package's messages as a Java `ListResourceBundle`, so
 * `ResourceBundle.getBundle` can pick this class by its `_ja` suffix for a Japanese locale.
 * `ListResourceBundle` calls `getContents` to build its key lookup from the shared static
 * `contents` array. The `public static final` String constants spell out the same 48 keys in the
 * same order, so callers can look values up without repeating key literals. Some values are
 * `MessageFormat` patterns with `{n}` placeholders that callers fill in after lookup.
 */
package oracle.bali.xml.addin.resource;

import java.util.ListResourceBundle;

/**
 * <p><code>ListResourceBundle</code> of messages used in the <code>oracle.bali.xml.addin</code> package.
 * <p><strong>NOTE: </strong> This class implements localized text for the Japanese language.</p>
 */
public class XMLAddinBundle_ja extends ListResourceBundle
{
  /**
   * Gets this resource bundle's contents.
   * @return an array of key-value pairs.
   */
  public Object[][] getContents()
  {    
    // Returns the static array itself rather than building a new one, so every instance of this
    // bundle reads the same key-value pairs.
    return contents;
  }

  /**
   * Bundled contents.
   * A multi-dimensional array of key-value pairs.
   */
  static final Object[][] contents =
  {
    {"XMLADDIN.PRETTY_PRINT_MENU", "再フォーマット(&R)"},
    {"XMLADDIN.CHECK_SYNTAX_MESSAGE", "XML構文のチェック中です...\n"},
    {"XMLEXPLORER.ACCESSIBLE_NAME", "{0} - XML構造"},
    {"XMLADDIN.CHECKING", "{0}のチェック中です\n"},
    {"XMLADDIN.XSDWIZARD.TITLE", "XMLスキーマ・ファイル"},
    {"XMLADDIN.CHECK_SYNTAX", "XML構文のチェック(&X)"},
    {"XMLADDIN.CONFIG_ERROR", "タスクの実行中にエラーが発生しました: {0}"},
    {"XMLADDIN.VALIDATE_ERRORS", "XMLの検証: エラー{0,number,integer}、警告{1,number,integer}。\n"},
    {"XMLADDIN.VALIDATE_XML_PAGE", "XML検証エラー"},
    {"XMLADDIN.XML_EDITING", "XML編集"},
    {"XMLADDIN.VALIDATING", "{0}を検証中\n"},
    {"XML_TECH", "XML"},
    {"XMLADDIN.XSDWIZARD.BASE_NAME", "無題"},
    {"XMLADDIN.PASTE_SPECIAL", "特殊貼付け..."},
    {"XMLADDIN.XML_DOCUMENT", "XML文書"},
    {"XMLADDIN.WARNING_OCCURED", "警告({0,number,integer},{1,number,integer}): {2}"},
    {"XMLADDIN.OPTIONS_END_TAG", "終了タグの自動補完(&E)"},
    {"XMLADDIN.VALIDATE_NO_ERRORS", "XMLの検証: エラー0、警告0。\n"},
    {"XMLADDIN.VALIDATE_XML", "XMLの検証(&V)"},
    {"XMLADDIN.PROJECT", "プロジェクト: {0}"},
    {"XMLADDIN.CHECK_SYNTAX_NO_ERRORS", "XML構文のチェック: 0件のエラー、0件の警告です。\n"},
    {"XMLADDIN.OPTIONS_REQUIRED", "必須属性の自動挿入(&R)"},
    {"XMLADDIN.CHECK_SYNTAX_ERRORS", "XML構文のチェック: {0,number,integer}件のエラー、{1,number,integer}件の警告です。\n"},
    {"XMLADDIN.INSPECTOR_TAG_NONE", "<なし>"},
    {"XMLADDIN.XSDWIZARD.TYPE", "XSDファイル"},
    {"XMLADDIN.CHANGE_ENCODING", "エンコーディングを{0}に変更"},
    {"XMLADDIN.PRETTY_PRINT_UNDO", "再フォーマット"},
    {"XML_GROUP_NAME", "XML開発"},
    {"XMLEDITOR.NAME", "ソース(&S)"},
    {"XMLADDIN.VALIDATE_XML_MESSAGE", "XMLを検証中...\n"},
    {"XMLADDIN.CHECK_SYNTAX_ON_MAKE", "メイク時にXML構文をチェック(&C)"},
    {"XMLADDIN.CHECK_SYNTAX_PAGE", "XML構文エラー"},
    {"XMLADDIN.INSPECTOR_OPTIONAL", "オプション"},
    {"XMLADDIN.ERROR_OCCURED", "エラー({0,number,integer},{1,number,integer}): {2}"},
    {"XML_GROUP_DESCRIPTION", "XMLエディタを使用してXMLファイルを開発およびデプロイします。"},
    {"XMLADDIN.XSDWIZARD.EXAMPLE", "exampleElement"},
    {"XML_TECH_DESC", "eXtensible Markup Language (XML)はアプリケーション・ロジックに依存しないデータを記述および構築するための構文を備えており、Webベースのテクノロジで幅広く使用されています。"},
    {"XMLADDIN.SHOW_ERRORS", "XMLページのエラーを表示(&S)"},
    {"XMLADDIN.XSDWIZARD.EXAMPLE_DOC", "サンプル要素"},
    {"XMLADDIN.OPTIONS_NAME", "XML"},
    {"XMLADDIN.XML_STRUCTURE", "ソース"},
    {"XMLADDIN.EXPLORER_ERROR", "エラー"},
    {"XMLADDIN.LOCATE_IN_STRUCTURE", "構造ウィンドウ内で検索(&S)"},
    {"XMLADDIN.XML_FILTER", "XMLファイル"},
    {"XMLADDIN.INSPECTOR_REQUIRED", "必須"},
    {"XMLADDIN.OPTIONS_NAME_J2EE", "XMLおよびJSP/HTML"},
    {"XMLADDIN.OPTIONS_SMART_INDENT", "スマート・インデント(&S)"},
    {"JDEVUTILS.CONFIG_TASK_FOR_NAMESPACE", "ネームスペース{0}のタスクの構成"},
  };

  /**
   * String constants for the keys for each resource in the bundle.
   */
  public static final String XMLADDIN_PRETTY_PRINT_MENU = "XMLADDIN.PRETTY_PRINT_MENU";
  /**
   * Key names in these constants keep the dots of the `contents` keys; only the Java field names
   * use underscores, and a constant whose string drifts from its `contents` key makes `getString`
   * throw `MissingResourceException` when no parent bundle has that key.
   */
  public static final String XMLADDIN_CHECK_SYNTAX_MESSAGE = "XMLADDIN.CHECK_SYNTAX_MESSAGE";
  public static final String XMLEXPLORER_ACCESSIBLE_NAME = "XMLEXPLORER.ACCESSIBLE_NAME";
  /**
   * The stored value ends in a newline and has one placeholder, so formatting it with a single
   * argument such as a file name gives one finished output line.
   */
  public static final String XMLADDIN_CHECKING = "XMLADDIN.CHECKING";
  public static final String XMLADDIN_XSDWIZARD_TITLE = "XMLADDIN.XSDWIZARD.TITLE";
  public static final String XMLADDIN_CHECK_SYNTAX = "XMLADDIN.CHECK_SYNTAX";
  /**
   * The single `{0}` is filled in whole, so whatever text the caller passes appears after the
   * colon unchanged.
   */
  public static final String XMLADDIN_CONFIG_ERROR = "XMLADDIN.CONFIG_ERROR";
  /**
   * Both placeholders use the integer number format, so formatting with arguments 2 and 5 yields
   * "XMLの検証: エラー2、警告5。" followed by a newline.
   */
  public static final String XMLADDIN_VALIDATE_ERRORS = "XMLADDIN.VALIDATE_ERRORS";
  public static final String XMLADDIN_VALIDATE_XML_PAGE = "XMLADDIN.VALIDATE_XML_PAGE";
  public static final String XMLADDIN_XML_EDITING = "XMLADDIN.XML_EDITING";
  public static final String XMLADDIN_VALIDATING = "XMLADDIN.VALIDATING";
  public static final String XML_TECH = "XML_TECH";
  public static final String XMLADDIN_XSDWIZARD_BASE_NAME = "XMLADDIN.XSDWIZARD.BASE_NAME";
  public static final String XMLADDIN_PASTE_SPECIAL = "XMLADDIN.PASTE_SPECIAL";
  public static final String XMLADDIN_XML_DOCUMENT = "XMLADDIN.XML_DOCUMENT";
  /**
   * Takes three arguments: the first two are formatted as integers inside the parentheses and the
   * third is inserted as text, so arguments 12, 4 and "msg" produce "警告(12,4): msg".
   */
  public static final String XMLADDIN_WARNING_OCCURED = "XMLADDIN.WARNING_OCCURED";
  public static final String XMLADDIN_OPTIONS_END_TAG = "XMLADDIN.OPTIONS_END_TAG";
  /**
   * Holds no placeholders, so it reads the same whether it is used directly or passed through
   * `MessageFormat`; the zero counts are fixed in the text.
   */
  public static final String XMLADDIN_VALIDATE_NO_ERRORS = "XMLADDIN.VALIDATE_NO_ERRORS";
  public static final String XMLADDIN_VALIDATE_XML = "XMLADDIN.VALIDATE_XML";
  public static final String XMLADDIN_PROJECT = "XMLADDIN.PROJECT";
  public static final String XMLADDIN_CHECK_SYNTAX_NO_ERRORS = "XMLADDIN.CHECK_SYNTAX_NO_ERRORS";
  public static final String XMLADDIN_OPTIONS_REQUIRED = "XMLADDIN.OPTIONS_REQUIRED";
  /**
   * Same argument order as the validation counts, errors first and warnings second; arguments 0
   * and 3 give "XML構文のチェック: 0件のエラー、3件の警告です。" plus a newline.
   */
  public static final String XMLADDIN_CHECK_SYNTAX_ERRORS = "XMLADDIN.CHECK_SYNTAX_ERRORS";
  public static final String XMLADDIN_INSPECTOR_TAG_NONE = "XMLADDIN.INSPECTOR_TAG_NONE";
  public static final String XMLADDIN_XSDWIZARD_TYPE = "XMLADDIN.XSDWIZARD.TYPE";
  /**
   * One placeholder for the encoding name, inserted between the fixed Japanese words, with no
   * trailing newline, unlike the progress messages.
   */
  public static final String XMLADDIN_CHANGE_ENCODING = "XMLADDIN.CHANGE_ENCODING";
  public static final String XMLADDIN_PRETTY_PRINT_UNDO = "XMLADDIN.PRETTY_PRINT_UNDO";
  public static final String XML_GROUP_NAME = "XML_GROUP_NAME";
  public static final String XMLEDITOR_NAME = "XMLEDITOR.NAME";
  public static final String XMLADDIN_VALIDATE_XML_MESSAGE = "XMLADDIN.VALIDATE_XML_MESSAGE";
  public static final String XMLADDIN_CHECK_SYNTAX_ON_MAKE = "XMLADDIN.CHECK_SYNTAX_ON_MAKE";
  public static final String XMLADDIN_CHECK_SYNTAX_PAGE = "XMLADDIN.CHECK_SYNTAX_PAGE";
  public static final String XMLADDIN_INSPECTOR_OPTIONAL = "XMLADDIN.INSPECTOR_OPTIONAL";
  /**
   * Same three-argument shape as the warning message, so a caller can format both with one
   * argument array and change only the key.
   */
  public static final String XMLADDIN_ERROR_OCCURED = "XMLADDIN.ERROR_OCCURED";
  public static final String XML_GROUP_DESCRIPTION = "XML_GROUP_DESCRIPTION";
  /**
   * This value is kept as the ASCII word "exampleElement" rather than Japanese text, unlike its
   * neighbour `XMLADDIN_XSDWIZARD_EXAMPLE_DOC`.
   */
  public static final String XMLADDIN_XSDWIZARD_EXAMPLE = "XMLADDIN.XSDWIZARD.EXAMPLE";
  public static final String XML_TECH_DESC = "XML_TECH_DESC";
  public static final String XMLADDIN_SHOW_ERRORS = "XMLADDIN.SHOW_ERRORS";
  public static final String XMLADDIN_XSDWIZARD_EXAMPLE_DOC = "XMLADDIN.XSDWIZARD.EXAMPLE_DOC";
  public static final String XMLADDIN_OPTIONS_NAME = "XMLADDIN.OPTIONS_NAME";
  public static final String XMLADDIN_XML_STRUCTURE = "XMLADDIN.XML_STRUCTURE";
  public static final String XMLADDIN_EXPLORER_ERROR = "XMLADDIN.EXPLORER_ERROR";
  public static final String XMLADDIN_LOCATE_IN_STRUCTURE = "XMLADDIN.LOCATE_IN_STRUCTURE";
  public static final String XMLADDIN_XML_FILTER = "XMLADDIN.XML_FILTER";
  public static final String XMLADDIN_INSPECTOR_REQUIRED = "XMLADDIN.INSPECTOR_REQUIRED";
  public static final String XMLADDIN_OPTIONS_NAME_J2EE = "XMLADDIN.OPTIONS_NAME_J2EE";
  public static final String XMLADDIN_OPTIONS_SMART_INDENT = "XMLADDIN.OPTIONS_SMART_INDENT";
  /**
   * The last key uses a prefix different from the `XMLADDIN` and `XMLEXPLORER` keys, but it is
   * stored and looked up in this bundle like all the others.
   */
  public static final String JDEVUTILS_CONFIG_TASK_FOR_NAMESPACE = "JDEVUTILS.CONFIG_TASK_FOR_NAMESPACE";
}
