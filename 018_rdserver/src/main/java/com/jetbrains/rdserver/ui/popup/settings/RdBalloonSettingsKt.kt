/*
 * Converts AWT balloon border and fill colors into rd model colors. Colors equal to known platform
 * defaults become theme color ids, and any other color is sent as its literal value. Which
 * defaults are recognized depends on whether BePopupContentProvider.enabledInStandardIde() returns
 * nonzero.
 */
package com.jetbrains.rdserver.ui.popup.settings

import com.intellij.openapi.ui.MessageType
import com.intellij.util.ui.JBUI
import com.jetbrains.rd.ide.model.AbstractColor
import com.jetbrains.rd.ide.model.ColorId
import com.jetbrains.rd.ide.model.ThemeColorId
import com.jetbrains.rd.platform.colors.toModel
import java.awt.Color

internal fun encodeBorderColor(borderColor: Color): AbstractColor {
    if (BePopupContentProvider.enabledInStandardIde() != 0) {
        // Color equality compares RGBA values, so a custom border that happens to match the
        // tooltip border is also encoded as the theme id.
        if (borderColor == JBUI.CurrentTheme.Tooltip.borderColor()) {
            return ThemeColorId(ColorId.BalloonBorder)
        }
    }

    return borderColor.toModel()
}

internal fun encodeFillColor(fillColor: Color): AbstractColor {
    if (BePopupContentProvider.enabledInStandardIde() != 0) {
        if (fillColor == MessageType.INFO.popupBackground) {
            return ThemeColorId(ColorId.PopupInformationBg)
        }

        if (fillColor == MessageType.WARNING.popupBackground) {
            return ThemeColorId(ColorId.PopupWarningBg)
        }

        if (fillColor == MessageType.ERROR.popupBackground) {
            return ThemeColorId(ColorId.PopupErrorBg)
        }
    }
    else {
        // When the check is zero, only the info background is mapped, and warning and error
        // backgrounds fall through to literal colors.
        if (fillColor == MessageType.INFO.popupBackground) {
            return ThemeColorId(ColorId.PopupInformationBg)
        }
    }

    // An unmatched color, such as a custom fill, is encoded by its concrete value through toModel.
    return fillColor.toModel()
}
