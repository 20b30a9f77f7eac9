// Stand-in for the host's protocol model of a tree grid (a list or tree of lines): its lines hang under a root line the client does not show.
package com.jetbrains.ide.model.uiautomation

class BeTreeGrid : BeControl() {
  val fakeRoot: BeTreeGridLine = BeTreeGridLine(null)
  val configuration: BeTreeGridConfiguration = BeTreeGridConfiguration()

  override val children: List<BeControl> get() = fakeRoot.lines.toList()
}
