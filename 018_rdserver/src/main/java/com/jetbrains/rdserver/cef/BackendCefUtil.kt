package com.jetbrains.rdserver.cef

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.ide.model.RdCefFrame
import org.cef.browser.CefFrame

internal val LOG: Logger = Logger.getInstance(BackendCefMessageRouter::class.java)

/** The frame of a query, as the handlers of the message router see it. */
internal fun RdCefFrame.fromModel(): CefFrame {
  val model = this
  return object : CefFrame {
    override fun getIdentifier(): String = model.identifier
    override fun getURL(): String = model.url
    override fun getName(): String = model.name
    override fun isMain(): Boolean = model.isMain
  }
}
