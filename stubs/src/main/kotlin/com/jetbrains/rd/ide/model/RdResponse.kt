// Stand-in for the host's protocol model: the backend's answer to one request.
package com.jetbrains.rd.ide.model

abstract class RdResponse {
  abstract val requestId: Long
}
