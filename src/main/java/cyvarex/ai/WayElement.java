package cyvarex.ai;

/**
 * <p>contains a way element with all information which is needed to found the way</p>
 */
public class WayElement
{
  /**
   * links to the neighbouring way elements
   */
  public WayElement[] links=new WayElement[4];
  private boolean startpoint,visited,hopp,occupied,room;
  private int x,y,whichroom,range;


  public WayElement()
  {
    for (int a=0; a<4; a++) links[a]=null;
    startpoint=false;
    visited=false;
    hopp=false;
    occupied=false;
    room=false;
    x=0;
    y=0;
    whichroom=0;
    // A range of Integer.MAX_VALUE means the field has not been reached yet, and -1 means it
    // cannot be reached.
    range=Integer.MAX_VALUE;
  }

  /**
   * set startpoint of the way element
   */
  public void setStartpoint() {
    startpoint=true;
  }

  /**
   * is startpoint set?
   * @return boolean true/false
   */
  public boolean getStartpoint() {
    return startpoint;
  }

  /**
   * set visited of the way element
   */
  public void setVisited() {
    visited=true;
  }

   /**
   * is a way element visited?
   * @return boolean true/false
   */
  public boolean getVisited() {
    return visited;
  }

  /**
   *is the way element already hopped?
   * @return boolean true/false
   */
  public boolean getHopp() {
    return hopp;
  }

  /**
   * mark the way element as occupied (rooms are never occupied)
   */
  public void setOccupied() {
    // A room can hold several figures, so it never blocks a path.
    if (!room) occupied=true;
  }

  /**
   * is way element occupied?
   * @return boolean true/false
   */
  public boolean getOccupied() {
    return occupied;
  }

  /**
   * set x coord
   * @param x int value
   */
  public void setX(int x) {
    this.x=x;
  }

  /**
   * get the x coord
   * @return int for the x coord
   */
  public int getX() {
    return x;
  }
  /**
   * set y coord
   * @param y int value
   */
  public void setY(int y) {
    this.y=y;
  }

  /**
   * get the y coord
   * @return int for the y coord
   */
  public int getY() {
    return y;
  }

  /**
   * mark the way element as a room
   * @param where int value for the room number
   */
  public void setRoom(int where) {
    room=true;
    whichroom=where;
  }

  /**
   * set a the given wayelement to which room
   * @param where int value for the targetroom
   */
  public void setWhichroom(int where) {
    whichroom=where;
  }

  /**
   * is it a room?
   * @return true if it is a room
   */
  public boolean getRoom() {
    return room;
  }

  /**
   * which room is it?
   * @return int value for the room number
   */
  public int getWhichroom() {
    return whichroom;
  }

  /**
   * set the range field of a way element
   * @param range int value the range field gooing to be set
   */
  public void setRange(int range) {
    this.range=range;
  }

  /**
   * get the actual range value of a way element
   * @return int value of range
   */
  public int getRange() {
    return range;
  }

  /**
   * scan all directions of the room
   * @param woae way element array
   * @param board board reference
   * @param mt free fields mark
   * @param y y coord
   * @param x x coord
   */
  public void lookDoor(WayElement[] woae,WayElement[][] board,char[][] mt,int y,int x)
  {
    // Every neighbour that is not '.', 'U', '-' or '|' counts as a room letter, and this cell is
    // replaced by that room's element.
    if (mt[y][x-1]!='.' && mt[y][x-1]!='U' && mt[y][x-1]!='-' && mt[y][x-1]!='|')
      board[y][x].setDoor(woae,board,mt[y][x-1],y,x);
    if (mt[y+1][x]!='.' && mt[y+1][x]!='U' && mt[y+1][x]!='-' && mt[y+1][x]!='|')
      board[y][x].setDoor(woae,board,mt[y+1][x],y,x);
    if (mt[y][x+1]!='.' && mt[y][x+1]!='U' && mt[y][x+1]!='-' && mt[y][x+1]!='|')
      board[y][x].setDoor(woae,board,mt[y][x+1],y,x);
    if (mt[y-1][x]!='.' && mt[y-1][x]!='U' && mt[y-1][x]!='-' && mt[y-1][x]!='|')
      board[y][x].setDoor(woae,board,mt[y-1][x],y,x);
  }

  /**
   * check if its a door and link the room with the corridor
   * @param rooms array of all room elements
   * @param board reference to the board
   * @param mt mark of the room
   * @param y y coord
   * @param x x coord
   */
  public void setDoor(WayElement[] rooms,WayElement[][] board,char mt,int y,int x)
  {
    switch (mt)
    {
      // Each letter is mapped to a fixed index in the rooms array, and these indexes do not follow
      // alphabetical order.
      case 'S': board[y][x]=rooms[1];
        break;
      case 'M': board[y][x]=rooms[2];
        break;
      case 'Z': board[y][x]=rooms[3];
        break;
      case 'A': board[y][x]=rooms[8];
        break;
      case 'K': board[y][x]=rooms[0];
        break;
      case 'B': board[y][x]=rooms[4];
        break;
      case 'W': board[y][x]=rooms[6];
        break;
      case 'T': board[y][x]=rooms[5];
        break;
      case 'H': board[y][x]=rooms[7];
        break;
      default: System.out.println("error: room not found"); break;
    }
  }

  /**
   * links this way element to the link array
   * @param board reference on board
   * @param woae array with all way elements
   * @param mt array with all free space marks
   * @param y y coord
   * @param x x coord
   */
  public void linkBoardReference(WayElement[][] board,WayElement[] woae,WayElement[] rooms,char[][] mt,int y,int x)
  {
    if (!room)
    {
      // Corridor fields link to neighbouring corridor fields in one direction only, and each
      // neighbour adds the link back on its own turn.
      if ((x-1)>-1)
        if (board[y][x-1].getWhichroom()!=-1)
        {
          if (!board[y][x-1].getRoom()) board[y][x].addLink(board[y][x-1]); //other regular way element
          // A '-' door beside a field links in both directions, whether the other side is a room
          // or a corridor field.
          if (mt[y][x-1]=='-')
          {
            board[y][x].addLink(board[y][x-1]);
            board[y][x-1].addLink(board[y][x]);
          }
        }
      // The grid bounds are 25 rows and 26 columns. A whichroom of -1 marks a cell that cannot be
      // walked on.
      if ((y+1)<25)
        if (board[y+1][x].getWhichroom()!=-1)
        {
          if (!board[y+1][x].getRoom()) board[y][x].addLink(board[y+1][x]); //other regular way element
          if (mt[y+1][x]=='|')
          {
            board[y][x].addLink(board[y+1][x]);
            board[y+1][x].addLink(board[y][x]);
          }
        }
      if ((x+1)<26)
        if (board[y][x+1].getWhichroom()!=-1)
        {
          if (!board[y][x+1].getRoom()) board[y][x].addLink(board[y][x+1]); //other regular way element
          if (mt[y][x+1]=='-')
          {
            board[y][x].addLink(board[y][x+1]);
            board[y][x+1].addLink(board[y][x]);
          }
        }
      if ((y-1)>-1)
        if (board[y-1][x].getWhichroom()!=-1)
        {
          if (!board[y-1][x].getRoom()) board[y][x].addLink(board[y-1][x]); //other regular way element
          if (mt[y-1][x]=='|')
          {
            board[y][x].addLink(board[y-1][x]);
            board[y-1][x].addLink(board[y][x]);
          }
        }
    }
  }


  /**
   * links the way array together
   * @param we way element to add to the link array
   */
  public void addLink(WayElement we)
  {
    // There are at most four links. A fifth call would run past the end of the array and throw
    // ArrayIndexOutOfBoundsException.
    int a=0;
    while (links[a]!=null) a++;
    links[a]=we;
  }


  /**
   * computes the ranges of all fields starting in the actual position
   * @param board pointer to the board array
   * @param targ_y target y coord
   * @param targ_x target x coord
   * @param actual_y actual y coord
   * @param actual_x actual x coord
   */
  public void findWay(WayElement[][] board,int targ_y,int targ_x,int actual_y,int actual_x)
  {
    board[actual_y][actual_x].findRanges(-1);
  }

  /**
   * set this field free and reset its range and the marks of the last search
   */
  public void clearBoardReference()
  {
    occupied=false;
    visited=false;
    hopp=false;
    range=Integer.MAX_VALUE;
  }

  /**
   * ok go for it, find the shortest way from
   * each point
   * @param check actual range
   */
  public void findRanges(int check)
  {
    // This is a depth-first walk that starts at -1, so the starting field gets range 0.
    range=check+1;
    visited=true;
    for (int a=0; a<4; a++)
    {
      if (links[a]!=null && !links[a].getVisited() &&
          !links[a].getOccupied() && !links[a].getRoom())
          links[a].findRanges(range);
      // A field already visited is walked again if this path reaches it in fewer steps, so ranges
      // end up as shortest distances.
      if (links[a]!=null && links[a].getVisited() && links[a].getRange()>range+1)
         links[a].findRanges(range);
      // Rooms are given a range here but never walked through, so no path passes across a room.
      if (links[a]!=null && links[a].getRoom() && links[a].getRange()>range+1)
         links[a].setRange(range+1);
    }
  }

  /**
   * special function to set that field to me NOT reachable
   */
  public void setNotReachable()
  {
    range=-1;
  }

  /**
   * find the the nearest range (lower point) to the startpoint by recursivly walking
   * the link array of each way element to find the range number lower by one
   * @param board reference to the board
   * @param check actual range
   * @param ret actual best way element
   * @return coords of the nearest field
   */
  public int[] findNearestField(WayElement[][] board,int check, int[] ret)
  {
    // The walk steps down through fields whose range is one lower each time, until it reaches the
    // range given as check. ret ends with the lowest field reached.
    if (check<range)
    {
      for (int a=0; a<4; a++)
      {
        //linked element found? and range one down?
        if ((links[a]!=null) && (links[a].getRange()==range-1))
        {
          ret[0]=links[a].getX();
          ret[1]=links[a].getY();
          ret=links[a].findNearestField(board,check,ret);
        }

      }
    }
    return ret;
  }

  /**
   * returns the way element from where we were before
   * @return the previous element
   */
  public WayElement getLastEnteredFrom()
  {
    // Empty link slots are skipped; null is returned when no neighbour is one range lower.
    for (int b=0; b<4; b++)
    if (links[b]!=null && links[b].getRange()==range-1) return links[b];
    return null;
  }

  /**
   * proof if there are fields not reachable, which are possible reachable
   * @param ret actual best way element (range, x, y)
   * @return best reachable way element found
   */
  public int[] checkNotReachable(int[] ret)
  {
    // hopp marks fields already handled in this search, so the recursion cannot go round in a
    // loop.
    hopp=true;
    for (int a=0; a<4; a++)
    {
      if (links[a]!=null && (links[a].getRange()==-1) &&
          (!links[a].getRoom()) && !links[a].getHopp())
         ret=links[a].checkNotReachable(ret);
      if (links[a]!=null && (links[a].getRange()!=-1) &&
          (!links[a].getRoom()) && !links[a].getHopp())
         if (links[a].getRange()<ret[0])
           {
             ret[0]=links[a].getRange();
             ret[1]=links[a].getX();
             ret[2]=links[a].getY();
           }
    }
    return ret;
  }

  /**
   * does a hopp around to the best possible not reachable field
   * @param board reference to the board
   * @param ret result array
   * @param a steps to seek to the field
   * @param actual_y y coord
   * @param actual_x x coord
   * @return result array with final destination coords
   */
  public int[] hoppAround(WayElement[][] board,int[] ret,int a,int actual_y, int actual_x)
  {
    int where=-1;
    if (0<a)
    {
      //search for a free way and step to it <1st
      for (int b=0; b<4; b++)
      if ((links[b]!=null)&&(links[b].getRange()!=-1)&&
          (!links[b].getOccupied())&&(!links[b].getRoom()))
      {
        where=b;
        ret[1]=links[b].getX();
        ret[2]=links[b].getY();
      }
      // If no link passes the test, we stay on this field.
      if (where!=-1) ret=links[where].realHopp(board,ret,a,actual_y,actual_x);
    }
    return ret;
  }


  /**
   * ok go hopping the rest of the way, call it ones and im done
   * @param board
   * @param ret
   * @param a steps left
   * @param actual_y y coord
   * @param actual_x x coord
   * @return result array with final destination coords
   */
  public int[] realHopp(WayElement[][] board, int[] ret, int a, int actual_y, int actual_x)
  {
    a--;
    if (0<a)
    {
      int sicherx=x,sichery=y;
      // ret[1] is set to actual_y and ret[2] to actual_x, and the next call receives this field's
      // x and y as its y and x.
      ret[1]=actual_y;
      ret[2]=actual_x;
      ret=board[actual_y][actual_x].realHopp(board,ret,a,sicherx,sichery);
    }
    return ret;
  }



}
