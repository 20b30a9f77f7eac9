package com.jetbrains.rd.platform.codeWithMe.property

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IPropertyView
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** A property as a flow: its current value, then each change, while the flow is collected. */
class FlowAdapter<T>(property: IPropertyView<T>) : Flow<T> by callbackFlow({
  val collecting = LifetimeDefinition()
  property.advise(collecting) { trySend(it) }
  awaitClose { collecting.terminate() }
})
