/*
 * Implements SessionService with no behaviour of its own. Each of the twelve methods that return a
 * value throws UnsupportedOperationException, and the message is that method's name. The three
 * void methods return at once. The constructor keeps neither argument, so instances carry no state
 * and any two behave the same.
 */
package com.intellij.ide.codewithme.proxy;

/**
 * RemoteDialogHandler of the part (members as its callers use them).
 */
public class RemoteDialogHandler implements com.intellij.ide.codewithme.SessionService {
  /**
   * Both the license key and the long value are discarded, and no field is set.
   */
  public RemoteDialogHandler(com.intellij.ide.sessionlink.LicenseKey p0, long p1) {
  }

  @Override
  public com.intellij.ide.codewithme.RemoteResult createSessionHandle(com.intellij.ide.codewithme.ActionModel mode, boolean force, boolean pin, long packetId) {
    // Callers asking for a session handle get an UnsupportedOperationException carrying
    // "createSessionHandle" instead of a RemoteResult.
    throw new UnsupportedOperationException("createSessionHandle");
  }

  /**
   * Throws before any version, exhausted or watchdog argument is read, so no combination of
   * arguments yields true or false.
   */
  @Override
  public boolean checkProtocolVersion( com.intellij.ide.codewithme.ActionModel mode, short versionMajor, boolean oldExhausted, int oldWatchdog, boolean newExhausted, int newWatchdog ) {
    throw new UnsupportedOperationException("checkProtocolVersion");
  }

  /**
   * Ignores the mode, flags and alias, so a state update changes nothing here. removeParticipant
   * and dispatchEvent below are empty in the same way.
   */
  @Override
  public void updateSessionState(com.intellij.ide.codewithme.ActionModel mode, boolean active, boolean pin, long alias) {
  }

  @Override
  public void removeParticipant(com.intellij.ide.codewithme.ActionModel mode, long alias) {
  }

  @Override
  public void dispatchEvent(long alias, com.intellij.ide.codewithme.ActionModel mode, com.intellij.ide.proxy.ModelException exc) {
  }

  @Override
  public java.util.List collectParticipants(com.intellij.ide.codewithme.ActionModel mode, long alias, com.intellij.account.model.Node2 remoteResult) {
    throw new UnsupportedOperationException("collectParticipants");
  }

  @Override
  public String describeState(short code, int priority, com.intellij.ide.codewithme.ActionModel mode, boolean force, int index) {
    throw new UnsupportedOperationException("describeState");
  }

  @Override
  public String buildJoinLink(long alias, com.intellij.ide.codewithme.ActionModel mode, boolean pin) {
    throw new UnsupportedOperationException("buildJoinLink");
  }

  /**
   * Never returns a ParticipantInfo. The exception message "getParticipantInfo" names the call in
   * a stack trace.
   */
  @Override
  public com.intellij.ide.codewithme.proxy.ParticipantInfo getParticipantInfo(long alias) {
    throw new UnsupportedOperationException("getParticipantInfo");
  }

  @Override
  public boolean isActive(long alias) {
    throw new UnsupportedOperationException("isActive");
  }

  @Override
  public String formatStatusText(com.intellij.ide.codewithme.ActionModel mode, long alias) {
    throw new UnsupportedOperationException("formatStatusText");
  }

  @Override
  public String getTokenLabel(long alias, com.intellij.ide.codewithme.ActionModel mode) {
    throw new UnsupportedOperationException("getTokenLabel");
  }

  @Override
  public String buildInviteText(short attempt, int baseline, int sequence, com.intellij.ide.codewithme.ActionModel mode) {
    throw new UnsupportedOperationException("buildInviteText");
  }

  @Override
  public String formatRecipientName(com.intellij.ide.codewithme.ActionModel mode, String recipient, long alias) {
    throw new UnsupportedOperationException("formatRecipientName");
  }

  @Override
  public String formatErrorMessage(long alias, String recipient) {
    throw new UnsupportedOperationException("formatErrorMessage");
  }
}
