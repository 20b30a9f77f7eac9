/*
 * Builds the bridge between a client's remote models and a session over two test doubles, Source
 * and Client, each of which records every call it receives as a string so the tests can check the
 * order of calls. Each Binding given to Client pairs a model with an optional display name, a flag
 * and a list of sources. The bridge tests read back which source a holder gets and which calls
 * reach the client. The last tests only check that each of three constructors throws an
 * IllegalStateException mentioning "empty".
 */
package com.intellij.ide.proxy

import com.intellij.account.model.Node2
import com.intellij.ide.codewithme.ActionModel
import com.intellij.ide.codewithme.ComponentSource
import com.intellij.ide.codewithme.ConsentButton
import com.intellij.ide.codewithme.ConsentFilter
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

/** The session hosts created as the session code creates them, and the model bridge driven through its states. */
class SessionHostsTest {
  /**
   * keepalive is what the Node2 from clientTransport reports, which is how the tests tell alive
   * from idle.
   */
  private class Source(private val keepalive: Boolean) : ComponentSource {
    val calls = mutableListOf<String>()
    override fun clear(keyHigh: Int, keyLow: Int) { calls += "clear" }
    override fun prepare(key: Long) { calls += "prepare" }
    override fun clientTransport() = Node2 { keepalive }
  }

  /** A client that grants (or refuses) each attachment it is asked for and records the calls. */
  private class Client(vararg bindings: Binding, private val grant: Boolean = true) : ClientInfo() {
    val calls = mutableListOf<String>()
    /**
     * Each binding becomes one of the client's remote locals before any test uses the client.
     */
    init { remoteLocals += bindings }
    /**
     * Returns ATTACHED or REFUSED according to grant, and records "attach" either way, so a
     * refused attempt still shows in calls.
     */
    override fun attachConsent(binding: Binding, key: Long, via: ComponentSource, context: Any?) =
      (if (grant) HandleState.ATTACHED else HandleState.REFUSED).also { calls += "attach" }
    override fun setForwardChannel(keyHigh: Short, keyMiddle: Int, forward: Boolean, keyLow: Int, context: Any?) { calls += "forward" }
    override fun setUsageScope(key: Long) { calls += "scope" }
    override fun releaseModels(key: Long) { calls += "release" }
    override fun bulkCaptureNodes(key: Long) = TODO()
    override fun persistFields(keyHigh: Short, keyMiddle: Int, keyLow: Int) = TODO()
    override fun captureNodes(keyHigh: Short, keyMiddle: Int, all: Boolean, keyLow: Int, filter: java.util.function.Predicate<Node2>) = TODO()
    override fun syncRemoteFields(keyHigh: Short, keyMiddle: Int, keyLow: Int, nodes: List<Node2>) = TODO()
    override fun terminateRemoteSession(key: Long) = TODO()
    override fun captureBootstrapLinks(descriptor: ConsentFilter?, key: Long) = TODO()
    override fun listServices(keyHigh: Short, keyMiddle: Int, keyLow: Int) = TODO()
    override fun isEnabled(key: Long) = TODO()
    override fun requestDocument(primary: String?, secondary: String?, listener: com.intellij.ide.codewithme.ConsentDocumentListener?, key: Long) = TODO()
    override fun register(filter: ConsentFilter?, keyHigh: Short, keyMiddle: Int, keyLow: Int) = TODO()
    override fun createChannel(key: Long) = TODO()
    override fun getSettings(key: Long) = TODO()
    override fun getName(key: Long) = TODO()
    override fun getService(key: Long) = TODO()
    override fun loadAll(key: Long) = TODO()
  }

  private val editor = ActionModel("editor")
  private val idle = Source(keepalive = false)
  private val alive = Source(keepalive = true)

  /**
   * Every key and index is zero and the name is "session", so each test varies only the client.
   */
  private fun bridge(client: ClientInfo) = RemoteModelBridge(client, editor, ConsentButton.Result(), 0, ConsentFilter(), 0, "session", 0)

  @Test fun `the model bridge hands out a channel for a shared model and none for another`() {
    val viewer = ActionModel("viewer")
    val bridge = bridge(Client(Binding(editor, null, true, listOf(alive, idle)), Binding(viewer, "Viewer", false, emptyList())))
    // With the binding's flag set, the holder takes the first listed source, alive, and is
    // retained.
    val channel = bridge.createHolder(0, 0, 0, editor)!!
    assertSame(alive, channel.source)
    assertTrue(channel.retained)
    // A null display name falls back to the model's own name.
    assertEquals("editor", bridge.resolveName(0, editor))
    assertEquals("Viewer", bridge.resolveName(0, viewer))
    assertTrue(bridge.isApplicable(0, editor))
    assertFalse(bridge.isApplicable(0, viewer))
    // A model that no binding names gets no holder, is not applicable and filters to an empty
    // collection.
    assertNull(bridge.createHolder(0, 0, 0, ActionModel("debugger")))
    assertFalse(bridge.isApplicable(0, ActionModel("debugger")))
    assertEquals(emptyList<Any>(), bridge.filterCollection(0, ActionModel("debugger")).toList())
  }

  @Test fun `processing entries attaches the first source not kept alive and forwards to it`() {
    val client = Client(Binding(editor, null, false, listOf(alive, idle)))
    // Both sources are cleared and prepared, then the client sees attach, forward, scope and
    // release in that order.
    bridge(client).processEntries(0, 0, 0, editor)
    assertEquals(listOf("clear", "prepare"), alive.calls)
    assertEquals(listOf("clear", "prepare"), idle.calls)
    assertEquals(listOf("attach", "forward", "scope", "release"), client.calls)
    // A fresh bridge over the same client now hands out idle, the source processEntries attached.
    assertSame(idle, bridge(client).createHolder(0, 0, 0, editor)!!.source)
  }

  @Test fun `a refused attachment forwards nothing`() {
    val client = Client(Binding(editor, null, false, listOf(alive, idle)), grant = false)
    // With grant false the holder keeps alive, the binding's first source, even though idle was
    // asked for, and no forward follows the attach.
    assertSame(alive, bridge(client).attachHolder(editor, 0, idle)!!.source)
    assertEquals(listOf("attach"), client.calls)
  }

  /**
   * The caught message doubles as the failure text when it lacks "empty".
   */
  private fun assertEmptyTable(action: () -> Unit) {
    val error = assertThrows<IllegalStateException>(action)
    assertTrue(error.message!!.contains("empty"), error.message)
  }

  @Test fun `the shared session host and the remote session state look their members up in the empty table`() {
    // Each constructor gets its own assertEmptyTable, so the second is still tried after the first
    // throws as expected.
    assertEmptyTable { SharedSessionHost(object : AbstractSession() {}, "shared", editor, 0, ConsentButton.Result(), ConsentFilter(), "session") }
    assertEmptyTable {
      RemoteSessionState(object : Host() {}, 0, "localhost", 0, editor, com.intellij.ide.codewithme.proxy.Result(), 0, ConsentFilter(), "session")
    }
  }

  @Test fun `the plug-in sync listener looks its members up in the empty table`() {
    // A Client with no bindings is enough, since construction itself is expected to throw.
    assertEmptyTable { DynamicPluginSyncListener(0, 0, 0, Client()) }
  }
}
