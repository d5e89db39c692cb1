/*
 * Models one player: name, ids, team, cards in hand, board position and a lost-connection flag.
 * Session membership is kept as a session id and resolved on every call through the static
 * database's session registry. The membership check, the director check and both text forms
 * therefore reflect that registry at call time, and they see no session when the id is unknown.
 * The team id is mapped to a game-order index through SessionManagement.GAMEORDER.
 */
package cyvarex.db.players;

import cyvarex.db.Database;
import cyvarex.db.sessions.Session;
import cyvarex.db.sessions.SessionManagement;

/**
   Provides an interface to database objects representing players.
*/

public class Player
{
  /**
   * Shared by all players and set by PlayerManagement's constructor; it is needed before any
   * session lookup.
   */
  public static Database database = null;

  private String name;
  private int playerID = -1;
  private int teamID = -1;
  private int numberOfCards = 0;	// number of cards currently in hand
  private int xPos = -1;		// x position
  private int yPos = -1;		// y position
  /**
   * The two-argument constructor leaves this at 0 rather than -1.
   */
  private int session;
  private boolean lost = false;

  public Player(int aPlayerID, String aName)
    {
      name = aName;
      playerID = aPlayerID;
    }
  
  public Player(int aPlayerID, String aName, int aSession,
		int aTeamID, int aNumberOfCards,
		int aXPos, int aYPos)
    {
      playerID = aPlayerID;
      name = aName;
      session = aSession;
      teamID = aTeamID;
      numberOfCards = aNumberOfCards;
      xPos = aXPos;
      yPos = aYPos;
      lost = false;
    }

  /* field access */

  public String getName()
    {
      // Returns a placeholder instead of null for a player created without a name.
      if (name == null) return "<unknown>";
      return name;
    }
  public int getPlayerID()
    {
      return playerID;
    }
  public Session getSession()
    {
      return database.getSessionManagement().getSessionBySessionID(session);
    }
  public int getSessionID()
    {
      return session;
    }
  public int getXPos()
    {
      return xPos;
    }
  public int getYPos()
    {
      return yPos;
    }
  public int getNumberOfCards()
    {
      return numberOfCards;
    }

  public boolean isSessionMember()
    {
      return getSession() != null;
    }

  public boolean isDirector()
    {
      Session aSession = getSession();

      if (aSession == null) return false;

      // Reference comparison: this is true only when this is the very object the player registry
      // returns for the director's id.
      return aSession.getDirector() == this;
    }

  public boolean isInSession(int sessionID)
    {
      Session aSession = getSession();

      if (aSession == null) return false;

      return aSession.getSessionID() == sessionID;
    }

  public boolean isLost()
    {
      return lost;
    }

  public void setSession(int sessionID)
    {
      session = sessionID;
    }

  public int getTeamID()
    {
      return teamID;
    }

  public void setTeamID(int aTeamID)
    {
      teamID = aTeamID;
    }

  public void setLost()
    {
      lost = true;
    }

  /** Update x,y position. */

  public void moveTo(int aXPos, int aYPos)
    {
      xPos = aXPos;
      yPos = aYPos;
    }

  /** Overwrites toString() */

  public String toString()
    {
      Session aSession = getSession();
      String r = "player "+getName()+" ("+getPlayerID()+"), ";

      if (aSession == null) 
	{
	  r += "not sessionmember";
	}
      else
	{
	  r += "member of session "+aSession.getName()+" "+
	    "("+aSession.getSessionID()+")";
	}

      if (isLost()) r += ", lost";

      return r;
    }

  /**
     Returns the internal player id of <code>this</code> player.
     @return the internal idx of this player within his session
     (-1 for failure)
  */

  public int getInternalID()
    {
      // Rejects teamIDs outside 0..NUM_PERSONS-1 before the reverse lookup, including -1 for an
      // unassigned or kicked player.
      if (teamID<0 || teamID>=Database.NUM_PERSONS) return -1;

      // Reverse lookup in GAMEORDER: teamID 5 sits at index 3, so the internal id is 3.
      for (int i=0; i<Database.NUM_PERSONS; i++) if (teamID == SessionManagement.GAMEORDER[i]) return i;

      return -1;
    }

  /**
     Returns info about a player.
     @return a String containing all important informations about the player.
   */

  public String info()
    {
      // Unlike toString, this prints the raw name field and the stored session id even when no
      // such session exists.
      Session aSession = getSession();
      String i = "player "+name;
      i += "\n playerID = "+playerID;
      i += "\n teamID   = "+teamID;

      if (aSession == null) 
	{
	  i += "\n session  = none ("+session+")";
	}
      else
	{
	  i += "\n session  = "+aSession.getName()+"("+session+")";
	}
      if (lost) i += "\n connection lost";

      i += "\n\n teamID   = "+teamID;
      i += "\n internal = "+getInternalID();
      i += "\n cards    = "+getNumberOfCards();
      i += "\n pos (x,y)= ("+getXPos()+"/"+getYPos()+")";

      return i;
    }
}
