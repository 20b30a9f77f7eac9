/*
 * A generic JPanel whose ten static flag queries all return one private static boolean. The
 * queries therefore always agree with each other. Nothing shown assigns that field, so each query
 * returns false, the default for a boolean field.
 */
package com.intellij.ide.banner;

/**
 * FeatureFlags of the part (members as its callers use them).
 */
public class FeatureFlags<T> extends javax.swing.JPanel {
  /**
   * The field is static, so it is shared by every instance and every type argument.
   */
  private static boolean valueBoolean;

  public static boolean isStacked() {
    return valueBoolean;
  }

  public static boolean isSingleColumn() {
    return valueBoolean;
  }

  public static boolean variant() {
    return valueBoolean;
  }

  public static boolean enabled() {
    return valueBoolean;
  }

  public static boolean isCompact() {
    return valueBoolean;
  }

  public static boolean isExpandable() {
    return valueBoolean;
  }

  public static boolean isActive() {
    return valueBoolean;
  }

  public static boolean isFlagOn() {
    return valueBoolean;
  }

  public static boolean isOtherFlagOn() {
    return valueBoolean;
  }

  public static boolean isDisabled() {
    return valueBoolean;
  }

  /**
   * refresh and the constructor have empty bodies and leave the flag untouched.
   */
  void refresh(long p0) {
  }

  public FeatureFlags(short p0, com.intellij.ide.rpc.proxy.ContainerEntry p1, int p2, int p3) {
  }
}
