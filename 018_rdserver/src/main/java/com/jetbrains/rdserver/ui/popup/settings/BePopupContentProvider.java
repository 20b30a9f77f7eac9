package com.jetbrains.rdserver.ui.popup.settings;

import com.intellij.openapi.util.registry.Registry;
import javax.swing.JComponent;

/**
 * What a backend popup shows: its content component (the client shows it as backend controls or mirrored), the settings the content
 * needs, and what runs once the popup is closed.
 */
public abstract class BePopupContentProvider {
  private Runnable finalRunnable;

  /** Whether backend popups are shown in the standard IDE too (non-zero when the registry key rdserver.bePopups.inStandardIde says so). */
  public static int enabledInStandardIde() {
    return Registry.intValue("rdserver.bePopups.inStandardIde", 0);
  }

  public abstract JComponent getInitialContent();

  public Runnable getFinalRunnable() {
    return finalRunnable;
  }

  public void setFinalRunnable(Runnable finalRunnable) {
    this.finalRunnable = finalRunnable;
  }

  /** Adjusts the popup's settings to what this content needs. */
  public void modifySettings(BePopupSettings settings) {
  }
}
