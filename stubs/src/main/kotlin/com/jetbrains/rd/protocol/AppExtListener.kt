// Stand-in for the host's protocol extension listener: told when a model extending a parent model is created on a client session's protocol.
package com.jetbrains.rd.protocol

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.util.lifetime.Lifetime

interface AppExtListener<TParent : Any, TExtension : Any> {
  fun extensionCreated(lifetime: Lifetime, session: ClientAppSession, parent: TParent, model: TExtension)
}
