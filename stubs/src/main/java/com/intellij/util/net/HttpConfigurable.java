// Stand-in for the host's HttpConfigurable (members as the parts call them).
package com.intellij.util.net;

public class HttpConfigurable {
}
