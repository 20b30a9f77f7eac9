@file:JvmName("Main")
@file:JvmMultifileClass

package example

import com.intellij.account.model.Node2
import com.intellij.ide.codewithme.ActionModel
import com.intellij.ide.codewithme.AppInfoSource
import com.intellij.ide.codewithme.Channel
import com.intellij.ide.codewithme.ComponentSource
import com.intellij.ide.codewithme.ConsentButton
import com.intellij.ide.codewithme.ConsentDocumentListener
import com.intellij.ide.codewithme.ConsentFilter
import com.intellij.ide.codewithme.SessionService
import com.intellij.ide.dnd.DnDNativeTarget
import com.intellij.ide.plugins.DynamicPluginListener
import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.intellij.ide.proxy.AbstractSession
import com.intellij.ide.proxy.Binding
import com.intellij.ide.proxy.ClientInfo
import com.intellij.ide.proxy.HandleState
import com.intellij.ide.proxy.Host
import com.intellij.ide.proxy.RemoteSessionState
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.extensions.PluginId
import com.intellij.ui.components.JBTextField
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.link.LinkConnectionLoop
import com.jetbrains.thinclient.link.LinkMessage
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPane
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPaneBinding
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPaneModel
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.Transferable
import java.awt.datatransfer.UnsupportedFlavorException
import java.awt.event.KeyEvent
import java.awt.event.KeyListener
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.net.URI
import java.nio.file.Files
import java.util.function.Predicate
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.runBlocking

internal val jobs004: Map<String, (List<String>) -> Unit> = mapOf(
  "plugin-sync" to ::pluginSync,
  "link-tracker" to ::linkTracker,
  "dnd-drop" to ::dndDrop,
  "enter-key" to ::enterKey,
  "session-hosts" to ::sessionHosts,
)

/** The error a call ends in, as Main prints it (the host's reflective call unwrapped). */
private fun failure(thrown: Throwable): String {
  val error = (thrown as? InvocationTargetException)?.targetException ?: thrown
  return errorLine(error)
}

/**
 * The client side of a shared session as the host hands it to the session code: it keeps the bindings of the models
 * shared with this client, grants an attachment only to a source of the binding once the user consented, and prints
 * each call the session code makes on it. The calls no job reaches are refused.
 */
private class SessionClient(bindings: List<Binding>) : ClientInfo() {
  init { remoteLocals += bindings }

  private fun call(what: String) = println("  client: $what")
  private fun notServed(): Nothing = throw UnsupportedOperationException("not served by the example's session client")

  override fun attachConsent(binding: Binding, key: Long, via: ComponentSource, context: Any?): HandleState =
    (if (isGranted && via in binding.filterCollection(key)) HandleState.ATTACHED else HandleState.REFUSED)
      .also { call("attach consent for $via: ${if (it === HandleState.ATTACHED) "attached" else "refused"}") }
  override fun setForwardChannel(keyHigh: Short, keyMiddle: Int, forward: Boolean, keyLow: Int, context: Any?) = call("forward channel $forward")
  override fun setUsageScope(key: Long) = call("usage scope set")
  override fun releaseModels(key: Long) = call("models released")
  override fun bulkCaptureNodes(key: Long): NodeCapture = notServed()
  override fun persistFields(keyHigh: Short, keyMiddle: Int, keyLow: Int) = notServed()
  override fun captureNodes(keyHigh: Short, keyMiddle: Int, all: Boolean, keyLow: Int, filter: Predicate<Node2>): List<Node2> = notServed()
  override fun syncRemoteFields(keyHigh: Short, keyMiddle: Int, keyLow: Int, nodes: List<Node2>): SyncResult = notServed()
  override fun terminateRemoteSession(key: Long) = notServed()
  override fun captureBootstrapLinks(descriptor: ConsentFilter?, key: Long) = notServed()
  override fun listServices(keyHigh: Short, keyMiddle: Int, keyLow: Int): Iterable<*> = notServed()
  override fun isEnabled(key: Long): Boolean = notServed()
  override fun requestDocument(primary: String?, secondary: String?, listener: ConsentDocumentListener?, key: Long) = notServed()
  override fun register(filter: ConsentFilter?, keyHigh: Short, keyMiddle: Int, keyLow: Int) = notServed()
  override fun createChannel(key: Long): SessionService = notServed()
  override fun getSettings(key: Long): Channel = notServed()
  override fun getName(key: Long): String = notServed()
  override fun getService(key: Long): AppInfoSource = notServed()
  override fun loadAll(key: Long): Deferred<*> = notServed()
}

/** A source of a channel's traffic: a pane or a process of the host, kept alive or not. */
private class Source(private val name: String, private val keepalive: Boolean) : ComponentSource {
  override fun clear(keyHigh: Int, keyLow: Int) = println("  source $name cleared")
  override fun prepare(key: Long) = println("  source $name prepared")
  override fun clientTransport(): Node2 = Node2 { keepalive }
  override fun toString() = name
}

/**
 * The host tells the plug-in's sync listener of each plug-in given by id: loaded, unloaded, and unloaded for an update.
 * The listener looks its members up in the part's pooled reflection table, shipped empty: creating it ends in that error.
 */
private fun pluginSync(args: List<String>) {
  val plugins = args.ifEmpty { listOf("org.example.markdown", "org.example.csv") }.map { id ->
    object : IdeaPluginDescriptor { override fun getPluginId() = PluginId.getId(id) }
  }
  println("plug-ins: ${plugins.map { it.getPluginId() }}")
  val listener = try {
    instantiate<DynamicPluginListener>("com.intellij.ide.proxy.DynamicPluginSyncListener", 0.toShort(), 0, 0, SessionClient(emptyList()))
  } catch (e: InvocationTargetException) {
    throw e.targetException
  }
  for (plugin in plugins) {
    listener.pluginLoaded(plugin)
    listener.pluginUnloaded(plugin, false)
    listener.pluginUnloaded(plugin, true)
    println("${plugin.getPluginId()}: loaded, unloaded, updated")
  }
}

/**
 * The client's link loop fed the links given (`-` stands for a disconnect), as the client hands them on:
 * the first link, the same link again while it is connected, each further link, and the disconnects.
 * The loop's collector holds a hidden string table shipped empty: the job ends in its initializer error.
 */
private fun linkTracker(args: List<String>) {
  val messages: List<LinkMessage> = args.ifEmpty { listOf("tcp://localhost:5990/a", "tcp://localhost:5990/a", "-") }.map {
    if (it == "-") LinkConnectionLoop.Disconnect else LinkConnectionLoop.NewConnection(URI(it))
  }
  for (message in messages) println("message: " + if (message is LinkConnectionLoop.NewConnection) "new connection ${message.url}" else "disconnect")
  val loop = LinkConnectionLoop(System.getProperty("user.name")) { settings, probe -> println("connection to ${settings.value.url} after $probe") }
  runBlocking { loop.runConnectionTrackerLoop(messages.asFlow()) }
}

/** The files a file manager drags. */
private class DraggedFiles(private val files: List<File>) : Transferable {
  override fun getTransferDataFlavors() = arrayOf(DataFlavor.javaFileListFlavor)
  override fun isDataFlavorSupported(flavor: DataFlavor) = flavor == DataFlavor.javaFileListFlavor
  override fun getTransferData(flavor: DataFlavor): Any = if (isDataFlavorSupported(flavor)) files else throw UnsupportedFlavorException(flavor)
}

/**
 * Files named on the command line, made in a new folder, dropped from the file manager onto the thin client's project view.
 * The drop target belongs to the project view pane the host creates over the backend's pane model; that pane holds a hidden
 * string table shipped empty: the job ends in its initializer error.
 */
private fun dndDrop(args: List<String>) {
  val dir = Files.createTempDirectory("drop")
  val files = args.ifEmpty { listOf("a.txt", "b.txt") }.map { dir.resolve(it).toFile().apply { writeText("$name\n") } }
  val drop = object : DnDNativeTarget.EventInfo { override val transferable: Transferable = DraggedFiles(files) }
  println("dropping ${(drop.transferable.getTransferData(DataFlavor.javaFileListFlavor) as List<*>).map { (it as File).name }}")
  val model = ThinClientProjectViewPaneModel("ProjectPane", "Project", 0, null, DefaultActionGroup(), dndEnabled = true)
  model.dndActions.advise(LifetimeDefinition()) { println("sent to the backend: $it") }
  val pane = ThinClientProjectViewPane(ThinClientProjectViewPaneBinding(openProject(dir), model, LifetimeDefinition()))
  pane.createComponent()
}

/**
 * Keys given by name (`ENTER`, `A`, `TAB`…) pressed in the consent panel's token field. The panel holds a hidden string
 * table: creating it ends in its error, so the field's key listener is created without it, as the panel would hand itself in.
 * Every key but Enter is ignored; Enter reaches the part's pooled reflection table, shipped empty.
 */
private fun enterKey(args: List<String>) {
  println("consent panel: " + runCatching {
    instantiate<Any>("com.intellij.ide.codewithme.ui.ConsentPanel", null, Runnable {}, null, 0L, "Join session")
  }.fold({ "created" }, ::failure))
  val field = JBTextField()
  field.text = "guest@example.com"
  val listener = instantiate<KeyListener>("com.intellij.ide.codewithme.ui.EnterKeyInvokeListener", null, field)
  for (name in args.ifEmpty { listOf("A", "TAB", "ENTER") }) {
    val code = runCatching { KeyEvent::class.java.getField("VK_${name.uppercase()}").getInt(null) }.getOrNull()
    if (code == null) { println("$name: no such key"); continue }
    val event = KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED)
    println("$name: " + runCatching { listener.keyPressed(event) }.fold({ "ignored" }, ::failure))
  }
}

/**
 * The session hosts over the models given as `model[:source,…]` (a source ending in `!` is kept alive): the model bridge
 * of a client session, asked for each model and for one that the session does not share, attaching the model's last source
 * before and after the user consents, then processing the first model's entries. The shared session host and the remote
 * session state look their members up in the part's pooled reflection table, shipped empty: each prints that error.
 */
private fun sessionHosts(args: List<String>) {
  val specs = args.ifEmpty { listOf("editor:main,split!", "terminal:shell", "viewer:") }
  val bindings = specs.map { spec ->
    val sources = spec.substringAfter(':', "").split(',').filter { it.isNotEmpty() }.map { Source(it.removeSuffix("!"), it.endsWith("!")) }
    Binding(ActionModel(spec.substringBefore(':')), null, sources.size > 1, sources)
  }
  val client = SessionClient(bindings)
  val result = ConsentButton.Result()
  println("SharedSessionHost: " + runCatching {
    instantiate<Any>("com.intellij.ide.proxy.SharedSessionHost", object : AbstractSession() {}, "shared", ActionModel("pinned"), 0L, result, ConsentFilter(), "session-1")
  }.fold({ "created" }, ::failure))
  println("RemoteSessionState: " + runCatching {
    RemoteSessionState(object : Host() {}, 0, "localhost", 0, ActionModel("owner"), com.intellij.ide.codewithme.proxy.Result(), 0, ConsentFilter(), "session-1")
  }.fold({ "created" }, ::failure))
  val bridge = instantiate<ConsentButton.ModelContext>(
    "com.intellij.ide.proxy.RemoteModelBridge", client, bindings.first().providerFingerprint(0), result, 0.toShort(), ConsentFilter(), 0, "session-1", 0)
  println("RemoteModelBridge models ${bridge.getModels(0)}, entry ${bridge.findEntry(0)}")
  for (model in bindings.map { it.providerFingerprint(0) } + ActionModel("debugger")) {
    println("$model: applicable ${bridge.isApplicable(0, model)}, name ${bridge.resolveName(0, model)}, " +
            "sources ${bridge.filterCollection(0, model)}, holder ${bridge.createHolder(0, 0, 0, model)}")
  }
  val first = bindings.first()
  val source = first.filterCollection(0).lastOrNull() ?: Source("none", false)
  for (granted in listOf(false, true)) {
    client.isGranted = granted
    println("attach ${first.providerFingerprint(0)} via $source, consent ${if (granted) "granted" else "not granted"}:")
    println("  holder ${bridge.attachHolder(first.providerFingerprint(0), 0, source)}")
  }
  println("process entries of ${first.providerFingerprint(0)}:")
  bridge.processEntries(0, 0, 0, first.providerFingerprint(0))
}
