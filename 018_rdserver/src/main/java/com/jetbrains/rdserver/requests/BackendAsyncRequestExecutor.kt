/*
 * Runs client requests on the backend. The listener binds each session's executor to its
 * request-response model, and every incoming batch is handled under one mutex shared by all
 * executors. Each request goes to a registered delegate inside a patch engine accumulating session
 * and is wrapped in a telemetry span. Its result or exception becomes a success, retry or failure
 * response, and the responses are fired back together. Each processed request id is published to a
 * state flow so callers can suspend until that request is done. Log and error texts come from
 * encoded string tables that are decoded lazily and cached.
 */
package com.jetbrains.rdserver.requests

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.ActivityTracker
import com.intellij.ide.IdleTracker
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.rd.util.adviseSuspendPreserveClientId
import com.intellij.remoteDev.tracing.RequestTelemetryData
import com.intellij.remoteDev.tracing.currentTimeWithAdjustment
import com.intellij.remoteDev.tracing.rdctTracer
import com.intellij.util.ExceptionUtil
import com.intellij.util.SmartList
import com.intellij.util.application
import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.rd.ide.model.DocumentsOperationModel
import com.jetbrains.rd.ide.model.RdFailureResponse
import com.jetbrains.rd.ide.model.RdRequestHolder
import com.jetbrains.rd.ide.model.RdRequests
import com.jetbrains.rd.ide.model.RdResponse
import com.jetbrains.rd.ide.model.RdResponses
import com.jetbrains.rd.ide.model.RdRetryResponse
import com.jetbrains.rd.ide.model.RdSuccessResponse
import com.jetbrains.rd.ide.model.RequestResponseModel
import com.jetbrains.rd.ide.model.documentsOperationModel
import com.jetbrains.rd.ide.model.requestResponseModel
import com.jetbrains.rd.ide.requests.PatchEngine
import com.jetbrains.rd.ide.requests.PatchEngineFailedException
import com.jetbrains.rd.ide.requests.PatchEngineRetryException
import com.jetbrains.rd.protocol.AppExtListener
import com.jetbrains.rd.tracing.remoteContext
import com.jetbrains.rd.tracing.telemetryMap
import com.jetbrains.rd.tracing.toModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.daemon.BackendMarkupSuppressors
import com.jetbrains.rdserver.rdPatchHandlers.BackendRdPatchContext
import com.jetbrains.rdserver.rdPatchHandlers.BackendRdPatchHandlerRegistry
import io.opentelemetry.api.trace.SpanKind
import io.opentelemetry.context.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.lang.invoke.MethodHandles
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

/**
 * One instance per client session, obtained as a session service through getInstance.
 */
class BackendAsyncRequestExecutor(private val session: ClientAppSession) {
    /**
     * Holds the encoded text tables, their caches and the mutex, so all of these are shared by
     * every executor instance.
     */
    companion object {
        // Encoded string table of this class: length-prefixed chunks, each masked with its blob key and a 7-entry rotation
        private val encodedStrings = unpackStrings(37, arrayOf("", ""), intArrayOf(7, 29), intArrayOf(109, 119),
            intArrayOf(27, 27, 109, 28, 10, 122, 43))
        /**
         * Cache for the decoded class strings, sized to the 37 unpacked entries; a null slot means
         * that entry has not been decoded yet.
         */
        private val decodedStrings = arrayOfNulls<String>(37)
        /**
         * 256-entry table indexed by the low byte of an entry's first encoded char; the value
         * found is subtracted from both mask bytes before decoding starts.
         */
        private val stringShifts = intArrayOf(
            254, 57, 244, 218, 120, 66, 197, 49, 233, 243, 47, 74, 184, 180, 142, 107,
            9, 17, 216, 146, 171, 172, 2, 198, 30, 100, 29, 10, 39, 138, 80, 145,
            124, 221, 89, 176, 65, 77, 202, 70, 164, 55, 237, 217, 149, 101, 167, 199,
            76, 85, 50, 188, 13, 160, 72, 192, 125, 215, 136, 112, 207, 104, 155, 87,
            249, 68, 231, 134, 3, 102, 6, 26, 210, 219, 143, 62, 220, 7, 41, 190,
            154, 84, 15, 38, 109, 242, 54, 16, 98, 119, 14, 253, 44, 122, 168, 35,
            73, 186, 252, 187, 208, 229, 239, 185, 222, 31, 232, 51, 194, 21, 126, 139,
            177, 182, 132, 40, 147, 88, 90, 114, 111, 175, 48, 18, 79, 245, 97, 181,
            91, 137, 170, 148, 0, 209, 204, 128, 247, 212, 195, 95, 83, 129, 108, 11,
            193, 8, 183, 189, 121, 156, 203, 103, 191, 236, 37, 241, 115, 34, 178, 150,
            200, 56, 1, 228, 59, 69, 45, 43, 255, 133, 234, 226, 106, 152, 166, 162,
            159, 92, 140, 205, 19, 93, 60, 131, 238, 71, 63, 36, 53, 206, 67, 12,
            251, 96, 213, 127, 28, 20, 227, 27, 78, 246, 165, 117, 169, 130, 24, 82,
            25, 33, 99, 4, 230, 214, 163, 201, 105, 116, 173, 64, 75, 179, 135, 81,
            153, 110, 161, 223, 158, 157, 22, 211, 225, 240, 196, 52, 42, 248, 235, 250,
            94, 141, 224, 61, 46, 113, 58, 151, 86, 123, 118, 5, 144, 23, 174, 32,
        )

        // Encoded string table of the companion
        private val companionEncodedStrings = unpackStrings(2, arrayOf(""), intArrayOf(7), intArrayOf(88),
            intArrayOf(64, 104, 112, 18, 71, 83, 33))
        /**
         * Cache for the two companion strings, filled the same way as the class cache.
         */
        private val companionDecodedStrings = arrayOfNulls<String>(2)
        /**
         * Shift table for the companion strings, used exactly like the class shift table.
         */
        private val companionStringShifts = intArrayOf(
            91, 168, 38, 172, 46, 66, 87, 58, 6, 8, 174, 182, 74, 160, 14, 105,
            113, 250, 144, 146, 159, 84, 127, 114, 248, 208, 237, 126, 178, 36, 125, 212,
            206, 56, 170, 155, 103, 242, 51, 191, 119, 192, 75, 177, 183, 181, 184, 201,
            92, 130, 25, 69, 205, 216, 24, 106, 57, 34, 54, 255, 251, 115, 16, 233,
            64, 128, 104, 200, 213, 156, 234, 95, 121, 154, 193, 225, 61, 89, 131, 197,
            235, 164, 217, 100, 28, 116, 135, 153, 203, 23, 157, 199, 37, 82, 137, 236,
            29, 124, 3, 10, 222, 22, 43, 120, 221, 247, 68, 226, 145, 188, 86, 77,
            117, 4, 30, 211, 11, 198, 72, 142, 93, 21, 7, 207, 166, 53, 223, 18,
            107, 49, 9, 83, 109, 0, 50, 148, 63, 99, 102, 163, 165, 169, 101, 179,
            31, 152, 42, 173, 190, 35, 33, 149, 13, 238, 158, 111, 15, 73, 79, 88,
            118, 246, 108, 19, 94, 231, 41, 194, 85, 110, 175, 90, 17, 55, 220, 143,
            228, 214, 138, 60, 129, 133, 12, 132, 171, 204, 98, 97, 26, 81, 62, 150,
            180, 227, 32, 44, 239, 219, 141, 39, 96, 254, 140, 243, 59, 134, 136, 67,
            112, 27, 45, 245, 215, 196, 187, 151, 71, 218, 189, 147, 252, 230, 78, 202,
            80, 20, 249, 185, 167, 76, 162, 48, 123, 240, 122, 2, 224, 186, 161, 195,
            1, 229, 244, 5, 47, 52, 65, 40, 210, 70, 241, 139, 209, 232, 253, 176,
        )

        /**
         * Lives in the companion, so request batches from all sessions are serialized against each
         * other, not only batches from one session.
         */
        private val mutex = Mutex()

        /**
         * Fails with an IllegalStateException whose message is a decoded prefix followed by the
         * session, if the session has no such service.
         */
        fun getInstance(session: ClientAppSession): BackendAsyncRequestExecutor =
            session.getService(BackendAsyncRequestExecutor::class.java)
                ?: error(decodeString(companionEncodedStrings, companionDecodedStrings, companionStringShifts, 0x70cc,
                    499245630 - 28546, -499245630 + 33977, 99540661240433L.toInt()) + session)

        /**
         * Looks up a class string with the fixed class mask; id, key and seed are combined inside
         * decodeString to pick the entry and its char masks.
         */
        private fun string(id: Int, key: Int, seed: Int): String =
            decodeString(encodedStrings, decodedStrings, stringShifts, 0xffffc999.toInt(), id, key, seed)

        /**
         * Splits each blob into chunks. The first chunk's length comes from firstLengths, and the
         * char right after each chunk gives the next chunk's length. Every char is XORed with the
         * blob key XOR rotation[k % 7].
         */
        private fun unpackStrings(count: Int, blobs: Array<String>, firstLengths: IntArray, blobKeys: IntArray,
                                  rotation: IntArray): Array<String?> {
            val result = arrayOfNulls<String>(count)
            // Running index into result across all blobs, so entries are stored in blob order and
            // then in chunk order.
            var next = 0
            for (blob in blobs.indices) {
                val source = blobs[blob]
                var length = firstLengths[blob]
                // Starts at -1 so the increment below lands on 0 for the first chunk; for later
                // chunks the same increment steps over the length char.
                var position = -1
                while (true) {
                    position++
                    val chars = source.substring(position, position + length).toCharArray()
                    var k = 0
                    // The body runs before the size check, so every chunk must hold at least one
                    // char.
                    do {
                        chars[k] = (chars[k].code xor (blobKeys[blob] xor rotation[k % 7])).toChar()
                        k++
                    } while (k < chars.size)
                    result[next++] = String(chars).intern()
                    position += length
                    // Stops once the chunk ends at or past the blob's end, so no length char is
                    // read after the last chunk.
                    if (position >= source.length) break
                    // the char after a chunk holds the length of the next one
                    length = source[position].code
                }
            }
            return result
        }

        // Decodes a table entry once and caches it; even and odd chars use separate rolling masks
        private fun decodeString(encoded: Array<String?>, decoded: Array<String?>, shifts: IntArray, mask: Int,
                                 id: Int, key: Int, seed: Int): String {
            // Only the low 16 bits of id XOR seed XOR mask select the entry, so ids and seeds
            // differ per call site but map onto the same small table.
            val index = (id xor seed xor mask) and 0xffff
            // Decoded entries are returned straight from the cache, so each entry is decoded at
            // most once.
            decoded[index]?.let { return it }
            val chars = encoded[index]!!.toCharArray()
            val shift = shifts[chars[0].code and 0xff]
            // The low byte of key XOR seed seeds the even-position mask and the next byte seeds
            // the odd-position mask.
            val mixed = key xor seed
            var even = (mixed and 0xff) - shift
            // Wraps the difference into 0..255; for example a low byte of 16 minus a shift of 48
            // gives -32, which becomes 224.
            if (even < 0) even += 256
            var odd = ((mixed and 0xffff) ushr 8) - shift
            if (odd < 0) odd += 256
            for (k in chars.indices) {
                if (k % 2 == 0) {
                    chars[k] = (chars[k].code xor even).toChar()
                    // Rotates the 8-bit mask right by 3 and XORs in the char just decoded, so each
                    // mask depends on the earlier decoded chars of the same parity; for example
                    // 0x01 rotates to 0x20 before the XOR.
                    even = (((even ushr 3) or (even shl 5)) xor chars[k].code) and 0xff
                } else {
                    chars[k] = (chars[k].code xor odd).toChar()
                    odd = (((odd ushr 3) or (odd shl 5)) xor chars[k].code) and 0xff
                }
            }
            // Interns the result and stores it in the cache slot, so later calls for the same
            // index get the same instance.
            return String(chars).intern().also { decoded[index] = it }
        }
    }

    /**
     * Runs when the request-response model extension is created for a session, and binds that
     * session's executor to it for the extension's lifetime.
     */
    class MyModelListener : AppExtListener<DocumentsOperationModel, RequestResponseModel> {
        override fun extensionCreated(lifetime: Lifetime, session: ClientAppSession, parent: DocumentsOperationModel,
                                      model: RequestResponseModel) {
            getInstance(session).bindWithModel(lifetime, model)
        }
    }

    /**
     * Id of the most recently finished request. It starts at -1, so waiting for id 0 or higher
     * suspends until something runs.
     */
    private val _lastProcessedRequest = MutableStateFlow(-1L)

    /**
     * Returns at once if the last processed id is already at least requestId. Otherwise it
     * suspends until a later update reaches it, and a larger id also satisfies a smaller one that
     * never ran.
     */
    suspend fun awaitRequest(requestId: Long) {
        _lastProcessedRequest.first { it >= requestId }
    }

    /**
     * Each incoming request list is handled inside the shared mutex, so suspending handlers never
     * run two batches at the same time.
     */
    private fun bindWithModel(lifetime: Lifetime, model: RequestResponseModel) {
        model.requestsWithTime.adviseSuspendPreserveClientId(lifetime) { reqWithTime ->
            mutex.withLock {
                executeRequests(reqWithTime)
            }
        }
        // Set only after the subscription above is in place, so the flag being true means incoming
        // requests will be handled.
        model.backendBound.set(true)
    }


    /**
     * inBatch changes only how a retry exception is reported; every other outcome is the same for
     * single and batched requests.
     */
    private suspend fun executeRequest(context: RequestExecutionContext, request: RdRequestHolder, inBatch: Boolean): RdResponse {
        val seed = 5478949522435L.toInt()
        // Called on the session's patch engine before logging, timing or delegate lookup begin.
        context.appSession.engine.awaitNoPatches()
        val requestString = debugString(request)
        logger.trace { string(1428794070 - 58683, -1428794070 + 52371, seed) + requestString }
        // Elapsed nanoseconds are divided by 1E06 for the trace, so 2,500,000 ns is reported as
        // 2.5.
        val startTime = System.nanoTime()
        val requestTelemetryData = context.requestTelemetryData
        val remoteContext = request.remoteContext

        // Used for traces on the exception path and for requests that did not end with a normally
        // closed span.
        fun finishedMessage(): String =
            string(1428794070 - 58697, -1428794070 + 45144, seed) + requestString +
            string(1428794070 - 58708, -1428794070 + 47868, seed) + (System.nanoTime() - startTime) / 1E06 +
            string(1428794070 - 58707, 1428663000 + 65196, seed) + ClientId.current

        // successful requests are traced with their own message
        var succeeded = false
        // The inner catches turn every Throwable into a response. The outer catch is therefore
        // reached only when building one of those responses or its log text throws itself.
        val response: RdResponse = try {
            try {
                // Counts the client request as activity and restarts the idle timer only if the
                // IdleTracker service already exists, so that service is never created here.
                ActivityTracker.getInstance().inc()
                ApplicationManager.getApplication()?.getServiceIfCreated(IdleTracker::class.java)?.restartIdleTimer()
                // Delegates are looked up by the request payload. A missing delegate throws here,
                // and the generic catch below logs it and returns a failure response.
                val processor = BackendAsyncRequestDelegates.getDelegate(request.request)
                    ?: error(string(1428794070 - 58686, -1428794070 + 47989, seed) + request::class.simpleName +
                             string(1428794070 - 58685, -1428794070 + 55645, seed) + request.requestId)
                val spanName = string(1428794070 - 58680, -1428794070 + 57919, seed) + processor.description
                // The request's telemetry delta adjusts every span timestamp, and the same delta
                // is stored on the span when it ends.
                val delta = requestTelemetryData.delta
                val startTimestamp = currentTimeWithAdjustment(delta)
                // The span is parented to the remote context carried by the request and marked as
                // SERVER. Its adjusted start time is also stored as an attribute.
                val span = rdctTracer().spanBuilder(spanName)
                    .setSpanKind(SpanKind.SERVER)
                    .setParent(remoteContext)
                    .setAttribute(string(1428794070 - 58679, -1428794070 + 62748, seed), startTimestamp)
                    .setStartTimestamp(startTimestamp, TimeUnit.NANOSECONDS)
                    .startSpan()
                // Ends the span on the failure path too, with the same end-time and delta
                // attributes as the success path, before the exception reaches the outer catches.
                val successResponse = try {
                    val engine = context.appSession.engine
                    val sessionName = string(1428794070 - 58681, 1428794070 - 55385, seed) + requestString
                    // A patch still active before this session opens is logged as an error, but
                    // the request still runs.
                    if (engine.hasActivePatch) {
                        Logger.getInstance(PatchEngine::class.java)
                            .error(string(1428794070 - 58691, 1428794070 - 56645, seed))
                    }
                    val patch = try {
                        // use closes the session token on exit. Delegate failures other than the
                        // retry, failed and cancellation types are logged and dropped, so the
                        // accumulated patch is still returned. Those four types are rethrown to
                        // reach the response-building catches.
                        engine.openAccumulatingSession(false, sessionName).use { token ->
                            val executionLogger = Logger.getInstance(MethodHandles.lookup().lookupClass())
                            runCatching {
                                processor.execute(context, token.session.changeScope, request.request)
                            }.onFailure { if (it is PatchEngineRetryException || it is PatchEngineFailedException || it is ProcessCanceledException || it is CancellationException) throw it }
                                .getOrLogException(executionLogger)
                            token.session.patch
                        }
                    }
                    catch (sessionError: Throwable) {
                        // If opening, running or closing the session threw, any patches left
                        // active are closed one by one until none remain, and only then is the
                        // error rethrown.
                        if (engine.hasActivePatch) {
                            Logger.getInstance(PatchEngine::class.java)
                                .error(string(1428794070 - 58687, 1428663000 + 58443, seed))
                            while (engine.hasActivePatch) {
                                engine.closeCurrentSession(string(1428794070 - 58690, -1428663000 - 55579, seed) + sessionName)
                            }
                        }
                        throw sessionError
                    }
                    // The same cleanup runs after a normal close, so the engine has no active
                    // patch when the response is built.
                    if (engine.hasActivePatch) {
                        Logger.getInstance(PatchEngine::class.java)
                            .error(string(1428794070 - 58693, -1428663000 - 63703, seed))
                        while (engine.hasActivePatch) {
                            engine.closeCurrentSession(string(1428794070 - 58688, 1428794070 - 45061, seed) + sessionName)
                        }
                    }
                    // The success response carries the accumulated patch, which may be null, along
                    // with the request id and the telemetry map of the current context with this
                    // span.
                    RdSuccessResponse(patch, request.requestId, Context.current().with(span).telemetryMap.toModel())
                }
                catch (spanError: Throwable) {
                    val endTimestamp = currentTimeWithAdjustment(delta)
                    span.setAttribute(string(1428794070 - 58702, 1428794070 - 55086, seed), endTimestamp)
                    span.setAttribute(string(1428794070 - 58701, -1428663000 - 60170, seed), delta)
                    span.end(endTimestamp, TimeUnit.NANOSECONDS)
                    throw spanError
                }
                val endTimestamp = currentTimeWithAdjustment(delta)
                span.setAttribute(string(1428794070 - 58700, 1428794070 - 52916, seed), endTimestamp)
                span.setAttribute(string(1428794070 - 58699, -1428794070 + 48696, seed), delta)
                span.end(endTimestamp, TimeUnit.NANOSECONDS)
                // Set only after the span has ended normally; it selects the success trace text
                // below.
                succeeded = true
                successResponse
            }
            catch (e: PatchEngineRetryException) {
                // Inside a batch, a retry becomes an empty success, so one request cannot ask the
                // client to retry the whole batch; a single request gets a retry response with the
                // message.
                if (inBatch) RdSuccessResponse(null, request.requestId) else RdRetryResponse(e.message, null, request.requestId)
            }
            catch (e: PatchEngineFailedException) {
                // Failed-patch exceptions become failure responses carrying only the message and
                // are not logged as errors.
                RdFailureResponse(e.message, request.requestId)
            }
            catch (e: Throwable) {
                // Cancellation only produces a trace and a retry response with the full throwable
                // text. Any other throwable is logged as an error and becomes a failure response.
                if (e is ProcessCanceledException || e is CancellationException) {
                    val text = ExceptionUtil.getThrowableText(e)
                    logger.trace {
                        string(1428794070 - 58709, 1428663000 + 64067, seed) + requestString +
                        string(1428794070 - 58704, 1428794070 - 57857, seed) + ClientId.current +
                        string(1428794070 - 58703, -1428663000 - 55687, seed) + text
                    }
                    RdRetryResponse(text, null, request.requestId)
                }
                else {
                    val text = ExceptionUtil.getThrowableText(e)
                    logger.error(e)
                    RdFailureResponse(text, request.requestId)
                }
            }
        }
        catch (e: Throwable) {
            // Publishes the id even when the catch handlers threw, so awaitRequest callers are
            // released before the exception propagates.
            _lastProcessedRequest.value = request.requestId
            logger.trace { finishedMessage() }
            throw e
        }

        // Updated before the trace on the normal path, so waiters resume for successful, retry and
        // failure responses alike.
        _lastProcessedRequest.value = request.requestId
        logger.trace {
            if (succeeded) {
                string(1428794070 - 58696, -1428794070 + 61340, seed) + requestString +
                string(1428794070 - 58695, 1428794070 - 62652, seed) + (System.nanoTime() - startTime) / 1E06 +
                string(1428794070 - 58698, 1428663000 + 55514, seed) + ClientId.current
            }
            else {
                finishedMessage()
            }
        }
        return response
    }

    /**
     * Runs one client request list inside a lifetime scoped to this call. The markup suppression
     * and anything bound to the context lifetime end when that lifetime terminates.
     */
    private suspend fun executeRequests(reqList: RdRequests) {
        val seed = 116764785017825L.toInt()
        val data = RequestTelemetryData(reqList.timestamp)
        val list = reqList.requests

        // Throws unless the call is on the event dispatch thread.
        ThreadingAssertions.assertEventDispatchThread()
        val ldef = LifetimeDefinition()
        try {
            val ctx = RequestExecutionContext(session, data, ldef.lifetime)
            // Only lists with more than one request are batches; an empty list takes the single
            // path, where single() throws.
            val isBatch = list.size > 1
            val operationName = if (isBatch) string(-1804178550 + 57038, 1804178550 - 47517, seed) else debugString(list.single())
            val listener = application.messageBus.syncPublisher(BackendClientOperationListener.TOPIC)
            try {
                // beforeClientOperation is inside the try, so afterClientOperation runs even if it
                // or the execution throws.
                listener.beforeClientOperation(session, operationName)
                // Global markup suppression is tied to the context lifetime and is lifted when
                // ldef terminates in the outer finally.
                BackendMarkupSuppressors.getInstance(ctx.appSession).globalSuppressor
                    .suppress(ctx.lifetime, string(-1804178550 + 57039, 1804178550 - 50269, seed))
                if (!isBatch) {
                    val response = executeRequest(ctx, list.single(), false)
                    // Only a single request's successful, non-null patch is passed to the patch
                    // handler registry with its expected item versions. Batched patches are sent
                    // without this update.
                    if (response is RdSuccessResponse) {
                        val patch = response.patch
                        if (patch != null) {
                            val patchContext = BackendRdPatchContext(session, patch)
                            BackendRdPatchHandlerRegistry.getInstance().update(patch.expectedItemVersions, patchContext)
                        }
                    }
                    // Sends the single response with the delta-adjusted time from the request
                    // telemetry.
                    session.protocol.documentsOperationModel.requestResponseModel.responsesWithTime
                        .fire(RdResponses(SmartList(response), data.deltaAdjustedTime()))
                }
                else {
                    val startTime = System.nanoTime()
                    val responses = SmartList<RdResponse>()
                    // Notified once per batch with the batch lifetime before any request in the
                    // batch runs; the single-request path does not publish this.
                    application.messageBus.syncPublisher(BackendRequestsListener.TOPIC).requestExecuted(session, ctx.lifetime)
                    // Requests run one after another in list order, so the responses line up with
                    // the requests.
                    for (holder in list) {
                        responses.add(executeRequest(ctx, holder, true))
                    }
                    logger.trace {
                        string(-1804178550 + 57040, 1804178550 - 65043, seed) + list.size +
                        string(-1804178550 + 57041, 1804178550 - 55922, seed) + (System.nanoTime() - startTime) / 1E06
                    }
                    // All batch responses go out together in one RdResponses after the last
                    // request finishes.
                    session.protocol.documentsOperationModel.requestResponseModel.responsesWithTime
                        .fire(RdResponses(responses, data.deltaAdjustedTime()))
                }
            }
            finally {
                listener.afterClientOperation(session, operationName)
            }
        }
        finally {
            // Runs even when execution throws, ending the suppression and every subscription bound
            // to this batch's lifetime.
            ldef.terminate()
        }
    }

}
