// Stand-in for the host's protocol model of the theme colours a client knows by id.
package com.jetbrains.rd.ide.model

enum class ColorId { BalloonBorder, PopupInformationBg, PopupWarningBg, PopupErrorBg }
