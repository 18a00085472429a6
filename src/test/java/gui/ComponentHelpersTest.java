/*
 * Checks the gui.Board helpers that build frames, icon buttons and panels, set fonts and add
 * listeners, and checks how ImagePanel sizes and paints its image. Tests that open a window keep
 * it in the shared frame field so that closeFrame can dispose it afterwards. The frame tests call
 * settle before reading the size or location, because the window system reports them only after
 * the frame is shown.
 */
package gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.synth.SynthUI;

import org.junit.After;
import org.junit.Test;

/**
 * The frame and component helpers of gui.Board, and ImagePanel, under Xvfb.
 */
public class ComponentHelpersTest {
    /**
     * Stays null in tests that open no window.
     */
    private JFrame frame;

    @After
    public void closeFrame() {
        // The null check lets tests that never build a frame share this cleanup.
        if(frame != null) {
            frame.dispose();
        }
    }

    /**
     * Waits for the queued frame tasks and for the window system to report the frame's bounds.
     */
    private static void settle() throws Exception {
        // An empty task run with invokeAndWait returns only after every event queued before it has
        // run. The first one flushes what createFrame queued, sync and the sleep give the window
        // system time to place the frame, and the second flushes the events that placement posts.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        Toolkit.getDefaultToolkit().sync();
        Thread.sleep(500);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * Uses integer division, so a 1024 by 768 screen and a 300 by 200 frame give the point (362,
     * 284).
     */
    private static Point centeredLocation(JFrame frame) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        return new Point((screen.width - frame.getWidth()) / 2, (screen.height - frame.getHeight()) / 2);
    }

    /**
     * Only the preferred size is set, because that is the size a packed layout uses.
     */
    private static JPanel panelOfSize(int w, int h) {
        JPanel panel = new JPanel();
        panel.setPreferredSize(new Dimension(w, h));
        return panel;
    }

    @Test
    public void createFrameKeepsTheAskedSizeWhenNotPackedNorCentered() throws Exception {
        // With both flags false, the frame must keep the 300 by 200 size it is given and must not
        // be moved to the center.
        frame = Board.createFrame("plain", panelOfSize(150, 100), false, 300, 200, false, null, null, null);
        settle();
        assertEquals(new Dimension(300, 200), frame.getSize());
        // This holds only while the frame's default location differs from the centered point.
        assertNotEquals(centeredLocation(frame), frame.getLocation());
    }

    @Test
    public void createFramePacksAndCentersWhenAsked() throws Exception {
        JPanel panel = panelOfSize(150, 100);
        frame = Board.createFrame("packed", panel, true, 300, 200, true, null, null, null);
        settle();
        // The panel is checked rather than the frame, since a packed frame also adds its borders
        // and title bar around the panel's 150 by 100.
        assertEquals(new Dimension(150, 100), panel.getSize());
        // The window system may report the centered location late, so this polls up to 50 times at
        // 100 ms, about five seconds.
        for(int i = 0; i < 50 && !centeredLocation(frame).equals(frame.getLocation()); i++) {
            Thread.sleep(100);
        }
        assertEquals(centeredLocation(frame), frame.getLocation());
    }

    @Test
    public void createFrameGivesTheFrameItselfTheNimbusLook() throws Exception {
        // Metal is installed first, so a Synth UI on the content pane can only come from
        // createFrame.
        UIManager.setLookAndFeel(new MetalLookAndFeel());
        frame = Board.createFrame("nimbus", panelOfSize(150, 100), false, 300, 200, false, null, null, null);
        assertTrue(((JPanel)frame.getContentPane()).getUI() instanceof SynthUI);
    }

    @Test
    public void iconButtonShowsTheImageOnRolloverShiftedWhenPressedAndFadedAtRest() {
        // The image is opaque red apart from one blue pixel at (0, 0), which shows where the image
        // moves.
        BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
        for(int x = 0; x < 10; x++) {
            for(int y = 0; y < 10; y++) {
                image.setRGB(x, y, 0xFFFF0000);
            }
        }
        image.setRGB(0, 0, 0xFF0000FF);
        JButton button = Board.createIconButton(image, "text", "caption", 0.25f);

        assertSame(image, ((ImageIcon)button.getRolloverIcon()).getImage());
        BufferedImage pressed = (BufferedImage)((ImageIcon)button.getPressedIcon()).getImage();
        // In the pressed icon, the blue pixel shows up at (2, 2) and (1, 1) is fully transparent,
        // so the image is drawn two pixels to the right and two pixels down.
        assertEquals(0, pressed.getRGB(1, 1) >>> 24);
        assertEquals(0xFF0000FF, pressed.getRGB(2, 2));
        assertEquals(0xFFFF0000, pressed.getRGB(3, 3));
        BufferedImage atRest = (BufferedImage)((ImageIcon)button.getIcon()).getImage();
        // At rest, 0.25 of full alpha 255 is 63.75, so 64 is expected with a tolerance of 1.
        assertEquals(64, atRest.getRGB(5, 5) >>> 24, 1);
    }

    @Test
    public void imagePanelPaintsItsImageStretchedToItsSize() throws Exception {
        // Stretched onto 40 by 20, each of these four pixels covers a 20 by 10 block, and the
        // points sampled below lie inside each block.
        BufferedImage image = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 0xFF0000);
        image.setRGB(1, 0, 0x00FF00);
        image.setRGB(0, 1, 0x0000FF);
        image.setRGB(1, 1, 0xFFFFFF);
        final ImagePanel panel = new ImagePanel(image);
        assertEquals(new Dimension(2, 2), panel.getPreferredSize());

        frame = new JFrame();
        // A null layout keeps the bounds set below instead of letting a layout manager resize the
        // panel.
        frame.getContentPane().setLayout(null);
        panel.setBounds(0, 0, 40, 20);
        frame.getContentPane().add(panel);
        frame.setSize(100, 100);
        frame.setVisible(true);
        final BufferedImage painted = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        // The panel is painted into an off-screen image on the event thread, so the test can read
        // back the exact pixels.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                panel.paint(painted.getGraphics());
            }
        });
        // The mask drops the alpha byte that getRGB always sets on an RGB image.
        assertEquals(0xFF0000, painted.getRGB(5, 5) & 0xFFFFFF);
        assertEquals(0x00FF00, painted.getRGB(35, 5) & 0xFFFFFF);
        assertEquals(0x0000FF, painted.getRGB(5, 15) & 0xFFFFFF);
        assertEquals(0xFFFFFF, painted.getRGB(35, 15) & 0xFFFFFF);
    }

    @Test
    public void panelFontAndListenerHelpersReachEveryComponent() {
        JLabel label = new JLabel("label");
        JButton first = new JButton("first");
        JButton second = new JButton("second");
        JPanel panel = Board.createPanel(false, label, first, second);
        // createPanel must add the components in the order they are passed.
        assertArrayEquals(new JComponent[] {label, first, second}, panel.getComponents());

        Font font = new Font(Font.MONOSPACED, Font.BOLD, 17);
        Board.applyFont(font, label, first, second);
        assertEquals(font, label.getFont());
        assertEquals(font, first.getFont());
        assertEquals(font, second.getFont());

        // A one-element array serves as a counter that the anonymous listener can change.
        final int[] clicks = {0};
        Board.addActionListeners(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                clicks[0]++;
            }
        }, first, second);
        first.doClick();
        second.doClick();
        // One click on each button gives 2, which shows the listener was added to both.
        assertEquals(2, clicks[0]);
    }
}
