// Stand-in for the handshake data a client sends when it connects (an obfuscated class whose real name is unknown): the client's
// product and version, and the subject of its user.
package com.jetbrains.codeWithMe.m

class mn(val productCode: String, val version: String, private val userSubject: String?) {
  fun H(): String? = userSubject
}
