// Stand-in for the host's patch engine: the last request the frontend queued, sent with a call so the backend waits for it.
package com.jetbrains.rd.platform.codeWithMe.patchEngine

import kotlinx.serialization.Serializable

@Serializable
data class PatchEngineSynchronizationData(val lastRequestId: Long)
