// Stand-in for the platform's link to a host, as the user opened it.
package com.jetbrains.rd.platform.codeWithMe.connection

class HostLink(private val url: String) {
  fun url(): String = url
  override fun toString(): String = url
}
