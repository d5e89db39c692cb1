/*
 * Registry of players, indexed both by name and by player id, so both lookups return the same
 * Player object. Game events arrive as calls by player id and are ignored for unknown ids. It also
 * remembers the local player's name and keeps one shared cursor over players in name order.
 */
package cyvarex.db.players;

import cyvarex.db.Database;

import java.util.Iterator;
import java.util.TreeMap;

public class PlayerManagement
{
  private Database database;
  private TreeMap playersByName;
  private TreeMap playersByPlayerID;

  private String myName;
  private Iterator playerList = null;

  public PlayerManagement(Database database)
    {
      this.database = database;
      // Publishes the database to every Player so their session lookups work.
      Player.database = database;
      playersByName = new TreeMap();
      playersByPlayerID = new TreeMap();
    }

  /**
   * After this, map-based lookups and updates throw NullPointerException.
   */
  public void deinit()
    {
      playersByName = null;
      playersByPlayerID = null;
    }

  public void reset()
    {
      playersByName.clear();
      playersByPlayerID.clear();
    }

  public Player getPlayerByName(String name)
    {
      if (name == null) return null;
      return (Player)playersByName.get(new String(name));
    }

  public Player getPlayerByPlayerID(int playerID)
    {
      return (Player)playersByPlayerID.get(new Integer(playerID));
    }

  public Player add(int playerID, String name, int session, int teamID, 
		 int numberOfCards, int xPos, int yPos)
    {
      Player player = new Player(playerID, name, session, teamID, 
				 numberOfCards, xPos, yPos);

      // Re-adding a name or id overwrites that key. If only one of them matches, the other map
      // still holds the older Player under its old key.
      playersByName.put(new String(name), player);
      playersByPlayerID.put(new Integer(playerID), player);

      return player;
    }

  public Player add(int playerID, String name)
    {
      // Session, team, card count and position all default to -1.
      return add(playerID, name, -1, -1, -1, -1, -1);
    }

  public void remove(int playerID)
    {
      Player player = getPlayerByPlayerID(playerID);

      if (player != null)
	{
	  playersByName.remove(player.getName());
	  playersByPlayerID.remove(new Integer(player.getPlayerID()));
	}
    }

  public void move(int playerID, int xPos, int yPos)
    {
      Player player = getPlayerByPlayerID(playerID);

      if (player != null)
	{
	  player.moveTo(xPos, yPos);
	}
    }

  public void markLost(int playerID)
    {
      Player player = getPlayerByPlayerID(playerID);

      if (player != null)
	{
	  player.setLost();
	}
    }

  public void joinSession(int playerID, int sessionID, int teamID)
    {
      Player player = getPlayerByPlayerID(playerID);

      if (player != null)
	{
	  player.setSession(sessionID);
	  player.setTeamID(teamID);
	}
    }

  public void kick(int playerID)
    {
      Player player = getPlayerByPlayerID(playerID);

      if (player != null)
	{
	  player.setSession(-1);
	  player.setTeamID(-1);
	}
    }

  public void setMyself(String name)
    {
      myName = name;
    }

  /**
   * Looked up on each call, so this is null until a player with the setMyself name is added.
   */
  public Player getMyself()
    {
      return getPlayerByName(myName);
    }

  public Player getFirstPlayer()
    {
      playerList = playersByName.values().iterator();

      return getNextPlayer();
    }

  /**
   * One cursor is shared by all callers. Called before getFirstPlayer, it starts a fresh pass;
   * after the last player it returns null until getFirstPlayer is called again. Adding or removing
   * players mid-pass makes the next call throw ConcurrentModificationException.
   */
  public Player getNextPlayer()
    {
      if (playerList == null) return getFirstPlayer();
      if (playerList.hasNext()) return (Player)playerList.next();
      else return null;
    }
}
