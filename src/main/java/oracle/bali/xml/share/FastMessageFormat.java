package oracle.bali.xml.share;

import java.util.ArrayList;
import java.util.List;

/**
 * A light MessageFormat for string arguments only: replaces {n} with the
 * n-th argument.  As in MessageFormat, text in single quotes is literal and
 * '' stands for one quote.  The pattern is parsed once.
 */
public class FastMessageFormat
{
  /**
   * Creates a format for the pattern.
   */
  public FastMessageFormat(String pattern)
  {
    _parse(pattern);
  }

  /**
   * Formats the pattern with one argument.
   */
  public static String formatMessage(String pattern, String arg0)
  {
    return new FastMessageFormat(pattern).format(new Object[] { arg0 });
  }

  /**
   * Formats the pattern with three arguments.
   */
  public static String formatMessage(String pattern, String arg0, String arg1,
                                     String arg2)
  {
    return new FastMessageFormat(pattern).format(
                                  new Object[] { arg0, arg1, arg2 });
  }

  /**
   * Formats with one argument.
   */
  public String format(String arg0)
  {
    return format(new Object[] { arg0 });
  }

  /**
   * Formats with the given arguments; a placeholder without argument is
   * left as it is.
   */
  public String format(Object[] args)
  {
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < _chunks.length; i++)
    {
      Object chunk = _chunks[i];
      if (chunk instanceof Integer)
      {
        int index = ((Integer)chunk).intValue();
        if (args != null && index < args.length)
          buf.append(args[index]);
        else
          buf.append('{').append(index).append('}');
      }
      else
      {
        buf.append(chunk);
      }
    }
    return buf.toString();
  }

  /**
   * Splits the pattern into literal Strings and Integer argument indices.
   */
  private void _parse(String pattern)
  {
    List chunks = new ArrayList();
    StringBuffer text = new StringBuffer();
    boolean quoted = false;
    int length = pattern.length();
    for (int i = 0; i < length; i++)
    {
      char c = pattern.charAt(i);
      if (c == '\'')
      {
        if (i + 1 < length && pattern.charAt(i + 1) == '\'')
        {
          text.append('\'');
          i++;
        }
        else
        {
          quoted = !quoted;
        }
      }
      else if (c == '{' && !quoted)
      {
        int close = pattern.indexOf('}', i);
        int index = -1;
        if (close > i + 1)
        {
          try
          {
            index = Integer.parseInt(pattern.substring(i + 1, close).trim());
          }
          catch (NumberFormatException e)
          {
            index = -1;
          }
        }
        if (index >= 0)
        {
          if (text.length() > 0)
          {
            chunks.add(text.toString());
            text.setLength(0);
          }
          chunks.add(Integer.valueOf(index));
          i = close;
        }
        else
        {
          text.append(c);
        }
      }
      else
      {
        text.append(c);
      }
    }
    if (text.length() > 0)
      chunks.add(text.toString());
    _chunks = chunks.toArray();
  }

  private Object[] _chunks;
}
