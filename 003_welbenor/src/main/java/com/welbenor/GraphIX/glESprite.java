/*
 * Holds a sprite made of several named image resources, kept as parallel arrays where one index
 * ties together an image, its name, a seven-float drawInfo row, a visibility flag, a blend colour,
 * a pixel size and, once set, an integer index. Most methods look a resource up by name with a
 * case-insensitive linear scan, where the last matching name wins, and then read or write the slot
 * at that index. VBO data and the index array start unset and are supplied later through
 * initVBOData and setSpriteIndices.
 */
package com.welbenor.GraphIX;

import com.welbenor.datastruct.Coordinate;
import com.welbenor.io.stdio;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.Arrays;

public class glESprite {
	float[][] drawInfo;
	Coordinate[] sizes;
	BufferedImage[] images;
	String[] names;
	/**
	 * Stays null until setSpriteIndices is called, so getSpriteIndices and getSpriteIndex need it
	 * set first.
	 */
	Integer[] indices;
	boolean[] visible;
	Color[] blendColor;
	String typeName;
	public float x=0;
	public float y=0;
	public float spin=0;
	boolean shadable=true;
	glEVBOSpriteData[] vboData;
	
	public glESprite(BufferedImage[] images,String[] names,String typeName){
		this.images=images;this.names=names;this.typeName=typeName;
		vboData=null;
		// Each resource starts with the row {0, 0, 1, 0, 0, 1, 1}, and setDrawInfo later accepts
		// only rows of this length of seven.
		drawInfo=new float[images.length][7];
		for (int i=0;i<drawInfo.length;i++){
			drawInfo[i][0]=0;
			drawInfo[i][1]=0;
			drawInfo[i][2]=1.0f;
			drawInfo[i][3]=0;
			drawInfo[i][4]=0;
			drawInfo[i][5]=1.0f;
			drawInfo[i][6]=1.0f;
		}
		visible=new boolean[images.length];
		for (int i=0;i<visible.length;i++) visible[i]=true;
		blendColor=new Color[images.length];
		for (int i=0;i<blendColor.length;i++) blendColor[i]=new Color(1.0f,1.0f,1.0f,1.0f);
		
		sizes=new Coordinate[images.length];
		// Sizes are read once here, so a later change to an image in the array does not update
		// them.
		for (int i=0;i<sizes.length;i++) sizes[i]=new Coordinate(images[i].getWidth(null),images[i].getHeight(null));
	}
	public glESprite(BufferedImage[] images,String[] names, float drawInfo[][],String typeName){
		this.images=images;this.names=names;this.typeName=typeName;
		vboData=null;
		// The given rows are adopted as they are, without the row-count and row-length checks that
		// setDrawInfo applies.
		this.drawInfo=drawInfo;
		visible=new boolean[images.length];
		for (int i=0;i<visible.length;i++) visible[i]=true;
		blendColor=new Color[images.length];
		for (int i=0;i<blendColor.length;i++) blendColor[i]=new Color(1.0f,1.0f,1.0f,1.0f);
		sizes=new Coordinate[images.length];
		for (int i=0;i<sizes.length;i++) sizes[i]=new Coordinate(images[i].getWidth(null),images[i].getHeight(null));
	}
	public void initVBOData(glEVBOSpriteData[] data){
		vboData=data;
	}
	public boolean vboEstablished(){
		return vboData!=null;
	}
	public glEVBOSpriteData[] getVBOData(){
		return vboData;
	}
	/**
	 * Replaces all rows only when there is one row per image and each row holds seven floats;
	 * otherwise it logs and keeps the current rows. Every bad row is logged before the array is
	 * rejected.
	 */
	public void setDrawInfo(float[][] drawInfo){
		if (images.length==drawInfo.length){
			boolean valid=true;
			for (int i=0;i<drawInfo.length;i++){
				if (drawInfo[i].length!=7) {
					valid=false;
					stdio.debugAndLog(this, "Inalid drawInfo array. Length of array for \""+typeName+"("+names[i]+")\" is not 6");
				}
			}
			if (valid) this.drawInfo=drawInfo;
		} else {
			stdio.debugAndLog(this, "Invalid drawInfo array. Length does not match number of images in this sprite. ("+typeName+")");
		}
	}
	public void setDrawInfo(String name,float[] info){
		int reqi=-1;
		for (int i=0;i<names.length;i++){
			if (names[i].equalsIgnoreCase(name)) reqi=i;
		}
		// An unknown name or a row that is not seven long is ignored without logging.
		if (reqi!=-1 && info.length==7) this.drawInfo[reqi]=info;
	}
	public Integer[] getSpriteIndices(){
		// Returns a copy, so callers cannot change the stored indices through it.
		return Arrays.copyOf(indices, indices.length);
	}
	public boolean shadable(){
		return shadable;
	}
	public void setShadable(boolean shadable){
		this.shadable=shadable;
	}
	public void setVisibility(String name,boolean visible){
		int reqi=-1;
		for (int i=0;i<names.length;i++){
			if (names[i].equalsIgnoreCase(name)) reqi=i;
		}
		if (reqi!=-1) this.visible[reqi]=visible;	
	}
	public boolean isVisible(String nstring){
		int reqi=-1;
		for (int i=0;i<names.length;i++){
			if (names[i].equalsIgnoreCase(nstring)) reqi=i;
		}
		// Unknown names report false rather than failing.
		if (reqi!=-1) return visible[reqi]; else return false;
	}
	public void setColor(String nString,Color color){
		int reqi=-1;
		for (int i=0;i<names.length;i++){
			if (names[i].equalsIgnoreCase(nString)) reqi=i;
		}
		if (reqi!=-1) blendColor[reqi]=color;
	}
	public Color getColor(String nString){
		int reqi=-1;
		for (int i=0;i<names.length;i++){
			if (names[i].equalsIgnoreCase(nString)) reqi=i;
		}
		if (reqi!=-1) return blendColor[reqi]; else return null;
	}
	public BufferedImage getImage(String name){
		BufferedImage returnable=null;
		int req=-1;
		for (int i=0;i<names.length;i++) if (names[i].equalsIgnoreCase(name)) req=i;
		if (req==-1) {
			stdio.debugAndLog(this, "Sprite requested was not found in this sprite. "+name);
		} else {
			returnable=images[req];
		}
		return returnable;
	}
	public float[][] getDrawInfo(){
		// Returns the stored array itself, so edits by the caller change what this sprite holds.
		return drawInfo;
	}
	public float[] getDrawInfo(String name){
		float[] info=null;
		for (int i=0;i<names.length;i++) if (names[i].equalsIgnoreCase(name)) info=drawInfo[i];
		return info;
	}
	public BufferedImage[] getImages(){
		return images;
	}
	public String[] getResources() {
		return names;
	}
	public String getTypeName(){
		return typeName;
	}
	public void setPosition(Coordinate pos){
		x=(float)pos.getX();
		y=(float)pos.getY();
	}
	public void setSpin(Coordinate spinoffsets){
		// Only the X component is used, and the Y of the argument is ignored.
		spin=(float)spinoffsets.getX();
	}
	public Integer getSpriteIndex(String spriteResourceName){
		Integer returnable=null;
		int i=-1;
		for (int j=0;j<names.length;j++) if (names[j].equalsIgnoreCase(spriteResourceName)) i=j;
		if (i!=-1) returnable=indices[i];
		return returnable;
	}
	public void setSpriteIndices(Integer[] indices){
		this.indices=indices;
	}
	public int numResources(){
		// Counts the visibility flags, which both constructors size to the number of images.
		return visible.length;
	}
	public Coordinate getSize(String spriteResourceName) {
		Coordinate size=null;
		int i=-1;
		for (int j=0;j<names.length;j++) if (names[j].equalsIgnoreCase(spriteResourceName)) i=j;
		if (i!=-1){
			size=sizes[i];
		}
		return size;
	}
}
