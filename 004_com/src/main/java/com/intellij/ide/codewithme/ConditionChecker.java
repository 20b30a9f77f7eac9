package com.intellij.ide.codewithme;

/**
 * Decides whether a node passes a licensing or session check.
 */
@FunctionalInterface
public interface ConditionChecker {
  boolean check(Object node);
}
