// Stand-in for the host's expirable: something (a command, a request) that tells whether it is no longer wanted.
package com.intellij.openapi.util;

public interface Expirable {
  boolean isExpired();
}
