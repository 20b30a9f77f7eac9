/*
 * Declares what a session backend offers for an ActionModel. It creates a session handle and
 * checks a protocol version against old and new exhausted and watchdog values. It updates state,
 * removes participants, collects participants and dispatches ModelException events, all keyed by a
 * long alias. It also builds display strings such as join links, invite text, status text and
 * error messages.
 */
package com.intellij.ide.codewithme;

import com.intellij.account.model.Node2;
import com.intellij.ide.codewithme.proxy.ParticipantInfo;
import com.intellij.ide.proxy.ModelException;
import com.intellij.openapi.util.NlsSafe;

import java.util.List;

public interface SessionService {
  RemoteResult createSessionHandle(ActionModel mode, boolean force, boolean pin, long packetId);

  boolean checkProtocolVersion(
    ActionModel mode,
    short versionMajor, boolean oldExhausted, int oldWatchdog,
    boolean newExhausted, int newWatchdog
  );

  void updateSessionState(ActionModel mode, boolean active, boolean pin, long alias);

  void removeParticipant(ActionModel mode, long alias);

  void dispatchEvent(long alias, ActionModel mode, ModelException exc);

  List collectParticipants(ActionModel mode, long alias, Node2 remoteResult);

  String describeState(short code, int priority, ActionModel mode, boolean force, int index);

  String buildJoinLink(long alias, ActionModel mode, boolean pin);

  ParticipantInfo getParticipantInfo(long alias);

  boolean isActive(long alias);

  @NlsSafe
  String formatStatusText(ActionModel mode, long alias);

  @NlsSafe
  String getTokenLabel(long alias, ActionModel mode);

  @NlsSafe
  String buildInviteText(short attempt, int baseline, int sequence, ActionModel mode);

  @NlsSafe
  String formatRecipientName(ActionModel mode, String recipient, long alias);

  @NlsSafe
  String formatErrorMessage(long alias, String recipient);
}
