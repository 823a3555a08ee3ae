package com.welbenor.datastruct;

/**
 * A mutable x, y, z point. Methods ending in _p change this object and return it for chaining. The
 * versions without _p return a changed copy and leave this object as it is. The two-argument
 * constructors and setters set z to 0.
 */
public class Coordinate {
	
	/**
	 * This times ten million runs of one operation chain, first in place and then through copies.
	 * The chain's factors cancel (2 * 1/3 * 3 * 0.5 = 1), and the add is undone by the sub before
	 * the final *7000. So c stays near (5,-5,3) apart from floating-point drift. The second block
	 * starts from the c the first block left.
	 */
	public static void main(String[] args){
		Coordinate c = new Coordinate(5,-5,3);
		
		
		//normal
		{
			
			long a = System.nanoTime();
			for (int loo = 0; loo < 10000000; loo++){
				c.mult_p(1.0 / 7000.0);
				c.add_p(1,2,3.5);
				c.mult_p(2);
				c.mult_p(1.0 / 3.0);
				c.mult_p(3);
				c.mult_p(0.5);
				c.sub_p(1,2,3.5);
				c.mult_p(7000.0);
				
			}
			
			// Dividing the nanoseconds by 1000000 gives whole milliseconds, truncated.
			System.out.println("Done in " + (((System.nanoTime() - a) / 1000000)) + "ms");
		}
		
		
		//immutable
		{
			long a = System.nanoTime();
			for (int loo = 0; loo < 10000000; loo++){
				c = c.mult(1.0 / 7000.0).add(1,2,3.5).mult(2).mult(1.0 / 3.0).mult(3).mult(0.5).sub(1,2,3.5).mult(7000.0);
				
			}
			
			System.out.println("Done in " + (((System.nanoTime() - a) / 1000000)) + "ms");
		}
		
		System.out.println(c);
		
	}
	
	/**
	 * The X, Y and Z values of the coordinate respectively.
	 */
	double px, py, pz;
	
	public Coordinate(double x, double y){
		px = x;
		py = y;
		pz = 0;
	}
	public Coordinate(double x, double y, double z){
		px = x;
		py = y;
		pz = z;
	}
	
	public Coordinate(Coordinate b){
		px = b.getX();
		py = b.getY();
		pz = b.getZ();
	}
	
	/**
	 * Constructor.
	 * 
	 * @param coords - Array of type double (of length 3!) representing your coordinate
	 * @throws ArrayIsWrongSizeException - this is thrown if coords is anything else but 3 elements long!
	 */
	public Coordinate(double[] coords) throws ArrayIsWrongSizeException{
		// The array needs exactly three elements. A two-element array throws rather than
		// defaulting z to 0.
		if(coords.length == 3){
			px = coords[0];
			py = coords[1];
			pz = coords[2];
		}else{
			throw new ArrayIsWrongSizeException(3, coords.length);
		}
	}
	
	public double getX(){
		return px;
	}
	
	public double getY(){
		return py;
	}
	
	public double getZ(){
		return pz;
	}
	
	
	/**
	 * Math.round rounds halves upward, so 2.5 gives 3 and -2.5 gives -2.
	 */
	public int intX(){
		return (int) Math.round(px);
	}
	
	public int intY(){
		return (int) Math.round(py);
	}
	
	public int intZ(){
		return (int) Math.round(pz);
	}

	
	public double[] getCoords(){
		return new double[]{px, py, pz};
		
	}
	
	/**
	 * Gets the index's Coordinate. 0 = x, 1 = y, 2 = z.
	 * @param index
	 * @return double coordinate if index is within [0,2]; any other index throws IndexOutOfBoundsException.
	 */
	public double getCoords(int index) throws IndexOutOfBoundsException{
		switch(index){
			case 0: return px;
			case 1: return py;
			case 2: return pz;
			default:{
				throw new IndexOutOfBoundsException();
			}
		}
	}
	
	/**
	 * casts to int's getCoords
	 * 
	 * @param index
	 * @return
	 */
	public int getInt(int index){
		// The stack trace is printed and then the same exception is rethrown, so callers still
		// receive the IndexOutOfBoundsException.
		int retInt = 0;
		try {
			retInt = (int) Math.round(getCoords(index));
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
			throw e;
		}
		return retInt;
	}
	
	/**
	 * Sets the x value.
	 * 
	 * @param value
	 */
	public void setX(double value){
		px = value;
	}

	/**
	 * Sets the y value.
	 * 
	 * @param value
	 */
	public void setY(double value){
		py = value;
	}

	/**
	 * Sets the z value.
	 * 
	 * @param value
	 */
	public void setZ(double value){
		pz = value;
	}

	
	public void setCoords(double[] coords) throws ArrayIsWrongSizeException{
		if(coords.length == 3){
			px = coords[0];
			py = coords[1];
			pz = coords[2];
		}else{
			throw new ArrayIsWrongSizeException(3, coords.length);
		}
	}
	
	public void setCoords(int index, double coord) throws IndexOutOfBoundsException{
		switch(index){
		case 0: px = coord;break;
		case 1: py = coord;break;
		case 2: pz = coord;break;
		default:{
			throw new IndexOutOfBoundsException();
			}
		}
	}
	
	
	
	
	/**
	 * Sets the coords to be the same as b
	 * 
	 * @param b Coordinate to reference
	 */
	public void setCoords(Coordinate b){
		px = b.getX();
		py = b.getY();
		pz = b.getZ();
	}
	

	/**
	 * Unlike add_p(x, y), this resets z to 0 instead of keeping it.
	 */
	public void setCoords(double x, double y){
		px = x;
		py = y;
		pz = 0;
	}
	public void setCoords(double x, double y, double z){
		px = x;
		py = y;
		pz = z;
	}
	
	/**
	 * Checks whether each of x, y and z of d lies within inexactitude of this coordinate's.
	 * 
	 * @param d
	 * @param inexactitude
	 * @return
	 */
	public boolean isCloseEnough(Coordinate d, double inexactitude){
		// A difference exactly equal to inexactitude still counts as close. All three axes are
		// checked, including z.
		boolean itIs = true;
		
		for(int index = 0; index < 3; index++){
			if(Math.abs(getCoords(index) - d.getCoords(index)) > inexactitude) itIs = false;
		}
		
		return itIs;
	}
	
	
public Coordinate add_p(Coordinate b){
		
		px += b.getX();
		py += b.getY();
		pz += b.getZ();
		
		return this;
	}


/**
 * z is left unchanged here.
 */
public Coordinate add_p(double x, double y){

px += x;
py += y;

return this;
}


public Coordinate add_p(double x, double y, double z){

px += x;
py += y;
pz += z;

return this;
}

public Coordinate sub_p(Coordinate b){
	
	px -= b.getX();
	py -= b.getY();
	pz -= b.getZ();
	
	return this;
}


public Coordinate sub_p(double x, double y){

px -= x;
py -= y;

return this;
}


public Coordinate sub_p(double x, double y, double z){

px -= x;
py -= y;
pz -= z;

return this;
}


public Coordinate mult_p(double scalar){

px *= scalar;
py *= scalar;
pz *= scalar;

return this;

}


	
	
/**
 * add() creates a new copy c of the current underlying object, and adds <i>b</i> to it / returning <i>c</i>
 * 
 * @param b Coordinate to add with
 * @return a copy c of the current underlying object, added with <i>b</i>
 */
public Coordinate add(Coordinate b){
	// The copy is made first, so this object is untouched. A subclass that overrides add_p changes
	// what this method does.
	return new Coordinate(this).add_p(b);
}

/**
 * add() creates a new copy c of the current underlying object, and adds (<i>x</i>,<i>y</i>,<i>z</i>) to it / returning <i>c</i>
 * 
 * @return a copy c of the current underlying object, added with (<i>x</i>,<i>y</i>,<i>z</i>)
 */
public Coordinate add(double x, double y, double z){
	return new Coordinate(this).add_p(x,y,z);
}

/**
 * add() creates a new copy c of the current underlying object, and adds (<i>x</i>,<i>y</i>) to it / returning <i>c</i>
 * 
 * @return a copy c of the current underlying object, added with (<i>x</i>,<i>y</i>)
 */
public Coordinate add(double x, double y){
	return new Coordinate(this).add_p(x,y);
}


/**
 * sub() creates a new copy c of the current underlying object, and subtracts <i>b</i> from it / returning <i>c</i>
 * 
 * @param b Coordinate to subtract
 * @return a copy c of the current underlying object, with <i>b</i> subtracted
 */
public Coordinate sub(Coordinate b){
	return new Coordinate(this).sub_p(b);
}

/**
 * sub() creates a new copy c of the current underlying object, and subtracts (<i>x</i>,<i>y</i>,<i>z</i>) from it / returning <i>c</i>
 * 
 * @return a copy c of the current underlying object, with (<i>x</i>,<i>y</i>,<i>z</i>) subtracted
 */
public Coordinate sub(double x, double y, double z){
	return new Coordinate(this).sub_p(x,y,z);
}

/**
 * sub() creates a new copy c of the current underlying object, and subtracts (<i>x</i>,<i>y</i>) from it / returning <i>c</i>
 * 
 * @return a copy c of the current underlying object, with (<i>x</i>,<i>y</i>) subtracted
 */
public Coordinate sub(double x, double y){
	return new Coordinate(this).sub_p(x,y);
}


/**
 * Returns a copy of the underlying object multiplied by the input scalar.<p>
 * 
 * mult_p() multiplies the object itself instead.
 * 
 * @param scalar Scalar
 * @return current object * scalar
 */
public Coordinate mult(double scalar){
	return new Coordinate(this).mult_p(scalar);
}
	

	
	
	/**
	 * Values are separated by single spaces, for example "5.0 -5.0 3.0".
	 */
	@Override
	public String toString(){
		StringBuilder s = new StringBuilder();
		
		s.append(getX());
		s.append(" ");
		s.append(getY());
		s.append(" ");
		s.append(getZ());
		
		return s.toString();
	}
	
	/**
	 * Returns the distance to (0,0,0).
	 * 
	 * @return
	 */
	public double pythag(){
		return pythag(0,0,0);
	}
	
	/**
	 * Returns the distance to (<i>x</i>,<i>y</i>,<i>z</i>).
	 * 
	 * @param d - compulsory coordinate for other endpoint
	 * @return
	 */
	public double pythag(Coordinate d){
		return pythag(d.getX(),d.getY(),d.getZ());
	}
	
	
	/**
	 * Returns the distance to (x,y,z).
	 * 
	 * /!\ (x) not getX() just x.
	 * 
	 * @param x - Scalar X
	 * @param y - Scalar Y
	 * @param z - Scalar Z
	 * @return
	 */
	public double pythag(double x, double y, double z){
		return Math.sqrt(sqrpythag(x, y, z));
	}
	
	
	/**
	 * 2d pythag without z
	 * 
	 * @return
	 */
	public double pythag(double x, double y){
		// This measures to (x, y, 0), so this point's z still counts: (1,2,2) to (0,0) gives 3.
		return pythag(x, y, 0);
	}
	
	
	
	
	/**
	 * Returns the square distance to (x,y,z).
	 * 
	 * /!\ (x) not getX() just x.
	 * 
	 * @param x - Scalar X
	 * @param y - Scalar Y
	 * @param z - Scalar Z
	 * @return
	 */
	public double sqrpythag(double x, double y, double z){
		// This skips the square root, so compare it with squared thresholds. For example, (3,4,0)
		// against the origin gives 25.
		return ((px - x) * (px - x) + (py - y) * (py - y) + (pz - z) * (pz - z));
	}
	
	/**
	 * 2d sqrpythag without z
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public double sqrpythag(double x, double y){
		return sqrpythag(x, y, 0);
	}
	
	/**
	 * Returns the square distance to (0,0,0).
	 * 
	 * @return
	 */
	public double sqrpythag(){
		return sqrpythag(0,0,0);
	}
	
	
	/**
	 * Returns the square distance to (<i>x</i>,<i>y</i>,<i>z</i>).
	 * 
	 * @param d - compulsory coordinate for other endpoint
	 * @return
	 */
	public double sqrpythag(Coordinate d){
		return sqrpythag(d.getX(),d.getY(),d.getZ());
	}
}
