/*
 * Forwards every SessionService call to the wrapped handler, passing the same arguments in the
 * same order and returning the handler's result or exception unchanged. None of its methods reads
 * or changes state of its own, so any rules about threads or call order come from the handler
 * alone.
 */
package com.intellij.ide.proxy;

/**
 * The session service the consent provider hands out: every call goes to the dialog handler it wraps.
 */
public class RemoteServiceProxy implements com.intellij.ide.codewithme.SessionService {
  private final CodeWithMeServiceImpl owner;
  /**
   * Typed as SessionService but assigned a RemoteDialogHandler in the constructor, which compiles
   * only because RemoteDialogHandler is a SessionService; the forwarding methods therefore see
   * only the interface.
   */
  private final com.intellij.ide.codewithme.SessionService handler;

  /**
   * Neither argument is checked, so a null handler makes the first forwarded call throw
   * NullPointerException rather than failing here.
   */
  public RemoteServiceProxy(CodeWithMeServiceImpl owner, com.intellij.ide.codewithme.proxy.RemoteDialogHandler handler) {
    this.owner = owner;
    this.handler = handler;
  }

  @Override
  public com.intellij.ide.codewithme.RemoteResult createSessionHandle(com.intellij.ide.codewithme.ActionModel mode, boolean force, boolean pin, long packetId) {
    return handler.createSessionHandle(mode, force, pin, packetId);
  }

  @Override
  public boolean checkProtocolVersion( com.intellij.ide.codewithme.ActionModel mode, short versionMajor, boolean oldExhausted, int oldWatchdog, boolean newExhausted, int newWatchdog ) {
    return handler.checkProtocolVersion(mode, versionMajor, oldExhausted, oldWatchdog, newExhausted, newWatchdog);
  }

  @Override
  public void updateSessionState(com.intellij.ide.codewithme.ActionModel mode, boolean active, boolean pin, long alias) {
    handler.updateSessionState(mode, active, pin, alias);
  }

  @Override
  public void removeParticipant(com.intellij.ide.codewithme.ActionModel mode, long alias) {
    handler.removeParticipant(mode, alias);
  }

  /**
   * Argument order differs between methods (alias first here, mode first in removeParticipant),
   * and each call keeps the interface's order, so adding a method means copying its exact
   * parameter order.
   */
  @Override
  public void dispatchEvent(long alias, com.intellij.ide.codewithme.ActionModel mode, com.intellij.ide.proxy.ModelException exc) {
    handler.dispatchEvent(alias, mode, exc);
  }

  @Override
  public java.util.List collectParticipants(com.intellij.ide.codewithme.ActionModel mode, long alias, com.intellij.account.model.Node2 remoteResult) {
    return handler.collectParticipants(mode, alias, remoteResult);
  }

  @Override
  public String describeState(short code, int priority, com.intellij.ide.codewithme.ActionModel mode, boolean force, int index) {
    return handler.describeState(code, priority, mode, force, index);
  }

  @Override
  public String buildJoinLink(long alias, com.intellij.ide.codewithme.ActionModel mode, boolean pin) {
    return handler.buildJoinLink(alias, mode, pin);
  }

  @Override
  public com.intellij.ide.codewithme.proxy.ParticipantInfo getParticipantInfo(long alias) {
    return handler.getParticipantInfo(alias);
  }

  @Override
  public boolean isActive(long alias) {
    return handler.isActive(alias);
  }

  @Override
  public String formatStatusText(com.intellij.ide.codewithme.ActionModel mode, long alias) {
    return handler.formatStatusText(mode, alias);
  }

  @Override
  public String getTokenLabel(long alias, com.intellij.ide.codewithme.ActionModel mode) {
    return handler.getTokenLabel(alias, mode);
  }

  /**
   * The short, int and int are passed on as separate values, not combined into one key, so the
   * handler gets exactly what the caller supplied.
   */
  @Override
  public String buildInviteText(short attempt, int baseline, int sequence, com.intellij.ide.codewithme.ActionModel mode) {
    return handler.buildInviteText(attempt, baseline, sequence, mode);
  }

  @Override
  public String formatRecipientName(com.intellij.ide.codewithme.ActionModel mode, String recipient, long alias) {
    return handler.formatRecipientName(mode, recipient, alias);
  }

  @Override
  public String formatErrorMessage(long alias, String recipient) {
    return handler.formatErrorMessage(alias, recipient);
  }

}
