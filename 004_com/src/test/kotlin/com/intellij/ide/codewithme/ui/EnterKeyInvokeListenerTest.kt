package com.intellij.ide.codewithme.ui

import com.intellij.ui.components.JBTextField
import java.awt.event.KeyEvent
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

/** The token field's key listener: only Enter acts, and Enter reaches the part's pooled reflection table, shipped empty. */
class EnterKeyInvokeListenerTest {
  private val field = JBTextField()
  private val listener = EnterKeyInvokeListener(null, field)

  private fun press(code: Int) = listener.keyPressed(KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED))

  @Test fun `another key is ignored`() {
    press(KeyEvent.VK_A)
    press(KeyEvent.VK_TAB)
  }

  @Test fun `Enter looks the panel's call up in the empty table`() {
    val error = assertThrows<IllegalStateException> { press(KeyEvent.VK_ENTER) }
    assertTrue(error.message!!.contains("empty"), error.message)
  }
}
