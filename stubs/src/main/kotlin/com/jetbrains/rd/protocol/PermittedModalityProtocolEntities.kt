// Stand-in for the host's modality of protocol entities: the modality each entity's messages are pumped in, while its lifetime lasts.
package com.jetbrains.rd.protocol

import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.ConcurrentHashMap

class PermittedModalityProtocolEntities private constructor() {
  private val modalities = ConcurrentHashMap<Any, Any>()

  fun setModalityForPumping(lifetime: Lifetime, entity: Any, modality: Any) {
    if (lifetime.onTerminationIfAlive { modalities.remove(entity) }) modalities[entity] = modality
  }

  fun getModality(entity: Any): Any? = modalities[entity]

  companion object {
    private val instance = PermittedModalityProtocolEntities()
    @JvmStatic fun getInstance(): PermittedModalityProtocolEntities = instance
  }
}
