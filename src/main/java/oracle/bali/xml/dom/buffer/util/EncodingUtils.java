package oracle.bali.xml.dom.buffer.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import oracle.bali.xml.dom.buffer.locator.AttributeLocator;
import oracle.bali.xml.dom.buffer.locator.Locator;

import oracle.javatools.buffer.ReadTextBuffer;

/**
 * Finds the encoding of an XML file: the encoding family from its first
 * bytes, and the encoding attribute of its XML declaration.
 */
public final class EncodingUtils
{
  private EncodingUtils()
  {
  }

  /**
   * Reads up to length bytes of the stream into the array.
   * @return the number of bytes read
   */
  public static int fillEncodingScanArray(InputStream in, byte[] array,
                                          int length)
    throws IOException
  {
    int count = 0;
    while (count < length)
    {
      int n = in.read(array, count, length - count);
      if (n < 0)
        break;
      count += n;
    }
    return count;
  }

  /**
   * Returns the encoding family of the first bytes of an XML file (from the
   * byte order mark or the bytes of "&lt;?"): "UTF-8", "UTF-16BE",
   * "UTF-16LE" or "Cp037" (EBCDIC); "UTF-8" when nothing tells.
   */
  public static String getEncodingClass(byte[] array, int length)
  {
    int b0 = (length > 0) ? array[0] & 0xFF : -1;
    int b1 = (length > 1) ? array[1] & 0xFF : -1;
    int b2 = (length > 2) ? array[2] & 0xFF : -1;
    int b3 = (length > 3) ? array[3] & 0xFF : -1;
    if ((b0 == 0xFE && b1 == 0xFF) || (b0 == 0 && b1 == '<' && b2 == 0 && b3 == '?'))
      return "UTF-16BE";
    if ((b0 == 0xFF && b1 == 0xFE) || (b0 == '<' && b1 == 0 && b2 == '?' && b3 == 0))
      return "UTF-16LE";
    if (b0 == 0x4C && b1 == 0x6F && b2 == 0xA7 && b3 == 0x94)
      return "Cp037";
    return "UTF-8";
  }

  /**
   * Returns a buffer on the bytes decoded with the encoding.
   */
  public static ReadTextBuffer getTemporaryTextBuffer(byte[] array, int length,
                                                      String encoding)
    throws UnsupportedEncodingException
  {
    return new ReadTextBuffer(new String(array, 0, length, encoding));
  }

  /**
   * Returns the encoding attribute of the XML declaration at the start of a
   * buffer, or null.
   */
  public static AttributeLocator getEncodingAttributeLocator(ReadTextBuffer buffer)
  {
    return _findEncoding(_text(buffer));
  }

  /**
   * Returns the value of an attribute found in the buffer.
   */
  public static String getAttributeValue(ReadTextBuffer buffer,
                                         AttributeLocator locator)
  {
    return _value(_text(buffer), locator);
  }

  private static String _text(ReadTextBuffer buffer)
  {
    // the XML declaration is at the very start
    int length = Math.min(buffer.getLength(), _SCAN_LENGTH);
    return new String(buffer.getChars(0, length));
  }

  private static String _value(String text, AttributeLocator locator)
  {
    Locator value = locator.getValueLocator();
    return text.substring(value.getStartOffset() + 1, value.getEndOffset() - 1);
  }

  private static AttributeLocator _findEncoding(String text)
  {
    int start = text.startsWith("\uFEFF") ? 1 : 0;
    if (!text.startsWith("<?xml", start))
      return null;
    int end = text.indexOf("?>", start);
    if (end < 0)
      return null;
    int name = text.indexOf("encoding", start + 5);
    if (name < 0 || name > end || !Character.isWhitespace(text.charAt(name - 1)))
      return null;
    int i = name + 8;
    while (Character.isWhitespace(text.charAt(i)))
      i++;
    if (text.charAt(i) != '=')
      return null;
    i++;
    while (Character.isWhitespace(text.charAt(i)))
      i++;
    char quote = text.charAt(i);
    int close = text.indexOf(quote, i + 1);
    if ((quote != '"' && quote != '\'') || close < 0 || close > end)
      return null;
    return new AttributeLocator(name, close + 1, new Locator(i, close + 1));
  }

  private static final int _SCAN_LENGTH = 512;
}
