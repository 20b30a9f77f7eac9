/*
 * Checks ResizableNode: fixed size raising the minimum, a round trip of its state through
 * writeObject and readObject on Java object streams, refusal of an unknown leading format byte,
 * and the static NodeBoundsUpdater hook during setBounds.
 */
package app.hierarchy.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;

import v.geom.InsetsD;
import v.io.UnsupportedVersionException;

class ResizableNodeTest {
  private static byte[] write(ResizableNode node) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      node.writeObject(out);
    }
    return bytes.toByteArray();
  }

  private static ResizableNode read(byte[] bytes) throws Exception {
    ResizableNode node = new ResizableNode();
    try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
      node.readObject(in);
    }
    return node;
  }

  /** The resizable-node job: bounds, fixed size and the stored form. */
  @Test
  void fixedSizeRaisesTheMinimumAndTheStateReadsBack() throws Exception {
    ResizableNode node = new ResizableNode();
    node.setBounds(new Rectangle2D.Double(10, 20, 120, 60));
    node.setFixedSize(true);
    // Turning on fixed size keeps the width at 120 but raises the height from 60 to 80.
    assertEquals(new Rectangle2D.Double(10, 20, 120, 80), node.getBounds());
    node.setPadding(new InsetsD(1, 2, 3, 4));
    node.setLabelPadding(new java.awt.Insets(5, 6, 7, 8));
    ResizableNode copy = read(write(node));
    assertEquals(node.getBounds(), copy.getBounds());
    assertEquals(120, copy.getMinWidth());
    assertEquals(80, copy.getMinHeight());
    assertTrue(copy.getFixedSize());
    assertEquals(node.getPadding().toString(), copy.getPadding().toString());
    // java.awt.Insets takes top, left, bottom, right. The values 5, 6, 7, 8 therefore read back as
    // left 6, top 5, right 8, bottom 7.
    assertEquals("[left=6.0, top=5.0, right=8.0, bottom=7.0]", copy.getLabelPadding().toString());
    copy.setFixedSize(false);
    // Turning fixed size off again leaves the raised minimum width at 120.
    assertEquals(120, copy.getMinWidth());
  }

  @Test
  void anUnknownFormatByteIsRefused() throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      // A stream whose only content is the byte 1 is enough for readObject to refuse the format.
      out.writeByte(1);
    }
    assertThrows(UnsupportedVersionException.class, () -> read(bytes.toByteArray()));
  }

  @Test
  void anInstalledUpdaterRunsBeforeNewBoundsAndWhileRefreshing() {
    ResizableNode node = new ResizableNode();
    int[] calls = {0};
    // instance is a static field, so the finally block resets it to keep later tests free of this
    // updater.
    NodeBoundsUpdater.instance = new NodeBoundsUpdater() {
      public void updateBounds(BoundsAware n) {
        calls[0]++;
      }
    };
    try {
      node.setBounds(new Rectangle2D.Double(5, 5, 50, 50));
      assertTrue(node.isRefreshing());
      assertEquals(new Rectangle2D.Double(5, 5, 50, 50), node.getBounds());
      // One setBounds call runs the updater twice: once before the new bounds are set and once
      // while refreshing.
      assertEquals(2, calls[0]);
    } finally {
      NodeBoundsUpdater.instance = null;
    }
  }
}
