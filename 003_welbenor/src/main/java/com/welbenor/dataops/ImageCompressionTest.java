/*
 * Shows compression live in a window. main loads a bitmap, registers this class as the receiver of
 * ImageCompression's callbacks, compresses the image, and writes the bytes to a file named after
 * the base name. The setters below must stay public and static with these exact parameter types,
 * because ImageCompression looks them up by name and invokes them with a null receiver. setColor
 * fills the local color table that setRect reads, and setFrames redraws the frame overlay that
 * setRect shows again.
 */
package com.welbenor.dataops;

import com.welbenor.io.ImageLoader;
import com.welbenor.io.stdio;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferStrategy;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;

import javax.swing.JFrame;

/**
 * Test class for Image Compression.
 * 
 * Provides a visual logging stream of compression frame updates and
 * color transmission for illustration and debugging.
 * 
 * @see ImageCompression
 */
public class ImageCompressionTest {

    /**
     * Maps a color-table index to its ARGB value; compress defines each color before a rect uses
     * it, so setRect finds it here.
     */
    static HashMap<Integer, Integer> colorTable;
    static BufferStrategy strat;
    static BufferedImage img;
    /**
     * Overlay two pixels larger than the image, so outlines can sit just outside the image's
     * edges.
     */
    static BufferedImage frameImage;
    static boolean drawFrames = true;
    
    public static void main(String[] args) {
        // Any argument turns off the frame outlines; rects are still painted.
        if(args.length > 0) {
            drawFrames = false;
        }
        JFrame frame = new JFrame();
        Container c = frame.getContentPane();
        Canvas canvas = new Canvas();
        c.add(canvas);
        frame.setVisible(true);
        // Done after setVisible, since a Canvas must be displayable before it can get a buffer
        // strategy.
        canvas.createBufferStrategy(2);
        strat = canvas.getBufferStrategy();
        colorTable = new HashMap<Integer, Integer>();
        String baseFile = "0";
        img = ImageLoader.loadFile(
                "C:/java/com/welbenor/dataops/"+baseFile+".bmp");
        frameImage = new BufferedImage(img.getWidth(null)+2, img.getHeight(null)+2, BufferedImage.TYPE_INT_ARGB);
        
        canvas.setSize(new Dimension(img.getWidth(null)+2, img.getHeight(null)+2));
        System.out.println("Width: "+img.getWidth(null)+", height: "+img.getHeight(null));

        frame.pack();
        Graphics2D gr = (Graphics2D) strat.getDrawGraphics();
        gr.drawImage(img, null, 0, 0);
        
        System.out.println("Please don't freeze or crash that would be appreciated.");
        System.out.println("Total: ");
        // Either order of these two calls turns the callbacks on, since each recomputes canLog.
        ImageCompression.setLogging(true);
        ImageCompression.setTestClass(ImageCompressionTest.class);
        strat.show();
        byte[] byt = ImageCompression.compress(img);
        stdio.println("");
        System.out.println("AKA "+byt.length+" bytes");
        try {
            FileOutputStream out = new FileOutputStream(baseFile + ".ixci");
            out.write(byt);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void setFrames(LinkedList<ImageCompressionFrame> frames) {
        LinkedList<ImageCompressionFrame> l = new  LinkedList<ImageCompressionFrame>();
        l.addAll(frames);
        // A fresh transparent image each time, so only the current stack's outlines show.
        frameImage = new BufferedImage(img.getWidth(null)+2, img.getHeight(null)+2, BufferedImage.TYPE_INT_ARGB);
        Graphics2D fr = frameImage.createGraphics();
        Graphics2D gr = (Graphics2D) strat.getDrawGraphics();
        fr.setColor(new Color(180, 57, 20));
        while(l.size() > 0) {
            ImageCompressionFrame frame = l.pollFirst();
            // The +2 puts the outline just outside the frame: the image sits one pixel in, so
            // frame columns 3 to 5 appear at overlay x 4 to 6, and the rectangle spans x 3 to 7.
            fr.drawRect(frame.left(), frame.top(), 
                    frame.right()-frame.left()+2, frame.bottom()-frame.top()+2);
        }
        gr.drawImage(img, null, 1, 1);
        if(drawFrames) {
            gr.drawImage(frameImage, null, 0, 0);
        }
        fr.dispose();
        gr.dispose();
        strat.show();
        try {
        Thread.sleep(1);
        } catch (Exception e) {}
    }
    public static void setList(LinkedList<ImageCompressionRect> rects) {
        
    }
    public static void setRect(ImageCompressionRect rect) {
        // Right and bottom are inclusive, so a rect from column 2 to 4 is 3 pixels wide.
        int
            x = rect.left(),
            w = rect.right()-rect.left()+1,
            y = rect.top(),
            h = rect.bottom()-rect.top()+1;
        // Paints into the loaded image itself, so each rect overwrites that area of the picture
        // shown.
        Graphics2D fr = img.createGraphics();
        Graphics2D gr = (Graphics2D) strat.getDrawGraphics();
        fr.setColor(new Color(colorTable.get(rect.color())));
        fr.fillRect(x, y, w, h);
        gr.drawImage(img, null, 1, 1);
        if(drawFrames) {
            gr.drawImage(frameImage, null, 0, 0);
        }
        fr.dispose();
        gr.dispose();
        strat.show();
        try {
        Thread.sleep(1);
        } catch (Exception e) {}
    }
    public static void setImageData(Integer[][] data) {}
    /**
     * idx is the color's position in ImageCompression's table, so this map mirrors that table.
     */
    public static void setColor(Integer cdef, Integer idx) {
        colorTable.put(idx, cdef);
    }
}
