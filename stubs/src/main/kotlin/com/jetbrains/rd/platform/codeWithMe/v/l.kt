// Stand-in for an obfuscated host class (real name unknown): one shared instance [q]; [v] hands the object whose id the
// session asks for.
package com.jetbrains.rd.platform.codeWithMe.v

class l {
  private val identifier = Any()

  fun v(): Any = identifier

  companion object {
    @JvmField val q: l = l()
  }
}
