/*
 * Converts an integer level into an integer decibel value on one of two logarithmic scales.
 */
package com.drasara.fatbird.utils;

public class DBUtils {
    
    
    public static int getDb(int value){
        // Value 100 gives 33.5 × 2 + 10 = 77; zero makes log10 negative infinity.
        int db = (int) (33.5 * Math.log10(value) + 10);
        return db;
    }
    
    
   public static int getDb2(int value){
       // Value 1 gives 100 and value 10 gives 120, rounded rather than truncated.
       int y = (int) Math.round((20 * Math.log10(value) + 100));
       return y;
   }
    
}
