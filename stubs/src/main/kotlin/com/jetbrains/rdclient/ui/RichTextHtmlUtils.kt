// Stand-in for the host's rich text helpers of the client: the host marks parts of documentation HTML with text attributes to
// highlight; no attributes are sent here, so the HTML is handed on as it came.
package com.jetbrains.rdclient.ui

object RichTextHtmlUtils {
  @JvmStatic fun highlightAttributedParts(html: String): String? = html
}
