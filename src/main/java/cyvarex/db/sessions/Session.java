/*
 * Represents one game session: name, id, state, director id and a fixed-size seat table of player
 * ids. Seats hold ids only, and every accessor resolves them through the static database's player
 * registry. Empty seats, removed seats and ids of unregistered players all read as null. Seats are
 * indexed by team id, and internal game-order ids reach a seat through
 * SessionManagement.GAMEORDER.
 */
package cyvarex.db.sessions;

import cyvarex.db.Database;
import cyvarex.db.players.Player;

public class Session
{
  public static Database database = null;

  private String name;
  private int ID;
  private int state = -1;
  private int director = 0;
  private int[] memberList;

  public Session(int sessionID, String name, int state, 
		 int directorID, int[] memberList)
    {
      int i;
      this.name = name;
      this.ID = sessionID;
      this.director = directorID;
      this.state = state;

      // A null list gives seats all holding 0. An exact-length array is kept as the caller's own
      // array, so later changes on either side are shared. Any other length is copied and
      // truncated or padded with 0; with NUM_PERSONS 6, a 4-entry list leaves seats 4 and 5 at 0.
      if (memberList == null) this.memberList = new int[Database.NUM_PERSONS];
      else if (memberList.length == Database.NUM_PERSONS) 
	{
	  this.memberList = memberList;
	}
      else
	{
	  this.memberList = new int[Database.NUM_PERSONS];
	  for (i=0; i<memberList.length && i<Database.NUM_PERSONS; i++)
	    this.memberList[i] = memberList[i];
	}
    }

  public String getName()
    {
      if (name == null) return "<unnamed>";
      return name;
    }
  public int getSessionID()
    {
      return ID;
    }
  public Player getPlayer(int pos)
    {
      if (memberList == null) return null;
      if (pos<0 || pos>=Database.NUM_PERSONS) return null;

      return database.getPlayerManagement().getPlayerByPlayerID(memberList[pos]);
    }

  public void removePlayer(int playerID)
    {
      int i;

      for (i=0; i<Database.NUM_PERSONS; i++)
	{
	  if (playerID == memberList[i])
	    {
	      // A freed seat holds -1, and every seat holding that id is cleared.
	      memberList[i] = -1;
	    }
	}
    }

  public Player getPlayerByInternalID(int id)
    {
      // Internal id 3 maps to GAMEORDER[3] = 5, that is seat 5; ids outside 0..5 throw
      // ArrayIndexOutOfBoundsException.
      return getPlayer(SessionManagement.GAMEORDER[id]);
    }

  public Player getDirector()
    {
      return database.getPlayerManagement().getPlayerByPlayerID(director);
    }

  public boolean isOpen()
    {
      return state == SessionManagement.OPEN;
    }

  public void close()
    {
      state = SessionManagement.CLOSED;
    }
    
  public String toString()
    {
      Player player;
      String r = "session "+name+" ("+ID+"), ";
      int i;

      if (isOpen()) r += "open\n";
      else r += "closed\n";

      // Sessions whose name starts with Dummy list no members.
      if (name.startsWith("Dummy"))
	{
	  r += "  dummy session - "+
	    "member listing disabled due to debug reasons\n";
	}
      else
	{
	  if (memberList != null) 
	    {
	      r += "  memberlist:\n";

	      for (i=0; i<Database.NUM_PERSONS; i++)
		{
		  player = getPlayer(i);
		  
		  if (player != null) 
		    {
		      // Reference comparison marks the director with an asterisk.
		      if (player == getDirector()) r += "  *";
		      else r += "   ";
		      
		      r += i+": "+player.getName()+
			"("+player.getPlayerID()+")"+
			" teamID="+player.getTeamID();
		    }
		  else
		    {
		      r += "   "+i+": empty";
		    }
		  
		  r+="\n";
		}
	    }
	}

      return r;
    }

  public String info()
    {
      Player player;
      String i = "session "+name;
      i += "\n ID     = "+ID;
      i += "\n state  = ";

      switch (state)
	{
	case SessionManagement.OPEN:
	  i += "open";
	  break;
	case SessionManagement.CLOSED:
	  i += "closed";
	  break;
	case SessionManagement.TERMINATED:
	  i += "terminated";
	  break;
	default:
	  // Unrecognised states print as their number.
	  i += state;
	  break;
	}

      i += "\nmemberlist:";
      if (memberList != null) 
	{
	  for (int t=0; t<Database.NUM_PERSONS; t++)
	    {
	      player = getPlayer(t);

	      i += "\n "+t+": ";
	      if (player != null) 
		{
		  i += player.getName()+"("+player.getPlayerID()+")"+
		    " teamID="+player.getTeamID();
		  if (player == getDirector())
		    {
		      i += " (director)";
		    }
		}
	      else
		{
		  i += "empty";
		}
	    }
	}
      else 
	{
	  i += "\n missing.";
	}

      return i;
    }

  /**
   * Counts the seats whose id resolves to a registered player.
   */
  public int getNumberOfPlayers()
    {
      int n = 0;

      for (int i=0; i<Database.NUM_PERSONS; i++)
	if (getPlayer(i) != null) n++;

      return n;
    }
}
