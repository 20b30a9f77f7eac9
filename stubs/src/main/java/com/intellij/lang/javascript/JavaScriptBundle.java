// Stand-in for the JavaScript plug-in's message bundle: messages/JavaScriptBundle.properties beside it.
package com.intellij.lang.javascript;

import com.intellij.DynamicBundle;
import kotlin.jvm.functions.Function0;

public final class JavaScriptBundle {
  private static final DynamicBundle BUNDLE = new DynamicBundle(JavaScriptBundle.class, "messages.JavaScriptBundle");

  private JavaScriptBundle() {
  }

  public static Function0<String> messagePointer(String key, Object... params) {
    return BUNDLE.messagePointer(key, params);
  }
}
