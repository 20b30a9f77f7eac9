/*
 * Fills a completion context with TokenCounter under a token budget and an item limit, then checks
 * what is kept and how many tokens are left. The path, prefix and suffix are charged before the
 * items. A part that does not fit whole is cut to the lines nearest the caret.
 */
package com.intellij.ml.llm.completion.cloud.context.mainEditor

import com.intellij.ml.llm.completion.cloud.CloudCompletionRequest
import com.intellij.ml.llm.completion.cloud.privacy.PString
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.nio.file.Path

class TokenCounterTest {
  private val prefix = "import a.b.Util\n\nfun main() {\n  val total = Util.sum(1, 2)\n  println("
  private val suffix = "total)\n  return total\n}"
  private val items = listOf(
    ContextItem("util/A.kt", PString("val a = 1\nval b = 2")),
    ContextItem("util/B.kt", PString("val c = 3")),
    ContextItem("util/C.kt", PString("val d = 4")),
  )

  /**
   * Builds the counter with the tokenizer, the file path, the text around the caret and the items
   * as a flow; available is read after build, once all charging is done.
   */
  private fun fill(budget: Int, limit: Int = 2, items: List<ContextItem> = this.items): Pair<CloudCompletionContext, Int> = runBlocking {
    val counter = TokenCounter(budget, limit, SimpleCloudCompletionTokenizer(), CloudCompletionRequest.Snapshot(VirtualFile(Path.of("Main.kt"))))
      .withFilePath { PString("src/app/Main.kt") }
      .withFileContext { FileCollector.FileContext(PString(prefix), PString(suffix)) }
      .withContextItems { flowOf(*items.toTypedArray()) }
    counter.build() to counter.available
  }

  @Test
  fun `path, prefix and suffix are charged first, then items up to the limit`() {
    val (context, left) = fill(32)
    assertEquals("src/app/Main.kt", context.filepath.string)
    assertEquals(prefix, context.prefix.string)
    assertEquals(suffix, context.suffix.string)
    // C is not sent, because the limit of two is reached and no tokens are left.
    assertEquals(listOf("util/A.kt", "util/B.kt"), context.items.map { it.filepath })
    assertEquals(0, left)
  }

  @Test
  fun `the budget keeps the prefix's trailing lines and the suffix's leading lines`() {
    val (context, left) = fill(14, items = emptyList())
    // Only the trailing prefix lines and the leading suffix lines fit, leaving one token unused.
    assertEquals("\n  val total = Util.sum(1, 2)\n  println(", context.prefix.string)
    assertEquals("total)\n", context.suffix.string)
    assertEquals(1, left)
  }

  @Test
  fun `an item is sent as far as it was charged, and the items stop at the first that does not fit`() {
    val (context, left) = fill(26)
    // Only A's last line fits, so A is sent cut and B is never tried.
    assertEquals(listOf("\nval b = 2"), context.items.map { it.content.string })
    assertEquals(0, left)
  }

  @Test
  fun `an item whose content does not fit gives back the tokens of its path`() {
    val (context, left) = fill(24, items = listOf(ContextItem("util/A.kt", PString("val abcdefgh = 12345678"))) + items)
    // The first item's single line does not fit, so nothing is sent, its path tokens come back and
    // the remaining items are skipped.
    assertEquals(emptyList<ContextItem>(), context.items)
    assertEquals(2, left)
  }

  @Test
  fun `with no budget nothing is sent`() {
    val (context, left) = fill(0)
    assertEquals(listOf("", "", ""), listOf(context.filepath.string, context.prefix.string, context.suffix.string))
    assertEquals(emptyList<ContextItem>(), context.items)
    assertEquals(0, left)
  }
}
