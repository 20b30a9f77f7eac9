// Stand-in for the force layout's motion tracker: from the positions pushed in turn, the cosine of the angle between the last two moves and the one before it (0 until there are moves to compare).
package app.layout.force;

public class MotionTracker {
  private double[] position;
  private double[] move;
  private double cosine;
  private double lastCosine;

  public void push(Vector32 p) {
    double[] next = {p.getX(), p.getY(), p.getZ()};
    if (position != null) {
      double[] m = {next[0] - position[0], next[1] - position[1], next[2] - position[2]};
      if (move != null) {
        double lm = Math.sqrt(m[0] * m[0] + m[1] * m[1] + m[2] * m[2]);
        double lp = Math.sqrt(move[0] * move[0] + move[1] * move[1] + move[2] * move[2]);
        lastCosine = cosine;
        cosine = lm == 0 || lp == 0 ? 0 : (m[0] * move[0] + m[1] * move[1] + m[2] * move[2]) / (lm * lp);
      }
      move = m;
    }
    position = next;
  }

  public double getAngleCosine() {
    return cosine;
  }

  public double getLastCosine() {
    return lastCosine;
  }
}
