package oracle.bali.xml.editor.plugins;

/**
 * The code editor plugin that writes the end tag of an element when its
 * start tag is typed (the editor property "XMLLanguageModule.END_TAG").
 * The typing support itself is the code editor's job (issue O).
 */
public class AutomaticEndTagProvider
{
}
