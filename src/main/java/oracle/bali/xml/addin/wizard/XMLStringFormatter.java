package oracle.bali.xml.addin.wizard;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Writes only element structure: attributes and child elements are kept, while text, comments and
 * other node types are skipped. Every element, even an empty one, gets separate open and close
 * tags.
 */
public class XMLStringFormatter {
    public XMLStringFormatter() {
    }

    // Take in an element, format it, and return it
    public static String processElement(Element element) {
        StringBuffer buffer = new StringBuffer();
        processElement(element, buffer);
        return buffer.toString();
    }

    // Take in an element, format it, and append it to the string buffer
    public static void processElement(Element element, StringBuffer buffer) {
        // Starts at depth 0 with a leading newline. For example, <a x="1"><b/></a> becomes "\n<a
        // x=\"1\">\n  <b>\n  </b>\n</a>", with no newline after the root's close tag.
        processElement(element, buffer, 0, true);
    }

    // Take in an element, format it, and append it to the string buffer
    public static void processElement(Element element, StringBuffer buffer, int depth, boolean reportIsObject) {
        // Get the name
        String elemName = element.getTagName();
        // If requested, start on a new line
        if (reportIsObject)
            buffer.append("\n");
        // Add the base indent
        _addIndent(depth, buffer);
        // Append the tag info
        buffer.append("<");
        buffer.append(elemName);
        // Process the attributes
        NamedNodeMap attrs = element.getAttributes();
        boolean hasAttrs = false;
        Attr attr;
        // Loop and process
        for (int i = 0; i < attrs.getLength(); i++) {
            attr = (Attr)attrs.item(i);
            // See if there are attrs
            hasAttrs = true;
            // Each attribute is written as prefix:name="value". An empty prefix counts as none,
            // getName is used where getLocalName is null (nodes created without namespaces), and
            // the value is appended as it stands.
            buffer.append(" ");
            // Add the prefix
            String prefix = attr.getPrefix();
            if (prefix != null && !("".equals(prefix))) {
                buffer.append(prefix);
                buffer.append(":");
            }
            // Add the name
            buffer.append((attr.getLocalName() == null) ? attr.getName() : attr.getLocalName());
            // Add the name/value separator
            buffer.append("=\"");
            // Add the value
            buffer.append(attr.getNodeValue());
            // Add the name/value close
            buffer.append("\"");
        }
        // End the tag
        buffer.append(">\n");
        // Loop over all the children of this node and format the child elements
        Node child = element.getFirstChild();
        while (child != null) {
            // If it is an Element, process it
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                // Children get depth + 1 and reportIsObject false, so each one starts on the
                // current line and ends with its own newline instead.
                processElement(((Element)child), buffer, depth + 1, false);
            }
            // Move to the next node
            child = child.getNextSibling();
        }
        // Complete the tag
        _addIndent(depth, buffer);
        buffer.append("</");
        buffer.append(elemName);
        buffer.append(">");
        // If no leading new line was added, end the line
        if (!reportIsObject)
            buffer.append("\n");
    }

    // Add an indent of each depth level indicated
    private static void _addIndent(int depth, StringBuffer buffer) {
        // Loop and add a 2 space indent per level
        for (int i = 0; i < depth; i++) {
            // Two spaces per level, so depth 3 gives six spaces. A zero or negative depth adds
            // none.
            buffer.append("  ");
        }
    }
}
