/*
 * Fits a completion context into a token budget by charging each part against the remaining
 * allowance and trimming it to whole lines. Callers chain the with-methods and finish with build.
 * The allowance is shared mutable state, so parts added earlier take priority over later ones.
 */
package com.intellij.ml.llm.completion.cloud.context.mainEditor

import com.intellij.fullLine.api.PStringEx
import com.intellij.ml.llm.completion.cloud.CloudCompletionRequest
import com.intellij.ml.llm.completion.cloud.privacy.PString

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.flow.toList

internal class TokenCounter(
  var available: Int,
  val contextItemsLimit: Int,
  val tokenizer: CloudCompletionTokenizer,
  val parameters: CloudCompletionRequest.Snapshot,
) {
  private var filePath: PStringEx = PString.EMPTY
  private var prefix: PStringEx = PString.EMPTY
  private var suffix: PStringEx = PString.EMPTY
  private var items: List<ContextItem> = emptyList()
  /**
   * Holds only the most recent charge, so a rollback undoes that one charge and no earlier ones.
   */
  private var lastChange = 0

  private fun decreaseAllowance(change: Int) {
    available -= change
    lastChange = change
  }

  private fun rollbackLastAllowanceChange() {
    available += lastChange
  }

  // Keeps as many whole lines as fit into the remaining token budget and charges them;
  // returns null when not even one line fits.
  private fun String.decreaseAllowanceOrNullIfExceeded(reversed: Boolean = false): String? {
    if (available == 0) return null
    var spent = 0
    // Without reversed, lines are scanned from the end and the tail is kept. For "ab\ncdefgh" with
    // 1 token left, "cdefgh" costs 1 and "ab" costs 0, so offset goes 9, 2, -1 and is clamped to
    // 0, keeping the whole text.
    var offset: Int = if (reversed) 0 else this.length
    val lines = if (reversed) this.lineSequence() else this.lines().asReversed().asSequence()
    for (line in lines) {
      val tokens = tokenizer.count(line)
      if (spent + tokens > available) break
      offset = if (reversed) offset + line.length + 1
      else offset - line.length - 1
      spent += tokens
    }
    // Lines under four characters cost nothing, so text made only of such lines also comes back as
    // null.
    if (spent == 0) return null
    decreaseAllowance(change = spent)
    return if (reversed) {
      // The reversed scan adds a newline after the last line too, so offset can pass the length by
      // one and is clamped.
      substring(0, offset.coerceAtMost(this.length))
    } else {
      substring(offset.coerceAtLeast(0), this.length)
    }
  }

  private fun PStringEx.decreaseAllowanceOrNullIfExceeded(reversed: Boolean = false): PStringEx? {
    if (available == 0) return null
    var spent = 0
    var offset: Int = if (reversed) 0 else string.length
    val lines = if (reversed) string.lineSequence() else string.lines().asReversed().asSequence()
    for (line in lines.map { PString(it) }) {
      val tokens = tokenizer.count(line.string)
      if (spent + tokens > available) break
      offset = if (reversed) offset + line.string.length + 1
      else offset - line.string.length - 1
      spent += tokens
    }
    if (spent == 0) return null
    decreaseAllowance(change = spent)
    return PString(
      if (reversed) {
        string.substring(0, offset.coerceAtMost(string.length))
      } else {
        string.substring(offset.coerceAtLeast(0), string.length)
      }
    )
  }

  fun withFilePath(filePath: () -> PStringEx): TokenCounter =
    apply { this.filePath = filePath().decreaseAllowanceOrNullIfExceeded() ?: PString.EMPTY }

  fun withPrefix(prefix: () -> PStringEx): TokenCounter =
    apply { this.prefix = prefix().let { it.decreaseAllowanceOrNullIfExceeded() } ?: PString.EMPTY }

  fun withSuffix(suffix: () -> PStringEx): TokenCounter =
    apply { this.suffix = suffix().let { it.decreaseAllowanceOrNullIfExceeded(reversed = true) } ?: PString.EMPTY }

  /**
   * The prefix is charged before the suffix, so a tight budget trims the suffix first.
   */
  suspend fun withFileContext(fileContext: suspend () -> FileCollector.FileContext): TokenCounter =
    fileContext().run {
      withPrefix { prefix }
      withSuffix { suffix }
    }

  private fun addContextItem(item: ContextItem): ContextItem? {
    val filePath = item.filepath.decreaseAllowanceOrNullIfExceeded() ?: return null
    // If the content does not fit, the path's charge is given back, so a rejected item costs
    // nothing.
    val content = item.content.decreaseAllowanceOrNullIfExceeded() ?: run {
      rollbackLastAllowanceChange()
      return null
    }
    return item.copy(filepath = filePath, content = content)
  }

  suspend fun withContextItems(items: suspend () -> Flow<ContextItem>): TokenCounter =
    apply {
      this.items =
        items().map { addContextItem(it) }.takeWhile { it != null }.filterNotNull().take(contextItemsLimit).toList()
    }

  /**
   * Any part that was never added or did not fit stays empty.
   */
  fun build(): CloudCompletionContext = CloudCompletionContext(
    prefix = prefix,
    suffix = suffix,
    filepath = filePath,
    items = items,
    parameters = parameters,
  )
}
