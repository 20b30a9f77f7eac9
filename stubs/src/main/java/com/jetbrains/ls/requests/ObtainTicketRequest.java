// Stand-in for the licence server client library: the request for a floating licence ticket.
package com.jetbrains.ls.requests;

import java.util.List;

public class ObtainTicketRequest extends AbstractRequest {
  private final String licenseId;
  private final int timeout;
  private final int maxConcurrentLeases;
  private final boolean pat;
  private final List<String> details;

  public ObtainTicketRequest(long timestamp, String licenseId, int timeout, int maxConcurrentLeases, boolean pat, String... details) {
    super(timestamp);
    this.licenseId = licenseId;
    this.timeout = timeout;
    this.maxConcurrentLeases = maxConcurrentLeases;
    this.pat = pat;
    this.details = List.of(details);
  }

  public String getLicenseId() {
    return licenseId;
  }

  public int getTimeout() {
    return timeout;
  }

  public int getMaxConcurrentLeases() {
    return maxConcurrentLeases;
  }

  public boolean isPat() {
    return pat;
  }

  public List<String> getDetails() {
    return details;
  }
}
