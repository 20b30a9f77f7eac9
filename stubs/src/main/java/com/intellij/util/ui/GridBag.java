// Stand-in for the host's GridBag: GridBagConstraints that move from cell to cell and line to line, with defaults for each new cell.
package com.intellij.util.ui;

import java.awt.GridBagConstraints;
import java.awt.Insets;

public class GridBag extends GridBagConstraints {
  private int defaultAnchor = CENTER;
  private int defaultFill = NONE;
  private double defaultWeightX;
  private double defaultWeightY;
  private int defaultPaddingX;
  private Insets defaultInsets = new Insets(0, 0, 0, 0);
  private final java.util.Map<Integer, Double> columnWeightX = new java.util.HashMap<>();

  public GridBag() {
    gridx = -1;
    gridy = 0;
  }

  public GridBag setDefaultAnchor(int anchor) { defaultAnchor = anchor; return this; }
  public GridBag setDefaultFill(int fill) { defaultFill = fill; return this; }
  public GridBag setDefaultWeightX(double weight) { defaultWeightX = weight; return this; }
  public GridBag setDefaultWeightX(int column, double weight) { columnWeightX.put(column, weight); return this; }
  public GridBag setDefaultWeightY(double weight) { defaultWeightY = weight; return this; }
  public GridBag setDefaultPaddingX(int padding) { defaultPaddingX = padding; return this; }
  public GridBag setDefaultInsets(Insets insets) { defaultInsets = insets; return this; }

  /** Moves to the next cell of the line and resets the cell to the defaults. */
  public GridBag next() {
    gridx++;
    gridwidth = 1;
    gridheight = 1;
    anchor = defaultAnchor;
    fill = defaultFill;
    weightx = columnWeightX.getOrDefault(gridx, defaultWeightX);
    weighty = defaultWeightY;
    ipadx = defaultPaddingX;
    insets = (Insets) defaultInsets.clone();
    return this;
  }

  /** Moves to the first cell of the next line. */
  public GridBag nextLine() {
    gridy++;
    gridx = -1;
    return next();
  }

  public GridBag coverLine() { gridwidth = REMAINDER; return this; }
  public GridBag coverLine(int cells) { gridwidth = cells; return this; }
  public GridBag fillCell() { fill = BOTH; return this; }
  public GridBag fillCellNone() { fill = NONE; return this; }
  public GridBag weightx(double weight) { weightx = weight; return this; }
  public GridBag weighty(double weight) { weighty = weight; return this; }
  public GridBag anchor(int value) { anchor = value; return this; }
  public GridBag insets(Insets value) { insets = value; return this; }
  /**
   * Builds plain, unscaled insets, unlike the host's GridBag, which builds these insets through
   * JBUI and so scales them by the user scale.
   */
  public GridBag insets(int top, int left, int bottom, int right) { insets = new Insets(top, left, bottom, right); return this; }
  public GridBag insetTop(int top) { insets.top = top; return this; }
  public GridBag insetBottom(int bottom) { insets.bottom = bottom; return this; }
  public GridBag insetLeft(int left) { insets.left = left; return this; }
  public GridBag insetRight(int right) { insets.right = right; return this; }
}
