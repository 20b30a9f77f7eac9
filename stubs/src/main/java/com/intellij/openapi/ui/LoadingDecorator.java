// Stand-in for the host's LoadingDecorator: a layered panel that lays a "loading" label over its content while loading.
package com.intellij.openapi.ui;

import com.intellij.openapi.Disposable;

import java.awt.BorderLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;

public class LoadingDecorator {
  private final JPanel component = new JPanel();
  private final JLabel loadingLabel = new JLabel();
  private final int delayMillis;
  private boolean loading;

  public LoadingDecorator(JComponent content, Disposable parent, int delayMillis) {
    this.delayMillis = delayMillis;
    component.setLayout(new OverlayLayout(component));
    JPanel overlay = new JPanel(new BorderLayout());
    overlay.setOpaque(false);
    overlay.add(loadingLabel, BorderLayout.CENTER);
    loadingLabel.setVisible(false);
    component.add(overlay);
    component.add(content);
  }

  public JComponent getComponent() { return component; }
  public void setLoadingText(String text) { loadingLabel.setText(text); }
  /**
   * Shows the label at once and ignores takeSnapshot, where the host's decorator waits the delay
   * before showing its loading layer.
   */
  public void startLoading(boolean takeSnapshot) { loading = true; loadingLabel.setVisible(true); }
  public void stopLoading() { loading = false; loadingLabel.setVisible(false); }
  public boolean isLoading() { return loading; }
  public int getDelayMillis() { return delayMillis; }
}
