// Stand-in for the host's marshallers of the IDE's root protocol models: the stand-in models are the classes of this class loader.
package com.jetbrains.rd.protocol

import com.jetbrains.rd.framework.IMarshallersProvider

class IdeRootMarshallersProvider {
  companion object : IMarshallersProvider
}
