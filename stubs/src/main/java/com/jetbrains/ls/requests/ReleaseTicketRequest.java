// Stand-in for the licence server client library: the request to release a floating licence ticket.
package com.jetbrains.ls.requests;

import java.util.List;

public class ReleaseTicketRequest extends AbstractRequest {
  private final String first;
  private final String ticketId;
  private final List<String> details;

  public ReleaseTicketRequest(long timestamp, String first, String ticketId, String... details) {
    super(timestamp);
    this.first = first;
    this.ticketId = ticketId;
    this.details = List.of(details);
  }

  public String getFirst() {
    return first;
  }

  public String getTicketId() {
    return ticketId;
  }

  public List<String> getDetails() {
    return details;
  }
}
