/*
 * Keys here are file paths. generateKey makes a new temporary directory and returns a socket path
 * inside it. create wraps a path in an endpoint that binds a UNIX server socket there on open.
 * Each accepted connection becomes a pair of blocking streams over its channel. cleanup deletes
 * the socket file, then its directory if that is left empty. The endpoint never reports a
 * requester process.
 */
package com.jetbrains.rdserver.sshAgentProxy

import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import java.io.InputStream
import java.io.OutputStream
import java.net.StandardProtocolFamily
import java.net.UnixDomainSocketAddress
import java.nio.channels.Channels
import java.nio.channels.ServerSocketChannel
import java.nio.channels.SocketChannel
import java.nio.file.Files
import java.nio.file.Path

/** The agent socket as a UNIX domain socket file (what SSH_AUTH_SOCK points at). */
open class UnixDomainSocketAgentIpcFactory : SshAgentIpcFactory {
  override fun exists(key: String): Boolean = Files.exists(Path.of(key))

  /**
   * Only the directory is created here; the socket file itself appears when open binds to this
   * path.
   */
  override fun generateKey(): String = Files.createTempDirectory("ssh-agent-forwarding").resolve("agent.sock").toString()

  override fun create(key: String): SshAgentIpc = UnixDomainSocketAgentIpc(key)

  private class UnixDomainSocketAgentIpc(override val key: String) : SshAgentIpc {
    private var server: ServerSocketChannel? = null

    // False both before open has run and after close.
    override val isOpen: Boolean get() = server?.isOpen == true
    override val requesterProcessInfo: SshRequesterProcessInfo? get() = null

    override fun open() {
      // Binding creates the socket file at the key's path, and it fails if a file already exists
      // there.
      server = ServerSocketChannel.open(StandardProtocolFamily.UNIX).apply { bind(UnixDomainSocketAddress.of(key)) }
    }

    override fun accept(): SshAgentIpc.Streams {
      // Calling accept before open fails with an IllegalStateException that names the key.
      val channel = checkNotNull(server) { "not open: $key" }.accept()
      return ChannelStreams(channel)
    }

    override fun close() {
      server?.close()
    }

    override fun cleanup() {
      val path = Path.of(key)
      Files.deleteIfExists(path)
      // The parent directory is deleted only when nothing else is left in it, so a key placed in a
      // shared directory leaves that directory alone; the listing stream is closed by use.
      path.parent?.takeIf { Files.isDirectory(it) && Files.list(it).use { files -> files.findAny().isEmpty } }?.let { Files.delete(it) }
    }
  }

  private class ChannelStreams(private val channel: SocketChannel) : SshAgentIpc.Streams {
    override val inputStream: InputStream = Channels.newInputStream(channel)
    override val outputStream: OutputStream = Channels.newOutputStream(channel)

    override fun close() = channel.close()
  }
}
