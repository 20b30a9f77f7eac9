// Stand-in for the host's patch engine: a request that must be sent again (the client's state moved on).
package com.jetbrains.rd.ide.requests

class PatchEngineRetryException(message: String?) : Exception(message)
