/*
 * Extends Coordinate with an operation counter: each in-place add_p, sub_p or mult_p adds one to
 * ops, and each copying add, sub or mult builds a new Coordinate_m carrying that count before
 * applying the in-place step. In-place steps never round. Rounding happens only in the counting
 * constructors, so long mutating chains keep full precision while copy chains are rounded from
 * time to time.
 */
package com.welbenor.datastruct;

/**
 * A Coordinate that counts its operations; a copy made once OP_THRESHOLD operations
 * have been reached is rounded to five decimal places.
 *
 */
public class Coordinate_m extends Coordinate {
	

	/**
	 * Times ten million rounds of eight in-place steps, then the same steps as copy chains, and
	 * prints the milliseconds for each.
	 */
	public static void main(String[] args){
			Coordinate c = new Coordinate_m(5,-5,3);
			
			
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
	 * Starts at zero in every constructor without an operations argument, including the copy
	 * constructor, which does not take over b's count.
	 */
	int ops = 0;
	final static int OP_THRESHOLD = 16384;
	
	public Coordinate_m(double x, double y){
		super(x,y);
	}
	public Coordinate_m(double x, double y, double z){
		super(x,y,z);
	}
	
	public Coordinate_m(Coordinate b){
		super(b);
	}
	
	public Coordinate_m(double x, double y, double z, int operations) {
		super(x,y,z);
		
		ops = operations;
		// Rounding happens before the caller's own step, so a returned copy ends with ops of 1,
		// not 0.
		if (ops >= OP_THRESHOLD) round();
	}
	
	public Coordinate_m(Coordinate b, int operations) {
		super(b);
		
		ops = operations;
		if (ops >= OP_THRESHOLD) round();
	}
	
	/**
	 * Rounds to five decimals: 1.2345678 gives 123456.78, which rounds to 123457 and then becomes
	 * 1.23457.
	 */
	private void round(){
		px = Math.round(px*100000d)/100000d;
		py = Math.round(py*100000d)/100000d;
		pz = Math.round(pz*100000d)/100000d;
		ops = 0;
	}
	
	
	@Override
	public Coordinate add_p(Coordinate b){
		
		px += b.getX();
		py += b.getY();
		pz += b.getZ();
		
		// Only counts; no rounding is done here.
		ops++;
		
		return this;
	}
	
	@Override
	public Coordinate add_p(double x, double y){

		px += x;
		py += y;

		ops++;

		return this;
	}
	
	@Override
	public Coordinate add_p(double x, double y, double z){

		px += x;
		py += y;
		pz += z;
		
		ops++;

		return this;
	}
	
	@Override
	public Coordinate sub_p(Coordinate b){
		
		px -= b.getX();
		py -= b.getY();
		pz -= b.getZ();
		
		ops++;
		
		return this;
	}
	
	@Override
	public Coordinate sub_p(double x, double y){

		px -= x;
		py -= y;
		
		ops++;

		return this;
	}
	
	@Override
	public Coordinate sub_p(double x, double y, double z){

		px -= x;
		py -= y;
		pz -= z;

		ops++;
		
		return this;
	}
	
	@Override
	public Coordinate mult_p(double scalar){

		px *= scalar;
		py *= scalar;
		pz *= scalar;

		ops++;
		
		return this;

	}
	
	@Override
	public Coordinate add(Coordinate b) {
		// With ops at 16384 the copy is rounded and reset to 0, and then add_p raises it to 1.
		return new Coordinate_m(this,ops).add_p(b);
	}
	
	@Override
	public Coordinate add(double x, double y, double z) {
		return new Coordinate_m(this,ops).add_p(x, y, z);
	}
	
	@Override
	public Coordinate add(double x, double y) {
		return new Coordinate_m(this,ops).add_p(x, y);
	}
	
	@Override
	public Coordinate sub(Coordinate b) {
		return new Coordinate_m(this,ops).sub_p(b);
	}
	
	@Override
	public Coordinate sub(double x, double y, double z) {
		return new Coordinate_m(this, ops).sub_p(x, y, z);
	}
	
	@Override
	public Coordinate sub(double x, double y) {
		return new Coordinate_m(this,ops).sub_p(x, y);
	}
	
	@Override
	public Coordinate mult(double scalar) {
		return new Coordinate_m(this,ops).mult_p(scalar);
	}
	

}
