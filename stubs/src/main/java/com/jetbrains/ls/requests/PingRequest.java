// Stand-in for the licence server client library: a ping of the licence server.
package com.jetbrains.ls.requests;

public class PingRequest extends AbstractRequest {
  public PingRequest() {
  }
}
