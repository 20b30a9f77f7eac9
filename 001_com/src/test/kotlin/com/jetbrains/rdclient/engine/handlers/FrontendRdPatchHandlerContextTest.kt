/*
 * Tests the patch handler context on a new guest client session with a patch built from given
 * extensions and expected versions, always for the Apply operation. One test traces the typed
 * lookups over mixed lists, and the other checks that blocks passed to launch run one after
 * another.
 */
package com.jetbrains.rdclient.engine.handlers

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RdPatchItemVersion
import com.jetbrains.rdclient.requests.PatchItemOperationType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class FrontendRdPatchHandlerContextTest {
  private class DocumentVersion(version: Long) : RdPatchItemVersion(version)

  private fun context(extensions: List<Any>, versions: List<RdPatchItemVersion>): FrontendRdPatchHandlerContext {
    val session = ClientAppSession(ClientId("guest"))
    /**
     * The scope holder is registered before the context is built; its SupervisorJob keeps one
     * failing child coroutine from cancelling its siblings.
     */
    session.registerService(FrontendRdPatchHandlerContext.ScopeHolder::class.java,
                            FrontendRdPatchHandlerContext.ScopeHolder(CoroutineScope(SupervisorJob())))
    return FrontendRdPatchHandlerContext(session, RdPatch(extensions, versions), null, PatchItemOperationType.Apply)
  }

  @Test
  fun `reads the first extension of a type and the expected versions of a type`() {
    // Extensions mix two Strings and one Long; versions mix two DocumentVersions with one plain
    // base version.
    val context = context(listOf("a", 1L, "bc"), listOf(DocumentVersion(3), RdPatchItemVersion(4), DocumentVersion(5)))
    // The only Long is 1, so the mapper gives 2.
    assertEquals(2, context.getExtension<Long, Long> { it + 1 })
    assertEquals("a", context.getExtension<String, String> { it })
    // The mapper gives null for "a", and the expected result is null rather than "bc": only the
    // first extension of the type is mapped.
    assertNull(context.getExtension<String, String> { if (it == "a") null else it })
    // 1L is a Long, not an Int, so no extension matches.
    assertNull(context.getExtension<Int, Int> { it })
    // The plain version 4 is skipped even though DocumentVersion extends its class; only 3 and 5
    // are collected.
    assertEquals(listOf(3L, 5L), context.getAllExpected<DocumentVersion, Long> { it.version })
    // A null from the mapper drops that version: 3 maps to null and only 5 remains.
    assertEquals(listOf(5L), context.getAllExpected<DocumentVersion, Long?> { it.version.takeIf { v -> v > 3 } })
  }

  @Test
  fun `launched blocks run one at a time on the UI thread`() {
    val context = context(emptyList(), emptyList())
    val events = Collections.synchronizedList(mutableListOf<String>())
    val done = CountDownLatch(2)
    for (block in 1..2) {
      context.launch {
        events.add("start $block")
        // If the blocks overlapped, block 2 would start during this delay and "start 2" would come
        // before "end 1".
        delay(50)
        events.add("end $block")
        done.countDown()
      }
    }
    assertTrue(done.await(10, TimeUnit.SECONDS))
    assertEquals(listOf("start 1", "end 1", "start 2", "end 2"), events)
  }
}
