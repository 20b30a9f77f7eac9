// Stand-in for the host's protocol constants: the characters a user name may not carry (control and markup characters).
package com.jetbrains.rd.platform

object RdConstants {
  val notAllowedNameCharactersRegex = Regex("[\\p{Cntrl}<>&\"]")
}
