/*
 * Static helpers that turn Calendar, Date and yyyy-MM-dd strings into zero-padded date text,
 * expand hex text into bits, build a dotted firmware version from an asset file name, and report
 * whether a location provider is on. The methods keep no state and do not call each other. When
 * parsing fails, a helper returns null, returns its input unchanged, or returns an empty string,
 * depending on the method.
 */
package com.drasara.fatbird.app.utils;

import android.content.Context;
import android.location.LocationManager;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DeviceUtils {

	/**
	 * 获取年月
	 */
	public static String getMonthDate(Calendar calselectnow){
		// Calendar.MONTH counts from 0, so 1 is added. The "00" pattern pads to two digits, so
		// month index 0 gives "01".
		String date=calselectnow.get(Calendar.YEAR)+"-"+new DecimalFormat("00").format(calselectnow.get(Calendar.MONTH)+1);
		return date;
	}
	
	public static String getMonth(Calendar calselectnow){
		int m=calselectnow.get(Calendar.MONTH);
		return new DecimalFormat("00").format(m+1);
	}
	
	public static String getDate(Calendar calselectnow){
		DecimalFormat decimalFormat=new DecimalFormat("00");
		// The month is shifted from 0-based as above, and Calendar.DATE is already 1-based, so
		// both are only padded.
		String date=calselectnow.get(Calendar.YEAR)+"-"+decimalFormat.format(calselectnow.get(Calendar.MONTH)+1)+"-"+decimalFormat.format(calselectnow.get(Calendar.DATE));
		return date;
	}
	
	public static String geDateddmmyyyy(Calendar calendar){
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy"); 
		// Formats in the device's default time zone and locale.
		return df.format(calendar.getTime());
	}
	
	public static String geDateddmmyyyy(String day){
		SimpleDateFormat simpleDateFormat1=new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd/MM/yyyy");
		
		String newDateString = null;
		try {
			// If day does not parse as yyyy-MM-dd, the exception is swallowed before newDateString
			// is set, so the method returns null.
			Date date=simpleDateFormat1.parse(day);
			 newDateString = simpleDateFormat.format(date);
			
		} catch (Exception e) {
		}
		
		return newDateString;
	}
	
	public static String getToDay(){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd"); 
		// Today's date in the device's default time zone.
		String s=df.format(new Date());
		return s;
	}
		
	/**
	 * 获取日
	 */
	public static String getDayDate(Calendar calselectnow){
		DecimalFormat decimalFormat=new DecimalFormat("00");
		String format=decimalFormat.format(calselectnow.get(Calendar.DAY_OF_MONTH));
		return format;
	}
	
	/**
	 * 将yyyy-mm-dd 格式时间转换成 月份
	 */
	public static String getMonthDate(String date){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		String s = null;
		try {
			Date parse=sdf.parse(date);
			// Date.getMonth is 0-based like Calendar.MONTH, hence +1 before padding.
			s = new DecimalFormat("00").format(parse.getMonth()+1);
		} catch (ParseException e) {
			e.printStackTrace();
			// On a ParseException the input string itself is returned, not a month.
			s = date;
		}
		return s;
	}
	
	/**
	 * 将yyyy-mm-dd 格式时间转换成 天
	 */
	@SuppressWarnings("deprecation")
	public static String getDayDate(String date){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		String s = null;
		try {
			Date parse=sdf.parse(date);
			// Date.getDate is the 1-based day of month, so it is only padded.
			s = new DecimalFormat("00").format(parse.getDate());
		} catch (ParseException e) {
			e.printStackTrace();
			// As with the month variant, unparseable input comes back unchanged.
			s = date;
		}
		return s;
	}
	
	/**
	 * 16进制表示的字符串转换为2进制字符串
	 * @param hexString 十六进制字符串
	 * @return 二进制字符串
	 */
	public static String hexString2binaryString(String hexString)
	{ 
		  // Null or odd-length input returns null, even though each digit is converted on its own.
		  if (hexString == null || hexString.length() % 2 != 0)
		     return null; 
		   String bString = "", tmp; 
		   for (int i = 0; i < hexString.length(); i++) { 
		     // Each hex digit becomes exactly 4 bits: "A5" gives "1010" then "0101", so
		     // "10100101". Prefixing "0000" and keeping the last four characters pads short
		     // results, so digit 1 becomes "0001". A non-hex character makes parseInt throw
		     // NumberFormatException.
		     tmp = "0000" 
		      + Integer.toBinaryString(Integer.parseInt(hexString 
		      .substring(i, i + 1), 16)); 
		     bString += tmp.substring(tmp.length() - 4); 
		   } 
		   return bString;
	}

	/**
	 * 获取升级固件版本号
	 */
	public static String getFwVersion(Context c){
		String s="";
		try {
			// Uses the first name listed in the fw asset folder. A missing or empty folder throws,
			// which leaves s as "".
			String str = c.getResources().getAssets().list("fw")[0];
			// Takes the text between the first '_' and the first '.'. replace("", ".") then puts a
			// dot before every character and at the end, so "fw_123.bin" gives "123", then
			// ".1.2.3.".
			String replace2 = str.substring(str.indexOf("_")+1,str.indexOf(".")).replace("", ".");
			// Dropping the first and last characters turns ".1.2.3." into "1.2.3".
			s = replace2.substring(1,replace2.length()-1);
		} catch (Exception e) {
			
		}

		return s;
	}
	
	
	/**
	 * 判断网络位置或GPS是否打开
	 */
	public static final boolean isLocationEnable(Context context) {  
	    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);   
	    boolean networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	    boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);    
	    // True when either the network or the GPS provider is enabled.
	    if (networkProvider || gpsProvider) return true;    
	    return false;
	}  
}
