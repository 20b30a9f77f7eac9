package com.jetbrains.thinclient.reconnect.licensing

import java.security.cert.X509Certificate

/**
 * The address of the licence server a host session asks: the system property thinclient.fls.url, else the server named
 * by the common name of the host's certificate, with the object's id as its path.
 */
object FlsUrlResolver {
  fun resolve(certificate: X509Certificate?, objectId: String): String {
    System.getProperty("thinclient.fls.url")?.let { return it }
    val commonName = certificate?.subjectX500Principal?.name?.split(',')?.map { it.trim() }
      ?.firstOrNull { it.startsWith("CN=") }?.removePrefix("CN=")
      ?: throw IllegalStateException("no licence server: the host showed no certificate")
    return "https://$commonName/$objectId"
  }
}
