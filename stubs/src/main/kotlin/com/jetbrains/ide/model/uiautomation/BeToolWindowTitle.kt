// Stand-in for the host's protocol model of a backend tool window: its title text.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property

class BeToolWindowTitle(text: String) {
  val text: Property<String> = Property(text)
}
