/*
 * Registers three jobs by name, and each one prints what it finds for the arguments it is given.
 * "connection-params" builds connection objects for each session argument and sends them through
 * their JSON serializers and back, using roundTrip. "clipboard" wraps a text and a set of new
 * files into the clipboard model and extracts the result on every SplitIde side.
 * "connection-hidden" builds shared loopback sockets, a temp folder and a lifetime, then runs a
 * list of constructors and calls one at a time and prints how each ends. The JvmMultifileClass
 * annotation merges these top-level functions into one Main facade with the other files.
 */
@file:JvmName("Main")
@file:JvmMultifileClass

package example

import com.intellij.codeWithMe.ClientId
import com.jetbrains.codeWithMe.certpath.CertificateChainVerifier
import com.jetbrains.codeWithMe.certpath.JsonPayload
import com.jetbrains.codeWithMe.connection.Capability
import com.jetbrains.codeWithMe.connection.ClientBuild
import com.jetbrains.codeWithMe.connection.ClientBundle
import com.jetbrains.codeWithMe.connection.ClientConfig
import com.jetbrains.codeWithMe.connection.ConnectionParams
import com.jetbrains.codeWithMe.connection.ConnectionParams2
import com.jetbrains.codeWithMe.connection.ConnectionParamsSerializer
import com.jetbrains.codeWithMe.connection.Entry
import com.jetbrains.codeWithMe.connection.EntrySerializers
import com.jetbrains.codeWithMe.connection.Event
import com.jetbrains.codeWithMe.connection.EventSerializers
import com.jetbrains.codeWithMe.connection.Host
import com.jetbrains.codeWithMe.connection.Message
import com.jetbrains.codeWithMe.connection.MessageSerializers
import com.jetbrains.codeWithMe.connection.Model
import com.jetbrains.codeWithMe.connection.ModelSerializers
import com.jetbrains.codeWithMe.connection.ObjectSerializers
import com.jetbrains.codeWithMe.connection.ParticipantRole
import com.jetbrains.codeWithMe.connection.Record
import com.jetbrains.codeWithMe.connection.RecordSerializers
import com.jetbrains.codeWithMe.connection.ValueSerializers
import com.jetbrains.codeWithMe.model.PortStrategy
import com.jetbrains.codeWithMe.model.RdForwardedPort
import com.jetbrains.rd.ide.model.SplitIde
import com.jetbrains.rd.platform.codeWithMe.blockmap.DesiredVersion
import com.jetbrains.rd.platform.codeWithMe.blockmap.DirBlockMap
import com.jetbrains.rd.platform.codeWithMe.blockmap.DirMerger
import com.jetbrains.rd.platform.codeWithMe.buffered.QueuedByteChannel
import com.jetbrains.rd.platform.codeWithMe.clientwire.WireEntryRegistry
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.connectionstate.ConnectionStateManager
import com.jetbrains.rd.platform.codeWithMe.creators.TransportCreatorHub
import com.jetbrains.rd.platform.codeWithMe.network.DatagramSocketWrapper
import com.jetbrains.rd.platform.codeWithMe.network.quic.QuicClientStreamTransport
import com.jetbrains.rd.platform.codeWithMe.network.quic.StunConnector
import com.jetbrains.rd.platform.codeWithMe.network.quic.StunTurnUrl
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketWrapper
import com.jetbrains.rd.platform.codeWithMe.property.ThreadSafeProperty
import com.jetbrains.rd.platform.codeWithMe.property.TransportConnection
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.clipboard.CompoundTransferable
import com.jetbrains.rdserver.clipboard.extractClipboardTransferableFromModel
import com.jetbrains.rdserver.clipboard.remoteFileListDataFlavor
import com.jetbrains.rdserver.clipboard.wrapClipboardTransferableIntoModel
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.StringSelection
import java.awt.datatransfer.Transferable
import java.awt.datatransfer.UnsupportedFlavorException
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.channels.ServerSocketChannel
import java.nio.channels.SocketChannel
import java.nio.file.Files
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import kotlin.time.Duration.Companion.seconds

/**
 * Each key is a job name, and the job's function receives the argument list given for that job.
 */
internal val jobs014: Map<String, (List<String>) -> Unit> = mapOf(
  "connection-params" to ::connectionParams,
  "clipboard" to ::clipboard,
  "connection-hidden" to ::connectionHidden,
)

/** Writes [value] with [serializer] as JSON, reads it back, and prints the text and whether the value read equals it. */
private fun <T> roundTrip(label: String, serializer: KSerializer<T>, value: T) {
  // The serializer is passed explicitly, so a serializer typed as Any, such as the one for
  // ConnectionConfig, works as well as a generated one.
  val text = Json.encodeToString(serializer, value)
  // The text that was just printed is decoded, so the equality check covers exactly the JSON that
  // is shown.
  val back = Json.decodeFromString(serializer, text)
  // The check uses the type's equals, so a type without value equality prints its read-back
  // toString instead.
  println("  $label: $text -> ${if (back == value) "read back equal" else "read back as $back"}")
}

/**
 * Connection parameters of each session given as `<session id>@<host>`: a session's ConnectionParams, ConnectionParams2,
 * ClientConfig, ClientBundle, ConnectionConfig and named values, written as JSON and read back through the serializers
 * the part exposes (ConnectionParamsSerializer holds a hidden string table: the first session prints the error it ends in). An argument
 * that is JSON is read as a ClientConfig.
 */
private fun connectionParams(args: List<String>) {
  // This flag ensures that ConnectionParamsSerializer is tried for one session only; JSON
  // arguments leave the flag unset.
  var hiddenSerializerTried = false
  for (arg in args) {
    // An argument that starts with "{" is treated as JSON, so it is never split at '@'.
    if (arg.startsWith("{")) {
      println("ClientConfig from $arg")
      // runCatching turns malformed JSON into a printed "error: …" line, and the loop moves on to
      // the next argument.
      println("  " + runCatching { Json.decodeFromString(ObjectSerializers.serializer(), arg) }.fold({ "$it" }, { "error: $it" }))
      continue
    }
    // If there is no '@', the whole argument becomes the id.
    val id = arg.substringBefore('@')
    // "s1@h" gives host "h", and "s1" alone gives "localhost"; because only the first '@' splits
    // the argument, "s1@a@b" gives host "a@b".
    val host = arg.substringAfter('@', "localhost")
    println("session $id on $host")
    // Both builds share a version and differ only in the path of their URL; the guest URL is
    // reused below as the client URL.
    val owner = ClientBuild("host", "2026.1", "https://$host/host")
    val guest = ClientBuild("client", "2026.1", "https://$host/client")
    val params = ConnectionParams(id, host, ParticipantRole.GUEST, owner = owner, guest = guest, tags = setOf(Capability.READ, Capability.EDIT))
    roundTrip("ConnectionParams", ConnectionParams.serializer(), params)
    // its class can initialize only once: the first session tries it
    if (!hiddenSerializerTried) println("  ConnectionParamsSerializer: " + runCatching { Json.encodeToString(ConnectionParamsSerializer, params) }.fold({ it }, ::errorLine))
    // The flag is set whether that attempt succeeded or failed.
    hiddenSerializerTried = true
    roundTrip("ConnectionParams2", ConnectionParams2.serializer(), ConnectionParams2(id, host = host, user = "guest"))
    // guest.url was set to a string just above, so the non-null assertion holds.
    roundTrip("ClientConfig", ObjectSerializers.serializer(), ClientConfig(
      id, host, clientBuild = guest, compatibleClientUrl = "${guest.url}/$id", clientUrl = guest.url!!, compatibleJreUrl = "https://$host/jre/$id",
      jreUrl = "https://$host/jre", plugins = listOf(owner), capabilities = setOf(Capability.RUN)))
    // Passing compatibleJreUrl as null means a null field is written and read back too.
    roundTrip("ClientBundle", ValueSerializers.serializer(), ClientBundle(
      id, guest.version, compatibleClientUrl = "${guest.url}/$id", clientUrl = guest.url, compatibleJreUrl = null,
      entries = setOf(Capability.FORWARD_PORTS), files = listOf(Host(host, 5990))))
    // ConnectionConfig is internal to the part: the host reaches its serializer by the class, as kotlinx-serialization does
    @Suppress("UNCHECKED_CAST")
    val configSerializer = serializer(Class.forName("com.jetbrains.codeWithMe.connection.ConnectionConfig")) as KSerializer<Any>
    val config = Json.decodeFromString(configSerializer,
      """{"name":"$id","primaryUri":"tcp://$host:5990","secondaryUri":"wss://$host/$id","capabilities":["READ"],"hosts":[{"address":"$host"}]}""")
    // For this type, equality of the read-back value depends on ConnectionConfig's own equals.
    roundTrip("ConnectionConfig", configSerializer, config)
    roundTrip("Entry", EntrySerializers.serializer(), Entry(id, host))
    roundTrip("Event", EventSerializers.serializer(), Event("connected", id))
    roundTrip("Message", MessageSerializers.serializer(), Message("hello"))
    roundTrip("Model", ModelSerializers.serializer(), Model(host))
    // Record is built with a null second field, so its null handling is also round-tripped.
    roundTrip("Record", RecordSerializers.serializer(), Record(id, null))
  }
}

/** The files a file manager puts on the clipboard. */
private class FileListSelection(private val files: List<File>) : Transferable {
  /**
   * The selection offers only the Java file-list flavor.
   */
  override fun getTransferDataFlavors() = arrayOf(DataFlavor.javaFileListFlavor)
  override fun isDataFlavorSupported(flavor: DataFlavor) = flavor == DataFlavor.javaFileListFlavor
  /**
   * Any other flavor throws UnsupportedFlavorException, as the Transferable contract requires.
   */
  override fun getTransferData(flavor: DataFlavor): Any = if (isDataFlavorSupported(flavor)) files else throw UnsupportedFlavorException(flavor)
}

/**
 * describe prints the file list only when the content supports remoteFileListDataFlavor; otherwise
 * it prints "none".
 */
private fun describe(content: Transferable): String =
  "text ${content.getTransferData(DataFlavor.stringFlavor)}, files " +
  (if (content.isDataFlavorSupported(remoteFileListDataFlavor)) "${content.getTransferData(remoteFileListDataFlavor)}" else "none")

/**
 * The clipboard between the sides: the text given and the files named after it (made in a new folder) are wrapped into the
 * protocol model, then extracted back on a side that accepts the files' origin and on one that refuses it; also text alone
 * and an empty clipboard.
 */
private fun clipboard(args: List<String>) {
  // Each run gets a new temp folder, so the file names given cannot clash with files that already
  // exist.
  val dir = Files.createTempDirectory("clipboard")
  // The first argument is the text and the rest are file names; for args ["hi", "a.txt"], the file
  // a.txt is created with the content "a.txt\n".
  val files = args.drop(1).map { name -> dir.resolve(name).toFile().apply { writeText("$name\n") } }
  // With no arguments, the text is empty and the file list is empty.
  val copied = CompoundTransferable(StringSelection(args.firstOrNull() ?: ""), FileListSelection(files))
  // The first wrap passes internal = false, while the re-wraps below pass true, so the printed
  // models show both settings.
  val model = wrapClipboardTransferableIntoModel(copied, internal = false)
  println("copied: $model")
  // Every SplitIde entry extracts from the same model, so the sides can be compared on identical
  // input.
  for (origin in SplitIde.entries) {
    val pasted = extractClipboardTransferableFromModel(model, origin)
    println("pasted where $origin files are accepted: ${describe(pasted)}")
    // Wrapping the pasted content again shows what that side would put back into the model.
    println("  wrapped again: ${wrapClipboardTransferableIntoModel(pasted, internal = true)}")
  }
  println("text alone: ${wrapClipboardTransferableIntoModel(StringSelection(args.firstOrNull() ?: ""), internal = true)}")
  // A null Transferable stands for an empty clipboard.
  println("empty clipboard: ${wrapClipboardTransferableIntoModel(null, internal = false)}")
}

/** The part's classes whose strings are hidden, created and called as their callers do: each ends in an error, printed per class. */
private fun connectionHidden(args: List<String>) {
  // Every call below shares this one lifetime, and terminating it at the end releases whatever
  // those calls bound to it.
  val lifetime = LifetimeDefinition()
  val loopback = InetAddress.getLoopbackAddress()
  // Binding port 0 lets the system choose a free loopback port, which is later used in the
  // DirMerger URL.
  val server = ServerSocketChannel.open().bind(InetSocketAddress(loopback, 0))
  // The connect completes through the server's backlog, so no accept call is needed before the
  // socket is passed to the transports.
  val socket = SocketChannel.open(server.localAddress)
  // The STUN call and the QUIC call both use this single datagram socket on a system-chosen port.
  val datagrams = DatagramSocketWrapper(lifetime, InetSocketAddress(loopback, 0))
  val folder = Files.createTempDirectory("blockmap")
  // At most two .pem files are read; if the directory is missing, listFiles returns null, and
  // orEmpty turns that into an empty list.
  val certificates = File("/etc/ssl/certs").listFiles { file -> file.name.endsWith(".pem") }.orEmpty().take(2).map { it.readBytes() }
  // Each call is a deferred lambda, so a throwing constructor fails inside the loop for its own
  // entry instead of while the list is being built.
  val calls: List<Pair<String, () -> Any?>> = listOf(
    "WireEntryRegistry(lifetime).getEntry" to { WireEntryRegistry(lifetime).getEntry(ClientId(args.firstOrNull() ?: "guest")) },
    "DirMerger.merge" to {
      // The block map for the folder is empty, and the desired version points at the loopback
      // server opened above; the output goes to "out" inside the temp folder.
      DirMerger(mapOf(folder.toString() to DirBlockMap(emptyList())), DesiredVersion("http://${loopback.hostAddress}:${server.socket().localPort}/", "1"),
                folder.resolve("out").toString()).merge()
    },
    "TransportConnection(lifetime, id, initiator)" to { TransportConnection(lifetime, "connection-1", true) },
    "ConnectionLoop(frame transport)" to {
      // The FrameTransport is created by class name first, and the ConnectionLoop then takes it as
      // its only argument.
      instantiate<Any>("com.jetbrains.rd.platform.codeWithMe.buffered.ConnectionLoop",
                       instantiate<Any>("com.jetbrains.rd.platform.codeWithMe.buffered.FrameTransport", "loop", socket))
    },
    "QueuedByteChannel(lifetime, name, socket, timeout)" to { QueuedByteChannel(lifetime, "socket", socket, 1.seconds) },
    "TransportCreatorHub(lifetime)" to { TransportCreatorHub(lifetime) },
    "StunConnector.maintainStunServerConnection" to {
      // 3478 is the standard STUN port; nothing here listens on it.
      StunConnector.maintainStunServerConnection(lifetime, datagrams, StunTurnUrl(StunTurnUrl.Protocol.STUN, loopback.hostAddress, 3478))
    },
    "QuicClientStreamTransport(lifetime, socket, peer, host, idle timeout)" to {
      // The peer is a loopback address on which nothing listens, and the idle timeout is five
      // seconds.
      QuicClientStreamTransport(lifetime, datagrams, InetSocketAddress(loopback, 4433), "localhost", Duration.ofSeconds(5))
    },
    "ServerSocketWrapper(lifetime, port, id).start" to {
      ServerSocketWrapper(lifetime, RdForwardedPort(0, PortStrategy.REASSIGN_WHEN_BUSY, null), "forward-1").start()
    },
    "SocketWrapperForPort(lifetime, port)" to {
      // This call differs from the ServerSocketWrapper call only in using ERROR_WHEN_BUSY and in
      // creating the class by name.
      instantiate<Any>("com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.SocketWrapperForPort", lifetime,
                       RdForwardedPort(0, PortStrategy.ERROR_WHEN_BUSY, null))
    },
    "CertificateChainVerifier.buildPath" to { CertificateChainVerifier().buildPath(certificates.firstOrNull() ?: ByteArray(0), certificates.drop(1), true) },
    "JsonPayload(token)" to { JsonPayload("header.payload.signature") },
    "ConnectionStateManager (a session's)" to {
      // The anonymous subclass ignores terminate and prints every state it is given.
      object : ConnectionStateManager(CoroutineScope(Dispatchers.Default)) {
        override val tag = "session"
        override suspend fun terminate(exitCode: Int, message: String?) {}
        override suspend fun updateState(state: ConnectionStateKind) { println("  state: $state") }
      }
    },
    "ThreadSafeProperty()" to { ThreadSafeProperty() },
  )
  for ((name, call) in calls) {
    // Any successful call prints "ran", whatever it returned; a throwable goes to errorLine, so
    // the remaining calls still run.
    println("$name: " + runCatching { call() }.fold({ "ran" }, ::errorLine))
  }
  // The lifetime ends before the sockets close, so anything bound to it is stopped while its
  // channels are still open.
  lifetime.terminate()
  socket.close()
  server.close()
}
