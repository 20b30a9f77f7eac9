// Stand-in for the host's StringUtil: the text helpers the parts call.
package com.intellij.openapi.util.text;

public final class StringUtil {
  private StringUtil() {
  }

  public static boolean isEmpty(String text) {
    return text == null || text.isEmpty();
  }

  /** Replaces every HTML tag with the given text. */
  public static String stripHtml(String html, String replacement) {
    return html == null ? null : html.replaceAll("<[^>]*>", replacement == null ? "" : replacement);
  }
}
