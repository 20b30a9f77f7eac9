package com.intellij.ide.rpc.proxy;

/**
 * Navigator of the part (members as its callers use them).
 */
public interface Navigator {
  default java.util.concurrent.CompletionStage openSurvey() {
    throw new UnsupportedOperationException("Navigator.openSurvey");
  }

  default java.util.concurrent.CompletionStage handleTrial() {
    throw new UnsupportedOperationException("Navigator.handleTrial");
  }

  default java.util.concurrent.CompletionStage requestSurvey() {
    throw new UnsupportedOperationException("Navigator.requestSurvey");
  }
}
