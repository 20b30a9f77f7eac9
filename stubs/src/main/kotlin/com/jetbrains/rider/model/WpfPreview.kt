// Stand-in for the host's protocol model of one XAML preview (the renderer behind it is a host program that does not run here):
// its status, whether its markup has errors, and the click signal the backend answers by navigating to the element clicked.
package com.jetbrains.rider.model

import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

class WpfPreview {
  val status: OptProperty<PreviewStatus> = OptProperty()
  val hasMarkupErrors: Property<Boolean> = Property(false)
  val click: Signal<PreviewPoint> = Signal()
}
