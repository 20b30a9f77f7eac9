// Stand-in for the backend's usage data of a transport: the anonymized install id of the client at its other end.
package com.jetbrains.rdserver.m

class TransportUsage(private val installId: String) {
  fun v(): String = installId
}
