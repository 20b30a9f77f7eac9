// Stand-in for the host's wire of a client's connection at the host's end (an obfuscated class whose real name is unknown).
package com.jetbrains.rd.platform.codeWithMe.m.Q

import com.jetbrains.rd.platform.codeWithMe.m.l
import com.jetbrains.rd.platform.codeWithMe.m.m.S.z

class h(transport: z? = null) : l(transport)
