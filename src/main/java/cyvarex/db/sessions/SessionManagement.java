/*
 * Registry of sessions, indexed by id and by name, together with the session state constants and
 * the GAMEORDER table that relates internal game-order ids to team ids. Removal, player removal
 * and closing find a session by id and ignore unknown ids. The local player's session is derived
 * on each call from the player registry's own player and that player's session id. The seat list
 * of that session is returned in game order, and one shared cursor walks sessions in name order.
 */
package cyvarex.db.sessions;

import cyvarex.db.Database;
import cyvarex.db.players.Player;

import java.util.Iterator;
import java.util.TreeMap;

public class SessionManagement
{
  /**
   * State values stored in Session.state; only OPEN counts as open.
   */
  public static final int OPEN = 0;
  public static final int CLOSED = 1;
  public static final int TERMINATED = 2;

  /** This table contains the indices to map from an internal
      player idx to an external teamID and vice versa:<br>
      <code>
      GAMEORDER[internal_ID] = teamID;<br>
      teamID = GAMEORDER[internal_ID];<br>
      </code>
  */

  public static final int[] GAMEORDER = { 1, 3, 2, 5, 0, 4 };

  private TreeMap sessionsByID = null;
  private TreeMap sessionsByName = null;
  private Session mySession = null;
  private Iterator sessionList = null;
  private Database database = null;

  public SessionManagement(Database aDatabase)
    {
      database = aDatabase;
      sessionsByID = new TreeMap();
      sessionsByName = new TreeMap();
      // Gives every Session access to the player registry.
      Session.database = aDatabase;
    }

  public void deinit()
    {
      sessionsByID = null;
      sessionsByName = null;
    }

  public void reset()
    {
      mySession = null;
      sessionsByID.clear();
      sessionsByName.clear();
    }

  public Session getSessionBySessionID(int sessionID)
    {
      return (Session)sessionsByID.get(new Integer(sessionID));
    }

  public Session getSessionByName(String name)
    {
      return (Session)sessionsByName.get(new String(name));
    }

  public Session add(int sessionID, String name, int state, 
		 int directorID, int[] memberList)
    {
      Session session = new Session(sessionID, name, state, 
				    directorID, memberList);

      sessionsByID.put(new Integer(sessionID), session);
      // A repeated id or name overwrites that key only, so a name reused under a new id leaves the
      // old id mapped to the old Session.
      sessionsByName.put(new String(name), session);

      return session;
    }

  public Session add(int sessionID, String name, int directorID)
    {
      // The new session starts OPEN with all seats holding 0.
      return add(sessionID, name, OPEN, directorID, null);
    }

  public void remove(int sessionID)
    {
      Session session = getSessionBySessionID(sessionID);

      if (session != null)
	{
	  sessionsByID.remove(new Integer(sessionID));
	  // Both keys come from the stored session, so both map entries go together unless one was
	  // overwritten by a later add.
	  sessionsByName.remove(session.getName());
	}
    }

  public void removePlayer(int sessionID, int playerID)
    {
      Session session = getSessionBySessionID(sessionID);

      if (session != null)
	{
	  session.removePlayer(playerID);
	}
    }

  public void close(int sessionID)
    {
      Session session = getSessionBySessionID(sessionID);

      if (session != null)
	{
	  session.close();
	}
    }

  public Session getMySession()
    {
      // No session while no player is registered under the name passed to setMyself.
      Player myself = database.getPlayerManagement().getMyself();
      return myself == null ? null : myself.getSession();
    }

  public Session getFirstSession()
    {
      sessionList = sessionsByName.values().iterator();

      return getNextSession();
    }

  /**
   * Same cursor rules as the player list: it starts over if unset, returns null after the last
   * session, and fails once sessions are added or removed mid-pass.
   */
  public Session getNextSession()
    {
      if (sessionList == null) return getFirstSession();
      if (sessionList.hasNext()) return (Session)sessionList.next();
      else return null;
    }
  
  public Player[] getMySessionPlayerList()
    {
      // Always NUM_PERSONS long, with index i being internal id i. Entries stay null when there is
      // no own session or the seat is empty.
      Player[] list = new Player[Database.NUM_PERSONS];
      int i;

      Session session = getMySession();
      if (session != null)
	{
	  for (i=0; i<Database.NUM_PERSONS; i++)
	    {
	      // For example, list[0] is the player in seat GAMEORDER[0] = 1.
	      list[i] = session.getPlayerByInternalID(i);
	    }
	  return list;
	}
      return list;
    }

  public Player getMySessionPlayerByInternalID(int id)
    {
      Session session;
      // Goes through database.getMyself rather than the player registry that getMySession uses.
      Player player = database.getMyself();

      if (player == null) return null;

      session = database.getMyself().getSession();

      if (session == null) return null;

      return session.getPlayerByInternalID(id);
    }

  /** Returns the internal idx of <code>this</code> player.
      @return the internal idx of this player within his session
      (-1 for failure)
  */
  
  public int getMyInternalID()
    {
      Player myself = database.getMyself();
      Session session;
      int teamID;

      if (myself == null) return -1;
      session = myself.getSession();
      if (session == null) return -1;
      teamID = myself.getTeamID();

      if (session != null)
	{
	  // Reverse lookup: team id 0 is found at index 4, while team id -1 matches nothing and yields
	  // -1.
	  for (int i=0; i<Database.NUM_PERSONS; i++) if (teamID == GAMEORDER[i]) return i;
	  return -1;
	}
      return -1;
    }
}
