/*
 * Maps eleven job names to functions that exercise backend pieces of the remote development server
 * directly and print what they produce. The pieces are port forwarding and its validator, the lsof
 * port lookup, highlighter diffs, the project view binding and its action data, a guest copy of a
 * tool window, build events, editor states, account info, session startup, and a set of classes
 * and a popup whose calls end in errors. Internal backend members are reached by reflection
 * through callObject and callTopLevel, which match a method by name and argument count only.
 * protocolPair links two Protocol ends through MemoryWire objects and a scheduler that runs every
 * action at once. As a result, what one end sends reaches the other's handlers within the send
 * call, which jbaInfo and sessionStartup build on.
 */
@file:JvmName("Main")
@file:JvmMultifileClass

package example

import com.intellij.build.DefaultBuildDescriptor
import com.intellij.build.FilePosition
import com.intellij.build.events.MessageEvent
import com.intellij.build.events.impl.FinishBuildEventImpl
import com.intellij.build.events.impl.MessageEventImpl
import com.intellij.build.events.impl.OutputBuildEventImpl
import com.intellij.build.events.impl.StartBuildEventImpl
import com.intellij.build.events.impl.FailureResultImpl
import com.intellij.codeWithMe.ClientId
import com.intellij.ide.projectView.ProjectViewNode
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.DataSnapshot
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.ex.RangeHighlighterEx
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.editor.markup.HighlighterTargetArea
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.ui.content.ContentFactory
import com.jetbrains.ide.model.uiautomation.BeToolWindow
import com.jetbrains.ide.model.uiautomation.BeToolWindowPosition
import com.jetbrains.ide.model.uiautomation.BeToolWindowState
import com.jetbrains.ide.model.uiautomation.BeToolWindowTitle
import com.jetbrains.rd.framework.IWire
import com.jetbrains.rd.framework.IdKind
import com.jetbrains.rd.framework.Identities
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.framework.Serializers
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.JbaAuthDataModel
import com.jetbrains.rd.ide.model.JbaServiceConfigurationModel
import com.jetbrains.rd.ide.model.JbaUserModel
import com.jetbrains.rd.ide.model.LicenseListResultModel
import com.jetbrains.rd.ide.model.RdTextDocumentId
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.jbaInfoModel
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rd.protocol.IdeRootMarshallersProvider
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rdserver.actions.BackendDataKeys
import com.jetbrains.rdserver.actions.timestamps.BackendProjectViewSelection
import com.jetbrains.rdserver.build.BuildHost
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.core.protocolModel
import com.jetbrains.rdserver.daemon.syntax.RangeHighlighterListIterator
import com.jetbrains.rdserver.daemon.syntax.textAttributesKeys
import com.jetbrains.rdserver.document.BackendDocumentHost
import com.jetbrains.rdserver.editors.BackendEditorHost
import com.jetbrains.rdserver.editors.getEditorStates
import com.jetbrains.rdserver.jba.BackendJbaInfoModelHost
import com.jetbrains.rdserver.permissions.ClientPermissionManager
import com.jetbrains.rdserver.portForwarding.internal.ForwardedPortImpl
import com.jetbrains.rdserver.portForwarding.internal.ForwardedPortsFilter
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpForwardingConfigurationImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpReversedForwardingConfigurationImpl
import com.jetbrains.rdserver.projectView.BackendProjectViewPaneBinding
import com.jetbrains.rdserver.projectView.providers.BackendProjectViewDataProvider
import com.jetbrains.rdserver.startup.ProjectCreatedListener
import com.jetbrains.rdserver.startup.SessionState
import com.jetbrains.rdserver.startup.awaitExtsRegistration
import com.jetbrains.rdserver.toolWindow.BackendServerToolWindowManager
import com.jetbrains.rdserver.toolWindow.BackendToolWindow
import java.net.ServerSocket
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.JLabel
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Each key names a job whose function takes the job's string arguments; each job supplies its own
 * defaults for arguments that are missing.
 */
internal val jobs018: Map<String, (List<String>) -> Unit> = mapOf(
  "forward-ports" to ::forwardPorts,
  "port-pids" to ::portPids,
  "highlighter-diff" to ::highlighterDiff,
  "project-view" to ::projectView,
  "backend-tool-window" to ::backendToolWindow,
  "build-events" to ::buildEvents,
  "editor-states" to ::editorStates,
  "jba-info" to ::jbaInfo,
  "session-startup" to ::sessionStartup,
  "rdserver-hidden" to ::rdserverHidden,
  "popup-chooser" to ::popupChooser,
)

/**
 * Package prefix of the backend classes that are looked up by name below.
 */
private const val RDSERVER = "com.jetbrains.rdserver"

/** A member of a Kotlin object of the part (the host calls internal objects by their class). */
private fun callObject(className: String, method: String, vararg args: Any?): Any? {
  val type = Class.forName(className)
  // A Kotlin object compiles to a class with a static INSTANCE field, so reading that field with a
  // null receiver yields the singleton.
  val target = type.getField("INSTANCE").get(null)
  // The method is the first public one whose name and parameter count match, so the argument count
  // alone tells overloads apart.
  return type.methods.first { it.name == method && it.parameterCount == args.size }.invoke(target, *args)
}

/** A top-level function of the part, by its file facade. */
private fun callTopLevel(facade: String, function: String, vararg args: Any?): Any? =
  Class.forName(facade).declaredMethods.first { it.name == function && it.parameterCount == args.size }.also { it.isAccessible = true }.invoke(null, *args)

/**
 * Forwards the ports given, one after the other, each checked against those forwarded before with the backend's validator:
 * a plain number is a port of the backend forwarded to a client, `r<number>` a port of the client forwarded to the backend.
 * Then it lists the ports forwarded on the backend side of the first port, and the client side of it.
 */
private fun forwardPorts(args: List<String>) {
  // validatePort is reached through callObject; the job treats a null result as accepted and
  // prints any other result as the error.
  val validator = "$RDSERVER.portForwarding.internal.ForwardedPortValidator"
  val ports = mutableListOf<ForwardedPort>()
  // The defaults include a repeated 8080, the number 70000 (above the TCP maximum of 65535), and
  // 3000, which r3000 already uses in the other direction.
  for (arg in args.ifEmpty { listOf("8080", "r3000", "8080", "70000", "3000") }) {
    val reversed = arg.startsWith("r")
    // r3000 gives reversed true and the number 3000; a bare r leaves an empty string, and toInt
    // throws on it as on any other non-integer.
    val number = arg.removePrefix("r").toInt()
    val attributes = PerClientTcpForwardingConfigurationImpl.Attributes(number)
    val configuration: PortConfiguration =
      if (reversed) PerClientTcpReversedForwardingConfigurationImpl(attributes) else PerClientTcpForwardingConfigurationImpl(attributes)
    val port = ForwardedPortImpl.create(number, setOf("example"), configuration, PortPresentation(name = arg))
    // ports.toList() passes a copy of the ports accepted so far, so each port is checked only
    // against earlier accepted ones; rejected ports are never added and so are never compared with
    // later ones.
    val error = callObject(validator, "validatePort", ports.toList(), port)
    if (error == null) {
      // Only accepted ports get a counterpart number, which here is the same number as the port,
      // before the filters below read the list.
      port.counterpartPortNumber = number
      ports.add(port)
    }
    println("$arg (${if (reversed) "client to backend" else "backend to client"}): ${error ?: "forwarded"}")
  }
  // The filters use the first argument's number with any r removed, or 8080 when no argument is
  // given, which is also the first default.
  val first = args.firstOrNull()?.removePrefix("r")?.toInt() ?: 8080
  println("ports on the backend side of $first: ${ForwardedPortsFilter.filterBackendForwardedPorts(ports, first)}")
  println("ports on the client side of $first: ${ForwardedPortsFilter.filterFrontendForwardedPorts(ports, first)}")
  println("direct ports to $first: ${ForwardedPortsFilter.filterForwardedPortsByTargetPortNumber(ports, PortDirectionType.DIRECT, first)}")
}

/** Opens a port (the one given, else a free one) and asks which processes listen on it with the lsof command of the port lookup. */
private fun portPids(args: List<String>) {
  // Port 0 lets the operating system pick a free port, read back through localPort; use keeps the
  // socket listening during the lookup and closes it afterwards.
  ServerSocket(args.firstOrNull()?.toInt() ?: 0).use { socket ->
    println("listening on port ${socket.localPort} as pid ${ProcessHandle.current().pid()}")
    @Suppress("UNCHECKED_CAST")
    val command = instantiate<suspend CoroutineScope.() -> String?>("$RDSERVER.portForwarding.utils.GetPidsOutputCommand", "lsof -t -i :${socket.localPort}", null)
    // withContext runs that lambda as its block on the IO dispatcher, and runBlocking waits for
    // its String result, which may be null.
    val output = runBlocking { withContext(Dispatchers.IO, command) }
    // Blank lines are dropped, so a trailing newline adds no empty entry; a null output prints
    // null.
    println("pids listening on port ${socket.localPort}: ${output?.lines()?.filter { it.isNotBlank() }}")
  }
}

/** `start-end:KEY,…`: highlighters of a document, with their text attribute keys. */
private fun highlighters(spec: String): List<RangeHighlighterEx> = spec.split(',').filter { it.isNotBlank() }.map { item ->
  val (range, key) = item.split(':')
  // Each item must read start-end:KEY, so 6-10:FIELD gives offsets 6 and 10 and the key FIELD; a
  // missing part throws when destructured, and a non-number throws in toInt.
  val (start, end) = range.split('-').map { it.toInt() }
  // Only the offsets and the key matter to the diff; each highlighter gets a key array holding a
  // single key.
  RangeHighlighterEx(start, end, 0, HighlighterTargetArea.EXACT_RANGE, null).also {
    it.textAttributesKeys = arrayOf(TextAttributesKey.createTextAttributesKey(key))
  }
}

/** The highlighters removed and added between two highlightings of a document (`start-end:KEY,…` each). */
private fun highlighterDiff(args: List<String>) {
  // The two defaults differ in the key at 6-10 (IDENTIFIER against FIELD) and in the extra
  // 21-25:COMMENT; the highlighters at 0-5 and 12-20 are equal.
  val old = highlighters(args.getOrElse(0) { "0-5:KEYWORD,6-10:IDENTIFIER,12-20:STRING" })
  val new = highlighters(args.getOrElse(1) { "0-5:KEYWORD,6-10:FIELD,12-20:STRING,21-25:COMMENT" })
  // Each element is cast, so the lists returned must hold RangeHighlighterEx; each prints as
  // start-end followed by its keys, for example 0-5:KEYWORD.
  fun show(list: List<*>) = list.joinToString { h -> h as RangeHighlighterEx; "${h.startOffset}-${h.endOffset}:${h.textAttributesKeys?.joinToString()}" }
  // calculateDiff is a top-level function of its file facade and is called by reflection with one
  // iterator over each list; its result is read as a pair of the removed list and the added list.
  val (removed, added) = callTopLevel("$RDSERVER.daemon.syntax.HighlightersDiffCalculatorKt", "calculateDiff",
                                      RangeHighlighterListIterator(old), RangeHighlighterListIterator(new)) as Pair<*, *>
  println("removed: ${show(removed as List<*>)}")
  println("added: ${show(added as List<*>)}")
}

/** A project view node of a file or folder of the project. */
private class FileNode(project: Project, file: VirtualFile) : ProjectViewNode<VirtualFile>(project, file) {
  /**
   * value is the file given to the constructor, so the node reports that file as its own.
   */
  override val virtualFile: VirtualFile get() = value
}

/**
 * The project view of a client: the folders given are inserted into the backend's tree, the last one removed and the tree
 * reloaded, each change printed as the event sent to the client; then the data a guest's and the controller's action get for the folders selected.
 */
private fun projectView(args: List<String>) {
  val names = args.ifEmpty { listOf("src", "test", "docs") }
  val lifetime = LifetimeDefinition()
  val root = DefaultMutableTreeNode("project")
  val model = DefaultTreeModel(root)
  // The binding follows the model under the lifetime; each event it emits is printed with its
  // kind, its parent and the index and node of every child it names.
  val binding = BackendProjectViewPaneBinding(lifetime, model)
  binding.events.advise(lifetime) { println("event: ${it.kind} under ${it.parent}, children ${it.children.map { (i, node) -> "$i:$node" }}") }
  // Inserting at childCount appends, so the children keep the order of the names, and each
  // insertion is a separate change.
  names.forEach { model.insertNodeInto(DefaultMutableTreeNode(it), root, root.childCount) }
  // Removes the last name inserted, for example docs with the defaults, which leaves src and test;
  // names is never empty because of ifEmpty.
  model.removeNodeFromParent(root.lastChild as DefaultMutableTreeNode)
  // reload reports a change to the whole structure to the model's listeners, in addition to the
  // single changes before it.
  model.reload()
  println("client tree: ${binding.children(root)}")
  // Terminating the lifetime ends the subscription to the binding before the second half, which
  // works on a project instead.
  lifetime.terminate()

  val project = openProject()
  // The folders are created on disk under the project base path so that the local file system can
  // find them below; createDirectories accepts folders that already exist, and basePath!! throws
  // when the project has none.
  val dirs = names.map { Files.createDirectories(Path.of(project.basePath!!, it)) }
  // The same selection is evaluated twice, first for a guest and then for a controller, so the two
  // printouts differ only in the session.
  for (controller in listOf(false, true)) {
    val appSession = ClientAppSession(ClientId(if (controller) "controller" else "guest")).apply { isController = controller }
    val session = ClientProjectSession(project, appSession)
    val selection = BackendProjectViewSelection(dirs.map { FileNode(project, LocalFileSystem.getInstance().findFileByNioFile(it)!!) })
    val values = mapOf<String, Any>(BackendDataKeys.PROJECT_SESSION.name to session, BackendDataKeys.PROJECT_VIEW_SELECTION.name to selection)
    // The snapshot answers a key by its name from values, so only the two backend keys get an
    // answer and every other key yields null.
    val snapshot = object : DataSnapshot {
      @Suppress("UNCHECKED_CAST") override fun <T> get(key: DataKey<T>): T? = values[key.name] as T?
    }
    val sink = DataSink()
    // The provider fills the sink from the snapshot; the lines below read individual keys back,
    // and the four providers are printed only as present or absent.
    BackendProjectViewDataProvider().dataSnapshot(sink, snapshot)
    println("${if (controller) "controller" else "guest"} (write access ${ClientPermissionManager.getInstance(session).hasFileWriteAccess()}):")
    println("  files: ${sink[PlatformDataKeys.VIRTUAL_FILE_ARRAY]?.map { it?.name }}, first: ${sink[CommonDataKeys.VIRTUAL_FILE]?.name}")
    println("  folders of the view: ${sink[LangDataKeys.IDE_VIEW]?.directories?.map { it.name }}, paste into: ${sink[LangDataKeys.PASTE_TARGET_PSI_ELEMENT]}")
    println("  copy: ${sink[PlatformDataKeys.COPY_PROVIDER] != null}, cut: ${sink[PlatformDataKeys.CUT_PROVIDER] != null}, " +
            "paste: ${sink[PlatformDataKeys.PASTE_PROVIDER] != null}, delete: ${sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] != null}")
  }
}

/** A plug-in's tool window: one tab per name given. */
private class TabsToolWindowFactory(private val tabs: List<String>) : ToolWindowFactory {
  /**
   * Adds one JLabel tab per name, in list order; each name is both the label text and the tab
   * title.
   */
  override fun createToolWindowContent(project: Project, toolWindow: ToolWindow) {
    tabs.forEach { toolWindow.contentManager.addContent(ContentFactory.getInstance().createContent(JLabel(it), it, false)) }
  }
}

/** A guest's copy of a backend tool window (the id given, tabs the other arguments): filled, shown by the client, activated and hidden. */
private fun backendToolWindow(args: List<String>) {
  val id = args.firstOrNull() ?: "Problems"
  val factory = TabsToolWindowFactory(args.drop(1).ifEmpty { listOf("Current File", "Project Errors") })
  val project = openProject()
  val manager = BackendServerToolWindowManager(project)
  // The backend manager is registered as the project's ToolWindowManager service, so lookups of
  // that service in this project get it.
  project.registerService(ToolWindowManager::class.java, manager)
  // This is the host's own window, whose visibility is printed beside that of the guest copy.
  val hostToolWindow = manager.registerToolWindow(id, factory)
  val session = ClientProjectSession(project, ClientAppSession(ClientId("guest")))
  // This is the client's model of the window: its title, a bottom position and two flags; its
  // state property is what the client changes below.
  val model = BeToolWindow(BeToolWindowTitle(id), BeToolWindowPosition.Bottom, true, false)
  // Under the Eternal lifetime, the guest copy is never disposed in this job.
  val toolWindow = BackendToolWindow(id, session, model, factory, Lifetime.Eternal)
  println("tool window ${toolWindow.id} at ${toolWindow.anchor}, stripe title ${toolWindow.stripeTitle}, visible ${toolWindow.isVisible}")
  println("tabs: ${toolWindow.contentManager.contents.map { it.displayName }}, title ${toolWindow.title}")
  // The model's state is set on the far side of each call (Shown before activate, Hidden after
  // hide), so each printed line follows a change to both the model and the copy.
  model.state.set(BeToolWindowState.Shown)
  toolWindow.activate(null, true, true)
  println("after the client shows it: visible ${toolWindow.isVisible}, active ${toolWindow.isActive}, host's shown ${hostToolWindow.isVisible}")
  toolWindow.hide(null)
  model.state.set(BeToolWindowState.Hidden)
  println("after hiding: visible ${toolWindow.isVisible}, active ${toolWindow.isActive}, host's shown ${hostToolWindow.isVisible}")
}

/** A build of the project as its build host sends it to the clients: started, its output, an error in a file given (else a file it makes), failed. */
private fun buildEvents(args: List<String>) {
  val project = openProject()
  // Without an argument, a Main.kt whose body refers to an undefined x is written to the project
  // base; an argument's path is used as given.
  val file = args.firstOrNull()?.let { Path.of(it) } ?: Files.writeString(Path.of(project.basePath!!, "Main.kt"), "fun main() = x\n")
  val host = project.getService(BuildHost::class.java)!!
  // Every event that the host passes on is printed as it arrives, under an Eternal lifetime.
  host.events.advise(Lifetime.Eternal) { println(it) }
  // A fresh object identifies the build, and every event below carries this same id.
  val buildId = Any()
  // The start time of 1000 and the finish event's time of 2000 are 1000 apart.
  val descriptor = DefaultBuildDescriptor(buildId, "Build ${project.name}", project.basePath!!, 1_000L)
  host.onEvent(buildId, StartBuildEventImpl(descriptor, "build started"))
  host.onEvent(buildId, OutputBuildEventImpl(buildId, "compiling ${file.fileName}\n", true))
  host.onEvent(buildId, MessageEventImpl(buildId, MessageEvent.Kind.ERROR, "compiler", "unresolved reference: x", "x is not defined",
                                         FilePosition(file.toFile(), 0, 13)))
  host.onEvent(buildId, FinishBuildEventImpl(buildId, null, 2_000L, "build failed", FailureResultImpl()))
}

/** The states of a client's editors (one per text given) that the backend sends when the client asks for them again. */
private fun editorStates(args: List<String>) {
  val project = openProject()
  val session = ClientAppSession(ClientId("guest"))
  // Registering the project session with the sessions manager lets lookups for this guest find it.
  ClientSessionsManager.registerSession(ClientProjectSession(project, session))
  val lifetime = LifetimeDefinition()
  // Document ids start at 1 (index + 1) while editor names start at editor0, so the second text
  // gets document 2 and editor1.
  val ids = args.ifEmpty { listOf("fun main() {}", "val x = 1") }.mapIndexed { index, text ->
    val documentId = RdTextDocumentId(index + 1)
    val document = DocumentImpl(text)
    BackendDocumentHost.getInstance(session).bindDocument(lifetime, documentId, document)
    val editor = EditorImpl(document, project, null)
    // The caret sits at half the text length, rounded down: offset 6 for the 13 characters of fun
    // main() {}.
    editor.caretModel.moveToOffset(text.length / 2)
    TextControlId(documentId, "editor$index").also { BackendEditorHost.getInstance(session).bindEditor(lifetime, it, editor) }
  }
  // An id for document 99, to which no editor is bound, is added to the request so the answer
  // shows how an unknown editor is handled.
  val patch = runBlocking { getEditorStates(session, ids + TextControlId(RdTextDocumentId(99), "unknown")) }
  // Nothing is printed when the patch or its extensions are null.
  patch?.extensions?.forEach { println(it) }
  // Terminating the lifetime ends the document and editor bindings made under it above.
  lifetime.terminate()
}

/** Two ends of a protocol in this process: what one end sends the other gets at once. */
private class MemoryWire : IWire {
  /**
   * protocolPair sets this right after construction; since it is lateinit, a send before that
   * throws.
   */
  lateinit var other: MemoryWire
  /**
   * The wire is never reported as disconnected, because this property stays true.
   */
  override val connected: IPropertyView<Boolean> = Property(true)
  private val arrived = Signal<ByteArray>()
  /**
   * Delivery is synchronous: the frame reaches the other end's handlers within this call.
   */
  override fun send(frame: ByteArray) = other.arrived.fire(frame)
  /**
   * Handlers advised here receive the frames that the other wire sends, for as long as their
   * lifetime lasts.
   */
  override fun advise(lifetime: Lifetime, handler: (ByteArray) -> Unit) = arrived.advise(lifetime, handler)
}

/**
 * Runs each queued action at once on the caller's thread and always reports itself active, so the
 * protocols need no event loop.
 */
private object InPlaceScheduler : IScheduler {
  override fun queue(action: () -> Unit) = action()
  override val isActive: Boolean get() = true
}

/**
 * Builds two protocols on one lifetime, linked wire to wire; the first of the pair is the backend
 * end with server ids, the second the client end with client ids.
 */
internal fun protocolPair(lifetime: Lifetime): Pair<Protocol, Protocol> {
  val backendWire = MemoryWire()
  val clientWire = MemoryWire()
  // Each wire must point to the other before either protocol sends, since send goes straight to
  // other.
  backendWire.other = clientWire
  clientWire.other = backendWire
  // Both ends use the same serializers built from the IDE root marshallers and differ only in
  // name, id kind and wire.
  fun protocol(name: String, kind: IdKind, wire: IWire) = Protocol(name, Serializers(IdeRootMarshallersProvider), Identities(kind), InPlaceScheduler, wire, lifetime)
  return protocol("backend", IdKind.Server, backendWire) to protocol("client", IdKind.Client, clientWire)
}

/** The account of the client's user, as the backend learns it from the client (the user name given, and product codes to ask licenses of). */
private fun jbaInfo(args: List<String>) {
  val lifetime = LifetimeDefinition()
  val (backend, client) = protocolPair(lifetime)
  val user = args.firstOrNull() ?: "jdoe"
  val clientModel = client.jbaInfoModel
  // The client end answers its calls locally: a fixed service configuration, and licenses by
  // product code.
  clientModel.getServiceConfiguration.set { _, _ -> RdTask.fromResult(JbaServiceConfigurationModel("https://account.example.org")) }
  clientModel.getAvailableLicenses.set { _, params ->
    RdTask.fromResult(if (params.productCode.length == 2) LicenseListResultModel(listOf("${params.productCode}-0001"), null)
                      else LicenseListResultModel(emptyList(), "unknown product ${params.productCode}"))
  }
  // The backend app session is built by class name around the backend end of the pair, and the
  // host reads the client's model through it.
  val session = instantiate<RemoteAppSessionImpl>("$RDSERVER.core.RemoteAppSessionImpl", ClientId("guest"), backend)
  val host = BackendJbaInfoModelHost(session)
  // This is printed before the client sets any auth data, so it shows what the host holds when
  // nothing has been sent yet.
  println("user before the client signs in: ${host.userData.value}")
  // The user record is built from the given name, with the display name capitalising its first
  // letter; the token text is derived from the name as well.
  clientModel.jbaAuthData.value = JbaAuthDataModel(JbaUserModel("42", user, "$user@example.org", user.replaceFirstChar { it.uppercase() }), "id-token-of-$user")
  println("user: ${host.userData.value}, id token: ${host.idToken.value}")
  // runBlocking is needed because the host's configuration and license calls suspend until the
  // client's handlers answer.
  runBlocking {
    println("service configuration: ${host.getServiceConfiguration()}")
    for (code in args.drop(1).ifEmpty { listOf("IU", "XYZ") }) println("licenses of $code: ${host.getAvailableLicenses(code)}")
  }
  lifetime.terminate()
}

/** A client session starting on the backend: its project session made when the host creates the (default) project, then waiting until the client is ready for extensions. */
private fun sessionStartup(args: List<String>) {
  val lifetime = LifetimeDefinition()
  // Only the backend end is used; the client end lives and ends with the same lifetime.
  val (backend, _) = protocolPair(lifetime)
  val session = instantiate<RemoteAppSessionImpl>("$RDSERVER.core.RemoteAppSessionImpl", ClientId(args.firstOrNull() ?: "guest"), backend)
  // The app session is registered first; getProjectSessions below looks up the project sessions
  // that belong to it.
  ClientSessionsManager.registerSession(session)
  val listener = instantiate<ProjectCreatedListener>("$RDSERVER.startup.ProjectCreatedListener", session, lifetime)
  val project = openProject()
  // The listener's hook is called by hand with the opened project, and single() then requires
  // exactly one project session to exist.
  listener.defaultProjectImplCreated(project)
  val projectSession = ClientSessionsManager.getProjectSessions(session).single()
  println("project sessions of ${session.clientId.value}: ${ClientSessionsManager.getProjectSessions(session)}")
  val solution = projectSession.protocolModel
  runBlocking {
    // The child coroutine sets the readiness flag after 100 ms, so the wait in
    // awaitExtsRegistration is already under way when the flag turns true.
    launch { delay(100); println("client: ready for extensions"); solution.solutionLifecycle.readyForExtsRegistration.value = true }
    println("extensions may be registered: ${awaitExtsRegistration(solution)}")
  }
  // Kotlin reflection lists the names of SessionState's sealed subclasses.
  println("session states: ${SessionState::class.sealedSubclasses.map { it.simpleName }}")
  lifetime.terminate()
  // This is printed after the lifetime ends to show whether the app session's project sessions are
  // still there.
  println("after the session ends: ${ClientSessionsManager.getProjectSessions(session)}")
}

/** The part's classes whose strings are hidden, called as the host calls them: each ends in the error of its string table's initializer. */
private fun rdserverHidden(args: List<String>) {
  val project = openProject()
  val session = ClientProjectSession(project, ClientAppSession(ClientId("guest")))
  // Each entry pairs a printed name with a call; the first group calls backend members directly,
  // and the second only loads and initialises a class by name through the backend's class loader.
  val calls: List<Pair<String, () -> Any?>> = listOf(
    "BackendToolWindowModeProvider.getBackendToolWindowMode" to {
      com.jetbrains.rdserver.toolWindow.BackendToolWindowModeProvider.getBackendToolWindowMode(args.firstOrNull() ?: "Project", session)
    },
    "LsofInfoUtil.getPidsUsingPort" to { runBlocking { com.jetbrains.rdserver.portForwarding.utils.LsofInfoUtil.getPidsUsingPort(8080) } },
    "BackendDiagnosticsUtilKt.getFingerprints" to { com.jetbrains.rdserver.diagnostics.getFingerprints() },
    "LuxHostService (the application's service)" to { application.getService(com.jetbrains.rdserver.lux.services.LuxHostService::class.java) },
    "BackendCefMessageRouter(config)" to { instantiate<Any>("$RDSERVER.cef.BackendCefMessageRouter", org.cef.browser.CefMessageRouter.CefMessageRouterConfig()) },
    "BackendDefaultCefResourceHandler.processRequest" to {
      // The request address is the second argument, else a default local address; the first
      // argument is used only for the tool window mode.
      val request = org.cef.network.CefRequest(args.getOrElse(1) { "http://localhost/" }, "GET", emptyMap(), null)
      // The callback ignores both continue and cancel.
      com.jetbrains.rdserver.cef.BackendDefaultCefResourceHandler().processRequest(request, object : org.cef.callback.CefCallback {
        override fun Continue() {}
        override fun cancel() {}
      })
    },
    "SshAgentForwarder(lifetime, connection)" to {
      // The forwarder gets a fresh lifetime that is never terminated, and a connection that lists
      // no identities and fails every sign request.
      com.jetbrains.rdserver.sshAgentProxy.SshAgentForwarder(LifetimeDefinition(), object : com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection {
        override fun requestIdentities(arg: com.jetbrains.codeWithMe.model.RequestIdentitiesArg) = emptyList<com.jetbrains.codeWithMe.model.SshIdentity>()
        override fun sign(arg: com.jetbrains.codeWithMe.model.SignRequestArg) = com.jetbrains.codeWithMe.model.FailureSignRequestResult()
      }, null)
    },
  ) + listOf(
    "portForwarding.internal.PortForwardingManagerImpl", "filters.BackendConsoleFilterHost",
    "requests.BackendAsyncRequestExecutor", "fileEditors.GuestFileEditorManager",
    "lux.adapter.LuxComponentAdapter", "lux.local.LuxBackendLocalBeControlBinder",
    "lux.util.LuxFlushAwareAlarm", "ui.converters.JComboBoxConverter",
    "ui.converters.custom.NewItemSimplePopupPanelConverter", "ui.converters.utils.ComponentConverterUtil", "ui.intentions.AltEnterMenu",
    "ui.intentions.RemoteModCommandExecutor", "ui.popup.RdBalloon",
  ).map { name -> name to { Class.forName("$RDSERVER.$name", true, BackendToolWindow::class.java.classLoader) } }
  // Each call runs inside runCatching, so one failure does not stop the rest; a line reads either
  // ran or the error followed by its cause.
  for ((name, call) in calls) {
    val error = runCatching { call() }.exceptionOrNull()
    println("$name: " + (error?.let { "error: $it" + (it.cause?.let { cause -> " (cause: $cause)" } ?: "") } ?: "ran"))
  }
}

/**
 * A backend popup chooser over the items given, titled, from which the client picks the item `--pick=<item>` names (else the second).
 * The backend popup it creates holds a hidden string table: the job ends in its error.
 */
private fun popupChooser(args: List<String>) {
  // The first --pick= argument names the item to choose, and every --pick= argument is left out of
  // the items.
  val pick = args.firstOrNull { it.startsWith("--pick=") }?.removePrefix("--pick=")
  val items = args.filterNot { it.startsWith("--pick=") }.ifEmpty { listOf("Red", "Green", "Blue") }
  val session = ClientAppSession(ClientId("guest"))
  // The builder wraps a JList over the items for the guest's app session.
  val builder = com.jetbrains.rdserver.ui.popup.BackendBePopupChooserBuilder(session, javax.swing.JList(items.toTypedArray()))
  builder.setTitle("Choose a colour")
  // The callback prints whichever item the chooser reports as chosen.
  builder.setItemChosenCallback(com.intellij.util.Consumer<String> { println("chosen: $it") })
  println("chooser titled ${builder.title} over $items")
  // The cast requires the created popup to be a BackendBeAbstractPopup; anything else throws here.
  val popup = builder.createPopup() as com.jetbrains.rdserver.ui.popup.BackendBeAbstractPopup
  println("popup ${popup.javaClass.simpleName} titled ${popup.settings.title}")
  // Without --pick the second item is chosen, or the first when there is only one, so Green is
  // chosen with the defaults.
  val item = pick ?: items.getOrElse(1) { items.first() }
  // require throws IllegalArgumentException before any choice is made when the name is not among
  // the items.
  require(item in items) { "$item is not an item of the popup" }
  // The cast to a provider of String is unchecked, so the element type is not verified at run time
  // before chooseItem picks the item.
  @Suppress("UNCHECKED_CAST")
  (popup.popupContentProvider as com.jetbrains.rdserver.ui.popup.settings.BeListPopupContentProvider<String>).chooseItem(item)
}
