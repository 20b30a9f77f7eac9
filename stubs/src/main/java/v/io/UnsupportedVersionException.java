// Stand-in for the graph library's error for a stored format version it cannot read.
package v.io;

public class UnsupportedVersionException extends java.io.IOException {
  public UnsupportedVersionException() {
    super("unsupported format version");
  }
}
