// Stand-in for the host's project fingerprints: read from a JSON file of {"fingerprint": "..."} objects
// (the property idea.fingerprints.path, else fingerprints.json in the system folder).
package com.jetbrains.rd.platform.codeWithMe.fingerprint

import com.google.gson.JsonParser
import com.intellij.openapi.application.PathManager
import java.nio.file.Files
import java.nio.file.Path

class FingerprintJsonManager {
  class Fingerprint(fingerprint: String) : com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint(fingerprint)

  fun getProjectFingerprintFilePath(): Path =
    Path.of(System.getProperty("idea.fingerprints.path") ?: Path.of(PathManager.getSystemPath(), "fingerprints.json").toString())

  /** [cleanFile]: empty the file once read. */
  fun getFingerprints(path: Path, createIfAbsent: Boolean = false, cleanFile: Boolean = false): List<Fingerprint> {
    if (!Files.exists(path)) {
      if (createIfAbsent) Files.createDirectories(path.parent).also { Files.writeString(path, "[]") }
      return emptyList()
    }
    val fingerprints = JsonParser.parseString(Files.readString(path)).asJsonArray.map { Fingerprint(it.asJsonObject["fingerprint"].asString) }
    if (cleanFile) Files.writeString(path, "[]")
    return fingerprints
  }

  companion object {
    /** The file in a client's log folder that lists the fingerprints of the sessions it had. */
    const val SESSIONS_JSON = "sessions.json"
  }
}
