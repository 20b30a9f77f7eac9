/*
 * Checks calculateDiff between an old and a new highlighter list, with the old list given out of
 * offset order. The new list recreates the keyword and string highlighters as new objects with
 * equal range and key. It changes the key at range 6 to 10 and adds a comment highlighter.
 */
package com.jetbrains.rdserver.daemon

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.ex.RangeHighlighterEx
import com.intellij.openapi.editor.markup.HighlighterTargetArea
import com.jetbrains.rdserver.daemon.syntax.RangeHighlighterListIterator
import com.jetbrains.rdserver.daemon.syntax.calculateDiff
import com.jetbrains.rdserver.daemon.syntax.textAttributesKeys
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class HighlightersDiffCalculatorTest {
  /**
   * The highlighters differ only in range and key; all of them use layer 0 and an exact range.
   */
  private fun highlighter(start: Int, end: Int, key: String) = RangeHighlighterEx(start, end, 0, HighlighterTargetArea.EXACT_RANGE, null).also {
    it.textAttributesKeys = arrayOf(TextAttributesKey.createTextAttributesKey(key))
  }

  @Test fun `highlighters with another key or range are replaced, new ones added, kept ones left out`() {
    val keyword = highlighter(0, 5, "KEYWORD")
    val identifier = highlighter(6, 10, "IDENTIFIER")
    val string = highlighter(12, 20, "STRING")
    val field = highlighter(6, 10, "FIELD")
    val comment = highlighter(21, 25, "COMMENT")
    // Keyword 0 to 5 and string 12 to 20 match by range and key, so neither is listed. At 6 to 10
    // the key IDENTIFIER became FIELD, so identifier is removed and field is added. Comment 21 to
    // 25 has no old match, so it is added after field.
    val (removed, added) = calculateDiff(RangeHighlighterListIterator(listOf(string, keyword, identifier)),
                                         RangeHighlighterListIterator(listOf(highlighter(0, 5, "KEYWORD"), field, highlighter(12, 20, "STRING"), comment)))
    assertEquals(listOf(identifier), removed)
    assertEquals(listOf(field, comment), added)
  }
}
