/*
 * Keeps an indexed list of who/where/how candidates with gain scores. reset refills it with every
 * person, room and item combination, and removing an entry shifts later indices down by one.
 */
package cyvarex.db.game;

import cyvarex.db.Database;

import java.util.LinkedList;

public final class SuspicionManagement
{
  private Database db = null;
  private LinkedList suspicionList = new LinkedList();

  public SuspicionManagement(Database aDb)
    {
      db = aDb;
    }

  /**
   * Order is person, then room, then item, and gains start at 0. With 4 items per room, index 5 is
   * the first person, second room and second item.
   */
  public void reset()
    {
      suspicionList.clear();

      // build up list

      for (int who=Database.FIRST_PERSON; who<=Database.LAST_PERSON; who++)
        for (int where=Database.FIRST_ROOM; where<=Database.LAST_ROOM; where++)
          for (int how=Database.FIRST_ITEM; how<=Database.LAST_ITEM; how++)
            {
              Possible aPossible = new Possible();

              aPossible.circumstances.who = who;
              aPossible.circumstances.where = where;
              aPossible.circumstances.how = how;

              suspicionList.add(aPossible);
            }
    }

  public void addSuspicion(Possible aSuspicion)
    {
      suspicionList.add(aSuspicion);
    }

  public Possible getSuspicion(int idx)
    {
      return (Possible)suspicionList.get(idx);
    }

  public void removeSuspicion(int idx)
    {
      suspicionList.remove(idx);
    }

  public int getNumSuspicions()
    {
      return suspicionList.size();
    }

  public void setGain(int idx, double aGain)
    {
      getSuspicion(idx).gain = aGain;
    }
}
