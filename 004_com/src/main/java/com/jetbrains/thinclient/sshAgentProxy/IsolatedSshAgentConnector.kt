package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.openapi.util.SystemInfo
import com.jcraft.jsch.agentproxy.AgentProxy
import com.jcraft.jsch.agentproxy.Buffer
import com.jcraft.jsch.agentproxy.Connector
import com.jcraft.jsch.agentproxy.connector.SSHAgentConnector
import com.jcraft.jsch.agentproxy.usocket.JNAUSocketFactory
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path

/**
 * An ssh-agent this client starts for itself, from the programs in [binariesDirectory], so that the backend sees only the keys
 * added to it; [askPassEnvironment] lets ssh-add ask for a key's passphrase.
 */
class IsolatedSshAgentConnector private constructor(
  private val askPassEnvironment: Map<String, String>,
  private val binariesDirectory: () -> File,
) : Connector {
  private var process: Process? = null
  private var socket: Path? = null

  override fun getName(): String = "isolated-ssh-agent"

  override fun isAvailable(): Boolean = true

  override fun query(buffer: Buffer) = SSHAgentConnector(JNAUSocketFactory(), agentSocket()).query(buffer)

  fun clearKeys() = AgentProxy(this).removeAllIdentities()

  fun addSshKey(key: File) {
    val sshAdd = ProcessBuilder(tool("ssh-add"), key.path).redirectErrorStream(true)
    sshAdd.environment()["SSH_AUTH_SOCK"] = agentSocket()
    sshAdd.environment().putAll(askPassEnvironment)
    val process = sshAdd.start()
    val output = process.inputStream.bufferedReader().readText()
    if (process.waitFor() != 0) throw IOException("ssh-add $key failed: $output")
  }

  @Synchronized
  private fun agentSocket(): String {
    socket?.takeIf { process?.isAlive == true }?.let { return it.toString() }
    val path = Files.createTempDirectory("ssh-agent").resolve("agent.sock")
    val agent = ProcessBuilder(tool("ssh-agent"), "-D", "-a", path.toString()).redirectErrorStream(true).start()
    Runtime.getRuntime().addShutdownHook(Thread { agent.destroy() })
    process = agent
    repeat(50) {
      if (Files.exists(path)) return path.toString().also { socket = path }
      Thread.sleep(100)
    }
    agent.destroy()
    throw IOException("ssh-agent did not start")
  }

  private fun tool(name: String): String =
    File(binariesDirectory(), if (SystemInfo.isWindows) "$name.exe" else name).takeIf { it.canExecute() }?.path ?: name

  companion object {
    /** The environment that has ssh-add ask for passphrases through the program the property idea.ssh.askpass names. */
    fun createIdeaAskPassSupport(): Map<String, String> =
      System.getProperty("idea.ssh.askpass")?.let { mapOf("SSH_ASKPASS" to it, "SSH_ASKPASS_REQUIRE" to "force") } ?: emptyMap()

    fun createConnector(askPassEnvironment: Map<String, String>, binariesDirectory: () -> File): IsolatedSshAgentConnector =
      IsolatedSshAgentConnector(askPassEnvironment, binariesDirectory)

    /** The flag the endpoint's guarded branches test: 0, the normal path runs. */
    fun skipFlag(): Int = 0

    /** The flag the endpoint's guarded branches test: non-zero, the normal path runs. */
    fun proceedFlag(): Int = 1
  }
}
