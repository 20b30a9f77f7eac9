// Stand-in for the host's downloader failure: the server answered with an HTTP error status.
package com.intellij.remoteDev.downloader.exceptions

import java.io.IOException

class ErrorHttpResponseException(val statusCode: Int, val url: String) : IOException("HTTP $statusCode for $url") {
  val presentableMessage: String get() = "The server answered $statusCode for $url"
}
