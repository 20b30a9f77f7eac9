/*
 * Compares two highlighter sequences, walked in step by their start and end offsets, and reports
 * which old entries disappear and which new ones appear. A pair at the same position is kept only
 * when its range and attribute keys all match.
 */
package com.jetbrains.rdserver.daemon.syntax

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.jetbrains.rd.platform.util.userData
import java.util.Arrays

var RangeHighlighter.textAttributesKeys: Array<TextAttributesKey>? by userData()

internal fun <TOld, TNew> calculateDiff(old: THighlighterIterator<TOld>, iterator: THighlighterIterator<TNew>): Pair<List<TOld>, List<TNew>> {
  val removed: MutableList<TOld> = mutableListOf()
  val added: MutableList<TNew> = mutableListOf()
  while (!old.atEnd() || !iterator.atEnd()) {
    // old highlighters that start before the current new one are gone
    while (!old.atEnd() && (iterator.atEnd() || old.start < iterator.start)) {
      removed.add(old.current)
      old.advance()
    }

    // new highlighters that end after the current old one are added
    while (!iterator.atEnd() && (old.atEnd() || old.end > iterator.end)) {
      added.add(iterator.current)
      iterator.advance()
    }

    // Once one side is exhausted, the inner loops of the next pass drain the other, so nothing is
    // compared here.
    if (old.atEnd() || iterator.atEnd()) {
      continue
    }

    // Example: old 0–5 and new 0–5 with different keys count as one removal plus one addition.
    if (old.start != iterator.start || old.end != iterator.end || !Arrays.equals(old.textAttributesKeys, iterator.textAttributesKeys)) {
      removed.add(old.current)
      added.add(iterator.current)
    }

    iterator.advance()
    old.advance()
  }

  assert(old.atEnd() && iterator.atEnd())
  return removed to added
}

internal fun <T> THighlighterIterator<T>.toList(): List<T> {
  val list: MutableList<T> = mutableListOf()
  try {
    while (!atEnd()) {
      list.add(current)
      advance()
    }
  }
  finally {
    // Disposal runs even if reading or advancing throws.
    dispose()
  }

  return list
}
