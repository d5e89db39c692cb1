/*
 * Session picker: sessionListUpdate refills the drop-down from Gui's first and next session names
 * until null, then submit joins the chosen session and cancel just closes. Both paths re-enable
 * the other windows, hide this one and repaint the board.
 */
package cyvarex.gui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.border.BevelBorder;

class SessionSelect extends JWindow{
	Gui gui = null;
	JComboBox SessionListBox = new JComboBox();
	JPanel panel1 = new JPanel(null);

	public SessionSelect(Gui gui)
	{
		this.gui = gui;
		this.setLocation(200,200);
		this.setSize(300,110);
		init();
		this.setContentPane(panel1);
		hide();
	}

	/**
	 * Clears first so names from an earlier fill are dropped; if Gui has no sessions the box stays
	 * empty and submit then does nothing.
	 */
	public void sessionListUpdate()
	{
		String nextSess;
		SessionListBox.removeAllItems();
		nextSess = gui.getFirstSessName();
		while(nextSess != null)
		{
			SessionListBox.addItem(nextSess);
			nextSess = gui.getNextSessName();
		}
	}

	private void init()
	{

		JButton submit = new JButton("submit");
		JButton cancel = new JButton("cancel");
		panel1.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.blue, Color.red));
		panel1.setBackground(Color.black);
		JLabel title = new JLabel("Please select Session");
		title.setForeground(Color.white);
		title.setBounds(10,10,130,15);
		SessionListBox.setBounds(10,40,280,30);
		submit.setBounds(20,80,100,20);
		cancel.setBounds(180,80,100,20);
		panel1.add(SessionListBox);
		panel1.add(title);
		panel1.add(submit);
		panel1.add(cancel);
		submit.addActionListener(submitPressed);
		cancel.addActionListener(cancelPressed);
	}

	ActionListener submitPressed = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			if(SessionListBox.getSelectedItem() != null)
			{
				// The windows are restored and the board repainted before joinSessionNow runs;
				// hide leaves the box's selection intact, so the name read afterwards is still the
				// chosen one.
				gui.enableWindows(true);
				hide();
				gui.repaintBoard();
				gui.joinSessionNow(SessionListBox.getSelectedItem().toString());

			}
		}
	};
	ActionListener cancelPressed = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			gui.enableWindows(true);
			hide();
			gui.repaintBoard();
		}
	};

}
