// Stand-in for the force layout's grid cell: a column and a row.
package app.layout.force;

import app.layout.grid.Column;
import app.layout.grid.Row;

public class GridInfo {
  private final Column column;
  private final Row row;

  public GridInfo(Column column, Row row) {
    this.column = column;
    this.row = row;
  }

  public Column getColumn() {
    return column;
  }

  public Row getRow() {
    return row;
  }
}
