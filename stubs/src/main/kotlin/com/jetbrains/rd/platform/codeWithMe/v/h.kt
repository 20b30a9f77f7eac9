// Stand-in for an obfuscated host class (real name unknown): what the host tells of its product (a code, the author id, the
// session id, extra data) and of the plugins it ships.
package com.jetbrains.rd.platform.codeWithMe.v

class h(
  private val productCode: String,
  private val authorId: Int,
  private val sessionId: String,
  private val plugins: List<Plugin>,
  private val extra: Any? = null,
) {
  fun g(): String = productCode
  fun S(): Int = authorId
  fun H(): String = sessionId
  fun v(): List<Plugin> = plugins
  fun m(): Boolean = plugins.isNotEmpty()
  fun Z(): Any? = extra

  /** A plugin the host ships: its name, id, version and descriptor data. */
  class Plugin(private val name: String, private val id: String, private val version: String, private val data: Any?) {
    fun Q(): String = name
    fun q(): String = id
    fun S(): String = version
    fun v(): Any? = data
  }
}
