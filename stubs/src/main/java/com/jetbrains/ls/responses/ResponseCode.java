// Stand-in for the licence server client library: the outcome a licence server answer carries.
package com.jetbrains.ls.responses;

public enum ResponseCode {
  OK,
  ERROR
}
