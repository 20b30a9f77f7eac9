// Stand-in for the force layout's grid index: a grid of members, the neighbours of a cell (the up to eight cells around it) and the finer subgroups of a cell.
package app.layout.force.grid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class GroupIndex {
  private final Group[][] grid;
  private final Map<Group, List<Member>> subgroups;

  public GroupIndex(Group[][] grid, Map<Group, List<Member>> subgroups) {
    this.grid = grid;
    this.subgroups = subgroups;
  }

  public Group[][] getGrid() {
    return grid;
  }

  public List getNeighbours(Group group) {
    List<Group> result = new ArrayList<>();
    for (int i = 0; i < grid.length; i++) {
      for (int j = 0; j < grid[i].length; j++) {
        if (grid[i][j] != group) continue;
        for (int di = -1; di <= 1; di++) {
          for (int dj = -1; dj <= 1; dj++) {
            int a = i + di, b = j + dj;
            if ((di != 0 || dj != 0) && a >= 0 && a < grid.length && b >= 0 && b < grid[a].length) result.add(grid[a][b]);
          }
        }
      }
    }
    return result;
  }

  public List getSubgroups(Group group) {
    List<Member> s = subgroups.get(group);
    return s != null ? s : Collections.emptyList();
  }
}
