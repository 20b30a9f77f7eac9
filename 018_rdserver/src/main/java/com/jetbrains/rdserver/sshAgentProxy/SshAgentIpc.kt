package com.jetbrains.rdserver.sshAgentProxy

import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/** The local end that ssh clients reach the forwarded agent through (a socket or pipe named by [key]). */
interface SshAgentIpc : Closeable {
  val key: String
  val isOpen: Boolean

  /** The process of the last accepted client, where the channel tells it. */
  val requesterProcessInfo: SshRequesterProcessInfo?

  @Throws(IOException::class)
  fun open()

  /** Waits for the next client. */
  @Throws(IOException::class)
  fun accept(): Streams

  /** Removes what [open] left on disk. */
  fun cleanup()

  interface Streams : Closeable {
    val inputStream: InputStream
    val outputStream: OutputStream
  }
}
