package com.welbenor.datastruct;

/**
 * Three components, where the 2D constructors set Z to 0. add, sub and mult return new objects and
 * leave this one unchanged, while setters change it in place.
 */
public class Coordinate {

	private double[] poss;
	
	public Coordinate(double xpos, double ypos)
	{
		poss = new double[3];	
		
		poss[0] = xpos;
		poss[1] = ypos;
		poss[2] = 0;
	}
	
	public Coordinate(double xpos, double ypos, double zpos)
	{
		poss = new double[3];
		
		poss[0] = xpos;
		poss[1] = ypos;
		poss[2] = zpos;
	}
	
	public Coordinate(Coordinate incomingCoord) {
		poss = new double[3];
		
		poss[0] = incomingCoord.getX();
		poss[1] = incomingCoord.getY();
		poss[2] = incomingCoord.getZ();
	}
	
	/**
	 * Needs exactly three values. They are copied, so later changes to incomingArr do not affect
	 * this object.
	 */
	public Coordinate(double[] incomingArr) throws ArrayIsWrongSizeException
	{
		if (incomingArr.length == 3)
		{
			poss = new double[3];
			
			poss[0] = incomingArr[0];
			poss[1] = incomingArr[1];
			poss[2] = incomingArr[2];
		}
		else
		{
			throw new ArrayIsWrongSizeException(3, incomingArr.length);
		}
	}
	
	public double getX()
	{
		return poss[0];
	}
	
	public double getY()
	{
		return poss[1];
	}
	
	public double getZ()
	{
		return poss[2];
	}
	
	public int intX() {
		// Math.round rounds halves up: 2.5 gives 3 and -2.5 gives -2.
		return (int)Math.round(poss[0]);
	}
	
	public int intY() {
		return (int)Math.round(poss[1]);
	}
	
	public int intZ() {
		return (int)Math.round(poss[2]);
	}
	
	/**
	 * Returns the internal array itself, so writing to it changes this coordinate.
	 */
	public double[] getCoords()
	{
		return poss;
	}
	
	public double getCoords(int ind) throws IndexOutOfBoundsException
	{
		double temp;
		
		// Only the upper bound is checked here. A negative ind still fails with
		// ArrayIndexOutOfBoundsException from the array access.
		if (ind < poss.length)
		{
			temp = poss[ind];
		}
		else
		{
			throw new IndexOutOfBoundsException();
		}
		
		return temp;
	}
	
	/**
	 * Any out-of-range index, negative ones included, prints a stack trace and returns 0 instead
	 * of throwing.
	 */
	public int getInt(int ind) {
		int result = 0;
		
		try {
			result = (int)Math.round(getCoords(ind));
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		
		return result;
	}

	public void setX(double incomingX)
	{
		poss[0] = incomingX;
	}
	
	public void setY(double incomingY)
	{
		poss[1] = incomingY;
	}
	
	public void setZ(double incomingZ)
	{
		poss[2] = incomingZ;
	}
	
	/**
	 * On a wrong length, nothing is changed before the throw.
	 */
	public void setCoords(double[] newcoords) throws ArrayIsWrongSizeException
	{
		if (newcoords.length == 3)
		{
			for (int i = 0; i < 3; i++)
			{
				poss[i] = newcoords[i];
			}
		}
		else
		{
			throw new ArrayIsWrongSizeException(3, newcoords.length) ;
		}
	}
	
	public void setCoords(int ind, double newcoord) throws IndexOutOfBoundsException
	{
		// A negative ind is not caught here and throws ArrayIndexOutOfBoundsException from the
		// array.
		if (ind <= 2)
		{
			poss[ind] = newcoord;
		}
		else
		{
			throw new IndexOutOfBoundsException();
		}
	}
	
	public void setCoords(Coordinate incoming)
	{
		for (int i = 0; i < 3; i++)
		{
			poss[i] = incoming.getCoords(i);
		}
	}
	
	/**
	 * Per-axis check, not distance: each of X, Y and Z must differ by at most maxDiff, inclusive.
	 * (0,0,0) and (1,1,1) pass with maxDiff 1, although they are about 1.73 apart.
	 */
	public boolean isCloseEnough(Coordinate testCoord, double maxDiff)
	{
		boolean result = true;
		
		for (int i = 0; i < 3; i++)
		{
			if (Math.abs(getCoords(i) - testCoord.getCoords(i)) > maxDiff)
			{
				result = false;
			}
		}
		
		return result;
	}
	
	public Coordinate add(Coordinate in)
	{
		return new Coordinate(poss[0] + in.getX(), poss[1] + in.getY(), poss[2] + in.getZ());
	}
	
	public Coordinate add(double x, double y, double z)
	{
		return new Coordinate(poss[0] + x, poss[1] + y, poss[2] + z);
	}
	
	public Coordinate add(double x, double y)
	{
		return new Coordinate(poss[0] + x, poss[1] + y, poss[2]);
	}
	
	public Coordinate sub(Coordinate in)
	{
		return new Coordinate(poss[0] - in.getX(), poss[1] - in.getY(), poss[2] - in.getZ());
	}
	
	public Coordinate sub(double x, double y, double z)
	{
		return new Coordinate(poss[0] - x, poss[1] - y, poss[2] - z);
	}
	
	public Coordinate sub(double x, double y)
	{
		return new Coordinate(poss[0] - x, poss[1] - y, poss[2]);
	}
	
	public Coordinate mult(double in)
	{
		return new Coordinate(poss[0] * in, poss[1] * in, poss[2] * in);
	}

	/**
	 * Space-separated, e.g. "1.0 2.0 0.0".
	 */
	public String toString()
	{
		String out = "";
		
		out = out.concat(getX() + " ");
		out = out.concat(getY() + " ");
		out = out.concat(getZ() + "");
		
		return out;
	}
	
	/**
	 * Distance from the origin.
	 */
	public double pythag() {
		return pythag(0, 0, 0);
	}
	
	/**
	 * Returns the distance from this Coord to the given R3 coordinate
	 * @param toPyth The coord to pythag 
	 */
	public double pythag(Coordinate toPyth) {
		return pythag(toPyth.getX(), toPyth.getY(), toPyth.getZ());
	}
	
	/**
	 * Returns the distance from this Coord to the given R3 coordinate
	 * @param toXVal
	 * @param toYVal
	 * @param toZVal
	 */
	public double pythag(double toXVal, double toYVal, double toZVal) {
		return Math.sqrt(sqrpythag(toXVal, toYVal, toZVal));
	}
	
	
	/**
	 * Returns the distance from this Coord to the given R2 coordinate
	 * @param toXVal
	 * @param toYVal
	 */
	public double pythag(double toXVal, double toYVal) {
		// Treats the target's Z as 0, so this Coord's own Z still counts: from (0,0,4) to (3,0)
		// the distance is 5.
		return pythag(toXVal, toYVal, 0);
	}
	
	/**
	 * Returns the square of the distance from this Coord to the given R3 coordinate
	 * @param toXVal
	 * @param toYVal
	 * @param toZVal
	 */
	public double sqrpythag(double toXVal, double toYVal, double toZVal) {
		// Squared distance skips the square root, which is enough when only comparing distances.
		return ((poss[0] - toXVal) * (poss[0] - toXVal)) + ((poss[1] - toYVal) * (poss[1] - toYVal)) + ((poss[2] - toZVal) * (poss[2] - toZVal));
	}
	
	/**
	 * Returns the square of the distance from this Coord to the given R2 coordinate
	 * @param toXVal
	 * @param toYVal
	 */
	public double sqrpythag(double toXVal, double toYVal) {
		return sqrpythag(toXVal, toYVal, 0);
	}
	
	/**
	 * Returns the square of this Coord's distance from the origin
	 */
	public double sqrpythag() {
		return sqrpythag(0, 0, 0);
	}
	
	/**
	 * Returns the square of the distance from this Coord to the given R3 coordinate
	 * @param toPyth
	 */
	public double sqrpythag(Coordinate toPyth) {
		return sqrpythag(toPyth.getX(), toPyth.getY(), toPyth.getZ());
	}
	
}
