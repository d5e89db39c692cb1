/*
 * One-button message dialog: pop puts the text in a wrapping, read-only area and shows the window
 * without waiting for the reader. Ok hides the window and re-enables the other windows through
 * Gui.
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

class PopUpWindow extends JWindow
{
	private Gui gui = null;
	private JTextArea message = new JTextArea();
	private JPanel panel1 = new JPanel(null);

	public PopUpWindow(Gui gui)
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
		JButton ok = new JButton("Ok!");
		Font mFont = new Font("courier", Font.PLAIN, 11);

		panel1.setBorder(BorderFactory.createLineBorder(Color.blue));
		panel1.setBackground(Color.black);

		message.setBackground(Color.black);
		message.setForeground(Color.white);

		// The 54-wide button at x=73 is centred in the 200-wide window, since 73+27=100.
		ok.setBounds(73,75,54,20);
		message.setBounds(10,10,180,60);

		message.setFont(mFont);


		ok.addActionListener(okPressed);


		message.setLineWrap(true);
		message.setWrapStyleWord(true);
		message.setEditable(false);
		panel1.add(ok);
		panel1.add(message);
	}

	ActionListener okPressed = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			hide();
			gui.enableWindows(true);
		}
	};

	/**
	 * Returns at once; a second call before Ok replaces the text in the same window.
	 */
	public void pop(String msg)
	{
		// setup message
		message.setText(msg);

		// show window
		show();
	}

}
