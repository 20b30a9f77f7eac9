package com.intellij.ide.codewithme.ui;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.gdpr.Consent;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ui.components.ActionLink;

import java.awt.BorderLayout;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

/**
 * Asks for a data-sharing consent: shows its text and a link to the page at the url; OK accepts it.
 */
public class ConsentDialog extends DialogWrapper {
  private final String url;
  private final Consent consent;

  public ConsentDialog(long key, String url, Consent consent) {
    super(true);
    this.url = url;
    this.consent = consent;
    init();
  }

  @Override
  protected JComponent createCenterPanel() {
    JPanel panel = new JPanel(new BorderLayout());
    JEditorPane text = new JEditorPane("text/html", consent.getText());
    text.setEditable(false);
    panel.add(text, BorderLayout.CENTER);
    panel.add(new ActionLink(url, event -> BrowserUtil.browse(url)), BorderLayout.SOUTH);
    return panel;
  }

  /** Whether the user accepted the consent (closed the dialog with OK). */
  public boolean isAccepted() {
    return getExitCode() == OK_EXIT_CODE;
  }
}
