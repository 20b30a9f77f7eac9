// Stand-in for the host's protocol model of document operations on a client's protocol: the models extending it, each created on first use.
package com.jetbrains.rd.ide.model

import java.util.concurrent.ConcurrentHashMap

class DocumentsOperationModel {
  private val extensions = ConcurrentHashMap<String, Any>()

  @Suppress("UNCHECKED_CAST")
  fun <T : Any> getOrCreateExtension(name: String, create: () -> T): T = extensions.getOrPut(name, create) as T
}
