/*
 * Gives patch handlers one object holding the client session, the RdPatch being applied, an
 * optional async request and the operation type, plus helpers for working with that data. launch
 * runs handler code later on the EDT under the current ClientId, inside the request executor's
 * synchronizeWithPatchEngine block. getExtension and getAllExpected select patch extensions and
 * expected item versions by runtime type and map them.
 */
package com.jetbrains.rdclient.engine.handlers

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RdPatchItemVersion
import com.jetbrains.rdclient.requests.FrontendAsyncRequest
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.rdclient.requests.PatchItemOperationType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class FrontendRdPatchHandlerContext(
    val session: ClientAppSession,
    val patch: RdPatch,
    val request: FrontendAsyncRequest?,
    val operation: PatchItemOperationType,
) {
    fun launch(context: CoroutineContext = EmptyCoroutineContext, coroutineStart: CoroutineStart = CoroutineStart.DEFAULT, function: suspend CoroutineScope.() -> Unit) {
        // The coroutine runs in the scope of the session-level ScopeHolder service, not a scope
        // owned by this context; the caller's context is added last, so its elements override the
        // ClientId element or EDT dispatcher when keys clash.
        session.service<ScopeHolder>().coroutineScope
            .launch(ClientId.current.asContextElement() + Dispatchers.EDT + context, start = coroutineStart) {
                FrontendAsyncRequestExecutor.getInstance(session).synchronizeWithPatchEngine {
                    function()
                }
            }
    }

    /**
     * Only the first extension of type T is mapped and its result returned, even if that result is
     * null; later matches are never tried, and null also comes back when nothing matches.
     */
    inline fun <reified T, K> getExtension(mapper: (T) -> K?): K? {
        for (i in patch.extensions) {
            if (i is T) {
                return mapper(i)
            }
        }
        return null
    }

    inline fun <reified T : RdPatchItemVersion, K> getAllExpected(mapper: (T) -> K): List<K> {
        val result = mutableListOf<K>()
        for (i in patch.expectedItemVersions) {
            // Items that are not T, or that map to null, are skipped, so the result can be shorter
            // than expectedItemVersions and keeps their order.
            val value = (i as? T)?.let { mapper(it) } ?: continue
            result.add(value)
        }
        return result
    }

    class ScopeHolder(val coroutineScope: CoroutineScope)
}
