// Replacement for the outside library oracle.javatools.logging: logs a message with parameters and a throwable in one call.
package oracle.javatools.logging;

import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * java.util.logging helpers.
 */
public final class LogUtils
{
  private LogUtils()
  {
  }

  /**
   * Logs a message with parameters ({0}, {1}...) and a throwable.
   * @param logger the logger
   * @param level the level
   * @param message the message pattern
   * @param params its parameters
   * @param t the throwable, or null
   */
  public static void log(Logger logger, Level level, String message,
                         Object[] params, Throwable t)
  {
    if (logger.isLoggable(level))
    {
      LogRecord record = new LogRecord(level, message);
      record.setLoggerName(logger.getName());
      // name the caller, not this class, as the source
      StackTraceElement[] stack = new Throwable().getStackTrace();
      int i = 0;
      while (stack[i].getClassName().equals(LogUtils.class.getName()))
      {
        i++;
      }
      record.setSourceClassName(stack[i].getClassName());
      record.setSourceMethodName(stack[i].getMethodName());
      record.setParameters(params);
      record.setThrown(t);
      logger.log(record);
    }
  }

  /**
   * Logs a message with one parameter ({0}) and a throwable.
   * @see #log(Logger, Level, String, Object[], Throwable)
   */
  public static void log(Logger logger, Level level, String message,
                         Object param, Throwable t)
  {
    log(logger, level, message, new Object[] { param }, t);
  }
}
