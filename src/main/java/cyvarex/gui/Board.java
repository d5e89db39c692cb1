/*
 * Draws a fixed-size window with a board image, six token images placed on a grid, and a white
 * triple outline around one chosen token. Positions start from hard-coded grid cells in init and
 * are replaced by updatePositions, which asks the Gui for each index and then repaints.
 * setMyInternal only picks which token gets outlined and does not repaint by itself.
 */
package cyvarex.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

import javax.swing.ImageIcon;
import javax.swing.JWindow;

class Board extends JWindow {
	Gui gui = null;
	Image background;
	Image[] player = new Image[6];
	/**
	 * Grid cells, not pixels: paint maps a cell to pixels as x*18.2+17 and y*18+16, so cell (7,24)
	 * lands at (144,448).
	 */
	Point[] playerPos = new Point[6];
	
	/**
	 * -1 means no token is outlined; paint outlines only values 0 to 5.
	 */
	int myInternal = -1;
	
	
	/** Creates new form Board */
	public Board(Gui gui) {
		this.gui = gui;
		setSize(465, 480);
		setLocation(115, 10);
		init();
	}
	
	private void init() {
		for (int i = 0; i < 6; i++) playerPos[i] = new Point();
		
		
		playerPos[0].x = 7; playerPos[0].y = 24;	
		playerPos[1].x = 0; playerPos[1].y = 17;
		playerPos[2].x = 9; playerPos[2].y = 0;	
		playerPos[3].x = 14; playerPos[3].y = 0;
		playerPos[4].x = 23; playerPos[4].y = 6;
		playerPos[5].x = 23; playerPos[5].y = 19;

		background = new ImageIcon ("gfx/boardgfx/gameboard.jpg").getImage();
		// load all gifs
		player[0] = new ImageIcon ("gfx/boardgfx/red.gif").getImage();
		player[1] = new ImageIcon ("gfx/boardgfx/yellow.gif").getImage();
		player[2] = new ImageIcon ("gfx/boardgfx/white.gif").getImage();
		player[3] = new ImageIcon ("gfx/boardgfx/green.gif").getImage();
		player[4] = new ImageIcon ("gfx/boardgfx/blue.gif").getImage();
		player[5] = new ImageIcon ("gfx/boardgfx/purple.gif").getImage();
		

	}
	
	/**
	 * Routes update straight to paint, so each update redraws the whole window starting from the
	 * background image.
	 */
	public void update(Graphics g) {
		paint(g);
	}
	
	public void paint (Graphics g) {
		g.drawImage(background, 0, 0 , this);
		for (int i=0;i <= 5;i++){
		    g.drawImage(player[i], (int)(playerPos[i].x * 18.2 + 17), playerPos[i].y * 18 +16, this);
		}
		

		if (myInternal >= 0 && myInternal <= 5) {
			g.setColor(Color.white);
			// Three squares, offset 2, 4 and 6 pixels out from the token's corner and each 4
			// pixels wider than the last, form one thick outline.
			g.drawRect((int)(playerPos[myInternal].x * 18.2 + 17) - 2, playerPos[myInternal].y * 18 +16 -2, 19, 19);  
			g.drawRect((int)(playerPos[myInternal].x * 18.2 + 17) - 4, playerPos[myInternal].y * 18 +16 -4, 23, 23);
			g.drawRect((int)(playerPos[myInternal].x * 18.2 + 17) - 6, playerPos[myInternal].y * 18 +16 -6, 27, 27);
		}
		
		g.setColor(Color.blue);
		g.drawRect(0,0,464,479); 
	}
	
	public void updatePositions() {
		Point pos;
		for (int i = 0; i<= 5; i++) {
			pos = gui.getPlayerPosNow(i);
			// A null answer keeps that token's previous position.
			if (pos != null) playerPos[i] = pos;
		} 
		repaint();
	}
	
	public void setMyInternal(int myInternal) {
		this.myInternal = myInternal; 
	}
}
