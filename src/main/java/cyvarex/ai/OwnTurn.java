/*
 * Plans and carries out one turn: it scores the open suspicions, turns those scores into a gain
 * for each room, weighs that gain against a walking cost for each room, picks a room, then moves
 * toward it and makes a suspicion there. The methods share state through the roomCosts and
 * roomGains arrays and through the entered-room mark kept in BoardManagement. reviseSuspicions
 * sets each suspicion's gain and drops those at zero. computeRoomGains reads those gains, and
 * computeRoomCosts reads the way distances. decideRoom and reviseRoom need both arrays filled for
 * the current position, after which computeMove moves the piece and trySuspect sends one suspicion
 * for the room the player stands in.
 */
package cyvarex.ai;

import cyvarex.core.Core;
import cyvarex.db.Database;
import cyvarex.db.game.BoardManagement;
import cyvarex.db.game.CardManagement;
import cyvarex.db.game.Possible;
import cyvarex.db.game.SuspicionManagement;

import java.util.Random;

/**
 * <p>class to manage turn moves and the whole decision process</p>
 */
public final class OwnTurn
{
  private Core core=null;
  /**
   * Walking cost per room, indexed by room number minus Database.FIRST_ROOM and filled by
   * computeRoomCosts; once that has run every entry lies between 1 and 7, so the gain/cost ratios
   * in decideRoom never divide by zero.
   */
  private double[] roomCosts=new double[Database.NUM_ROOMS];
  /**
   * Best suspicion gain per room, with the same indexing; 0 marks a room without a suspicion,
   * which decideRoom skips when comparing ratios.
   */
  private double roomGains[]=new double[Database.NUM_ROOMS];
  /**
   * 0 makes decideRoom pick a random room, below 2 trySuspect takes the first matching suspicion,
   * and only above 1 does reviseRoom switch targets.
   */
  private int difficulty=2; //how hard do we want to play?


  public OwnTurn(Core core)
  {
    this.core=core;
  }

  /**
   * set the difficulty
   * @param difficulty integer difficulty value
   */
  public void setDifficulty(int difficulty)
  {
      this.difficulty=difficulty;
  }


  /**
   * computes costs to walk from the current position to each room.
   */
  public void computeRoomCosts()
  {
    for (int a=0; a<Database.NUM_ROOMS; a++)
    {
      int distance=core.getAi().getWays().getRoomDistance(a+Database.FIRST_ROOM);
      int where=core.getDatabase().getBoardManagement().getPlayerInRoom(core.getDatabase().getSessionManagement().getMyInternalID());
      int entered=core.getDatabase().getBoardManagement().getEnteredRoom();
      // A distance of -1 costs 6 and a distance of 0 costs 1, or 2 when the current room is also
      // the room marked as entered; a room reached by a secret passage from the current room costs
      // 1, and any other distance goes through computeCostByDistance.
      if (distance==-1) roomCosts[a]=6; else
      if (distance==0)
      {
    	if ((entered != -1) && (entered==where)) roomCosts[a]=2; else roomCosts[a]=1;
      }
      else
      if (where != -1)
      {
        if (core.getDatabase().getBoardManagement().checkSecret(where,(a+Database.FIRST_ROOM))) roomCosts[a]=1;
        else roomCosts[a]=computeCostByDistance(distance);
      } else
      roomCosts[a]=computeCostByDistance(distance);
    }
    if (core.getLogLevel()>7)
    {
      System.out.print("OwnTurn.computeRoomCosts:");
      for (int a=0; a<Database.NUM_ROOMS; a++) System.out.print(" "+roomCosts[a]+",");
      System.out.println("");
    }
  }

  /**
   * Maps a walking distance to a cost that rises with distance: 1 and 2 both give 1.0, 10 gives
   * about 1.93 and 40 about 6.20; any distance not listed, such as one above 40, gives 7, which is
   * more than the 6 given for distance -1.
   */
  private double computeCostByDistance(int distance)
  {
    switch (distance)
    {
      case 40: return 6.202361;
      case 39: return 6.059555;
      case 38: return 5.916753;
      case 37: return 5.773923;
      case 36: return 5.631034;
      case 35: return 5.488075;
      case 34: return 5.345072;
      case 33: return 5.202101;
      case 32: return 5.059265;
      case 31: return 4.916613;
      case 30: return 4.774098;
      case 29: return 4.63157;
      case 28: return 4.488806;
      case 27: return 4.345599;
      case 26: return 4.201929;
      case 25: return 4.058279;
      case 24: return 3.915036;
      case 23: return 3.772533;
      case 22: return 3.630974;
      case 21: return 3.490229;
      case 20: return 3.349465;
      case 19: return 3.206579;
      case 18: return 3.060907;
      case 17: return 2.913017;
      case 16: return 2.764662;
      case 15: return 2.618891;
      case 14: return 2.480323;
      case 13: return 2.35562;
      case 12: return 2.22142;
      case 11: return 2.080145;
      case 10: return 1.932361;
      case 9: return 1.776835;
      case 8: return 1.61049;
      case 7: return 1.428262;
      case 6: return 1.281636;
      case 5: return 1.167438;
      case 4: return 1.083333;
      case 3: return 1.027778;
      case 1: case 2: return 1.000000;
      default: return 7.000000;
    }
  }

  /**
   * computes profits to enter each room (highest gain)
   */
  public void computeRoomGains()
  {
    for (int a=0; a<Database.NUM_ROOMS; a++)
    {
      roomGains[a]=0;
      // Takes the maximum over suspicions placed in room a, not the sum; gains at or below 0 leave
      // the entry at 0.
      for (int b=0; b<core.getDatabase().getSuspicionManagement().getNumSuspicions(); b++)
      {
        Possible poss=core.getDatabase().getSuspicionManagement().getSuspicion(b);
        if (poss.circumstances.where==a+Database.FIRST_ROOM)
          if (poss.gain>roomGains[a]) roomGains[a]=poss.gain;
      }
    }
    if (core.getLogLevel()>7)
    {
      System.out.print("OwnTurn.computeRoomGains:");
      for (int a=0; a<Database.NUM_ROOMS; a++) System.out.print(" "+roomGains[a]+",");
      System.out.println("");
    }
  }


  /**
   * choose the room with the highest gain/costs ratio.
   * @return the number of the room to go
   */
  public int decideRoom()
  {
    // max starts at room 0 whether or not that room qualifies, so the first candidate must reach
    // room 0's ratio to be taken; if no room has a positive gain, the result is
    // Database.FIRST_ROOM.
    int max=0;
    boolean found=false;
    Random rand=new Random();

    if (difficulty==0)
    {
        //random move
        int r=rand.nextInt(Database.NUM_ROOMS);
        return r+Database.FIRST_ROOM;
    }
    else
    for (double a=1; a<=10; a++)
    {
      for (int b=0; b<Database.NUM_ROOMS; b++)
        if ((roomCosts[b]<=a) && (roomGains[b]/roomCosts[b])>=(roomGains[max]/roomCosts[max])) if (roomGains[b]>0)
        {
          max=b;
          found=true;
        }
      if (found) return max+Database.FIRST_ROOM;
    }
    return max+Database.FIRST_ROOM;
  }


  /**
   * computes gain of all cards
   * @return array of gain for each card, index is the same as in cardtable
   */
  private double[] calcCardGain()
  {
      // Every entry is 1, so each factor reviseSuspicions takes from this array leaves its term
      // unchanged.
      double[] gain=new double[Database.NUM_CARDS];
      for (int a=0; a<Database.NUM_CARDS; a++)
      {
          gain[a]=1;
      }
      return gain;
  }


  /**
   * compute profit to sort out the most probable crime circumstances
   */
  public void reviseSuspicions()
  {
    SuspicionManagement suspicions=core.getDatabase().getSuspicionManagement();
    CardManagement cards=core.getDatabase().getCardManagement();
    int myID=core.getDatabase().getSessionManagement().getMyInternalID();
    int count,a,b;
    int donotknow_who, donotknow_where, donotknow_how;
    int donotknow_who_atend, donotknow_where_atend, donotknow_how_atend;
    int cardknow_who=0, cardknow_where=0, cardknow_how=0;
    boolean knowhascard;
    double[] cardgain=calcCardGain();

    for (a=0; a<suspicions.getNumSuspicions(); a++)
    {
      donotknow_who=0;
      donotknow_where=0;
      donotknow_how=0;
      donotknow_who_atend=0;
      donotknow_where_atend=0;
      donotknow_how_atend=0;
      count=0;
      knowhascard=false;
      Possible poss=suspicions.getSuspicion(a);  //current checked suspicion
      int mywho=poss.circumstances.who;
      int mywhere=poss.circumstances.where;
      int myhow=poss.circumstances.how;
      //first walk through all players: has anybody a card, how much not knows
      b=myID+1;
      while (b!=myID)
      {
        if (b>5) b=-1;
        else
        {
          cardknow_who=cards.getCardKnowledge(myID,b,mywho);
          cardknow_where=cards.getCardKnowledge(myID,b,mywhere);
          cardknow_how=cards.getCardKnowledge(myID,b,myhow);
          if (cardknow_who==CardManagement.HASCARD) knowhascard=true;
          if (cardknow_where==CardManagement.HASCARD) knowhascard=true;
          if (cardknow_how==CardManagement.HASCARD) knowhascard=true;
          if (cardknow_who==CardManagement.DOESNOTKNOW) donotknow_who++;
          if (cardknow_where==CardManagement.DOESNOTKNOW) donotknow_where++;
          if (cardknow_how==CardManagement.DOESNOTKNOW) donotknow_how++;
          // The _atend counts stop growing at the first player known to hold any of the three
          // cards, so they count only the unknown players met before that holder.
          if (!knowhascard)
          {
            donotknow_who_atend=donotknow_who;
            donotknow_where_atend=donotknow_where;
            donotknow_how_atend=donotknow_how;
          }
        }
        b++;
      }
      double gain=0;
      // Integer division makes each term 1 only when every unknown player comes before the first
      // known holder, or when no holder is known, and 0 otherwise; for example, 3 unknown players
      // with a holder found after 2 of them gives 2/3 = 0. The gain therefore ends between 0 and
      // 3, and cardgain is read at the knowledge value of the last visited player.
      if (donotknow_who>0)
      {
        gain=gain+(donotknow_who_atend/donotknow_who)*cardgain[cardknow_who];
        count++;
      }
      if (donotknow_where>0)
      {
        gain=gain+(donotknow_where_atend/donotknow_where)*cardgain[cardknow_where];
        count++;
      }
      if (donotknow_how>0)
      {
        gain=gain+(donotknow_how_atend/donotknow_how)*cardgain[cardknow_how];
        count++;
      }
      core.getDatabase().getSuspicionManagement().setGain(a,gain);
    }
    int a1=0;
    // Drops suspicions whose gain ended at or below 0; a1 advances only when the entry is kept, so
    // after removeSuspicion the same index is read again.
    while (a1<suspicions.getNumSuspicions())
    {
      if (suspicions.getSuspicion(a1).gain<=0) suspicions.removeSuspicion(a1);
      else a1++;
    }
  }




  /**
   * computes the turn move
   * @return true if we are ready with the move
   */
  public boolean computeMove(int targetRoom)
  {
    int where=core.getDatabase().getBoardManagement().getPlayerInRoom(core.getDatabase().getSessionManagement().getMyInternalID());
    int entered=core.getDatabase().getBoardManagement().getEnteredRoom();
    WayElement endpoint=null,fromwe=null,towe=null;
    char[][] board=core.getDatabase().getBoardManagement().getBoard();

    if (core.getLogLevel()>7) System.out.println("OwnTurn.computeMove: actualRoom: "+where+" targetRoom: "+targetRoom);
    if (where==targetRoom)
    //direct entry in same room chosen
    {
      // Choosing the room already marked as entered clears the mark and leaves the room: most
      // rooms step out onto a free field, while the four listed rooms move straight to a paired
      // room.
      if (entered==where)
      //is res.room two times choosen?
      {
        core.getDatabase().getBoardManagement().setEnteredRoom(-1);
        if ((where!=Database.KUECHE) && (where!=Database.WINTERGARTEN) && (where!=Database.SALON) && (where!=Database.ARBEITSZIMMER))
        //choice of an other way
        {
          //else move to neighbouring corridor room
          WayElement theroom=core.getDatabase().getBoardManagement().getRoom(targetRoom);
          // fromwe is the first free link of the room and towe the first free non-room field
          // linked from fromwe; the outer loop stops once a towe is found, and if there is none
          // the move ends in place.
          for (int a=0; a<4; a++)
            if ((theroom.links[a]!=null) && ((theroom.links[a].getOccupied()==false)))
            {
              fromwe=theroom.links[a];
              for (int b=0; b<4; b++)
                if ((fromwe.links[b]!=null) && (fromwe.links[b].getOccupied()==false) &&
                  (fromwe.links[b].getRoom()==false))
                {
                  towe=fromwe.links[b];
                  break;
                }
              if (towe!=null) break;
            }
          if (towe==null) return true;
          else
          {
            endpoint=towe;
            // An odd dice result stops on fromwe and an even one on towe.
            if (core.getDiceResult()%2==1) endpoint=fromwe;
            return core.moveGuy(endpoint.getX(),endpoint.getY());
          }
        } else
        {
          endpoint=null;
          // Pairs KUECHE with ARBEITSZIMMER and WINTERGARTEN with SALON, in both directions; the
          // entered mark stays -1 after this move.
          switch (where)
          {
            case Database.KUECHE: endpoint=core.getDatabase().getBoardManagement().getRoom(Database.ARBEITSZIMMER); break;
            case Database.WINTERGARTEN: endpoint=core.getDatabase().getBoardManagement().getRoom(Database.SALON); break;
            case Database.SALON: endpoint=core.getDatabase().getBoardManagement().getRoom(Database.WINTERGARTEN); break;
            case Database.ARBEITSZIMMER: endpoint=core.getDatabase().getBoardManagement().getRoom(Database.KUECHE); break;
          }
          return core.moveGuy(endpoint.getX(),endpoint.getY());
        }
      } else
      {
        // Marking the room as entered means that choosing it again on a later call takes the
        // leaving branch above.
        core.getDatabase().getBoardManagement().setEnteredRoom(targetRoom);
        endpoint=core.getDatabase().getBoardManagement().getRoom(targetRoom);
        return core.moveGuy(endpoint.getX(),endpoint.getY());
      }
    } else
    {
      if (core.getDatabase().getBoardManagement().checkSecret(where, targetRoom))
      //move through the secret passage
      {
        core.getDatabase().getBoardManagement().setEnteredRoom(targetRoom); //new room entered
        endpoint=core.getDatabase().getBoardManagement().getRoom(targetRoom);
        return core.moveGuy(endpoint.getX(), endpoint.getY());
      }
      else
      {
        //or a short move
        int diceres=core.getDiceResult();
        // reviseRoom may swap in a higher-gain room within the dice result before the path end is
        // looked up.
        int newtarget=reviseRoom(targetRoom,diceres);
        WayElement lastway=core.getAi().getWays().getLastWayElement(newtarget,diceres);
        // When the path ends in a room, the entered mark is set for the new target and the player
        // is placed on the field the path came from, then one cell further toward a neighbouring
        // '|' or '-' cell, trying x-1, x+1 and y-1 in turn and otherwise y+1; board is indexed
        // [x][y] here.
        if (lastway.getRoom())
        {
          core.getDatabase().getBoardManagement().setEnteredRoom(newtarget);
          int distx=lastway.getLastEnteredFrom().getX();
          int disty=lastway.getLastEnteredFrom().getY();
          if ((board[distx-1][disty]=='|') || (board[distx-1][disty]=='-')) distx--;
          else
            if ((board[distx+1][disty]=='|') || (board[distx+1][disty]=='-')) distx++;
          else
            if ((board[distx][disty-1]=='|') || (board[distx][disty-1]=='-')) disty--;
          else disty++;
          return core.moveGuy(distx,disty);
        } else
        {
          return core.moveGuy(lastway.getX(),lastway.getY());
        }
      }
    }
  }


  /**
   * check for possibly good bonus rooms on way to target and on lower cost
   * @param targetRoom the actual target room
   * @param diceres result of the dice when rolled
   * @return integer of target room number
   */
  public int reviseRoom(int targetRoom, int diceres)
  {
      for (int a=0; a<Database.NUM_ROOMS; a++)
      {
        int dist=core.getAi().getWays().getRoomDistance(a+Database.FIRST_ROOM);
        if (dist!=-1)
        {
          // Room switching only happens at difficulty 2 and above; a room is taken only if its
          // gain is strictly higher and it lies within the dice result, and never the room we
          // stand in (distance 0), which has no field to enter it from.
          if ((dist>0) && (dist<=diceres) && ((roomGains[a]>roomGains[targetRoom-Database.FIRST_ROOM]) && (difficulty>1))) targetRoom=a+Database.FIRST_ROOM;
        }
      }
      // Each switch raises the bar to the new target's gain, so the result is the highest-gain
      // room within reach, and ties keep the earlier choice. With a target of gain 1, room A of
      // gain 2 at distance 3 and room B of gain 3 at distance 5, a dice result of 5 gives B and 4
      // gives A.
      return targetRoom;
  }


  /**
   * make a suspicion
   * @return true when move is done
   */
  public boolean trySuspect()
  {
    BoardManagement board=core.getDatabase().getBoardManagement();
    SuspicionManagement suspicions=core.getDatabase().getSuspicionManagement();
    int myID=core.getDatabase().getSessionManagement().getMyInternalID();
    Possible pos=null,bestpos=null;
    int bestpos_i=-1;
    Possible result;
    Random rand=new Random();

    // Outside any room no suspicion is made and the turn counts as done.
    if (board.getPlayerInRoom(myID)==-1) return true;
    for (int a=0; a<suspicions.getNumSuspicions(); a++)
    {
      pos=suspicions.getSuspicion(a);
      // bestpos is refreshed from bestpos_i at the top of each pass, so comparisons use the pick
      // made in earlier passes.
      if (bestpos_i!=-1) bestpos=suspicions.getSuspicion(bestpos_i);
      if (pos.circumstances.where==board.getPlayerInRoom(myID))
      {
        if (bestpos_i==-1)
        {
          bestpos_i=a;
          if (difficulty<2) break;
        } else
        {
          // A strictly higher gain always wins; an equal gain replaces the pick with a chance of 4
          // in 10.
          if (pos.gain>bestpos.gain) bestpos_i=a;
          else
            if ((pos.gain==bestpos.gain) && (rand.nextInt(10)<4))
              bestpos_i=a; //equal so randomly make a different choice
        }
      }
    }
    // With no suspicion for this room, a fallback of FIRST_PERSON, this room and FIRST_ITEM is
    // sent.
    if (bestpos_i==-1)
    {
      result=new Possible();
      result.circumstances.who=Database.FIRST_PERSON;
      result.circumstances.where=board.getPlayerInRoom(myID);
      result.circumstances.how=Database.FIRST_ITEM;
    } else
    {
      result=suspicions.getSuspicion(bestpos_i);  //the chosen suspicion to take to the server
      // The sent suspicion is removed from the list, so later calls cannot choose it again.
      suspicions.removeSuspicion(bestpos_i);
    }
    return core.sendSuspicion(result.circumstances.who, result.circumstances.where, result.circumstances.how);
  }

}
