package com.jetbrains.rd.platform.codeWithMe.blockmap

import java.net.URI

/** Reads the files of the desired release from where it is published. */
class ReleaseGetter(private val desiredVersion: DesiredVersion) {
  fun get(name: String): ByteArray =
    URI(desiredVersion.baseUrl.trimEnd('/') + "/" + desiredVersion.version + "/" + name).toURL().openStream().use { it.readBytes() }
}
