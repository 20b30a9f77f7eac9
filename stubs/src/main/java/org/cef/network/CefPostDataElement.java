// Stand-in for the embedded browser (JCEF) that the IDE host ships: plain Java objects, no browser engine.
package org.cef.network;

public class CefPostDataElement {
  private byte[] bytes = new byte[0];

  public void setToBytes(int size, byte[] bytes) {
    this.bytes = java.util.Arrays.copyOf(bytes, size);
  }

  public int getBytesCount() {
    return bytes.length;
  }

  public int getBytes(int size, byte[] bytes) {
    int count = Math.min(size, this.bytes.length);
    System.arraycopy(this.bytes, 0, bytes, 0, count);
    return count;
  }
}
