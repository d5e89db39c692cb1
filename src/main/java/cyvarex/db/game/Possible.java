/*
 * Holds one who/where/how combination with its gain score; the circumstances object is created up
 * front so callers set its fields directly.
 */
package cyvarex.db.game;

public final class Possible
{
  public Circumstances circumstances;
  public double gain;

  public Possible()
    {
      circumstances = new Circumstances();
    }
}
