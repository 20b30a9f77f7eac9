package com.intellij.ide.codewithme.proxy;

/**
 * InviteDescriptor of the part (members as its callers use them).
 */
public class InviteDescriptor extends Descriptor {
  public InviteDescriptor(long p0, com.intellij.ide.codewithme.proxy.InviteModel p1) {
  }
}
