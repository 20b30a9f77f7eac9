// Stand-in for the host's protocol model: the requests a client sent together, and the time (ns, its clock) it sent them at.
package com.jetbrains.rd.ide.model

class RdRequests(val requests: List<RdRequestHolder>, val timestamp: Long)
