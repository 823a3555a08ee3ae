package com.welbenor.GraphIX;

import com.welbenor.datastruct.Coordinate;
import com.welbenor.io.stdio;

/**
 * A little trig and math function wrapper for
 * speeding up the engines trig operations.
 */
public class GIXMath{

	//SIZE VARIABLES//----------------------------------


	float[] rootTable; //unused
	/**
	 * One row per 1/trigPrecision degree holding {sin, cos}: 360000 rows.
	 */
	float[][] trigtable;
	int trigPrecision = 1000;
	boolean init = false;


	//TEMPORARY VARIABLE////////////////////////////////



	static float temp;
	/**
	 * Static scratch values, shared by every instance.
	 */
	static int index;

	//CONSTRUCTOR//--------------------------------------


	/**
	 *	Constructor creates and initializes a new GIXMath
	 */
	public GIXMath(){
		initTrig();
		initRoot();
		init = true;
	}

	//HELPER METHODS///////////////////////////////////////

	/**
	 * 	Initializes trig table during GIXMath construction
	 */
	private void initTrig(){
		int streak = 0;
		int tick = 5;
		int d = 0;
		trigtable = new float[360 * trigPrecision][2];
		for(int i = 0; i < 360 * trigPrecision;i++){
			trigtable[i][0] = (float) Math.sin(Math.toRadians( ((float) i) / trigPrecision ));
			trigtable[i][1] = (float) Math.cos(Math.toRadians( ((float) i) / trigPrecision ));

			if(Math.round( (int) ( 100 * ((double) i) / ((double)(360*trigPrecision)) )  ) == streak){
				streak += tick;
			}
		}
		stdio.println("Trig table generated.");
	}

	/**
	 * EMPTY METHOD
	 */
	private void initRoot(){
	}

	//TRIG METHODS////////////////////////////////////////

	public float cos(float q){
		temp = reduceAngle((float) Math.toDegrees(q) );
		// 359.9996 degrees times 1000 rounds to 360000, which the modulo wraps to row 0.
		index = Math.round(temp * trigPrecision) % trigtable.length;
		return trigtable[index][1];
	}

	public  float sin(float q){
		temp = reduceAngle((float) Math.toDegrees(q) );
		index = Math.round(temp * trigPrecision) % trigtable.length;
		return trigtable[index][0];
	}

	//HELPER TRIG METHODS//////////////////////////////

	public float reduceAngle(float angle){

		// Shifts by whole turns into 0..360; very large angles take one step per turn.
		while(angle >= 360){
			angle -= 360;
		}
		while(angle < 0){
			angle += 360;
		}
		return angle;
	}

	public float toRadians(float angle){
		return angle * (float) Math.PI / 180;
	}

	/**
	 * Camera z divides distances. Location (10,0,0) with camera (4,0,2) gives (3,0,-2); z is the
	 * plain difference.
	 */
	public static Coordinate toScreenSpace(Coordinate location,Coordinate camera){
		double zoom = 1/camera.getZ();
		Coordinate shifted = location.sub(new Coordinate(camera));
		return new Coordinate(shifted.getX()*zoom,shifted.getY()*zoom,shifted.getZ());
	}


}
