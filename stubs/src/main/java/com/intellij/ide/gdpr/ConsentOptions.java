// Stand-in for the host's ConsentOptions: the consents this program knows (none are shipped) filtered by a condition; the flag tells whether any needs confirmation.
package com.intellij.ide.gdpr;

import com.intellij.openapi.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public final class ConsentOptions {
  private static final ConsentOptions INSTANCE = new ConsentOptions();
  private final List<Consent> consents = new ArrayList<>();

  public static ConsentOptions getInstance() {
    return INSTANCE;
  }

  /** The consent for feedback in early access builds. */
  public static Predicate<Consent> condEAPFeedbackConsent() {
    return consent -> consent.getId().startsWith("eap");
  }

  public Pair<List<Consent>, Boolean> getConsents(Predicate<Consent> condition) {
    List<Consent> result = consents.stream().filter(condition).toList();
    return Pair.create(result, result.stream().anyMatch(consent -> !consent.isAccepted()));
  }
}
