// Stand-in for the host's transport of a client's connection (an obfuscated class whose real name is unknown): its kind, its state
// (value) and the anonymized install id of the client at its other end.
package com.jetbrains.rd.platform.codeWithMe.m.m.S

import com.jetbrains.rd.util.reactive.Property

class z(private val kind: com.jetbrains.rd.platform.codeWithMe.m.m.z, val installId: String) : Property<Any?>(null) {
  fun m(): com.jetbrains.rd.platform.codeWithMe.m.m.z = kind
}
