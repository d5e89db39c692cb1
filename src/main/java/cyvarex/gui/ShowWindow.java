/*
 * Shows a borderless 400x300 window with a picture chosen by game outcome and a looping sound, and
 * hides it again when Ok is pressed. The constructor only builds the window hidden, and showEvent
 * fills and displays it. The Ok listener hides the window, calls enableWindows(true) on the Gui
 * passed in, and closes the clip that showEvent opened.
 */
package cyvarex.gui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;

class ShowWindow extends JWindow {

  
    private Gui gui = null;
    private JPanel panel = new JPanel(null);

    JLabel picture = new JLabel();    
    JButton ok = new JButton("Ok");
    Clip cl;   
    /**
     * Hiding comes before re-enabling, and the clip is closed last.
     */
    ActionListener okPressed = new ActionListener() {
     public void actionPerformed(ActionEvent e) {
       hide();
       gui.enableWindows(true);
       // the clip is missing if the sound could not be loaded
       if (cl != null) cl.close();
     }
    };     


    public ShowWindow(Gui g) {

        gui = g;
        this.setSize(400,300);
        this.setLocation(150,100);
        hide();
        init();
    }

    private void init() {
        panel.setBorder(BorderFactory.createLineBorder(Color.blue));
        ok.setBounds(175,270,50,20);
        picture.setBounds(0,0,400,300);
        ok.addActionListener(okPressed);
        
        // The panel has a null layout, so every child needs explicit bounds.
        setContentPane(panel);

        // Ok is added before the full-size picture label, so it stays above the picture and can
        // still be clicked.
        panel.add(ok);
        panel.add(picture);
    }
    
    public void showEvent(int state) { // 0 won, 1 lost, otherwise start splash
      File soundFile = new File("gfx/credits/msc.au");
      // Any state other than 0 or 1, such as -1 or 2, shows the start splash.
      if(state > 1 || state < 0) picture.setIcon(new ImageIcon("gfx/credits/startsplash.jpg"));
      if(state == 0) picture.setIcon(new ImageIcon("gfx/credits/won.jpg"));
      if(state == 1) picture.setIcon(new ImageIcon("gfx/credits/lost.jpg"));
      AudioInputStream ais = null;
      try {
        ais = AudioSystem.getAudioInputStream(soundFile);
        AudioFormat af = ais.getFormat();
        // convert u-law / a-law encoded sound to signed PCM
        if ((af.getEncoding() == AudioFormat.Encoding.ULAW) || (af.getEncoding() == AudioFormat.Encoding.ALAW)) {
            // Sample size and frame size are doubled, so 8-bit mono becomes 16-bit big-endian PCM
            // with 2-byte frames.
            AudioFormat newaudiof = new AudioFormat(
                AudioFormat.Encoding.PCM_SIGNED, 
                af.getSampleRate(),
                af.getSampleSizeInBits()*2, 
                af.getChannels(), 
                af.getFrameSize()*2,
                af.getFrameRate(), 
                true);
            af=newaudiof;
            ais = AudioSystem.getAudioInputStream(af, ais);
        }
        // The buffer size is frame length times frame size, so 8000 frames of 2 bytes give 16000
        // bytes.
        cl = (Clip)AudioSystem.getLine(new DataLine.Info(Clip.class, ais.getFormat(), (int) ais.getFrameLength()*af.getFrameSize()));
        cl.open(ais);
        // The clip plays once and then repeats 100 more times.
        cl.loop(100);
      } catch (IOException e) {
        System.out.println("Fehler beim Einlesen der Sounddatei!");
      } catch (UnsupportedAudioFileException e1) {
        System.out.println("Dateityp wird nicht unterstützt!");
      } catch (LineUnavailableException e2) {
        System.out.println("Line nicht verfügbar!");
      } finally {
        // the clip holds the sound once it is open, so the stream is closed in every case
        try { if (ais != null) ais.close(); } catch (IOException e3) { }
      }
      // The window is shown even when the sound failed to load.
      show();
    }
}
