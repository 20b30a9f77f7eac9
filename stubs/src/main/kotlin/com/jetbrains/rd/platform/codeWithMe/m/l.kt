// Stand-in for the host's wire of a client's connection (an obfuscated class whose real name is unknown): the transport it runs on, once there is one.
package com.jetbrains.rd.platform.codeWithMe.m

import com.jetbrains.rd.platform.codeWithMe.m.m.S.z

open class l(@Volatile var transport: z? = null) {
  fun m(): z? = transport
}
