/*
 * Runs on the event dispatch thread after the frame is shown, optionally packing it and then
 * placing it in the middle of the screen.
 */
package gui;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;

final class FrameCenterTask implements Runnable {
    private boolean pack;
    private JFrame frame;
    private boolean center;
    
    FrameCenterTask(boolean pack, JFrame frame, boolean center) {
        this.pack = pack;
        this.frame = frame;
        this.center = center;
    }
    public final void run() {
        try {
            if(pack) {
                frame.pack();
            }
            if(center) {
                Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
                int windowWidth = frame.getWidth();
                int windowHeight = frame.getHeight();
                
                // Screen 1920 by 1080 and frame 800 by 600 give x = 560 and y = 240; a frame
                // larger than the screen gets negative coordinates.
                int x = (int)((dim.getWidth() - windowWidth) / 2);
                int y = (int)((dim.getHeight() - windowHeight) / 2);
                
                frame.setLocation(x, y);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
