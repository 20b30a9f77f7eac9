// Stand-in for the JavaScript plug-in's download helper: fetches a URL into a file through a temporary file, so the
// file appears whole or not at all. It fetches from this machine only (file:, or http(s) on a loopback address); an HTTP
// failure status ends in an IOException whose cause is HttpRequests.HttpStatusException; a malformed URL in an IOException too.
package com.intellij.lang.javascript.boilerplate

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.util.io.HttpRequests
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URI
import java.net.URISyntaxException
import java.nio.file.Files
import java.nio.file.StandardCopyOption

object GithubDownloadUtil {
  @JvmStatic fun downloadAtomically(indicator: ProgressIndicator?, url: String, outputFile: File, userName: String, repositoryName: String) {
    val uri = try { URI(url) } catch (e: URISyntaxException) { throw IOException("Cannot download $url", e) }
    val host = uri.host?.removeSurrounding("[", "]")
    val loopback = host == "localhost" || host == "::1" || host?.matches(Regex("127(\\.\\d{1,3}){3}")) == true
    if (uri.scheme != "file" && !(uri.scheme in setOf("http", "https") && loopback)) {
      throw IOException("Refused to download $url: only file: and loopback URLs are fetched")
    }
    val temp = File.createTempFile("download", ".tmp")
    try {
      val connection = uri.toURL().openConnection()
      if (connection is HttpURLConnection && connection.responseCode !in 200..299) {
        throw IOException("Cannot download $url of $userName/$repositoryName", HttpRequests.HttpStatusException("Status ${connection.responseCode}", connection.responseCode, url))
      }
      connection.getInputStream().use { Files.copy(it, temp.toPath(), StandardCopyOption.REPLACE_EXISTING) }
      outputFile.parentFile?.mkdirs()
      Files.move(temp.toPath(), outputFile.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE)
    }
    finally {
      temp.delete()
    }
  }
}
