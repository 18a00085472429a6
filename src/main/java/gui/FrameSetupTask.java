/*
 * Runs synchronously on the event dispatch thread to install the chosen look and feel, then attach
 * the panel, size the frame and show it.
 */
package gui;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UIManager.LookAndFeelInfo;

final class FrameSetupTask implements Runnable {
    private LookAndFeelInfo laf;
    private JFrame frame;
    private JPanel panel;
    private int w;
    private int h;

    FrameSetupTask(LookAndFeelInfo laf, JFrame frame, JPanel panel, int w, int h) {
        this.laf = laf;
        this.frame = frame;
        this.panel = panel;
        this.w = w;
        this.h = h;
    }
    public final void run() {
        try {
            if(laf != null) {
                UIManager.setLookAndFeel(laf.getClassName());
                // Both component trees already exist, so they must be refreshed to pick up the
                // look and feel that was just installed.
                SwingUtilities.updateComponentTreeUI(panel);
                SwingUtilities.updateComponentTreeUI(frame);
            }
            // Closing the window ends the whole application.
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(panel);
            // The size is set before the frame becomes visible, so it first appears at w by h;
            // packing later can replace this size.
            frame.setSize(w, h);
            frame.setVisible(true);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
