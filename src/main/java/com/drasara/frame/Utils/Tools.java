/*
 * Converts and compares dates given as text in yyyy-MM-dd or yyyy-MM form, using SimpleDateFormat
 * and Calendar. Parse failures are swallowed. The converters then return null, except
 * DateFormatDaySimpleName, which returns an empty string, and the comparisons return false.
 * DateFormatMMYYYY only splits the text and parses nothing.
 */
package com.drasara.frame.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Tools {
	/**
	 * First day of the 7-day period ending on day
	 * @param day
	 * @return
	 */
	public static String  getStarDay(String day){
		SimpleDateFormat simpleDateFormat1=new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		   String star=null;
		try {
				   Date date= simpleDateFormat1.parse(day);
				   c.setTime(date);
		           // Going back 6 days makes a 7-day span that includes day itself, e.g.
		           // 2014-06-16 gives 2014-06-10.
		           c.add(Calendar.DAY_OF_MONTH, -6);
		           Date monday = c.getTime();
		           star=simpleDateFormat1.format(monday);
		   } catch (Exception e) {
		}
		return star;
	}
	/**
	 * The day 7 days before day
	 * @param day
	 * @return
	 */
	public static String  getBeforeDay(String day){
		SimpleDateFormat simpleDateFormat1=new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		   String Sunday=null;
		try {
				   Date date= simpleDateFormat1.parse(day);
				   c.setTime(date);
		           // For example, 2014-06-16 gives 2014-06-09, exactly one week earlier.
		           c.add(Calendar.DAY_OF_MONTH, -7);
		           Date monday = c.getTime();
		           Sunday=simpleDateFormat1.format(monday);
		   } catch (Exception e) {
		}
		return Sunday;
	}
	/**
	 * After the time of 7 days
	 * @param day 
	 * @return
	 */
	public static String  getAfterDay(String day){
		SimpleDateFormat simpleDateFormat1=new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		   String Sunday=null;
		try {
				   Date date= simpleDateFormat1.parse(day);
				   c.setTime(date);
		           // For example, 2014-06-16 gives 2014-06-23.
		           c.add(Calendar.DAY_OF_MONTH, 7);
		           Date monday = c.getTime();
		           Sunday=simpleDateFormat1.format(monday);
		   } catch (Exception e) {
		}
		return Sunday;
	}
	/**日期格式
	 * 2014-06-16-->16/06/2014
	 * @param day
	 * @return
	 */
	public static String  DateFormatDDMMYYYY (String day){
		 SimpleDateFormat simpleDateFormat1=new SimpleDateFormat("yyyy-MM-dd");
		 SimpleDateFormat simpleDateFormat2 =new SimpleDateFormat("dd/MM/yyyy");
		 String dateStr=null;
		try {
		
			 // For example, 2014-06-16 gives 16/06/2014.
			 Date date= simpleDateFormat1.parse(day);
			 dateStr=simpleDateFormat2.format(date);
		   } catch (Exception e) {
		 		  }
		 return dateStr;
	}
	
	public static String  DateFormatMonthName(String day){
		 SimpleDateFormat simpleDateFormat1=new SimpleDateFormat("yyyy-MM");
		 // Locale.US gives English month names whatever the device language, e.g. 2014-06 gives
		 // June.
		 SimpleDateFormat sdf = new SimpleDateFormat("MMMM",Locale.US);
		 
		 String dateStr=null;
		try{
			 Date date= simpleDateFormat1.parse(day);
			 dateStr=sdf.format(date);
		   } catch (Exception e) {
		}
		 return dateStr;
	}
	
	public static String  DateFormatDaySimpleName(String day){
		 SimpleDateFormat simpleDateFormat1=new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
		 // The pattern EE with the English locale gives the short weekday name, e.g. 2014-06-16
		 // gives Mon.
		 SimpleDateFormat simple = new SimpleDateFormat("EE",Locale.ENGLISH);
		 String Week="";
		try{
			Calendar c=Calendar.getInstance();
			Date date= simpleDateFormat1.parse(day);
			 Week=simple.format(date);
		   } catch (Exception e) {
		}
		 return Week;
	}
	
	/**yyyy-MM-->MM.yyyy
	 * @param day
	 * @return
	 */
	public static String  DateFormatMMYYYY(String day){
		 
		 // Nothing is parsed here. For example, 2014-06 gives 06.2014, but text without a hyphen
		 // makes strings[1] throw ArrayIndexOutOfBoundsException.
		 String[] strings=day.split("-");
		 return strings[1]+"."+strings[0];
	}
	
	/**
	 * yyyy-MM-dd-->dd.MM
	 */
	public static String  DateFormatDDMM(String day){
		 SimpleDateFormat simpleDateFormat1=new SimpleDateFormat("yyyy-MM-dd");
		 SimpleDateFormat simpleDateFormat2 =new SimpleDateFormat("dd.MM");
		 String dateStr=null;
		try {
		
			 Date date= simpleDateFormat1.parse(day);
			 // For example, 2014-06-16 gives 16.06.
			 dateStr=simpleDateFormat2.format(date);
		   } catch (Exception e) {
		 		  }
		 return dateStr;
	}
	
	/**
	 * True only when date2 is strictly later than today. Equal dates or unparsable text give
	 * false.
	 */
	public static boolean isBigtoday(String today,String date2){
		SimpleDateFormat simpleDateFormat1=new SimpleDateFormat("yyyy-MM-dd");
		try{
			Date date1= simpleDateFormat1.parse(today);
			Date date3=simpleDateFormat1.parse(date2);
			if (date3.getTime() > date1.getTime()) {
				return true;
			}
		}catch (Exception e) {}
		return false;
	}
	
	/**
	 * True only when date1 is strictly earlier than date2. Equal dates or unparsable text give
	 * false.
	 */
	public static boolean isSmalltoday(String date1,String date2){
		SimpleDateFormat simpleDateFormat1=new SimpleDateFormat("yyyy-MM-dd");
		try{
			Date date3= simpleDateFormat1.parse(date1);
			Date date4=simpleDateFormat1.parse(date2);
			if (date3.getTime() < date4.getTime()) {
				return true;
			}
		}catch (Exception e) {}
		return false;
	}
	
	
}
