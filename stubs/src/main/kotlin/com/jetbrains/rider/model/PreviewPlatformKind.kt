// Stand-in for the host's protocol model: the UI platform a XAML file is previewed with, as the backend reports it.
package com.jetbrains.rider.model

enum class PreviewPlatformKind { WPF, NOESIS }
