// Stand-in for the host's protocol model of the external application window host: the UI themes the process can draw in.
package com.jetbrains.rd.ide.model

enum class ExternalAppTheme { RiderLightNewUI, RiderDarkNewUI, RiderLight, RiderDark, Darcula, IntelliJLight }
