// Stand-in for the licence server client library: the answer to a ObtainTicketRequest.
package com.jetbrains.ls.responses;

public class ObtainTicketResponse extends AbstractFloatingResponse {
  public ObtainTicketResponse(ResponseCode responseCode, String message) {
    super(responseCode, message);
  }
}
