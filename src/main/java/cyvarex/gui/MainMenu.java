/*
 * Builds the draggable main menu: thirteen image buttons on a black panel, each forwarding its
 * click to one Gui method that starts an action or shows another window. Three buttons (close,
 * disconnect, leave) occupy the same spots as create, connect and join and start hidden.
 * setCloseSessionEnabled, setDisconnectEnabled and setLeaveEnabled swap each pair so that one of
 * the two is visible and enabled. The window handles its own mouse events: dragging moves it,
 * releasing tells Gui, and the border turns red while the pointer is inside.
 */
package cyvarex.gui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JWindow;

class MainMenu extends JWindow implements MouseMotionListener, MouseListener
{
	Gui gui = null;

	/**
	 * Twenty-six images, two per button: a normal image and its rollover image, filled by
	 * loadImages.
	 */
	ImageIcon[] icon = new ImageIcon[26];
	JButton[] button = new JButton[13];
	JPanel panel1 = new JPanel(null,true);
	// where the pointer was pressed, relative to the window
	int pressX, pressY;


	/**
	 * Event coordinates are relative to the window, so the window moves by the pointer's offset
	 * from the point where it was pressed.
	 */
	public void mouseDragged(MouseEvent e){
		// move the menu window along with the drag
		setLocation(getX()+e.getX()-pressX, getY()+e.getY()-pressY);
	}
	public void mouseMoved(MouseEvent e){
	}
	/**
	 * Runs on every release, including after a press with no drag, so gui.movedMenu can be called
	 * when the window has not moved.
	 */
	public void mouseReleased(MouseEvent e){
		repaint();
		gui.movedMenu();
	}
	/**
	 * Stores the press point that mouseDragged subtracts; for a press at (20,5) and a drag event
	 * at (30,8) the window shifts by (10,3).
	 */
	public void mousePressed(MouseEvent e){
		pressX = e.getX();
		pressY = e.getY();
	}
	public void mouseClicked(MouseEvent e){
	}
	public void mouseEntered(MouseEvent e){
		panel1.setBorder(BorderFactory.createLineBorder(Color.red));
	}
	public void mouseExited(MouseEvent e){
		panel1.setBorder(BorderFactory.createLineBorder(Color.blue));
	}

	public MainMenu(Gui gui)
	{
		this.gui = gui;
		this.setSize(250,100);
		this.setLocation(585,10);
		init();
		this.setContentPane(panel1);
	}

	private void init()
	{

		loadImages();

		// Button n takes icon[2n] and rollover icon[2n+1]; for example button 7 gets
		// boardbutton.gif at index 14 and its pressed image at 15, so the order in loadImages must
		// match the button indices.
		for(int n=0; n<=12; n=n+1)
		{
			button[n] = new JButton(icon[n*2]);
			button[n].setRolloverIcon(icon[n*2+1]);
			button[n].setRolloverEnabled(true);
			button[n].setBorder(null);
		}

		// Links buttons 0 to 8 into a focus ring, closed by the next line sending 8 back to 0;
		// buttons 9 to 12 are not in the chain.
		for(int n=0; n<=7; n=n+1)
		{
			button[n].setNextFocusableComponent(button[n+1]);
		}
		button[8].setNextFocusableComponent(button[0]);

		button[0].setBounds(10,10,60,20);
		button[1].setBounds(10,40,60,20);
		button[2].setBounds(10,70,60,20);
		button[3].setBounds(78,10,60,20);
		button[4].setBounds(78,40,60,20);
		button[5].setBounds(78,70,60,20);
		// Buttons 6 and 11 are thin vertical strips, 15 by 72, on either side of buttons 7 and 8.
		button[6].setBounds(146,14,15,72);
		button[7].setBounds(168,10,50,52);
		button[8].setBounds(168,72,50,18);
		// Buttons 9, 10 and 12 reuse the exact rectangles of 2, 0 and 1, so the swap methods must
		// keep just one of each pair visible.
		button[9].setBounds(10,70,60,20);
		button[10].setBounds(10,10,60,20);
		button[11].setBounds(225,14,15,72);
		button[12].setBounds(10,40,60,20);

		button[0].addActionListener(clickedConnect);
		button[1].addActionListener(clickedJoin);
		button[2].addActionListener(clickedCreate);
		button[3].addActionListener(clickedQuit);
		button[4].addActionListener(clickedOptions);
		button[5].addActionListener(clickedRemove);
		button[6].addActionListener(clickedCards);
		button[7].addActionListener(clickedBoard);
		button[8].addActionListener(clickedChat);
		button[9].addActionListener(clickedClose);
		button[10].addActionListener(clickedDisconnect);
		button[11].addActionListener(clickedInfo);
		button[12].addActionListener(clickedLeave);

		// The alternates start hidden and disabled, so the menu opens showing connect, join and
		// create.
		button[9].setEnabled(false);
		button[10].setEnabled(false);
		button[12].setEnabled(false);
		button[9].setVisible(false);
		button[10].setVisible(false);
		button[12].setVisible(false);

		panel1.setBackground(Color.black);

		panel1.setBorder(BorderFactory.createLineBorder(Color.blue));
		for(int n=0; n<=12; n=n+1)
		{
			panel1.add(button[n]);
		}

		this.addMouseMotionListener(this);
		this.addMouseListener(this);
	}

	/**
	 * num indexes the button array directly and must be 0 to 12; for example enableButton(7,
	 * false) disables the board button, and any other value throws ArrayIndexOutOfBoundsException.
	 */
	public void enableButton(int num, boolean state)
	{
		button[num].setEnabled(state);
	}
	/**
	 * true replaces create (2) with close (9), false does the reverse; each branch hides the
	 * outgoing button before showing the incoming one, so both of a pair are never visible
	 * together.
	 */
	public void setCloseSessionEnabled(boolean n)
	{
		if(n)
		{
			button[2].setEnabled(false);
			button[2].setVisible(false);
			button[9].setVisible(true);
			button[9].setEnabled(true);
		}else{
			button[9].setEnabled(false);
			button[9].setVisible(false);
			button[2].setVisible(true);
			button[2].setEnabled(true);
		}
	}
	/**
	 * Same swap for connect (0) and disconnect (10).
	 */
	public void setDisconnectEnabled(boolean n)
	{
		if(n)
		{
			button[0].setEnabled(false);
			button[0].setVisible(false);
			button[10].setVisible(true);
			button[10].setEnabled(true);
		}else{
			button[10].setEnabled(false);
			button[10].setVisible(false);
			button[0].setVisible(true);
			button[0].setEnabled(true);
		}
	}
	/**
	 * Same swap for join (1) and leave (12).
	 */
	public void setLeaveEnabled(boolean n)
	{
		if(n)
		{
			button[1].setEnabled(false);
			button[1].setVisible(false);
			button[12].setVisible(true);
			button[12].setEnabled(true);
		}else{
			button[12].setEnabled(false);
			button[12].setVisible(false);
			button[1].setVisible(true);
			button[1].setEnabled(true);
		}
	}

	ActionListener clickedQuit = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			gui.gotoQuitNow();
		}
	};

	ActionListener clickedBoard = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			gui.showBoard();
		}
	};

	ActionListener clickedCards = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			gui.showCards();
		}
	};

	ActionListener clickedChat = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			gui.showChat();
		}
	};

	ActionListener clickedConnect = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			gui.gotoServerSelectionNow();
		}
	};
	ActionListener clickedDisconnect = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			gui.disconnectServerNow();
		}
	};

	ActionListener clickedCreate = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			gui.gotoCreateSessionNow();
		}
	};

	ActionListener clickedJoin = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			gui.gotoSessionSelectionNow();
		}
	};

	ActionListener clickedLeave = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			gui.gotoLeaveSessionNow();
		}
	};

	ActionListener clickedOptions = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			gui.gotoOptionsNow();
		}
	};

	ActionListener clickedRemove = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			gui.gotoRemoveSessionNow();
		}
	};

	ActionListener clickedClose = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			gui.gotoCloseSessionNow();
		}
	};
	ActionListener clickedInfo = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			gui.showInfo();
		}
	};

	/**
	 * Even indices hold the normal images and the following odd index the pressed image, in the
	 * same order as the button indices used in init.
	 */
	private void loadImages()
	{
		icon[0] = new ImageIcon("gfx/buttons/connect.gif");
		icon[1] = new ImageIcon("gfx/buttons/connect-pressed.gif");
		icon[2] = new ImageIcon("gfx/buttons/join.gif");
		icon[3] = new ImageIcon("gfx/buttons/join-pressed.gif");
		icon[4] = new ImageIcon("gfx/buttons/create.gif");
		icon[5] = new ImageIcon("gfx/buttons/create-pressed.gif");
		icon[6] = new ImageIcon("gfx/buttons/quit.gif");
		icon[7] = new ImageIcon("gfx/buttons/quit-pressed.gif");
		icon[8] = new ImageIcon("gfx/buttons/options.gif");
		icon[9] = new ImageIcon("gfx/buttons/options-pressed.gif");
		icon[10] = new ImageIcon("gfx/buttons/remove.gif");
		icon[11] = new ImageIcon("gfx/buttons/remove-pressed.gif");
		icon[12] = new ImageIcon("gfx/buttons/cardlist.gif");
		icon[13] = new ImageIcon("gfx/buttons/cardlist-pressed.gif");
		icon[14] = new ImageIcon("gfx/buttons/boardbutton.gif");
		icon[15] = new ImageIcon("gfx/buttons/boardbutton-pressed.gif");
		icon[16] = new ImageIcon("gfx/buttons/chat.gif");
		icon[17] = new ImageIcon("gfx/buttons/chat-pressed.gif");
		icon[18] = new ImageIcon("gfx/buttons/close.gif");
		icon[19] = new ImageIcon("gfx/buttons/close-pressed.gif");
		icon[20] = new ImageIcon("gfx/buttons/disconnect.gif");
		icon[21] = new ImageIcon("gfx/buttons/disconnect-pressed.gif");
		icon[22] = new ImageIcon("gfx/buttons/info.gif");
		icon[23] = new ImageIcon("gfx/buttons/info-pressed.gif");
		icon[24] = new ImageIcon("gfx/buttons/leave.gif");
		icon[25] = new ImageIcon("gfx/buttons/leave-pressed.gif");

	}

}
