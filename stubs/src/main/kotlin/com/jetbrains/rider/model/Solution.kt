// Stand-in for the host's protocol model of the open solution: the root its model extensions hang on, each created on first use.
package com.jetbrains.rider.model

import java.util.concurrent.ConcurrentHashMap

class Solution {
  private val extensions = ConcurrentHashMap<String, Any>()

  @Suppress("UNCHECKED_CAST")
  fun <T : Any> getOrCreateExtension(name: String, create: () -> T): T = extensions.getOrPut(name, create) as T
}
