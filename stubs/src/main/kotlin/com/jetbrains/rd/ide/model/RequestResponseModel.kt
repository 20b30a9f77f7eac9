// Stand-in for the host's protocol model of requests: the client's requests, the backend's answers, and whether the backend listens.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

class RequestResponseModel {
  val requestsWithTime: Signal<RdRequests> = Signal()
  val responsesWithTime: Signal<RdResponses> = Signal()
  val backendBound: Property<Boolean> = Property(false)
}
