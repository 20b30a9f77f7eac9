// Stand-in for the host's protocol model: the answers to requests sent together, and the time on the client's clock they were sent at.
package com.jetbrains.rd.ide.model

class RdResponses(val responses: List<RdResponse>, val timestamp: Long)
