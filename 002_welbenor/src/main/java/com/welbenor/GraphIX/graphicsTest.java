package com.welbenor.GraphIX;

import com.welbenor.datastruct.Coordinate;

import java.awt.Color;

public class graphicsTest {

	
	public static void main(String[] args) {
		GIXEngine eng = new GIXEngine("eng", 1024, 600);
		
		glEEngine gr0 = eng.graphics();
		gr0.loadFont("C:/Java/sceg-new/font/defaultFont.gixf");
		
		int tm = 0;
		int st = 0;
		
		int px = 4;
		int py = 3;
		
		while (true){
			
			if(pressed('a')) px--;
			if(pressed('d')) px++;
			
			if(pressed('w')) py++;
			if(pressed('s')) py--;
		
			tm = (tm + 1)%4;
			st = (st + 1)%2;
			gr0.drawRect(new Coordinate(10,-10),
				new Coordinate(-10,10),
				new Color(100,100,4));
			
			for(int bl = 300; bl > -300;bl-=2){
				for(int bl2 = -512; bl2 < 512; bl2+=4){
				}
			}
			
			drawPath(-400,200,200,-75,1,1,px,py,gr0);
			
			eng.update();
			
			
		}
	}

	
	
	
	/**
	 * Only lowercase letters are valid: 'a' maps to index 0 and 'd' to 3, and anything below 'a'
	 * gives a negative index. Both the press flag and the diff flag must be true.
	 */
	public static boolean pressed(char letter){
		return GIXVariables.keyPresses[letter - 'a'] 
			&& GIXVariables.diffs[letter - 'a'];
	}
	
	
	
	
	
	/**
	 * @param rx - the x coordinate of square 0
	 * @param ry - the y coordinate of square 0
	 * @param bx - the block-pixels between rx and the centre of the next square
	 * @param by - the block-pixels between ry and the centre of the next square
	 * @param sx - the x index of the starting square
	 * @param sy - the y index of the starting square
	 * @param ex - the x index of the ending square
	 * @param ey - the y index of the ending square
	 */
	public static void drawPath(int rx, int ry, int bx, int by, int sx, int sy, int ex, int ey, glEEngine eng){
		// Square 0 is shifted by sx steps of bx and sy steps of by. For example, rx=-400, bx=200,
		// sx=1 gives x=-200.
		Coordinate c = new Coordinate(rx + sx * bx,ry + sy * by);
		int dx = ex - sx;
		int dy = ey - sy;
		
		Color col = new Color(60, 150, 200);
		
		// Nothing is drawn when dy is 0, whatever dx is.
		if (dy != 0){
			eng.rotate(0.0001f);
			
			// by * dy / |dy| is by carrying dy's sign, so this first segment covers a quarter
			// square. For example, by=-75 and dy=2 give -18.75.
			Coordinate tc = c.add(new Coordinate(0, by * dy * 0.25 / Math.abs(dy)));
			eng.drawLine(c, tc, col);
			
			eng.drawCurve(tc, 
				(dx != 0 ? tc.add(new Coordinate(bx * dx * 0.33 / Math.abs(dx), by * dy * 0.5 / Math.abs(dy))) : tc.add(new Coordinate(bx * 0.33, by * dy * 0.5 / Math.abs(dy)))),
				tc.add(new Coordinate(0, by * dy * 0.5 / Math.abs(dy))), col, col);
			
			// tc moves to the same point passed as the curve's second argument. With dx of 0 it
			// still shifts right by a third of bx.
			tc = (dx != 0 ? tc.add(new Coordinate(bx * dx * 0.33 / Math.abs(dx), by * dy * 0.5 / Math.abs(dy))) : tc.add(new Coordinate(bx * 0.33, by * dy * 0.5 / Math.abs(dy))));
			Coordinate start = tc;
			
			if (dx > 0){
				// This covers dx-1 whole squares, so dx=3 with bx=200 moves 400.
				tc = tc.add(new Coordinate(bx * (dx - 1),0));
				eng.drawLine(start, tc, col);
			}else if(dx < 0){
				tc = tc.add(new Coordinate(bx * (dx + 1),0));
				eng.drawLine(start, tc, col);
			}
			
			start = tc;
			// dy - dy/|dy| is one square fewer than dy, so dy=3 moves 2*by.
			tc = tc.add(new Coordinate(0, by * (dy - dy / Math.abs(dy))));
			eng.drawLine(start, tc, col);
			
			
		}
		
	}
	
	
	
}
