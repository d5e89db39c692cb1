/*
 * Shows a side window that switches between the player's hand and the last announced suspicion,
 * each as a column of card images. Card images are loaded once into a 21-slot array indexed by the
 * card number the Gui hands out. ownCardsChanged refills the hand labels from the Gui's first/next
 * card iteration, and suspicionChanged sets the three suspicion labels. drawCards rebuilds the
 * panel from the showMy flag, which the two buttons set. ownCardsChanged does not redraw, so a new
 * hand only shows on the next drawCards call.
 */
package cyvarex.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JWindow;

// This window shows the players cards and suspicions
class Cards extends JWindow {
	Gui gui = null;
	
	Icon cards[] = new Icon[21];

	/**
	 * Number of leading myCards entries that hold a card; drawCards lays out only these.
	 */
	int cardCount = 6; // amount of cards in hand
	
	/**
	 * Hand slots, filled from index 0 by ownCardsChanged.
	 */
	JLabel[] myCards = new JLabel[10];
	JLabel[] susCards = new JLabel[3]; 
	JPanel panel1 = new JPanel(null);
	JTextArea title = new JTextArea();
	
	/**
	 * Name of whoever made the current suspicion, shown in the title while suspicions are
	 * displayed.
	 */
	String inspector = new String("No one");
	boolean showMy = true;

	
	/**
	 * Removes every card label from both views first, so switching never leaves the other view's
	 * labels on the panel; then it re-adds the labels for the current view.
	 */
	private void drawCards() {
		StringBuffer name  = new StringBuffer(inspector);
		for (int i = 0;i < 10; i++) panel1.remove(myCards[i]);

		for (int i = 0;i < 3; i++) panel1.remove(susCards[i]);
		
		if (!showMy) {
			for (int i = 2; i>=0; i--) panel1.add(susCards[i]);
			// With the default name the title reads "No ones' Susp.".
			name.append("s' Susp.");
			title.setText(name.toString()); 
		} 
		else {
			title.setText("Benders' Cards:");
			
			// The zero check avoids dividing by zero for an empty hand, which leaves only the
			// title and buttons.
			if (cardCount != 0) {
				// Cards share 455 pixels of height and overlap: 6 cards give spacing 75, so card
				// i's top is at 14+75*i and each 160-high label runs under the next one.
				int spacing = 455 / cardCount;
				for(int i = cardCount - 1; i >= 0;i--) {
					myCards[i].setBounds(1, 14 + i * spacing, 98, 160);
					panel1.add(myCards[i]);
				}
			}
		}
		repaint(); 
	}
	
	ActionListener handClicked = new ActionListener () {
		public void actionPerformed (ActionEvent e) {
			showMy = true;
			drawCards();
		}
	};
	
	ActionListener suClicked = new ActionListener () {
		public void actionPerformed (ActionEvent e) {
			showMy = false;
			drawCards();
		}
	};
	
	/** Creates new form Cards */
	public Cards(Gui gui) {
		this.gui = gui;
		setSize(100, 480);
		setLocation(10, 10);
		init();
		setContentPane(panel1);
	}
	
	private void init() {
		JButton handB = new JButton ("Hand");
		JButton suspenB = new JButton ("Suspicion");
		
		loadImages();
		
		for (int i = 0; i < 10; i++) myCards[i] = new JLabel ();

		for (int i = 0; i < 3; i++) susCards[i] = new JLabel (); 
		
		Font courierPlain8 = new Font("courier", Font.PLAIN, 8);
		
		panel1.setBorder (BorderFactory.createLineBorder(Color.blue));
		panel1.setBackground(Color.white);
		
		title.setBackground(Color.white);
		title.setFont(courierPlain8);
		
		handB.setBounds(5, 440, 90, 15);
		suspenB.setBounds(5, 460, 90, 15);

		title.setBounds(2, 2, 96, 12);
		susCards[0].setBounds(1, 14, 98, 160);
		susCards[1].setBounds(1, 174, 98, 160);
		susCards[2].setBounds(1, 334, 98, 160);

		panel1.add(handB);
		panel1.add(suspenB);
		panel1.add(title);
		
		title.setLineWrap(true);
		title.setWrapStyleWord(true);
		
		handB.addActionListener(handClicked);
		suspenB.addActionListener(suClicked);
	}
	
	/**
	 * Card numbers index the cards array directly, so they must be 0 to 20. The panel is redrawn
	 * only while the suspicion view is showing.
	 */
	public void suspicionChanged(String suspector, int card1, int card2, int card3) {
		susCards[0].setIcon(cards[card1]);
		susCards[1].setIcon(cards[card2]);
		susCards[2].setIcon(cards[card3]);
		inspector = suspector;
		if (showMy == false) drawCards();
	}
	
	/**
	 * Walks the Gui's card iteration until it returns -1, putting each card's image in the next
	 * hand slot and counting them. It does not redraw.
	 */
	public void ownCardsChanged() {
		cardCount = 0;
		int card = gui.getFirstCardNow();
		while (card != -1) {
			myCards[cardCount].setIcon (cards[card]);
			card = gui.getNextCardNow();
			cardCount++;
		}
	}

    /**
     * The array index is the card number: indices 0-5 load colour images, 6-14 room images and
     * 15-20 weapon images.
     */
    private void loadImages () {
    	// need to go manuall to make sure, right order is used

    	cards[0] = new ImageIcon ("gfx/cards/Red.gif");
    	cards[1] = new ImageIcon ("gfx/cards/Yellow.gif");
    	cards[2] = new ImageIcon ("gfx/cards/White.gif");
    	cards[3] = new ImageIcon ("gfx/cards/Green.gif");
    	cards[4] = new ImageIcon ("gfx/cards/Blue.gif");
    	cards[5] = new ImageIcon ("gfx/cards/Purple.gif");
    	cards[6] = new ImageIcon ("gfx/cards/Study.gif");
    	cards[7] = new ImageIcon ("gfx/cards/Library.gif");
    	cards[8] = new ImageIcon ("gfx/cards/Billardroom.gif");
    	cards[9] = new ImageIcon ("gfx/cards/Hall.gif");
    	cards[10] = new ImageIcon ("gfx/cards/Kitchen.gif");
    	cards[11] = new ImageIcon ("gfx/cards/Ballroom.gif");
    	cards[12] = new ImageIcon ("gfx/cards/Lounge.gif");
    	cards[13] = new ImageIcon ("gfx/cards/Diningroom.gif");
    	cards[14] = new ImageIcon ("gfx/cards/Veranda.gif");
    	cards[15] = new ImageIcon ("gfx/cards/Dagger.gif");
    	cards[16] = new ImageIcon ("gfx/cards/Leadpipe.gif");
    	cards[17] = new ImageIcon ("gfx/cards/Candlestick.gif");
    	cards[18] = new ImageIcon ("gfx/cards/Revolver.gif");
    	cards[19] = new ImageIcon ("gfx/cards/Wrench.gif");
    	cards[20] = new ImageIcon ("gfx/cards/Rope.gif");
    }
}
