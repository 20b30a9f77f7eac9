/*
 * Runs commands against one language service process, which the first command starts. Each command
 * waits until the service is ready, takes the cache lock, sends the text of changed documents,
 * writes its request as one JSON line, releases the lock and suspends until the reader thread
 * hands over the answer with its sequence number. The reader parses the service's "Content-Length"
 * framed output, wakes the matching waiter, and wakes every waiter when the output ends. Because
 * the cache lock is held from the document update until the request is written, documents and
 * requests reach the service in the order commands took the lock.
 */
package com.intellij.lang.javascript.service

import com.google.gson.Gson
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.intellij.lang.javascript.service.JSLanguageServiceQueue.Holder.LOGGER
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import io.opentelemetry.api.GlobalOpenTelemetry
import io.opentelemetry.api.trace.Span
import io.opentelemetry.api.trace.Tracer
import io.opentelemetry.extension.kotlin.asContextElement
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.job
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

/**
 * The queue of one language service process (started by [processBuilder] with the first command): a command takes
 * the cache lock, brings the service's copy of the open documents up to date, is written to the process as one line
 * of JSON, and waits for the answer with the same sequence number ("Content-Length" framed, as tsserver writes it).
 */
class JSLanguageServiceQueueImpl(
  private val project: Project,
  private val processBuilder: ProcessBuilder,
) : JSLanguageServiceQueue, JSLanguageServiceExecutor {
  /** The exchanges with the service run here; cancelled when the queue is disposed. */
  val commandCoroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

  /** Held by one command from its cache update until its request is written. */
  val cacheSyncLock: Mutex = Mutex()

  /** Locked until the service reports it is ready (or fails to start). */
  private val readyMutex = Mutex(locked = true)
  /**
   * Makes sure only the first caller of awaitReady starts the process, even when several commands
   * arrive at once.
   */
  private val startRequested = AtomicBoolean()

  /**
   * Set by start and by the reader thread and read by commands on other threads. It goes
   * NOT_STARTED, then STARTING, then STARTED or FAILED; STARTED becomes STOPPED when the output
   * ends.
   */
  @Volatile override var state: JSLanguageServiceExecutor.State = JSLanguageServiceExecutor.State.NOT_STARTED
    private set

  internal val tracer: Tracer = GlobalOpenTelemetry.getTracer("JSLanguageService")
  private val gson = Gson()
  /**
   * Numbers every message written, both "open" document messages and command requests, so no two
   * share a sequence number.
   */
  private val nextSeq = AtomicInteger()
  /**
   * Maps the sequence number of each request awaiting an answer to its waiter; "open" messages get
   * no entry, so the reader drops their responses.
   */
  private val pending = ConcurrentHashMap<Int, PendingAnswer>()
  /**
   * Only feeds the trace log in startAction.
   */
  private val activeActions = AtomicInteger()
  /** The cache: each document the service has, with the modification stamp it had when sent. */
  private val sentDocuments = HashMap<VirtualFile, Long>()
  /**
   * Null until the process starts; write fails with an IOException while it is null.
   */
  @Volatile private var process: Process? = null

  /**
   * answered starts locked; the command's second lock suspends until the reader stores response
   * and unlocks it, or unlocks it with no response when the output ends.
   */
  private class PendingAnswer {
    val answered = Mutex(locked = true)
    @Volatile var response: JsonObject? = null
  }

  /**
   * The span is ended whatever the outcome and becomes the current span while the request is sent
   * and answered.
   */
  override suspend fun execute(command: JSLanguageServiceCommand, serviceObjectConsumer: (JSLanguageServiceObject) -> Unit): JSLanguageServiceQueue.CommandResult? {
    val span = tracer.spanBuilder("service command ${command.command}").startSpan()
    try {
      return executeWithServiceSpan(this, command, serviceObjectConsumer, span)
    }
    finally {
      span.end()
    }
  }

  /**
   * Every path through executeWithServiceSpan pairs this with one endAction.
   */
  fun startAction(command: JSLanguageServiceCommand) {
    val count = activeActions.incrementAndGet()
    if (LOGGER.isTraceEnabled) LOGGER.trace("${getCurrentThreadDebugInfo()} Start ${getDebugString(command)}, $count in flight")
  }

  fun endAction() {
    activeActions.decrementAndGet()
  }

  /**
   * Starts the service with the first command, then waits while it starts.
   */
  internal suspend fun awaitReady() {
    // The compare-and-set lets only one caller start the process; later callers go straight to
    // waiting.
    if (startRequested.compareAndSet(false, true)) start()
    // readyMutex starts locked, so this suspends until the reader's ready event or a failed start
    // unlocks it.
    ReadyMutexLocker(readyMutex)(commandCoroutineScope)
    // Each waiter hands the unlock on: with three waiting commands, the ready event releases the
    // first, whose unlock releases the second, and so on; once ready, the lock succeeds at once.
    readyMutex.unlock()
  }

  /**
   * On a start failure the state becomes FAILED and the waiters are released, so
   * executeWithServiceSpan returns null for them.
   */
  private fun start() {
    state = JSLanguageServiceExecutor.State.STARTING
    val started = try {
      processBuilder.start()
    }
    catch (e: IOException) {
      LOGGER.warn("The language service cannot start: ${e.message}")
      state = JSLanguageServiceExecutor.State.FAILED
      readyMutex.unlock()
      return
    }
    process = started
    // Both threads are daemons, so they do not keep the JVM running; the error stream only goes to
    // the debug log.
    Thread({ readAnswers(BufferedInputStream(started.inputStream)) }, "JSLanguageService reader").apply { isDaemon = true }.start()
    Thread({ started.errorStream.bufferedReader().forEachLine { LOGGER.debug("service: $it") } }, "JSLanguageService errors").apply { isDaemon = true }.start()
  }

  /**
   * Sends the text of every document the service must have and that changed since it got it (the open files and
   * the command's files to commit), then hands out the command's arguments.
   */
  fun updateCacheAndGetServiceObject(command: JSLanguageServiceCommand): JSLanguageServiceObject? {
    // Open files come first, then the command's files; adding a list to a set keeps that order and
    // drops duplicates.
    val files = LinkedHashSet(FileEditorManager.getInstance(project).openFiles.toList()) + command.filesToCommit
    for (file in files) {
      // Files that are no longer valid are skipped.
      if (!file.isValid) continue
      val document = FileDocumentManager.getInstance().getDocument(file)
      // A file never sent has no stamp, and null never equals a stamp, so it is sent; an unchanged
      // file is skipped.
      if (sentDocuments[file] == document.modificationStamp) continue
      // A file with no normalized name is not recorded, so it is tried again with each command.
      val name = file.normalizedNameAndPath() ?: continue
      // The whole text goes each time, as an "open" message with its own sequence number and no
      // waiter.
      write(nextSeq.incrementAndGet(), "open", JsonObject().apply { addProperty("file", name); addProperty("fileContent", document.text) })
      // The stamp is recorded only after the write returned, so a failed write leaves the file to
      // be sent again.
      sentDocuments[file] = document.modificationStamp
    }
    return command.arguments
  }

  /**
   * Writes the request, lets the next command update the cache, and waits for the answer; the wait ends when
   * [parentJob] (the caller's) is cancelled.
   */
  suspend fun sendCommandCancellable(
    command: JSLanguageServiceCommand,
    serviceObject: JSLanguageServiceObject,
    serviceObjectConsumer: (JSLanguageServiceObject) -> Unit,
    parentJob: Job,
  ): JSLanguageServiceQueue.CommandResult {
    // The waiter is registered before the request is written, so an answer that comes at once
    // finds it.
    val answer = PendingAnswer()
    val seq = nextSeq.incrementAndGet()
    pending[seq] = answer
    // ownJob belongs to the service scope and is not a child of the caller, so the caller's
    // cancellation is passed on by hand: parentJob ending with a cause cancels ownJob and ends the
    // wait below; normal completion has no cause and does nothing.
    val ownJob = currentCoroutineContext().job
    val cancellation = parentJob.invokeOnCompletion { cause -> if (cause != null) ownJob.cancel() }
    try {
      serviceObjectConsumer(serviceObject)
      write(seq, command.command, gson.toJsonTree(serviceObject))
      // The request is written, so the next command may update the cache while this one waits for
      // its answer.
      cacheSyncLock.unlock(command)
      lockServiceAnswerMutex(answer.answered)
    }
    finally {
      // Runs on every exit, cancellation included, so no handler or waiter entry is left behind.
      cancellation.dispose()
      pending.remove(seq)
    }
    // No response means the reader woke this waiter because the output ended.
    val response = answer.response ?: throw IOException("The language service stopped before it answered ${command.command}")
    // Success needs a "success" field that is true; a missing body becomes JsonNull. For
    // {"success":false,"message":"x"} the result is (false, JsonNull, "x").
    return JSLanguageServiceQueue.CommandResult(response["success"]?.asBoolean == true, response["body"] ?: JsonNull.INSTANCE, response["message"]?.asString)
  }

  /**
   * Requests go out as unframed lines; only the service's output is framed.
   */
  private fun write(seq: Int, command: String, arguments: com.google.gson.JsonElement) {
    val request = JsonObject().apply {
      addProperty("seq", seq)
      addProperty("type", "request")
      addProperty("command", command)
      add("arguments", arguments)
    }
    val stdin = process?.outputStream ?: throw IOException("The language service is not running")
    // Locking the stream keeps the bytes of two requests written at once from interleaving.
    synchronized(stdin) {
      stdin.write((request.toString() + "\n").toByteArray())
      stdin.flush()
    }
  }

  /** Reads the service's messages until it exits: each response wakes its command, "ideServiceReady" the waiting ones. */
  private fun readAnswers(input: InputStream) {
    try {
      while (true) {
        val message = readMessage(input) ?: break
        // A response whose request_seq has no waiter, such as one to an "open" message or to a
        // finished command, is ignored, as are other events and message types.
        when (message["type"]?.asString) {
          "response" -> pending[message["request_seq"].asInt]?.let { it.response = message; it.answered.unlock() }
          "event" -> if (message["event"]?.asString == "ideServiceReady") {
            state = JSLanguageServiceExecutor.State.STARTED
            readyMutex.unlock()
          }
        }
      }
    }
    catch (e: IOException) {
      // A read error ends the loop just as the end of the stream does.
      LOGGER.debug("The language service output ended: ${e.message}")
    }
    // Output ending while still starting marks a failed start and releases the waiters, who then
    // see FAILED and get null.
    val wasStarting = state == JSLanguageServiceExecutor.State.STARTING
    state = if (wasStarting) JSLanguageServiceExecutor.State.FAILED else JSLanguageServiceExecutor.State.STOPPED
    if (wasStarting) readyMutex.unlock()
    // Wakes every command still waiting, with no response, so each fails at its null check; the
    // isLocked check skips waiters already unlocked, since unlocking an unlocked mutex throws.
    pending.values.forEach { if (it.answered.isLocked) it.answered.unlock() }
  }

  /**
   * Header lines are read up to a blank line after a Content-Length was seen; blank lines before
   * it are skipped and other headers ignored. For "Content-Length: 27", a blank line and 27 bytes,
   * the 27 bytes are decoded as UTF-8 and parsed. A body cut short by the end of the stream
   * returns null, which ends the reader.
   */
  private fun readMessage(input: InputStream): JsonObject? {
    var length = -1
    while (true) {
      val line = readLine(input) ?: return null
      if (line.isEmpty()) { if (length >= 0) break else continue }
      if (line.startsWith("Content-Length:", ignoreCase = true)) length = line.substringAfter(':').trim().toInt()
    }
    val bytes = input.readNBytes(length)
    if (bytes.size < length) return null
    return JsonParser.parseString(String(bytes, Charsets.UTF_8)).asJsonObject
  }

  /**
   * Reads one byte at a time, each taken as one char, and strips a trailing '\r' from CRLF lines;
   * the end of the stream gives null only when nothing was read.
   */
  private fun readLine(input: InputStream): String? {
    val line = StringBuilder()
    while (true) {
      val c = input.read()
      if (c < 0) return if (line.isEmpty()) null else line.toString()
      if (c == '\n'.code) return line.toString().trimEnd('\r')
      line.append(c.toChar())
    }
  }

  /**
   * Destroying the process ends its output, which wakes the waiting commands; cancelling the scope
   * cancels their service jobs.
   */
  override fun dispose() {
    process?.destroy()
    commandCoroutineScope.cancel()
  }
}

/**
 * Waits until the service is ready, then for the cache lock.
 */
private suspend fun waitForCacheLock(impl: JSLanguageServiceQueueImpl, command: JSLanguageServiceCommand, cacheWasLocked: Ref.BooleanRef) {
  // Waiting for readiness first means a command takes the cache lock only once the service is
  // ready or has failed.
  impl.awaitReady()
  impl.lockCacheFromSuspendContext(command, cacheWasLocked)
}

private suspend fun executeCommandResult(
  serverTraceSpan: Span,
  impl: JSLanguageServiceQueueImpl,
  command: JSLanguageServiceCommand,
  serviceObject: JSLanguageServiceObject,
  serviceObjectConsumer: (JSLanguageServiceObject) -> Unit,
  parentJob: Job,
): JSLanguageServiceQueue.CommandResult = impl.executeWithTraceSpan(serverTraceSpan, command, serviceObject, serviceObjectConsumer, parentJob)

/**
 * Runs [block] in a span of its own, a child of the current one.
 */
private inline fun <T> withServiceTraceSpan(impl: JSLanguageServiceQueueImpl, name: String, block: () -> T): T {
  val span = impl.tracer.spanBuilder(name).startSpan()
  try {
    return block()
  }
  finally {
    span.end()
  }
}

/**
 * Runs [block] in a span of its own that is the current span while the block runs, across its suspensions.
 */
private suspend inline fun <T> withScopedServiceTraceSpan(impl: JSLanguageServiceQueueImpl, name: String, crossinline block: suspend () -> T): T {
  val span = impl.tracer.spanBuilder(name).startSpan()
  try {
    return withContext(span.asContextElement()) { block() }
  }
  finally {
    span.end()
  }
}

/**
 * Runs [block] with [span] as the current span.
 */
private suspend fun <T> withScopedParentTraceSpan(span: Span, block: suspend CoroutineScope.() -> T): T = withContext(span.asContextElement(), block)

private suspend inline fun executeWithServiceSpan(
  impl: JSLanguageServiceQueueImpl,
  command: JSLanguageServiceCommand,
  noinline serviceObjectConsumer: (JSLanguageServiceObject) -> Unit,
  serverTraceSpan: Span,
): JSLanguageServiceQueue.CommandResult? {
  // The caller's job, handed on so that its cancellation ends the wait that runs in the service
  // scope.
  val parentJob = currentCoroutineContext().job
  impl.startAction(command)

  val cacheWasLocked = Ref.BooleanRef()
  try {
    withScopedServiceTraceSpan(impl, "wait for cache lock") {
      waitForCacheLock(impl, command, cacheWasLocked)
    }
  }
  catch (e: Exception) {
    // cacheWasLocked is set only after the lock was taken, so the lock is released only by the
    // command that holds it.
    if (cacheWasLocked.element) {
      // The cache lock was already taken before the failure, release it here.
      if (LOGGER.isTraceEnabled) {
        LOGGER.trace("${getCurrentThreadDebugInfo()} Cache was locked from suspend context for ${getDebugString(command)}, unlocking on error")
      }
      impl.cacheSyncLock.unlock(command)
    }
    impl.endAction()
    throw e
  }

  // FAILED or STOPPED: nothing is sent and null is returned, as execute promises.
  if (impl.state != JSLanguageServiceExecutor.State.STARTED) {
    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug(getCurrentThreadDebugInfo() + " " + getDebugString(command) + " is not executed because service is in " + impl.state + " state")
    }
    impl.cacheSyncLock.unlock(command)
    impl.endAction()
    return null
  }

  // The cache update runs under the cache lock; a failure releases the lock and the action before
  // rethrowing.
  val serviceObject: JSLanguageServiceObject = withServiceTraceSpan(impl, "updateCacheAndGetServiceObject") {
    try {
      impl.updateCacheAndGetServiceObject(command)
    }
    catch (e: Exception) {
      if (LOGGER.isTraceEnabled) {
        LOGGER.trace(getCurrentThreadDebugInfo() + " Unlocking cache on error from updateCache for " + getDebugString(command))
      }
      impl.cacheSyncLock.unlock(command)
      impl.endAction()
      throw e
    }
  }
  ?: run {
    if (LOGGER.isDebugEnabled) {
      LOGGER.debug(getCurrentThreadDebugInfo() + " " + getDebugString(command) + " - nothing to send")
    }
    impl.cacheSyncLock.unlock(command)
    impl.endAction()
    return null
  }

  try {
    if (LOGGER.isTraceEnabled) {
      LOGGER.trace(getCurrentThreadDebugInfo() + " Offloading " + getDebugString(command) + " to the service coroutine")
    }
    // The exchange runs in the service scope, whose SupervisorJob keeps one command's failure from
    // cancelling the others.
    val commandResult = impl.commandCoroutineScope.async {
      executeCommandResult(
        serverTraceSpan = serverTraceSpan,
        impl = impl,
        command = command,
        serviceObject = serviceObject,
        serviceObjectConsumer = serviceObjectConsumer,
        parentJob = parentJob,
      )
    }.also {
      // If the exchange fails before it released the cache lock, such as when the write fails, the
      // lock is released here; the owner check leaves a lock held by another command alone.
      it.invokeOnCompletion { throwable ->
        if (throwable != null && impl.cacheSyncLock.isLocked && impl.cacheSyncLock.holdsLock(command)) {
          if (LOGGER.isTraceEnabled) {
            LOGGER.trace(getCurrentThreadDebugInfo() + " Unlocking cache after error in service coroutine for " + getDebugString(command))
          }
          impl.cacheSyncLock.unlock(command)
        }
      }
    }.await()
    if (LOGGER.isTraceEnabled) {
      LOGGER.trace(getCurrentThreadDebugInfo() + " Command " + getDebugString(command) + " executed successfully")
    }
    return commandResult
  }
  catch (e: Exception) {
    if (LOGGER.isTraceEnabled) {
      LOGGER.trace(getCurrentThreadDebugInfo() + " Command " + getDebugString(command) + " execution ended with exception " + e)
    }
    throw e
  }
  finally {
    // The action ends on every path from the send on, result or exception.
    impl.endAction()
  }
}

private suspend fun JSLanguageServiceQueueImpl.executeWithTraceSpan(
  serverTraceSpan: Span,
  command: JSLanguageServiceCommand,
  serviceObject: JSLanguageServiceObject,
  serviceObjectConsumer: (JSLanguageServiceObject) -> Unit,
  parentJob: Job
): JSLanguageServiceQueue.CommandResult = withScopedParentTraceSpan(serverTraceSpan) {
  sendCommandInScope(command, serviceObject, serviceObjectConsumer, parentJob)
}

internal suspend fun JSLanguageServiceQueueImpl.sendCommandInScope(
  command: JSLanguageServiceCommand,
  serviceObject: JSLanguageServiceObject,
  serviceObjectConsumer: (JSLanguageServiceObject) -> Unit,
  parentJob: Job
): JSLanguageServiceQueue.CommandResult = sendCommandCancellable(command, serviceObject, serviceObjectConsumer, parentJob)

private suspend fun JSLanguageServiceQueueImpl.lockCacheFromSuspendContext(command: JSLanguageServiceCommand, cacheWasLocked: Ref.BooleanRef) {
  if (JSLanguageServiceQueue.Holder.LOGGER.isTraceEnabled) {
    JSLanguageServiceQueue.Holder.LOGGER.trace("${getCurrentThreadDebugInfo()} Trying to lock cache from suspend context for ${getDebugString(command)}")
  }
  // The command is the lock's owner, which the owner checks in executeWithServiceSpan rely on.
  cacheSyncLock.lock(command)
  cacheWasLocked.element = true
  if (JSLanguageServiceQueue.Holder.LOGGER.isTraceEnabled) {
    JSLanguageServiceQueue.Holder.LOGGER.trace("${getCurrentThreadDebugInfo()} Cache locked from suspend context for ${getDebugString(command)}")
  }
}

@Suppress("unused")
private suspend inline fun lockServiceAnswerMutex(serviceAnswerMutex: Mutex) {
  return serviceAnswerMutex.lock()
}

internal class ReadyMutexLocker
(
    private val readyMutex: Mutex,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The lock is kept; the caller releases it.
        readyMutex.lock()
    }
}
