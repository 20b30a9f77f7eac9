// Stand-in for the host's HTTP helper: the error a request ends in when the server answers with a failure status.
package com.intellij.util.io

import java.io.IOException

object HttpRequests {
  class HttpStatusException(message: String, val statusCode: Int, val url: String) : IOException(message)
}
