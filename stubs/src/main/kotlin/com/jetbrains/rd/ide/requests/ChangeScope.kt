// Stand-in for the host's patch engine: where the changes of an accumulating session are recorded (the patch's extensions) with the item versions they expect.
package com.jetbrains.rd.ide.requests

import com.jetbrains.rd.ide.model.RdPatchItemVersion

class ChangeScope {
  val changes: MutableList<Any> = mutableListOf()
  val expectedItemVersions: MutableList<RdPatchItemVersion> = mutableListOf()

  fun addChange(change: Any) { changes.add(change) }

  fun expectVersion(version: RdPatchItemVersion) { expectedItemVersions.add(version) }
}
