// Stand-in for the host's patch engine: a request that cannot be done.
package com.jetbrains.rd.ide.requests

class PatchEngineFailedException(message: String?) : Exception(message)
