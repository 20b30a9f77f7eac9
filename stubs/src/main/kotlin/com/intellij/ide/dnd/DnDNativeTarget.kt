// Stand-in for the host's drop target of native (outside the IDE) drags: the event info carries the dropped transferable.
package com.intellij.ide.dnd

import java.awt.datatransfer.Transferable

interface DnDNativeTarget {
  interface EventInfo {
    val transferable: Transferable
  }
}
