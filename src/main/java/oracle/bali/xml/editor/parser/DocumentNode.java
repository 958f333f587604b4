package oracle.bali.xml.editor.parser;

/**
 * A node of the code editor's parse of an XML document, as handed to
 * language help providers.  The editor's parser is the code editor's job
 * (issue O).
 */
public class DocumentNode
{
}
