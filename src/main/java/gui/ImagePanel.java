/*
 * Paints a source image stretched to fill the whole panel, keeping a scaled copy that is only
 * rebuilt when the panel size changes.
 */
package gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class ImagePanel extends JPanel {
    private BufferedImage cachedImage;
    private BufferedImage sourceImage;
    private boolean ready = false;
    
    public ImagePanel(BufferedImage image) {
        super();
        sourceImage = image;

        // The preferred size matches the image, so packing the frame shows it at its natural size;
        // with a null image nothing is painted.
        if(image != null) {
            int w = image.getWidth();
            int h = image.getHeight();
            Dimension size = new Dimension(w, h);
            setPreferredSize(size);
        }
    }
    
    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        
        if(sourceImage != null) {
            // Rebuild the scaled copy only when the panel size has changed
            boolean shouldResize = cachedImage == null ||
                                   cachedImage.getWidth() != getWidth() || cachedImage.getHeight() != getHeight();
            if(shouldResize) {
                int w = getWidth();
                int h = getHeight();
                cachedImage = (BufferedImage)this.createImage(w, h);
                Graphics g2 = cachedImage.getGraphics();
                // Draw an image into the cachedImage
                g2.drawImage(sourceImage, 0, 0, w, h, null);
                g2.dispose();
            }
            g.drawImage(cachedImage, 0, 0, null);
        }
    }
}
