package oracle.bali.xml.dom.buffer.textsync;

/**
 * Options of writing DOM changes back to a text buffer, handed in through a
 * ParserConfiguration.  This base holds none: changes are written as
 * DomModel writes them (unchanged nodes keep their text; new nodes are
 * written plainly).  Subclasses carry options of their own.
 */
public class TextSyncOptions
{
}
