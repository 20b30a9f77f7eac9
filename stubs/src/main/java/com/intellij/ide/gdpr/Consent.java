// Stand-in for the host's data-sharing consent: an id, its version, the text shown, and whether it was accepted.
package com.intellij.ide.gdpr;

public class Consent {
  private final String id;
  private final String version;
  private final String text;
  private final boolean accepted;

  public Consent(String id, String version, String text, boolean accepted) {
    this.id = id;
    this.version = version;
    this.text = text;
    this.accepted = accepted;
  }

  public String getId() { return id; }
  public String getVersion() { return version; }
  public String getText() { return text; }
  public boolean isAccepted() { return accepted; }
}
