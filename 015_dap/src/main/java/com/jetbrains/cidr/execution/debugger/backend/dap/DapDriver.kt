package com.jetbrains.cidr.execution.debugger.backend.dap

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.Expirable
import com.jetbrains.cidr.ArchitectureType
import com.jetbrains.cidr.execution.debugger.backend.DebuggerCommandException
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver
import com.jetbrains.cidr.execution.debugger.backend.LLFrame
import com.jetbrains.cidr.execution.debugger.backend.LLThread
import com.jetbrains.cidr.execution.debugger.backend.dap.breakpoints.BreakpointsManager
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.future.await
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.eclipse.lsp4j.debug.Capabilities
import org.eclipse.lsp4j.debug.CapabilitiesEventArguments
import org.eclipse.lsp4j.debug.ConfigurationDoneArguments
import org.eclipse.lsp4j.debug.ContinueArguments
import org.eclipse.lsp4j.debug.ContinuedEventArguments
import org.eclipse.lsp4j.debug.ExitedEventArguments
import org.eclipse.lsp4j.debug.InitializeRequestArguments
import org.eclipse.lsp4j.debug.ModuleEventArguments
import org.eclipse.lsp4j.debug.Scope
import org.eclipse.lsp4j.debug.ScopesArguments
import org.eclipse.lsp4j.debug.StackTraceArguments
import org.eclipse.lsp4j.debug.StoppedEventArguments
import org.eclipse.lsp4j.debug.TerminatedEventArguments
import org.eclipse.lsp4j.debug.VariablesArguments
import org.eclipse.lsp4j.debug.VariablesResponse
import org.eclipse.lsp4j.debug.launch.DSPLauncher
import org.eclipse.lsp4j.debug.services.IDebugProtocolClient
import org.eclipse.lsp4j.debug.services.IDebugProtocolServer

private val LOG = Logger.getInstance(DapDriver::class.java)

/** DAP lines are 1-based (the driver initializes the adapter so), the frames' lines 0-based. */
internal fun fromDapLine(line: Int): Int = line - 1

/**
 * A debugger driver that speaks the Debug Adapter Protocol: it starts the configuration's adapter process, connects to it
 * with lsp4j's debug launcher and initializes it; [MyDapClient] turns the adapter's events into the driver's events.
 * Requests run on [singleThreadDispatcher], one command at a time.
 */
class DapDriver(
  handler: Handler,
  val configuration: DapDriverConfiguration,
  architectureType: ArchitectureType,
) : DebuggerDriver(handler) {
  val scope = CoroutineScope(SupervisorJob())
  val singleThreadDispatcher = Executors.newSingleThreadExecutor { Thread(it, "DAP driver").apply { isDaemon = true } }.asCoroutineDispatcher()

  /** The adapter's capabilities: those of the initialize response, then each capabilities event. */
  val capabilities = MutableSharedFlow<Capabilities>(replay = 1)

  /** Completed by the adapter's initialized event: from then on it takes the configuration (breakpoints). */
  val serverInitialized = CompletableFuture<Void?>()

  /** The command being run is no longer wanted once this expires (set by the caller of a command). */
  var expirable: Expirable? = null

  private val process = configuration.createDriverCommandLine(this, architectureType).createProcess()
  private val client = MyDapClient()
  private val launcher = DSPLauncher.createClientLauncher(client, process.inputStream, process.outputStream)
  val server: IDebugProtocolServer = launcher.remoteProxy
  val breakpointsManager = BreakpointsManager(server)
  internal val disconnectClosable = AdapterClosable(process)

  init {
    launcher.startListening()
    server.initialize(InitializeRequestArguments().apply {
      clientID = "cidr"
      adapterID = configuration.adapterId
      linesStartAt1 = true
      columnsStartAt1 = true
      pathFormat = "path"
    }).thenAccept { capabilities.tryEmit(it) }
  }

  @JvmName("server")
  fun getServer(): IDebugProtocolServer = server

  /** Runs [block] on the driver's dispatcher and blocks the calling thread until it is done. */
  fun <T> submitAndWait(block: suspend CoroutineScope.() -> T): T = runBlocking {
    scope.async(singleThreadDispatcher, block = block).await()
  }

  /** Sends the breakpoints stored before the start, then ends the configuration. */
  internal suspend fun configure() {
    breakpointsManager.configure { breakpoint, result ->
      LOG.debug("breakpoint ${breakpoint.codepointId} at ${breakpoint.path}:${breakpoint.line} verified: ${result.isVerified}")
    }
    server.configurationDone(ConfigurationDoneArguments()).await()
  }

  override fun resume() {
    submitAndWait {
      val threadId = synchronized(client.noDirectUseThreadsState) {
        client.noDirectUseThreadsState.lastStoppedThread ?: client.noDirectUseThreadsState.threads.values.firstOrNull()
      }?.id ?: throw DebuggerCommandException("no thread to resume")
      server.continue_(ContinueArguments().also { it.threadId = threadId.toInt() }).await()
    }
  }

  internal suspend fun getScopes(frame: LLFrame): List<Scope> =
    server.scopes(ScopesArguments().also { it.frameId = (frame as CidrDapFrame).id }).await().scopes.toList()

  internal fun queryVariables(variablesReference: Int): CompletableFuture<VariablesResponse> =
    server.variables(VariablesArguments().also { it.variablesReference = variablesReference })

  internal fun cancelFutureIfAllowed(future: CompletableFuture<*>) {
    if (configuration.allowRequestCancellation) future.cancel(true)
  }

  /** The thread [threadId] and its frame [frameIndex], read from the adapter. */
  internal suspend fun getThreadAndFrame(threadId: Int, frameIndex: Int): Pair<LLThread, LLFrame> {
    val thread = synchronized(client.noDirectUseThreadsState) { client.noDirectUseThreadsState.threads[threadId] }
                 ?: throw DebuggerCommandException("no thread $threadId")
    val frame = server.stackTrace(StackTraceArguments().apply {
      this.threadId = threadId
      startFrame = frameIndex
      levels = 1
    }).await().stackFrames.firstOrNull() ?: throw DebuggerCommandException("no frame $frameIndex in thread $threadId")
    return thread to frame.toLLFrame(frameIndex)
  }

  fun handleModuleEvent(args: ModuleEventArguments) {
    LOG.debug("module ${args.reason}: ${args.module.name}")
  }

  /** Awaits the end of the adapter process, which closes the connection. */
  internal class AdapterClosable(private val process: Process) {
    suspend fun awaitClose() {
      process.onExit().await()
    }
  }

  /** The threads as the adapter last listed them, by DAP thread id, and the thread of the last stop. */
  internal class ThreadsState {
    val threads = HashMap<Int, LLThread>()
    var lastStoppedThread: LLThread? = null
      private set

    fun setLastStoppedThread(thread: LLThread) {
      lastStoppedThread = thread
    }
  }

  /** Receives the adapter's events (on lsp4j's reader thread) and handles each on the driver's dispatcher. */
  inner class MyDapClient : IDebugProtocolClient {
    val driver: DapDriver get() = this@DapDriver
    internal val noDirectUseThreadsState = ThreadsState()

    override fun initialized() {
      serverInitialized.complete(null)
    }

    override fun stopped(args: StoppedEventArguments) {
      val actualizedThreads = server.threads().thenAccept { response ->
        synchronized(noDirectUseThreadsState) {
          noDirectUseThreadsState.threads.clear()
          response.threads.forEach { noDirectUseThreadsState.threads[it.id] = LLThread(it.id.toLong(), null, it.name) }
        }
      }
      scope.launch(singleThreadDispatcher) { handleStoppedEvent(args, actualizedThreads) }
    }

    override fun continued(args: ContinuedEventArguments) {
      scope.launch(singleThreadDispatcher) { onContinued() }
    }

    override fun exited(args: ExitedEventArguments) {
      scope.launch(singleThreadDispatcher) { onExited(args) }
    }

    override fun terminated(args: TerminatedEventArguments?) {
      scope.launch(singleThreadDispatcher) { handleTerminatedEvent() }
    }

    override fun module(args: ModuleEventArguments) {
      scope.launch(singleThreadDispatcher) { onModule(args) }
    }

    override fun capabilities(args: CapabilitiesEventArguments) {
      scope.launch(singleThreadDispatcher) { emitCapabilities(args) }
    }
  }
}
