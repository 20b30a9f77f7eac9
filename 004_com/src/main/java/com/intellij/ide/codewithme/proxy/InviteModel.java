/*
 * Turns AccountNode or ActionModel inputs into display strings: labels, names, descriptions and
 * date labels.
 */
package com.intellij.ide.codewithme.proxy;

/**
 * InviteModel of the part (members as its callers use them).
 */
public interface InviteModel {
  String formatValue(long p0, com.intellij.ide.codewithme.ActionModel p1);

  String resolveLabel(com.intellij.account.node.AccountNode p0, long p1);

  String describe(com.intellij.account.node.AccountNode p0, long p1);

  String resolveDateLabel(com.intellij.account.node.AccountNode p0, long p1);

  /**
   * lookupName and lookupLabel take the key as a short and two ints before the node. The other
   * methods take one long.
   */
  String lookupName(short p0, int p1, int p2, com.intellij.account.node.AccountNode p3);

  String lookupLabel(short p0, int p1, int p2, com.intellij.account.node.AccountNode p3);

  String describeAction(com.intellij.account.node.AccountNode p0, com.intellij.ide.codewithme.ActionModel p1, long p2);
}
