/*
 * A spatial hashing grid over a width by height area centred on the origin. Each position is
 * scaled by Integer.MAX_VALUE / width (or height), and the top bits of the result pick a cell.
 * Cells holding objects are kept in populatedCells. refresh lets each of them move objects that
 * changed cell, and getCollidablePairs collects their overlap pairs. main is an endless timing run
 * that inserts random objects, then repeatedly moves some, refreshes and prints the pairs.
 */
package com.welbenor.phys;

import com.welbenor.datastruct.Coordinate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;

/* A class that implements a spatial hashing algorithm to minimalize collision
 * detection computation.
 */
public class CollisionSpatialHashing implements CollisionSpacePartition {
	/* The grid is 2^(subdivisions+1) cells in width and height. Populated
	 * cells are additionally collected into a 1D array for refreshing.
	 */
	CollisionCell [][] grid;
	CollisionCell [] cellList;
	
	HashSet<CollisionCell> populatedCells = new HashSet<CollisionCell>();
	HashSet<PhysObject> objects = new HashSet<PhysObject>();
	
	int width, height;
	int subdivs;
	int [] addr;
	/**
	 * With these scale factors, a coordinate shifted into 0..width spans most of the positive int
	 * range; width 2048 gives 1048575.
	 */
	int ratiow;
	int ratioh;
	
	public static void main(String[] args) {
		int objectcount = 1000;
		int subdivisionCount = 4;
		System.out.println("Testing time for "+objectcount+" inserts of spatial hashing grid");
		ArrayList<PhysObject> randomPoints = new ArrayList<PhysObject>(objectcount);
		Random rand = new Random();
		
		CollisionSpatialHashing grid = new CollisionSpatialHashing(subdivisionCount,2048,2048);
		for (int z = 0; z < objectcount; z++) {
			// Positions fall in 0 to width/2 and 0 to height/2, a quarter of the area.
			randomPoints.add(new PhysObject(new Coordinate(rand.nextDouble()*grid.width()/2,rand.nextDouble()*grid.height()/2)));
			randomPoints.get(z).setRadius(10);
			grid.insert(randomPoints.get(z));
		}
		long starttime;
		double score = 0;
		
		for (int q = 0; q < 5; q++) {
			grid = new CollisionSpatialHashing(subdivisionCount,2048,2048);
			Coordinate testPoint = new Coordinate(100.0,100.0);
			
			starttime = System.nanoTime();
			for (int nn = 0; nn < objectcount; nn++) {
				randomPoints.get(nn).setPosition(new Coordinate(rand.nextDouble()*grid.width()/2,rand.nextDouble()*grid.height()/2));
			}
			for (int z = 0; z < objectcount; z++) {
				grid.insert(randomPoints.get(z));
			}
			System.out.println("Time used: "+(System.nanoTime()-starttime)/1000000+"ms");
		}
		while (true) {
			starttime = System.nanoTime();
			// randomly move 100 objects around and refresh
			for (int zz = 0; zz < 1; zz++) {
				for (int z = 0; z < 100; z++) {
					// nextInt(objectcount-1) picks indices 0 to 998, so the last object is never
					// moved here.
					randomPoints.get(rand.nextInt(objectcount-1)).setPosition(new Coordinate(rand.nextDouble()*grid.width()/2,rand.nextDouble()*grid.height()/2));
				}
				grid.refresh();
				
			PhysObject[][] colliding = grid.getCollidablePairs();
			System.out.println(colliding.length);
			for (int z = 0; z < colliding.length; z ++) {
				if (colliding[z] != null && colliding[z].length > 0)
					for (int zzz = 0; zzz < colliding[z].length && colliding[z][zzz] != null; zzz+=2) {
						System.out.println(colliding[z][zzz]+" is experiencing a collision with "+colliding[z][zzz+1]);
					}
			}
			}
			System.out.println("Time used: "+(System.nanoTime()-starttime)/1000000+"ms");
		}
	}
	
	public CollisionSpatialHashing(int subdivisions, int width, int height) {
		this.width = width;
		this.height = height;
		subdivs = subdivisions;
		ratiow = Integer.MAX_VALUE / this.width;
		ratioh = Integer.MAX_VALUE / this.height;
		
		int griddim = 2 << subdivisions;
		grid = new CollisionCell[griddim][griddim];
		cellList = new CollisionCell[griddim * griddim];
		
		for (int x = 0; x < griddim; x++)
			for (int y = 0; y < griddim; y++)
				grid[x][y] = new CollisionCell(x,y,ratiow,ratioh,this);
				
		// x runs along columns and y along rows, with up at y-1 and down at y+1. Corners are wired
		// first, then edges, then interior cells, and sides that face off the grid stay null.
		grid[0][0].setNeighbors(null, grid[1][0], null, grid[0][1]);
		grid[griddim-1][0].setNeighbors(grid[griddim-2][0], null, null, grid[griddim-1][1]);
		grid[griddim-1][griddim-1].setNeighbors(grid[griddim-2][griddim-1], null, grid[griddim-1][griddim-2], null);
		grid[0][griddim-1].setNeighbors(null, grid[1][griddim-1], grid[0][griddim-2], null);
		
		for (int x = 1; x < griddim-1; x++) {
			grid[x][0].setNeighbors(grid[x-1][0], grid[x+1][0], null, grid[x][1]);
		}

		for (int y = 1; y < griddim-1; y++) {
			grid[0][y].setNeighbors(null, grid[1][y], grid[0][y-1], grid[0][y+1]);
		}
		
		for (int y = 1; y < griddim-1; y++) {
			grid[griddim-1][y].setNeighbors(grid[griddim-2][y], null, grid[griddim-1][y-1], grid[griddim-1][y+1]);
		}
		for (int x = 1; x < griddim-1; x++) {
			grid[x][griddim-1].setNeighbors(grid[x-1][griddim-1], grid[x+1][griddim-1],grid[x][griddim-2], null);
		}
		for (int x = 1; x < griddim-1; x++)
			for (int y = 1; y < griddim-1; y++) {
				grid[x][y].setNeighbors(grid[x-1][y], grid[x+1][y], grid[x][y-1], grid[x][y+1]);
			}
	}
	
	@Override
	public void refresh() {
		/* Let each populated cell move objects that have left it into
		 * their new cells.
		 */
		cellList = populatedCells.toArray(cellList);
		// Iterating this copy instead of populatedCells lets a cell's refresh add or remove cells
		// from the set without disturbing the loop. The loop stops at the null that toArray writes
		// after the last cell.
		for (int z = 0; z < cellList.length && cellList[z] != null; z++)
			cellList[z].refresh();
	}
	
	protected int subdivs() {
		return subdivs;
	}
	
	protected int height() {
		return height;
	}
	
	protected int width() {
		return width;
	}
	
	@Override
	public boolean contains(PhysObject o) {
		// The bounds are strict, so a point exactly on the edge, such as x = width/2, is outside.
		if (o.getPosition().getX() < width/2 && o.getPosition().getX() > -width/2 && o.getPosition().getY() < height/2 && o.getPosition().getY() > -height/2) {
			return true;
		}
		return false;
	}
	
	@Override
	public void insert(PhysObject obj) {
		/* Scale the position to the available range of the grid, which is
		 * centered on 0,0 and extends width/2, height/2 units each way.
		 */
		int xAdj =(ratiow*(obj.getPosition().intX()+width/2));
		int yAdj =(ratioh*(obj.getPosition().intY()+height/2));
		// With width 2048 and subdivs 4, x -1024 gives column 0, x 0 gives column 3 and x 1023
		// gives column 7. Positions outside the centred range give a negative or overflowed
		// product, which the unsigned shift maps to an unrelated cell or past the grid.
		insert(obj,xAdj >>> (32 - subdivs),
				  yAdj >>> (32 - subdivs));
	}
	
	protected void insert(PhysObject obj, int x, int y) {
		// Only a cell's first object adds it to populatedCells. Because objects is a set,
		// inserting twice records the object once.
		if (grid[x][y].insert(obj))
			populatedCells.add(grid[x][y]);
		objects.add(obj);
	}
	
	@Override
	public void remove(PhysObject obj) {
		/* See comment in insert() */
		int xAdj =(ratiow*(obj.getPosition().intX()+width/2));
		int yAdj =(ratioh*(obj.getPosition().intY()+height/2));
		remove(obj, xAdj >>> (32-subdivs),
				    yAdj >>> (32-subdivs));
	}
	
	protected void remove(PhysObject obj, int x, int y) {
		/* The object may have moved since the last refresh: take it from the cell that holds it */
		if (!grid[x][y].objs.contains(obj))
			for (CollisionCell cell : populatedCells)
				if (cell.objs.contains(obj)) {
					// The scan keeps the last populated cell that holds obj. If no cell holds it,
					// the computed cell is used and removing obj there changes nothing.
					x = cell.x;
					y = cell.y;
				}
		if (grid[x][y].remove(obj)) {
			System.out.println("Removing cell...");
			populatedCells.remove(grid[x][y]);
		}
		objects.remove(obj);
	}
	
	protected void markUnpopulated(CollisionCell theCell) {
		populatedCells.remove(theCell);
	}
	
	@Override
	public PhysObject[][] getCollidablePairs() {
		// One row per populated cell, in set iteration order. Each row is that cell's flat pair
		// array, which may be empty or end in nulls.
		PhysObject[][] retVal = new PhysObject[populatedCells.size()][];
		Iterator<CollisionCell> cell = populatedCells.iterator();
		int z = 0;
			while (cell.hasNext()) {
				retVal[z++] = cell.next().getCollisions();
			}
		return retVal;
	}
}
