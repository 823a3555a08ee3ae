/*
 * A clickable rectangular box collects typed characters into a string buffer and shows them
 * through a left-aligned UIText. The constructor derives the box corners, a caret bar and a
 * capacity of one character per 8 units of width from the given center and size. A left click
 * released inside the box sets the toggle flag before makeActive runs. recieveText then edits the
 * buffer one character at a time and refreshes the shown text, masked with asterisks when hidden.
 * draw fills the box and, when focused, adds a caret and an inset outline.
 */
package com.welbenor.ui.ogl;

import com.welbenor.GraphIX.glEEngine;
import com.welbenor.datastruct.Coordinate;
import com.welbenor.ui.CursorInfo;

import java.awt.Color;

public class UITextInput extends UIActiveElement implements UIRecievesText {

    String value;
    String currentTextBuffer;
    UIText displayable;
    Coordinate poly[];
    Coordinate prompt[];
    Coordinate bounds;
    int numChars;
    double downscale = 0.9;

    /**
     * Chooses what a newline (code 10) does in recieveText, using one of the two constants below.
     */
    int behaviorOnEnterRecieved = 0;
    boolean displayText =  true;

    public static final int STOP_RECIEVING = 0;
    public static final int ADD_NEWLINE = 1;

    public UITextInput(Coordinate center, Coordinate bounds, int activationMode) {
        super(center, activationMode);
        currentTextBuffer = "";
        // Corners in order top-right, bottom-right, bottom-left, top-left. With center (100,50)
        // and bounds (200,40), poly[0] is (200,70) and poly[2] is (0,30), the opposite corners
        // that draw fills.
        poly = new Coordinate[] {
            bounds.mult(0.5).add(center),
            new Coordinate(bounds.getX() / 2, -bounds.getY() / 2).add(center),
            bounds.mult(-0.5).add(center),
            new Coordinate(-bounds.getX() / 2, bounds.getY() / 2).add(center)
        };
        // Opposite corners of a bar 8 wide and 2 tall at the box's left edge, just below center.
        // draw shifts it right to mark the caret.
        prompt = new Coordinate[] {
            (new Coordinate(center.getX() - bounds.getX() / 2.0 + 8.0, center.getY() - 6.0)),
            (new Coordinate(center.getX() - bounds.getX() / 2.0, center.getY() - 8.0))
        };
        displayable = new UIText(center.sub(
            new Coordinate(bounds.getX() / 2.0 - 5.0, 0)), "", H_LEFT
        );
        // The cast applies before the division, so a width of 203.7 gives 203/8 = 25 characters.
        numChars = (int)bounds.getX()/8;
        displayable.setNumChars((int)bounds.getX()/8);
        this.bounds = bounds;
    }

    public String getText() {
        return currentTextBuffer;
    }

    public void resetText() {
        currentTextBuffer = "";
        displayable.setText(currentTextBuffer);
    }

    public void setShowText(boolean show) {
        displayText = show;
    }

    @Override
    public void testForActive(CursorInfo ci) {
        // Button 0 is the left mouse button
        Coordinate clickLocation = ci.releaseLoc(CursorInfo.LEFT);
        // Only sets the flag; nothing here clears it when the click lands outside.
        if (ci.clicked(CursorInfo.LEFT) && contains(clickLocation)) {
            toggleActiveMode = true;
        }
        makeActive();
    }

    @Override
    public boolean contains(Coordinate c) {
        boolean contained = false;
        double bottom = centerpoint.getY() - bounds.getY() / 2,
                top = centerpoint.getY() + bounds.getY() / 2,
                right = centerpoint.getX() + bounds.getX() / 2,
                left = centerpoint.getX() - bounds.getX() / 2;

        // The comparisons are strict, so points exactly on an edge count as outside.
        if (
                c.getX() > left &&
                c.getX() < right &&
                c.getY() > bottom &&
                c.getY() < top
            ) {
            contained = true;
        }
        return contained;
    }

    @Override
    public boolean recieveText(char c) {
        boolean stillRecievingText = true;
        if (c == 0) {
            // Do nothing, continue recieving
        }
        else if (c == 8) {
            // This is a backspace
            currentTextBuffer = currentTextBuffer.substring(
                0,
                Math.max(0,currentTextBuffer.length() - 1)
            );
        } 
        else if (c == 10) {
            // This is a newline
            if (behaviorOnEnterRecieved == STOP_RECIEVING) {
                // The newline itself is not stored, and returning false signals the caller to stop
                // sending characters.
                stillRecievingText = false;
            }
            else if (behaviorOnEnterRecieved == ADD_NEWLINE) {
                currentTextBuffer = currentTextBuffer.concat("\n");
            } 
        } 
        else if (c == 127 || c == 9) {
            // Excluded characters; currently just delete and tab
            // Do nothing, continue recieving
        }
        else {
            currentTextBuffer = currentTextBuffer.concat(new Character(c).toString());
        }
        if (!displayText) {
            // A new char array holds NUL characters, so the replace turns a buffer of "abc" into
            // "***", including any stored newlines.
            String obscure = new String(new char[currentTextBuffer.length()]).replace("\0", "*");
            displayable.setText(obscure);
        }
        else {
            displayable.setText(currentTextBuffer);
        }
        return stillRecievingText;
    }
    
    @Override
    public void draw(glEEngine engine) {
        engine.fillRect(poly[0], poly[2], new Color(0.4f, 0.8f, 0.4f, 0.75f));
        displayable.draw(engine);
        if (focused) {
            // The caret moves 8 units per character plus 5, capped at the last cell. With 3
            // characters the offset is 29; with 25 cells it stops at 197.
            engine.fillRect(
                    prompt[0].add(new Coordinate(8 * Math.min( numChars - 1, currentTextBuffer.length()) + 5, 0)), 
                    prompt[1].add(new Coordinate(8 * Math.min(numChars - 1, currentTextBuffer.length()) + 5, 0)), 
                    new Color(190, 190, 190)
            );
            // Corners are scaled by downscale about the center. (200,70) around (100,50) becomes
            // (190,68).
            engine.drawRect(
                poly[0].sub(centerpoint).mult(downscale).add(centerpoint), 
                poly[2].sub(centerpoint).mult(downscale).add(centerpoint), 
                new Color(0.7f, 0.2f, 0.5f, 0.9f));
        }
    }

    @Override
    public void setAppearance() {
    }

    @Override
    public void setActiveAppearance() {
    }

    @Override
    public void close() {
    }

    /**
     * The edges come from the displayed text, not from the box rectangle.
     */
    @Override
    public double right() {
        return displayable.right();
    }

    @Override
    public double left() {
        return displayable.left();
    }

    @Override
    public double top() {
        return displayable.top();
    }

    @Override
    public double bottom() {
        return displayable.bottom();
    }
}
