/*
 * Keeps a moving window of at most len integers with a running sum. getVgaValue divides that sum
 * by the number of values held and returns NaN if nothing has been added.
 */
package com.drasara.fatbird.app.sync;

import java.util.ArrayList;
import java.util.List;

public class SumUtil {
	
	private List<Integer> list ; 
	
	private int len;
	
	private int value = 0;
	
	public SumUtil(int len){
		
		this.len = len;
		
		list = new ArrayList<Integer>();
		
	}
	
	public int add(int value){
		
		list.add(value);
		
		this.value += value;
		
		// Once the window passes len, the oldest value leaves the list and the sum; with len 3,
		// adding 1, 2, 3, 4 leaves 2, 3, 4 and a sum of 9.
		if(list.size()>len){
			
			this.value -= list.get(0);
			
			list.remove(0);
			
		}
		
		return this.value;
		
	}
	
	public float getVgaValue(){
		
		return value * 1f / list.size();
		
	}
	
	public int getSumValue(){
		
		return value;
		
	}

}
