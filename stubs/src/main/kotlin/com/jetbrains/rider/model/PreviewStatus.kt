// Stand-in for the host's protocol model: the state a XAML preview reports (a plain status when it rendered).
package com.jetbrains.rider.model

open class PreviewStatus
