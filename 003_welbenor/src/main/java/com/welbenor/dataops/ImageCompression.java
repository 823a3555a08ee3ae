package com.welbenor.dataops;

import com.welbenor.io.MarkedInputStream;
import com.welbenor.io.stdio;

import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.ListIterator;

/**
 * Image Compression that splits an image into single-colored rectangles
 * over a color lookup table.
 * 
 * The important functions and messages are:
 *  - testClass, as a means of communicating to and from the client.
 *  - setColor(Integer color, Integer index) on the test class receives each
 *    entry of the color lookup table as it is defined.
 *  - callbackFrameList(LinkedList<ImageCompressionFrame> list) passes the
 *    list of nested frames, with the innermost frame being at the top of the stack.
 *  - callbackRectList(LinkedList<ImageCompressionRect> list) and
 *    callbackRect(ImageCompressionRect rect) pass the rectangles found so far.
 *  - canLog says whether logging is meant to take place.
 *
 * @see ImageCompressionTest
 **/
public class ImageCompression {
    
    /**
     * Colors in the order defined; a rect's color is an index into this table. All state here is
     * static, so only one compress or uncompress may run at a time.
     */
    static ArrayList<Integer> colorTable = new ArrayList<Integer>();
    /**
     * Top of the stack (head) is the frame that fill, contiguous, dimensions and
     * clearTouchedYetBoard work on.
     */
    static LinkedList<ImageCompressionFrame> frameStack = new LinkedList<ImageCompressionFrame>();
    static LinkedList<ImageCompressionRect> rects = new LinkedList<ImageCompressionRect>();
    
    /**
     * Indexed [x][y]; data.length is the width and data[0].length the height.
     */
    static int[][] data;
    /**
     * Same shape as data. Only the cells of the current frame are cleared before each search.
     */
    static boolean[][] touchedYet;
    static int height, width;
    
    static Class testClass;
    static Method callbackRectList;
    static Method callbackRect;
    static Method callbackDefineColor;
    static Method callbackImageData;
    static Method callbackFrameList;
    
    /** Whether or not we can log to a test class. **/
    static boolean canLog = false;
    /** Whether or not to actually attempt to log to the test class, once
     *  the test class is set up. **/ 
    static boolean logging = false;
    
    /**
     * getMethod throws NoSuchMethodException when a method is missing. That clears testClass and
     * canLog, so a test class must declare all five static methods with exactly these parameter
     * types.
     */
    public static void setTestClass(Class tc) {try {
        testClass = tc;
        // Set up all the methods for calling outward to the test class.
        if(tc.getMethod("setList", LinkedList.class) != null) {
            callbackRectList = tc.getMethod("setList", LinkedList.class);
        } else {
            System.out.println("Could not find setList in "+tc);
        }
        if(tc.getMethod("setFrames", LinkedList.class) != null) {
            callbackFrameList = tc.getMethod("setFrames", LinkedList.class);
        } else {
            System.out.println("Could not find setList in "+tc);
        }
        if(tc.getMethod("setRect", ImageCompressionRect.class) != null) {
            callbackRect = tc.getMethod("setRect", ImageCompressionRect.class);
        } else {
            System.out.println("Could not find setRect in "+tc);
        }
        if(tc.getMethod("setImageData", Integer[][].class) != null) {
            callbackImageData = tc.getMethod("setImageData", Integer[][].class);
        } else {
            System.out.println("Could not find setImageData in "+tc);
        }
        if(tc.getMethod("setColor", Integer.class, Integer.class) != null) {
            callbackDefineColor = tc.getMethod("setColor", Integer.class, Integer.class);
        } else {
            System.out.println("Could not find setColor in "+tc);
        }
        // Recomputed here and in setLogging so the two setters can be called in either order.
        canLog = logging && testClass != null;
        System.out.println("Notify: test class acepted: "+tc);
    } catch (NoSuchMethodException e) {e.printStackTrace(); testClass = null; canLog = false;}}
    
    public static void setLogging(boolean f) {
        logging = f;
        canLog = logging && testClass != null;
    }

    /**
     * An exception thrown inside the callback arrives wrapped in InvocationTargetException and is
     * only printed, so compression carries on.
     */
    public static void callbackRectList(LinkedList<ImageCompressionRect> rects) { try {
    if(!canLog) return;
    Method call = callbackRectList;
    call.invoke(null, rects); // The test class methods are static.
    } catch (IllegalAccessException e) {e.printStackTrace();
    } catch (InvocationTargetException e) {e.printStackTrace();
    } catch (IllegalArgumentException e) {e.printStackTrace();}}

    public static void callbackFrameList(LinkedList<ImageCompressionFrame> frames) { try {
    if(!canLog) return;
    Method call = callbackFrameList;
    call.invoke(null, frames); // The test class methods are static.
    } catch (IllegalAccessException e) {e.printStackTrace();
    } catch (InvocationTargetException e) {e.printStackTrace();
    } catch (IllegalArgumentException e) {e.printStackTrace();}}
    
    public static void callbackRect(ImageCompressionRect r) {
        try {
        if(!canLog) return;
        Method call = callbackRect;
        call.invoke(null, r); 
        // The test class methods are static.
        } catch (IllegalAccessException e) {e.printStackTrace();
        } catch (InvocationTargetException e) {e.printStackTrace();
        } catch (IllegalArgumentException e) {e.printStackTrace();
        }
    }
    
    public static void callbackImageData(Integer[][] d) {
        try {
        if(!canLog) return;
        Method call = callbackImageData;
        // The cast makes the array a single argument. Without it, Integer[][] would be taken as
        // the varargs Object[] and spread into several arguments.
        call.invoke(null, (Object) d);
        // The test class methods are static.
        } catch (IllegalAccessException e) {e.printStackTrace();
        } catch (InvocationTargetException e) {e.printStackTrace();
        } catch (IllegalArgumentException e) {e.printStackTrace();
        }
    }
    
    public static void callbackDefineColor(Integer cdef, Integer idx) {
        try {
        if(!canLog) return;
        Method call = callbackDefineColor;
        call.invoke(null, cdef, idx);
        // The test class methods are static.
        } catch (IllegalAccessException e) {e.printStackTrace();
        } catch (InvocationTargetException e) {e.printStackTrace();
        } catch (IllegalArgumentException e) {e.printStackTrace();
        }
    }
    
    /**
     * Rebuilds the pixels written by compress(), keeping them in data[x][y]
     * and handing them to the test class's setImageData.
     **/
    public static void uncompress(byte[] rects) {
        // Layout: 4-byte width, 4-byte height, 4-byte color count, 4 bytes per color, then 9-byte
        // rects until fewer than 9 bytes remain.
        MarkedInputStream b = new MarkedInputStream(rects);
        // Must be set before any rect is parsed, because ImageCompressionRect divides its
        // addresses by ImageCompression.width.
        width = BitOperations.toInt(b.get(4));
        height = BitOperations.toInt(b.get(4));
        colorTable.clear();
        for(int i=BitOperations.toInt(b.get(4)); i>0; i--) {
            colorTable.add(BitOperations.toInt(b.get(4)));
        }
        // Rects are stored innermost first: paint them outermost first.
        LinkedList<ImageCompressionRect> l = new LinkedList<ImageCompressionRect>();
        // Trailing bytes fewer than 9 are ignored, including the 4 zero bytes that compress leaves
        // at the end.
        while(b.remaining() >= 9) {
            // push adds at the head, so iterating l visits the rects in reverse of stored order.
            l.push(new ImageCompressionRect(b.get(9)));
        }
        data = new int[width][height];
        for(ImageCompressionRect r : l) {
            // fill takes its bounds from the top frame, so each rect is pushed, filled and popped
            // in turn.
            frameStack.push(new ImageCompressionFrame(r.left(), r.top(), r.right(), r.bottom()));
            fill(colorTable.get(r.color()));
            frameStack.pop();
        }
        // Boxed copy, because setImageData takes Integer[][].
        Integer[][] d = new Integer[width][height];
        for(int i=0; i<width; i++) {
            for(int j=0; j<height; j++) {
                d[i][j] = data[i][j];
            }
        }
        callbackImageData(d);
    }
    
    public static byte[] compress(BufferedImage img) {
        // Clears state left by a previous run. The table must restart so color indices match the
        // new output.
        frameStack.clear();
        colorTable.clear();
        
        height = img.getHeight();
        width = img.getWidth();
        // [x][y] order matches getRGB(x, y), which returns packed ARGB.
        data = new int[img.getWidth(null)][img.getHeight(null)];
        // Opaque white is always entry 0 of the table, and the outer frame is given 0 as its
        // surrounding color index.
        defineColor(0xFFFFFFFF);
        for(int i=0; i<data.length; i++) {
            for(int j=0; j<data[0].length; j++) {
                
                data[i][j] = img.getRGB(i, j);
            }
        }
        touchedYet = new boolean[width][height];
        rects = new LinkedList<ImageCompressionRect>();
        
        if(data.length == 0 || data[0].length == 0) {
            stdio.debugAndLog("Cannot compress image with dimension of 0");
        } else {
            defineColor(data[0][0]);
            // Right and bottom bounds are inclusive, hence the -1.
            rects = compress(0, 0, data.length-1, data[0].length-1, 0);
        }
        
        // Write dimensions and color table.  The order of the colors is the identifier.
        
        byte[] areturn = new byte[4+6*2+colorTable.size()*4+rects.size()*9];
        int index = 0;
        stdio.log("Image dimensions: "+data.length+", "+data[0].length);
        // iarray is reused for every later 4-byte field.
        byte[] iarray = BitOperations.toByteArray(data.length);
        System.arraycopy(iarray, 0, areturn, index, 4);
        index += 4;
        BitOperations.toByteArray(data[0].length, iarray);
        System.arraycopy(iarray, 0, areturn, index, 4);
        index += 4;
        
        BitOperations.toByteArray(colorTable.size(), iarray);
        System.arraycopy(iarray, 0, areturn, index, 4);
        index += 4;
        // A color's position in this sequence is the index stored in each rect's color byte.
        for(int i=0; i<colorTable.size(); i++) {
            BitOperations.toByteArray((int) colorTable.get(i), iarray);
            System.arraycopy(iarray, 0, areturn, index, 4);
            index += 4;
        }
        stdio.log("Color table written, "+index+" bytes used so far, 4 for total size, "+
                   colorTable.size()+" colors, each 4 bytes.");
        // Write each rect to the byte array.
        ListIterator it = rects.listIterator();
        byte[] rarray = new byte[9];
        while(it.hasNext()) {
            ImageCompressionRect r = (ImageCompressionRect) it.next();
            r.toBytes(rarray);
            System.arraycopy(rarray, 0, areturn, index, 9);
            index += 9;
        }
        return areturn;
    }
    
    /**
     * Define a color.
     * 
     * Defines a color, such as would later be used as a color
     * specifier for an image colormap.
     * 
     * @param rgb The color specification to use.  AA:BB:CC:DD.
     */
    private static void defineColor(int rgb) {
        // The index is taken before add, so it equals the new entry's position. Callers check
        // indexOf first to avoid duplicates, except for the two initial definitions in compress.
        callbackDefineColor(rgb, colorTable.size());
        colorTable.add(rgb);
    }

    /**
     * Splits the given frame into rectangles of a single color. <br>
     * <br>
     * Each corner is stored according to a "collapsed 2d" scheme.
     * That is, location = (y)*data.length + (x).
     * 
     * @param frameLeft x coordinate of the frame's left edge.
     * @param frameTop y coordinate of the frame's top edge.
     * @param frameRight x coordinate of the frame's right edge.
     * @param frameBottom y coordinate of the frame's bottom edge.
     * @param currentColorIndex Index of the color surrounding this frame.
     */ 
    private static LinkedList<ImageCompressionRect> compress(int frameLeft, int frameTop, int frameRight, int frameBottom, int currentColorIndex) {
        // Popped at the end of this call, so stack depth follows recursion depth.
        frameStack.push(new ImageCompressionFrame(frameLeft, frameTop, frameRight, frameBottom));
        callbackFrameList(frameStack);
        final ImageCompressionFrame frame = frameStack.peekFirst();
        final int currColIdx = currentColorIndex;
        
        final int frameHeight = frame.bottom() - frame.top(),
                  frameWidth  = frame.right() - frame.left();
        LinkedList<ImageCompressionRect> l = new LinkedList<ImageCompressionRect>();
        
        // Each pass paints one region of a different color with the frame's top-left color, until
        // the whole frame is one color.
        while(!contiguous()) {
        
            int dimBest = -1, doaChange = -1, chgX = -1, chgY = -1, ctn = 0, i = 0, j = 0;
            final int firstColor = data[frameLeft][frameTop];
            if(colorTable.indexOf(firstColor) == -1) {
                // The frame's first color is not in the color table yet.
                defineColor(firstColor);
            }
            // Search outward from the top-left corner for the first differing color.
            while(ctn == 0) {
                // Clamps i and j to offsets inside the frame, so the search never leaves it on a
                // narrow or short frame.
                i = Math.min(frame.right(), i+frame.left())-frame.left();
                j = Math.min(frame.bottom(), j+frame.top())-frame.top();
                int x = 0, y = 0;
                // Walks column i (rows 0..j) and row j (columns 0..i), growing a square from the
                // top-left corner. Example: with i=j=2 it checks (2,0),(0,2),(2,1),(1,2),(2,2).
                for(int u=0; u<=Math.max(i, j) && ctn == 0; u++) {
                    int chg = -1;
                    if(ctn == 0)
                    {
                        int cl = data[frame.left()+i][frame.top()+y];
                        ctn = cl == firstColor ? 0 : 1;
                        if(colorTable.indexOf(cl) == -1) {
                            defineColor(cl);
                        }
                        if(ctn != 0) {chg = cl;chgX = frame.left()+i;chgY = frame.top()+y;}
                    }
                    if(ctn == 0)
                    {
                        int cl = data[frame.left()+x][frame.top()+j];
                        ctn = cl == firstColor ? 0 : 1;
                        if(colorTable.indexOf(cl) == -1) {
                            defineColor(cl);
                        }
                        if(ctn != 0) {chg = cl;chgX = frame.left()+x;chgY = frame.top()+j;}
                    }
                    x++; y++;
                    x = Math.min(i, x);
                    y = Math.min(j, y);
                }
                i++; j++;
            }
            int wx = 0, wy = 0;
            
            i = 0; j = 0;
            final Integer[] dims = dimensions(chgX, chgY);
            // Inclusive bounding box from the change point to the largest x and y the flood fill
            // reached.
            int le = chgX, ri = dims[0]+chgX, up = chgY, bo = dims[1]+chgY;
            int lUp = 0;
            int lLe = 0, lRi = 0, lBo = 0;
            // Inner rects are added before the rect covering this frame, so the list runs
            // innermost first.
            l.addAll(compress(le, up, ri, bo, colorTable.indexOf(firstColor)));
            frameStack.push(new ImageCompressionFrame(le, up, ri, bo));
            
            int[] l0 = new int[colorTable.size()];
            int lInt = -1;
            // The outer frame's top-left color. The subregion is painted over with it so the next
            // contiguous() check sees one fewer region.
            int col = colorTable.indexOf(data[frame.left()][frame.top()]);
            
            callbackFrameList(frameStack);
            ImageCompressionFrame tFrame = frameStack.peekFirst();
            // Addresses are y*data.length + x. Example: width 10, (3,2) gives 23.
            callbackRect(new ImageCompressionRect(col, tFrame.left()+tFrame.top()*data.length, tFrame.right()+tFrame.bottom()*data.length));
            fill(colorTable.get(col));
            frameStack.pop();
            callbackRectList(l);
        }
        // Added last: the frame is now uniform, so one rect of its color covers it after all inner
        // rects.
        ImageCompressionRect r = new ImageCompressionRect(colorTable.indexOf(data[frameLeft][frameTop]), frame.top()*data.length+frame.left(), frame.bottom()*data.length+frame.right());
        callbackRect(r);
        l.add(r);
        frameStack.pop();
        return l;
    }
    
    /**
     * Fill the current frame with a color.
     **/
    private static void fill(int color) {
        ImageCompressionFrame frame = frameStack.peekFirst();
        for(int i=frame.left(); i<=frame.right(); i++) {
            // Arrays.fill takes an exclusive end, so +1 keeps the bottom row.
            Arrays.fill(data[i], frame.top(), frame.bottom()+1, color);
        }
    }
    
    /**
     * Check to see if the current frame is a single color.
     **/
    private static boolean contiguous() {
        ImageCompressionFrame frame = frameStack.peekFirst();
        boolean connected;
        int col = data[frame.left()][frame.top()];
        connected = true;
        for(int i=frame.left(); i<=frame.right(); i++) {
            // Once a mismatch is found, every remaining inner loop exits at once.
            for(int j=frame.top(); j<=frame.bottom() && connected==true; j++) {
                connected = connected && data[i][j] == col;
            }
        }
        return connected;
    }
    
    /**
     * Convert a location from single-dimensional addressing to 2d
     * addressing.  Used in connected().
     **/
    private static void toCoordinate(Integer i, int[] farray) {
        // Inverse of toAddress. Example: width 10, address 23 gives (3,2).
        farray[0] = i %width;
        farray[1] = i / width;
    }
    
    /**
     * Compute the extent of the single-color region reachable from the
     * given point within the current frame, relative to that point.
     **/
    private static Integer[] dimensions(int x, int y) {
        LinkedList<Integer> l = new LinkedList<Integer>();
        /*
         * Index 0 = largest x reached,
         * Index 1 = largest y reached.
         */
        Integer[] farray = {0, 0};
        clearTouchedYetBoard();
        
        int col = data[x][y];
        // Each queue entry is a pair stored y then x, so y is popped first. Adding at the tail
        // makes the search breadth-first.
        l.push(x); l.push(y);
        int px, py;
        ImageCompressionFrame frame = frameStack.peekFirst();
        while(l.size() > 0) {
            py = l.pop();
            px = l.pop();
            // Neighbours are marked when queued. A pixel of another color is marked but not
            // expanded.
            if(data[px][py] == col) {
                // Only maxima are kept, so any part of the region left of or above the start point
                // is not covered by the returned extents.
                farray[0] = Math.max(farray[0], px);
                farray[1] = Math.max(farray[1], py);
                
                if(px+1 <= frame.right() && !touchedYet[px+1][py]) {
                    l.add(py); l.add(px+1);  touchedYet[px+1][py] = true;}
                if(py+1 <= frame.bottom() && !touchedYet[px][py+1]) {
                    l.add(py+1); l.add(px);  touchedYet[px][py+1] = true;}
                if(px-1 >= frame.left() && !touchedYet[px-1][py]) {
                    l.add(py); l.add(px-1);  touchedYet[px-1][py] = true;}
                if(py-1 >= frame.top() && !touchedYet[px][py-1]) {
                    l.add(py-1); l.add(px);  touchedYet[px][py-1] = true;}
            }
        }
        // Turned into offsets from (x, y), which are never negative since the start pixel is the
        // first one visited.
        farray[0] -= x; farray[1] -= y;
        return farray;
    }
    
    /**
     * Breadth-first search for a path in the top-left color from the
     * top-left to the bottom-right corner of the current frame.
     * 
     * Returns the path of addresses, or null if there is none.
     **/
    private static LinkedList<Integer> connected() {
        ImageCompressionFrame frame = frameStack.peekFirst();
        
        int col = data[frame.left()][frame.top()];
        boolean found = false;
        LinkedList<Integer> path = new LinkedList<Integer>();
        LinkedList<ImageCompressionNode> queue = new LinkedList<ImageCompressionNode>();
        clearTouchedYetBoard();
        
        queue.addLast(
                new ImageCompressionNode(null, toAddress(
                        new int[]{frame.left(), frame.top()})
                ));
        
        int[] farray = new int[2];
        while(found == false && queue.size() > 0) {
            ImageCompressionNode node = queue.pop();
            Integer current = node.value();
            toCoordinate(current, farray);
            if(farray[0] == frame.right() && farray[1] == frame.bottom()) {
                found = true; path = node.path(); path.push(current);
            } else {
                
                ImageCompressionNode adds;
                Integer u;
                
                // Marking on enqueue keeps each pixel in the queue at most once.
                if(farray[0] < frame.right() && col == data[farray[0]+1][farray[1]] && !touchedYet[farray[0]+1][farray[1]]) {
                    u = toAddress(new int[]{farray[0]+1, farray[1]});
                    adds = (new ImageCompressionNode(node, u));
                    queue.add(adds);
                    touchedYet[farray[0]+1][farray[1]] = true;
                }
                if(farray[1] < frame.bottom() && col == data[farray[0]][farray[1]+1] && !touchedYet[farray[0]][farray[1]+1]) {
                    u = toAddress(new int[]{farray[0], farray[1]+1});
                    adds = new ImageCompressionNode(node, u);
                    queue.add(adds);
                    touchedYet[farray[0]][farray[1]+1] = true;
                }
                if(farray[0] > frame.left() && col == data[farray[0]-1][farray[1]] && !touchedYet[farray[0]-1][farray[1]]) {
                    u = toAddress(new int[]{farray[0]-1, farray[1]});
                    adds = new ImageCompressionNode(node, u);
                    queue.add(adds);
                    touchedYet[farray[0]-1][farray[1]] = true;
                }
                if(farray[1] > frame.top() && col == data[farray[0]][farray[1]-1] && !touchedYet[farray[0]][farray[1]-1]) {
                    u = toAddress(new int[]{farray[0], farray[1]-1});
                    adds = new ImageCompressionNode(node, u);
                    queue.add(adds);
                    touchedYet[farray[0]][farray[1]-1] = true;
                }
            }
        }
        if(found == false) {
            path = null;
        }
        return path;
    }
    
    /**
     * Clear the board used to check for location of current path.
     * Used by dimensions() and connected().
     */
    public static void clearTouchedYetBoard() {
        // Clears only the current frame, so a search must stay inside the top frame.
        ImageCompressionFrame frame = frameStack.peekFirst();
        int a = frame.left(),
            b = frame.right(),
            c = frame.top(),
            d = frame.bottom();
        for(int i=a; i<=b; i++) {
            Arrays.fill(touchedYet[i], c, d+1, false);
        }
    }
    /**
     * Convert a 2d node specifier into a single dimension.
     */
    public static Integer toAddress(int[] node) {
        // Example: width 10, (3,2) gives 23.
        return (node[1]*width+node[0]);
    }
}
