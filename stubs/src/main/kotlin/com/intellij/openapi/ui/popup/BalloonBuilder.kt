// Stand-in for the host's balloon settings.
package com.intellij.openapi.ui.popup

/**
 * Only stores three flags; unlike the host's builder, it builds no balloon.
 */
class BalloonBuilder {
  var hideOnClickOutside = false
  var showCallout = true
  var hideOnLinkClick = false

  fun setHideOnClickOutside(value: Boolean): BalloonBuilder = apply { hideOnClickOutside = value }
  fun setShowCallout(value: Boolean): BalloonBuilder = apply { showCallout = value }
  fun setHideOnLinkClick(value: Boolean): BalloonBuilder = apply { hideOnLinkClick = value }
}
