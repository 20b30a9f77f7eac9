// Stand-in for an obfuscated host class (real name unknown): the settings of a client session, its name and id.
package com.jetbrains.rd.platform.codeWithMe.v

class F(val sessionName: String, private val sessionId: String) {
  fun m(): String = sessionId
}
