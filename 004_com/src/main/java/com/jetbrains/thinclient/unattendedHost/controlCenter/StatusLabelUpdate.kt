package com.jetbrains.thinclient.unattendedHost.controlCenter

import javax.swing.Icon
import org.jetbrains.annotations.Nls

/** What the host label shows of the unattended host's state: an icon and a short text. */
data class StatusLabelUpdate(val status: Icon?, @Nls val label: String?)
