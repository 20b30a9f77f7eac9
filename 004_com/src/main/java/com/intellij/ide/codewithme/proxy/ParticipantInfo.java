package com.intellij.ide.codewithme.proxy;

/**
 * A participant of a shared session, as the session service reports it.
 */
public class ParticipantInfo {
  private final String primaryText;
  private final String secondaryText;

  public ParticipantInfo(String primaryText, String secondaryText) {
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  public String getPrimaryText() {
    return primaryText;
  }

  public String getSecondaryText() {
    return secondaryText;
  }
}
