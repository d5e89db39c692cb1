/*
 * Yes/no dialog: ask shows a message and blocks its caller until one of the two buttons is
 * pressed, then returns true for Yes and false for No. The button handlers record the answer, set
 * the replied flag, hide the window and re-enable the other windows through Gui.
 */
package cyvarex.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JWindow;

class PopUpQuestion extends JWindow
{
	private Gui gui = null;
	private JTextArea message = new JTextArea();
	private JPanel panel1 = new JPanel(null);
	private boolean answerFlag = true;
	/**
	 * volatile so the loop in ask sees the value written by the button handler on the event
	 * thread.
	 */
	private volatile boolean replied = false;


	public PopUpQuestion(Gui gui)
	{
		this.gui = gui;
		this.setSize(200,100);
		this.setLocation(100,100);
		init();
		this.setContentPane(panel1);
		hide();
	}

	private void init()
	{
		JButton yes = new JButton("Yes");
		JButton no = new JButton("No");
		Font mFont = new Font("courier", Font.PLAIN, 11);

		panel1.setBorder(BorderFactory.createLineBorder(Color.blue));
		panel1.setBackground(Color.black);

		message.setBackground(Color.black);
		message.setForeground(Color.white);

		yes.setBounds(40,75,55,20);
		no.setBounds(105,75,55,20);
		message.setBounds(10,10,180,60);

		message.setFont(mFont);

		no.addActionListener(noPressed);
		yes.addActionListener(yesPressed);


		message.setLineWrap(true);
		message.setWrapStyleWord(true);
		message.setEditable(false);
		panel1.add(no);
		panel1.add(yes);
		panel1.add(message);
	}

	ActionListener noPressed = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			answerFlag = false;
			replied = true;
			hide();
			gui.enableWindows(true);
		}
	};
	ActionListener yesPressed = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			answerFlag = true;
			replied = true;
			hide();
			gui.enableWindows(true);
		}
	};

	/**
	 * Returns only after a button handler sets replied, so it must be called from a thread other
	 * than the one that delivers the button events.
	 */
	public boolean ask(String msg)
	{
		// setup message
		message.setText(msg);

		// show window
		show();

		// wait for main button click
		while (replied == false){};
		// Reset before returning so the next ask waits for a fresh click instead of returning at
		// once.
		replied = false;
		return answerFlag;
	}

}
