// Stand-in for the licence server client library: an answer about a floating licence ticket.
package com.jetbrains.ls.responses;

public abstract class AbstractFloatingResponse extends AbstractResponse {
  protected AbstractFloatingResponse() {
  }

  protected AbstractFloatingResponse(ResponseCode responseCode, String message) {
    super(responseCode, message);
  }
}
