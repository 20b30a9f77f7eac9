// Stand-in for the host's rd helper: subscribe to a message bus topic for as long as a lifetime lasts.
package com.jetbrains.rd.platform.util

import com.intellij.util.messages.MessageBus
import com.intellij.util.messages.Topic
import com.jetbrains.rd.util.lifetime.Lifetime

fun <L : Any> MessageBus.subscribe(lifetime: Lifetime, topic: Topic<L>, handler: L) {
  connect(lifetime).subscribe(topic, handler)
}
