/*
 * Holds a board's column and row counts, its game mode and a fixed win length of 4, next to static
 * Swing helpers that build the game window and its controls. createFrame stores optional Nimbus
 * colours in UIManager, looks up the installed Nimbus look and feel and passes it to buildWindow.
 * buildWindow runs FrameSetupTask on the event dispatch thread and waits for it, so the frame is
 * filled, sized and visible before FrameCenterTask is queued to pack and centre it. The other
 * helpers apply one listener, font or container to several components at once.
 */
package gui;

import selvoNo.board.GameMode;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UIManager.LookAndFeelInfo;

public class Board {
    private int columns;
    private int rows;
    private int winLength = 4; // Number of pieces required in succession to get a connect
    private GameMode mode;
    
    /**
     * A null colour leaves that Nimbus key as it is; the colours go into UIManager before
     * FrameSetupTask installs the look and feel.
     */
    public static JFrame createFrame(String title, JPanel panel, boolean center, int w, int h, boolean pack, Color baseColor, Color blueGreyColor, Color controlColor) {
        if(baseColor != null) {
            UIManager.put("nimbusBase", baseColor);
        }
        if(blueGreyColor != null) {
            UIManager.put("nimbusBlueGrey", blueGreyColor);
        }
        if(controlColor != null) {
            UIManager.put("control", controlColor);
        }
        
        LookAndFeelInfo nimbusLaf = null;
        // The last installed entry named Nimbus wins; if there is none, nimbusLaf stays null and
        // the frame keeps the current look and feel.
        for(LookAndFeelInfo laf : UIManager.getInstalledLookAndFeels()) {
            if("Nimbus".equals(laf.getName())) {
                nimbusLaf = laf;
            }
        }
        
        return buildWindow(title, panel, center, w, h, pack, nimbusLaf);
    }
    private static JFrame buildWindow(String title, JPanel panel, boolean center, int w, int h, boolean pack, LookAndFeelInfo laf) {
        final JFrame gameWindow = new JFrame(title);
        try {
            // Blocks until the frame is set up and shown; a failure is only printed, and the frame
            // is still returned and centred.
            SwingUtilities.invokeAndWait(new FrameSetupTask(laf, gameWindow, panel, w, h));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Packing replaces the w by h size with the panel's preferred size before centering uses
        // the frame dimensions.
        SwingUtilities.invokeLater(new FrameCenterTask(pack, gameWindow, center));
        
        return gameWindow;
    }
    
    /**
     * The signature demands at least one component; FlowLayout lays them out in the order given,
     * first comp1, then comps.
     */
    public static JPanel createPanel(boolean opaque, JComponent comp1, JComponent... comps) {
        JPanel panel = new JPanel(new FlowLayout());
        panel.setOpaque(opaque);
        panel.add(comp1);
        for(JComponent comp : comps) {
            panel.add(comp);
        }
        return panel;
    }
    /**
     * The same listener instance is added to every button, so it has to tell the buttons apart by
     * the event source.
     */
    public static void addActionListeners(ActionListener actionListener, JButton button1, JButton... buttons) {
        button1.addActionListener(actionListener);
        for(JButton button : buttons) {
            button.addActionListener(actionListener);
        }
    }
    
    public static void applyFont(Font font, JComponent comp1, JComponent... comps) {
        comp1.setFont(font);
        for(JComponent comp : comps) {
            comp.setFont(font);
        }
    }
    
    /**
     * disabledTransparency is an opacity from 0 to 1, which AlphaComposite rejects outside that
     * range; with 0.5 the resting icon is drawn at half opacity. The normal state shows this faded
     * copy, hovering shows the full icon, and pressing shows the icon shifted down and right.
     */
    public static JButton createIconButton(Image iconImage, String text, String caption, float disabledTransparency) {
        JButton iconButton = new JButton(text);
        ImageIcon icon = new ImageIcon(iconImage);
        int iconWidth = icon.getIconWidth();
        int iconHeight = icon.getIconHeight();
        
        BufferedImage disabled = new BufferedImage(iconWidth, iconHeight, BufferedImage.TYPE_INT_ARGB);
        Graphics2D gDisabled = disabled.createGraphics();
        // Draws the icon with disabledTransparency as its opacity.
        gDisabled.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, disabledTransparency));
        gDisabled.drawImage(icon.getImage(), 0, 0, null);
        gDisabled.dispose();
        ImageIcon disabledIcon = new ImageIcon(disabled);
        
        BufferedImage pressed = new BufferedImage(iconWidth, iconHeight, BufferedImage.TYPE_INT_ARGB);
        Graphics2D gPressed = pressed.createGraphics();
        // The shifted copy keeps the original canvas size, so its right and bottom 2 pixel strips
        // are cut off.
        gPressed.drawImage(icon.getImage(), 2, 2, null);
        gPressed.dispose();
        ImageIcon pressedIcon = new ImageIcon(pressed);
        
        iconButton.setIgnoreRepaint(true);
        iconButton.setFocusable(false);
        // With no border and no filled content area, only the icon and the centred text are drawn.
        iconButton.setBorder(null);
        iconButton.setContentAreaFilled(false);
        iconButton.setToolTipText(caption);
        iconButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
        
        // The faded image is the normal icon, not a disabled icon, so it shows whenever the
        // pointer is not over the button.
        iconButton.setIcon(disabledIcon);
        iconButton.setRolloverIcon(icon);
        iconButton.setPressedIcon(pressedIcon);
        iconButton.setHorizontalTextPosition(SwingConstants.CENTER);
        iconButton.setVerticalTextPosition(SwingConstants.CENTER);
        return iconButton;
    }
    
    public Board(int columns, int rows) {
        // Boards built without a mode default to USER_VS_USER.
        this(columns, rows, GameMode.USER_VS_USER);
    }
    public Board(int columns, int rows, GameMode mode) {
        // Rejects boards where either dimension is zero or negative.
        if(columns <= 0 || rows <= 0) {
            throw new IllegalStateException("There must at least be some squares to put checkers in.");
        }
        this.columns = columns;
        this.rows = rows;
        this.mode = mode;
    }
    
    public int getColumns() {
        return this.columns;
    }
    public int getRows() {
        return this.rows;
    }
    public void setMode(GameMode mode) {
        this.mode = mode;
    }
    public GameMode getMode() {
        return this.mode;
    }
    public int getWinLength() {
        return this.winLength;
    }
}
