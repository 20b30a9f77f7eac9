// Stand-in for the licence server client library: the date format its messages use.
package com.jetbrains.ls;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public final class DateFormatHolder {
  private DateFormatHolder() {
  }

  /** A new format (SimpleDateFormat is not thread-safe), ISO 8601 with milliseconds and zone. */
  public static DateFormat get() {
    return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
  }
}
