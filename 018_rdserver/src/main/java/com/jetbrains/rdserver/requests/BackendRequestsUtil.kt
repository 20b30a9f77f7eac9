package com.jetbrains.rdserver.requests

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.ide.model.RdRequestHolder
import com.jetbrains.rd.ide.requests.PatchEngine

internal val logger: Logger = Logger.getInstance(BackendAsyncRequestExecutor::class.java)

/** The patch engine of [session]'s client. */
fun getEngine(session: ClientAppSession): PatchEngine = session.getService(PatchEngine::class.java)

val ClientAppSession.engine: PatchEngine
  @JvmName("engineOf") get() = getEngine(this)

/** A request as the log shows it: its kind and id. */
internal fun debugString(request: RdRequestHolder): String = "${request.request.javaClass.simpleName}#${request.requestId}"
