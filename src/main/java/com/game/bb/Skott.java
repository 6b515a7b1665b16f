/*
 * Holds one object's direction, position and size; direction and size are fixed at construction,
 * while only x and y can change afterwards.
 */
package com.game.bb;

public class Skott {
	private int riktning = 0;
	private int x = 0;
	private int y = 0;
	private int bredd = 0;
	private int hojd = 0;
	
	/**
	 * Stores each argument unchecked, so zero or negative sizes are accepted.
	 */
	public Skott(int rikt, int posX, int posY, int br, int ho) {		
		riktning = rikt;
		x = posX;
		y = posY;
		
		bredd = br;
		hojd = ho;
	}
	
	public int getRikt(){
		return riktning;
	}
	
	public int getX() {
		return x;
	}
	
	public int getY() {
		return y;
	}
	
	public int getBredd() {
		return this.bredd;
	}
	
	public int getHojd() {
		return this.hojd;
	}
	
	public void setX(int in) {
		x = in;
	}
	
	public void setY(int in) {
		y = in;
	}
}
