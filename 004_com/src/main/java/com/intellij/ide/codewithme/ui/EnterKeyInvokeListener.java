/*
 * Runs a reflective call when Enter is pressed in the token field's listener. ReflectionHelper
 * locates two fields of this listener and reads them: one gives the target object, and the other
 * is turned into an argument array. The helper also locates a method, which is then invoked on
 * that target. Any exception is rethrown unchecked.
 */
package com.intellij.ide.codewithme.ui;

import com.intellij.account.core.error.AccessException;
import com.intellij.ui.components.JBTextField;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class EnterKeyInvokeListener extends KeyAdapter {
  final JBTextField tokenField;
  final ConsentPanel consentPanel;

  EnterKeyInvokeListener(ConsentPanel consentPanel,
                         JBTextField tokenField) {
    this.consentPanel = consentPanel;
    this.tokenField = tokenField;
  }

  @Override
  public void keyPressed(KeyEvent e) {
    try {
      long key = 8369581587906L;
      // Only toArguments receives this derived value; every other lookup uses key itself.
      long argumentsKey = key ^ 0x6abd6047dbccL;
      try {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
          // The target, its arguments and the invoked method are all resolved reflectively
          Object target = ReflectionHelper.findField(-474179356308635632L, key).get(this);
          Object[] args = ReflectionHelper.toArguments(argumentsKey,
            ReflectionHelper.findField(-474079944740666407L, key).get(this));
          Method method = ReflectionHelper.findMethod(-70591818006497786L, key);
          try {
            method.invoke(target, args);
          } catch (InvocationTargetException ex) {
            // Unwrapping lets callers see the invoked method's own exception rather than the
            // reflection wrapper.
            throw ex.getTargetException();
          }
        }
        // Any key other than Enter does nothing.
        return;
      } catch (AccessException ex) {
        throw passThrough(ex);
      }
    } catch (Throwable thrown) {
      // keyPressed declares no checked exceptions, so every throwable leaves through rethrow.
      throw rethrow(thrown);
    }
  }

  private static AccessException passThrough(AccessException ex) {
    return ex;
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased, so the original throwable propagates unchanged.
    throw (T) thrown;
  }
}
