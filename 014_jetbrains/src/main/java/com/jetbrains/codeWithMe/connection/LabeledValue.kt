package com.jetbrains.codeWithMe.connection

/**
 * Implementers must always supply a name; comment may be null.
 */
public interface LabeledValue {
  /**
   * Name of the value.
   */
  public val name: String

  /**
   * Optional comment of this value.
   */
  public val comment: String?
}
