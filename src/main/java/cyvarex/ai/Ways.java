package cyvarex.ai;

import cyvarex.core.Core;
import cyvarex.db.Database;
import cyvarex.db.players.Player;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

/**
*
* Class for finding the shortest way from current position to a destination
*
*/
public class Ways
{
    private int wide; // x-range
    private int high; // y-range
    private char[][] board;
    private WayElement[][] boardReference;
    private WayElement[] roomReference = new WayElement[Database.NUM_ROOMS];
    private Core core = null;
    private int dumpNr = 0;

    /**
     * constructor
     *
     * @param inCore current Core
     */
    public Ways(Core inCore)
    {
        core = inCore;
        board = core.getDatabase().getBoardManagement().getBoard();
        boardReference = makeBoardReference();
        core.getDatabase().getBoardManagement().setBoardReference(boardReference);
        core.getDatabase().getBoardManagement().setRoomReference(roomReference);
    }
    public WayElement[][] makeBoardReference()
    {
        WayElement node0 = new WayElement(); WayElement node1 = new WayElement(); WayElement node2 = new WayElement();
        WayElement node3 = new WayElement(); WayElement node4 = new WayElement(); WayElement node5 = new WayElement();
        WayElement node6 = new WayElement(); WayElement node7 = new WayElement(); WayElement node8 = new WayElement();

        node0.setRoom(10); node1.setRoom(12); node2.setRoom(11); node3.setRoom(13); node4.setRoom(8); node5.setRoom(7);
        node6.setRoom(14); node7.setRoom(9); node8.setRoom(6);
        node0.setX(1); node0.setY(2); node1.setX(3); node1.setY(20); node2.setX(11); node2.setY(3); node3.setX(1); node3.setY(11);
        node4.setX(22); node4.setY(10); node5.setX(22); node5.setY(16); node6.setX(20); node6.setY(4); node7.setX(12);
        node7.setY(19); node8.setX(18); node8.setY(22);

        roomReference[0] = node0; roomReference[1] = node1; roomReference[2] = node2; roomReference[3] = node3;
        roomReference[4] = node4; roomReference[5] = node5; roomReference[6] = node6; roomReference[7] = node7;
        roomReference[8] = node8;

        WayElement[] startArray = new WayElement[Database.NUM_PERSONS];
        WayElement starti0 = new WayElement(); WayElement starti1 = new WayElement(); WayElement starti2 = new WayElement();
        WayElement starti3 = new WayElement(); WayElement starti4 = new WayElement(); WayElement starti5 = new WayElement();

        starti0.setStartpoint(); starti1.setStartpoint(); starti2.setStartpoint(); starti3.setStartpoint();
        starti4.setStartpoint(); starti5.setStartpoint();

        startArray[0] = starti0; startArray[1] = starti1; startArray[2] = starti2; startArray[3] = starti3;
        startArray[4] = starti4; startArray[5] = starti5;

        wide = 25; high = 26;

        // create board
        WayElement[][] map = new WayElement[wide][high];
        // fill it with [x][y] pairs
        for (int y=0; y<high; y++)
            for (int x=0; x<wide; x++)
            {
                map[x][y] = new WayElement();
                // The switch reads board[x][y], so the board array must be at least 25 by 26 and
                // indexed [x][y] like map.
                switch (board[x][y])
                {   // room fields share the element of their room
                    case 'K':
                        map[x][y] = roomReference[0];
                        break;
                    case 'S':
                        map[x][y] = roomReference[1];
                        break;
                    case 'M':
                        map[x][y] = roomReference[2];
                        break;
                    case 'Z':
                        map[x][y] = roomReference[3];
                        break;
                    case 'B':
                        map[x][y] = roomReference[4];
                        break;
                    case 'T':
                        map[x][y] = roomReference[5];
                        break;
                    case 'W':
                        map[x][y] = roomReference[6];
                        break;
                    case 'H':
                        map[x][y] = roomReference[7];
                        break;
                    case 'A':
                        map[x][y] = roomReference[8];
                        break;

                    // The digit-to-slot mapping is not in order: '5' and '6' use startArray[0] and
                    // [1], '1' to '4' use slots 2 to 5; linkBoardReference receives startArray and
                    // may rely on this order.
                    case '1':
                        map[x][y] = startArray[2];
                        map[x][y].setX(x);
                        map[x][y].setY(y);

                        break;
                    case '2':
                        map[x][y] = startArray[3];
                        map[x][y].setX(x);
                        map[x][y].setY(y);

                        break;
                    case '3':
                        map[x][y] = startArray[4];
                        map[x][y].setX(x);
                        map[x][y].setY(y);

                        break;
                    case '4':
                        map[x][y] = startArray[5];
                        map[x][y].setX(x);
                        map[x][y].setY(y);

                        break;
                    case '5':
                        map[x][y] = startArray[0];
                        map[x][y].setX(x);
                        map[x][y].setY(y);

                        break;
                    case '6':
                        map[x][y] = startArray[1];
                        map[x][y].setX(x);
                        map[x][y].setY(y);

                        break;

                    // Door fields only look for their room here; the rooms must already be in
                    // roomReference, which makeBoardReference fills before this loop.
                    case '-':
                        map[x][y].lookDoor(roomReference, map, board, x, y);
                        break;
                    case '|':
                        map[x][y].lookDoor(roomReference, map, board, x, y);
                        break;
                    case '.':
                        map[x][y].setX(x);
                        map[x][y].setY(y);
                        break;
                    // Any other character marks the field as not walkable with room -1, which
                    // setGameBoard uses to reject a start position.
                    default: map[x][y].setRoom(-1);
                        break;

                }
            }
        // link up x,y,h,l
        for (int y=0; y<high; y++)
            for (int x=0; x<wide; x++)
            {
                map[x][y].linkBoardReference(map, roomReference, startArray, board, x, y);
            }

        return map;
    }

    /**
     * computes the range of every field on the board from the given position
     */
    public void setGameBoard(int inX, int inY)
    {
        if (core.getLogLevel()>7) {System.out.println("Ways.setGameBoard: my position: x: "+inX+" y: "+inY);}

        if (boardReference[inX][inY].getWhichroom() != -1)
        {
            for (int x=0; x<wide; x++)
                for (int y=0; y<high; y++)
                    boardReference[x][y].clearBoardReference();
            for (int p=0; p<Database.NUM_PERSONS; p++)
            {
                Player player = core.getDatabase().getSessionManagement().getMySessionPlayerByInternalID(p);
                if (player != null)
                {
                    if (core.getLogLevel()>7) System.out.println("Ways.setGameBoard: player "+p+" at: x: "+
                        player.getXPos()+" y: "+player.getYPos());
                    boardReference[player.getXPos()][player.getYPos()].setOccupied();
                }
            }
            boardReference[inX][inY].findWay(boardReference, inX, inY, inX, inY); // update range for every element on board

            for (int y=0; y<high; y++)
                for (int x=0; x<wide; x++)
                    if (boardReference[x][y].getRange() == Integer.MAX_VALUE)
                        boardReference[x][y].setNotReachable();
        }
        else System.out.println("error: wrong startvalue");
    }

    /*
    @param start is element where somebody walks to (start[0]=x,start[1]=y)
    @param range is steps to walk
    @Returns the reached field with found shortest way (all adjacent waypoints are checked)
    */
    public int[] findReachedField(WayElement[][] inBoardReference, int inRange, int[] start)
    {
        return (inBoardReference[start[0]][start[1]].findNearestField(inBoardReference, inRange, start));
    }

    /**
     * Returns the distance of an area.
     *
     * @param room the number of the room - check database for correct definition
     * @return distance of room. Returns "-1" if room not found. 
     */
    public int getRoomDistance(int room)
    {
        // Only the nine entries of roomReference are searched, so a room number not set in
        // makeBoardReference returns -1.
        for (int i=0; i<Database.NUM_ROOMS; i++)
            if (roomReference[i].getWhichroom() == room)
                return roomReference[i].getRange();
        return -1;
    }

    /**
     * Returns a WayElement
     * @param room number of room
     * @param range capable distance
     * @return target WayElement-Object
     */
    public WayElement getLastWayElement(int room, int range)
    {  // number is number of room, returns way object
        // If no room matches, start stays {0, 0}.
        int[] start = new int[2]; int[] coord;
        
        if (core.getLogLevel()>7) {System.out.println("Ways.getLastWayElement: room: "+room+" diceresult: "+range);}
        
        // find room with correct number
        for (int i=0; i<Database.NUM_ROOMS; i++)
            if (roomReference[i].getWhichroom() == room)
            {
                start[0] = roomReference[i].getX();
                start[1] = roomReference[i].getY();
            }
        // find far way
        if (getRoomDistance(room) != -1)
            coord = findReachedField(boardReference, range, start);
        else coord = findReachable(boardReference, range, start);
        // return target object
        return boardReference[coord[0]][coord[1]];
    }

    /*
    @param start is element where somebody walks to (start[0]=x,start[1]=y)
    @param range is steps to walk
    @Returns the coordinates of a field that can be reached with the given range
    */
    public int[] findReachable(WayElement[][] inBoardReference, int inRange, int[] start)
    {
    	// first hit the range - maybe I can hit a way if I walk over a room
        int[] best = new int[3]; best[0] = Integer.MAX_VALUE; int x; int y; int range; int[] temp;

        // best[0] starts at Integer.MAX_VALUE so any real range found by checkNotReachable is
        // smaller; the result holds range in [0], x in [1] and y in [2].
        temp = inBoardReference[start[0]][start[1]].checkNotReachable(best); // 0=range 1=x 2=y to aim!

        // Example: a dice roll of 9 against a shortest way of 6 leaves range 3 to use up by
        // hopping over a room.
        if (inRange > temp[0])
        {   // if range is more than "shortest way" information (way over rooms can be longer)
            // I have to hop over a room
            range = inRange - temp[0]; // steps the rest of my dices
        	// save x and y before overwriting
        	x = temp[1]; y = temp[2];
            // initialize searching
        	temp = inBoardReference[temp[1]][temp[2]].hoppAround(inBoardReference, temp, range, x, y);
            // set result
            start[0] = temp[1];
            // temp now holds the hoppAround result, so the two checks below compare inRange with
            // the new temp[0], not the old one.
            start[1] = temp[2];
        }
        if (inRange == temp[0])
        {   // reachable field has same range as shortest way
            start[0] = temp[1];
            start[1] = temp[2];
        }
        // If the target is farther than the roll, only the nearest field that can be reached with
        // inRange is returned.
        if (inRange < temp[0])
        {
            // treat as if not reachable and find the nearest field for our range
            start = inBoardReference[temp[1]][temp[2]].findNearestField(inBoardReference, inRange, start);
        }
        return start;
    }
    /**
     * dumps current map to a file
     */
    public void dumpBoard ()
    {
        BufferedWriter out = null;
        String fileName;

        this.dumpNr ++;
        // The file name holds this player's internal ID and a counter that grows with each dump,
        // for example p2map3.txt for the third dump of player 2, so earlier dumps are not
        // overwritten.
        fileName = "p"+core.getDatabase().getSessionManagement().getMyInternalID()+"map"+this.dumpNr+".txt";

        System.out.println("dumping current map to "+fileName+"..."); // log message as information only (no error)

        try
        {
            out = new BufferedWriter(new FileWriter(fileName));

            // x-scale
            out.write("    ");
            for (int x = 0; x<this.wide; x++)
            {
                // Single-digit numbers get a leading zero so every column is two characters wide.
                if (x<10) out.write("0"+x+" ");
                else out.write(""+x+" ");
            }
            out.newLine();
            out.newLine();
            // every y
            for (int y = 0; y<this.high; y++)
            {
                if (y<10) out.write("0"+y+" ");
                else out.write(""+y+" ");
                // every x
                for (int x = 0; x<this.wide; x++)
                {
                    // map content
                    WayElement element = boardReference[x][y];

                    // Each cell is written as a space and two characters: " --" for no element, "
                    // __" for an element not visited and not a room.
                    if (element == null) out.write(" --");
                    else
                    {
                        if (element.getVisited() == false && element.getRoom() == false) out.write(" __");
                        else
                        {
                            String stuff = "??";
                            // An occupied field shows "p" and the internal ID of the player
                            // standing on it, or "p?" if no player is found there.
                            if (element.getOccupied() == true)
                            {
                                stuff = "p?";
                                for (int i = 0; i<Database.NUM_PERSONS; i++)
                                {
                                    Player player = core.getDatabase().getSessionManagement().getMySessionPlayerByInternalID(i);
                                    if (player != null) // maybe player left the game
                                    {
                                        if (player.getXPos() == x && player.getYPos() == y)
                                        {
                                            stuff = "p"+i;
                                        }
                                    }
                                }
                            }
                            else if (element.getRange() < 0) stuff = "<<";
                            else if (element.getRange() < 10) stuff = "0"+element.getRange();
                            else if (element.getRange() < 100) stuff = ""+element.getRange();
                            else stuff = ">>";

                            out.write(" "+stuff);
                        }
                    }
                }
                out.newLine();
            }
            out.close();

        } catch (IOException e) {
            // If writing fails, out is not closed.
            System.out.println("error dumping map");
        }
    }
}
