package com.almelia.atshared.utils;

/**
 * Holder for the logger used within the SDK. No logger is set by default.
 */
public abstract class Logging {
  private Logging() { }

  /**
   * getLogger returns null until setLogger is called, so callers must check before logging.
   */
  private static LogInterface logger;

  public static LogInterface getLogger() {
    return logger;
  }

  public static void setLogger(LogInterface logger) {
    Logging.logger = logger;
  }

  public interface LogInterface {
    int println(int logLevel, String tag, String msg);
  }
}
