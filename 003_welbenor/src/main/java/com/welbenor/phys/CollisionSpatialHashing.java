package com.welbenor.phys;

import com.welbenor.datastruct.Coordinate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;

/**
 * Implements spatial hashing for collisions.
 * Objects are plotted on a grid of cells, and fluxed around when
 * they get changed.  A linear list of populated cells is rapid.
 */
public class CollisionSpatialHashing {
	/** cells contained in grid */
	CollisionCell[][] grid;
	
	/** list of all grid */
	CollisionCell[] cellList;
	
	/**
	 * A set, so each cell is listed once however many objects enter it.
	 */
	HashSet<CollisionCell> populatedCells = new HashSet<CollisionCell>();
	
	HashSet<PhysObject> objects = new HashSet<PhysObject>();
	
	/** dimension of sector used */
	int width,height,subdivs;
	
	/** ratio of this model*/
	int ratiow,ratioh;
	
	/**
	 * Ye ol' test
	 * @param args
	 */
	public static void main(String[] args) {
		int num = 10000;
		System.out.println("Testing time for "+num+" inserts of spatial hashing grid");
		ArrayList<PhysObject> objs = new ArrayList<PhysObject>(num);
		Random rand = new Random();
		
		// Test positions lie in [0, 2048), matching width and height, so every index stays on the
		// grid.
		CollisionSpatialHashing grid = new CollisionSpatialHashing(8, 2048, 2048);
		for (int i = 0; i < num; i++) {
			objs.add(new PhysObject(new Coordinate(rand.nextDouble()*2048,rand.nextDouble()*2048)));
			objs.get(i).setRadius(10);
			grid.insert(objs.get(i));
		}

		long startTime1;
		long elapsedTime1;

		//speed test of insertion
		for (int j = 0; j < 5; j++) {
			// A fresh grid each round, so every timing starts from empty cells.
			grid = new CollisionSpatialHashing(8, 2048, 2048);
			startTime1 = System.nanoTime();
			for (int i = 0; i < num; i++) {
				objs.get(i).setPosition(new Coordinate(rand.nextDouble()*2048,rand.nextDouble()*2048));
			}
			for (int i = 0; i < num; i++) {
				grid.insert(objs.get(i));
			}
			elapsedTime1 = System.nanoTime() - startTime1;
			System.out.println("Time used: "+(elapsedTime1/1000000)+"ms");
		}
		//speed test for retreiving list of collidables
		while (true) {
			int rep = 10000;
			rep = 1;
			long start = System.nanoTime();
			for (int j = 0; j < rep; j++) {
				int num0 = 100;
				for (int i = 0; i < num0; i++) {
					objs.get(rand.nextInt(num-1)).setPosition(new Coordinate(rand.nextDouble()*2048,rand.nextDouble()*2048));
				}
				grid.refresh();
				PhysObject[][] o = grid.getCollidablePairs();
				System.out.println(o.length);
				for (int i = 0; i < o.length; i++) {
					if (o[i]!=null&&o[i].length>0) {
						// Entries come in pairs, so the index steps by two and stops at the null
						// terminator.
						for (int j2 = 0; j2 < o[i].length && o[i][j2]!=null; j2++) {
							System.out.println(o[i][j2]+" is experiencing a collision with "+o[i][j2+1]);
							j2++;
						}
					}
				}
			}
			System.out.println("Time used: "+((System.nanoTime()-start)/1000000)+"ms");
		}
	}
	
	/**
	 * Construct (initialize) a grid for the spatial hashing its use.
	 * @param subdivs, the grid has 2&lt;&lt;subdivs cells on each side
	 * @param width
	 * @param height
	 */
	public CollisionSpatialHashing(int subdivs, int width, int height) {
		this.width = width;
		this.height = height;
		this.subdivs = subdivs;
		//use this to port between grid and real world coordinates
		ratiow = Integer.MAX_VALUE / this.width;
		// Example: width 2048 gives 2147483647 / 2048 = 1048575.
		ratioh = Integer.MAX_VALUE / this.height;
		// 2<<subdivs: subdivs 8 gives 512 cells per side and 262144 in cellList. The shift by 30 -
		// subdivs then leaves indices 0..511.
		int rows = 2<<subdivs;
		grid = new CollisionCell[rows][rows];
		cellList = new CollisionCell[rows*rows];
		
		for (int i = 0; i < rows; i++)
			for (int j = 0; j < rows; j++) {
				grid[i][j] = new CollisionCell(i,j,ratiow,ratioh, this);
			}
		// Grid is indexed [x][y]: left and right change x, up is y-1 and down is y+1.
		grid[0][0].setNeighbors(null, grid[1][0], null, grid[0][1]);
		//right corner
		grid[rows-1][0].setNeighbors(grid[rows-2][0], null, null, grid[rows-1][1]);
		grid[rows-1][rows-1].setNeighbors(grid[rows-2][rows-1], null, grid[rows-1][rows-2], null);
		//bottom left corner
		grid[0][rows-1].setNeighbors(null, grid[1][rows-1], grid[0][rows-2], null);
		//top
		for (int i = 1; i < rows-1; i++) {
			// Edge loops run 1..rows-2, leaving the corners set above.
			grid[i][0].setNeighbors(grid[i-1][0], grid[i+1][0], null, grid[i][1]);
		}
		//left side
		for (int i = 1; i < rows-1; i++) {
			grid[0][i].setNeighbors(null, grid[1][i], grid[0][i-1], grid[0][i+1]);
		}
		//bottom
		for (int i = 1; i < rows-1; i++) {
			grid[i][rows-1].setNeighbors(grid[i-1][rows-1], grid[i+1][rows-1], grid[i][rows-2], null);
		}
		//right side
		for (int i = 1; i < rows-1; i++) {
			grid[rows-1][i].setNeighbors(grid[rows-2][i], null, grid[rows-1][i-1], grid[rows-1][i+1]);
		}
		for (int i = 1; i < rows-1; i++) {
			for (int j = 1; j < rows-1; j++) {
				grid[i][j].setNeighbors(grid[i-1][j], grid[i+1][j], grid[i][j-1], grid[i][j+1]);
			}
		}
	}
	
	
	/**
	 * Call refresh on all current populated cells
	 */
	public void refresh() {
		//dunno which direction between adds to clear first.
		cellList = populatedCells.toArray(cellList);
		// cellList holds rows*rows slots, at least the populated count, so toArray reuses it and
		// writes a null after the last cell. Working on this copy matters because cell refresh
		// inserts into populatedCells.
		for (int i = 0; i < cellList.length; i++) {
			if (cellList[i] == null) break;
			cellList[i].refresh();
		}
	}
	
	
	/**
	 * Insert a new object to the swaplist
	 * @param o
	 */
	public void insert(PhysObject o) {
		// Precondition: position in [0, width) by [0, height); outside that the index leaves the
		// grid or the product overflows.
		insert(o,(ratiow*(o.getPosition().intX()))>>(30-subdivs),
				(ratioh*(o.getPosition().intY()))>>(30-subdivs));
	}
	
	
	/**
	 * x and y must be in [0, 2<<subdivs).
	 */
	public void insert(PhysObject o, int x, int y) {
		if (grid[x][y].insert(o)) {
			populatedCells.add(grid[x][y]);
		}
		objects.add(o);
	}
	
	/**
	 * The cell is computed from the current position, so this must happen before the object moves,
	 * or after a refresh.
	 */
	public void remove(PhysObject o) {
		//transform to grid coordinate
		remove(o,
				(ratiow*o.getPosition().intX())>>(30-subdivs),
				(ratioh*o.getPosition().intY())>>(30-subdivs));
	}
	
	public void remove(PhysObject o, int x, int y) {
		if (grid[x][y].remove(o)) {
			System.out.println("Removing cell...");
			populatedCells.remove(grid[x][y]);
		}
		objects.remove(o);
	}
	
	/**
	 * Return an array of arrays, one per populated cell.
	 * 
	 * @return A Array of Arrays in which each pair is as a returned from cell.getCollisions
	 */
	public PhysObject[][] getCollidablePairs() {
		// One entry per populated cell, each that cell's shared buffer in getCollisions format; an
		// empty result starts with null.
		PhysObject[][] arrayOfArrays= new PhysObject[this.populatedCells.size()][];
		int i=0;
		Iterator<CollisionCell> cells = populatedCells.iterator();
		while (cells.hasNext()) {
			arrayOfArrays[i] = cells.next().getCollisions();
			i++;
		}
		return arrayOfArrays;
	}
}
