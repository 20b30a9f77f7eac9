// Stand-in for the host's onboarding background images: the image named by the property idea.onboarding.image (its -dark variant for dark themes); none when it is not set.
package com.intellij.openapi.ui;

import java.awt.Image;
import javax.swing.ImageIcon;

public class OnboardingBackgroundImageProvider {
  private static final OnboardingBackgroundImageProvider INSTANCE = new OnboardingBackgroundImageProvider();

  public static OnboardingBackgroundImageProvider getInstance() {
    return INSTANCE;
  }

  public Image getImage(boolean isDark) {
    String path = System.getProperty(isDark ? "idea.onboarding.image-dark" : "idea.onboarding.image");
    return path == null ? null : new ImageIcon(path).getImage();
  }

  /** Puts the image behind the dialog's content as a client property the dialog's painter reads. */
  public void setBackgroundImageToDialog(DialogWrapper dialog, Image image) {
    if (image != null && dialog.getContentPanel() != null) dialog.getContentPanel().putClientProperty("onboarding.background", image);
  }
}
