/*
 * Copies data between plain objects and Android database types by reflection. Field names become
 * snake_case column names through geRefCaselower, and values are read through getters named get
 * plus the capitalised field name, then stored as strings in ContentValues; in the other direction
 * a Cursor row is written back through matching setters. Only fields and methods declared on the
 * object's own class are seen, not inherited ones.
 */
package com.drasara.fatbird.utils;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Locale;

public class ClassReflection {

	
	
	/**
	 * 反射获取类中属性值和属性名  使用contentValues
	 * @param subclass
	 * @return
	 * @throws Exception
	 */
	public static ContentValues refContentValuesAttr(Object subclass) throws Exception{
		// Skips the field named id and any field whose getter is missing or returns null; every
		// value is stored via toString, so numbers become strings.
		ContentValues cv = new ContentValues();
		String obj = subclass.getClass().getName();
		Class<?> clazz = Class.forName(obj);
		Field[] fields= clazz.getDeclaredFields();
		String fileName ="";
		Object value="";
		ClassReflection cr =new ClassReflection();
		for(Field f:fields){
			if(f.getName().equals("id"))
				continue;
			value =cr.invokeGetMethod(subclass, f.getName(), null);
			if(value !=null){
				fileName = geRefCaselower(f.getName());
				cv.put(fileName,value.toString());
			}
		}
		return cv;
	}
	
	/**
	 * 反射获取类中属性值和属性名  使用contentValues
	 * @param subclass
	 * @return
	 * @throws Exception
	 */
	public static ContentValues refContentValuesAttrOfId(Object subclass) throws Exception{
		// Same as refContentValuesAttr, but keeps id and instead skips fields whose names start
		// with an underscore.
		ContentValues cv = new ContentValues();
		String obj = subclass.getClass().getName();
		Class<?> clazz = Class.forName(obj);
		Field[] fields= clazz.getDeclaredFields();
		String fileName ="";
		Object value="";
		ClassReflection cr =new ClassReflection();
		for(Field f:fields){
			if(f.getName().startsWith("_")){
				continue;
			}
			value =cr.invokeGetMethod(subclass, f.getName(), null);
			if(value !=null){
				fileName = geRefCaselower(f.getName());
				cv.put(fileName,value.toString());
			}
		}
		return cv;
	}
	
	/**
	 * 反射类中属性名和属性值 使用cursor
	 * @param cursor
	 * @param cls
	 * @return
	 * @throws Exception
	 */
	public static Object refToObjectOfCursor(Cursor cursor,Class<?> cls) throws Exception{
		// Fills a new instance, made through the no-argument constructor, from the cursor's
		// current row; the cursor is not moved, and a null or empty cursor gives null. Each field
		// matches a column by its exact name first, then by its snake_case form.
		Object reObject =null;
		if(cursor ==null || cursor.getCount() ==0)
			return null;
		reObject = cls.newInstance();
		Field[] fields= cls.getDeclaredFields();
		String fieldName ="";
		String methodName ="";
		
		Class<?> clazz = null;
		for(Field f:fields){
			fieldName =f.getName();
			methodName ="set"+fieldName.substring(0,1).toUpperCase(Locale.CHINA)+fieldName.substring(1);
			clazz =f.getType();
			Object[] args = new Object[1];
			boolean flag =true;
			int index =-1;
				if((index =cursor.getColumnIndex(fieldName)) !=-1){
					flag =true;
				}else{
					flag = false;
					if((index =cursor.getColumnIndex(geRefCaselower(fieldName)))!=-1){
						flag =true;
					}else
						flag =false;
				}
				try{
					if(flag){ //只有在存在相同字段的情况下才会被设置值
						if(clazz.equals(Date.class)){
							// Date 类型不从游标取值，以 null 调用 set 方法
						}else if(Integer.class.equals(clazz) || int.class.equals(clazz)){
							try{
								// An int column stored as text falls back to parsing the string.
								args[0] =cursor.getInt(index);
							}catch(Exception e){
								args[0] =Integer.valueOf(cursor.getString(index));
							}
						}else if(Long.class.equals(clazz) || long.class.equals(clazz)){
							args[0] =cursor.getLong(index);
						}else if(Float.class.equals(clazz) || float.class.equals(clazz)){
							args[0] =cursor.getFloat(index);
						}else if(double.class.equals(clazz) || Double.class.equals(clazz)){
							args[0] =cursor.getDouble(index);
						}else if(short.class.equals(clazz) || Short.class.equals(clazz)){
							args[0] =cursor.getShort(index);
						}else{
							args[0]= cursor.getString(index);
						}
						Class<?>[] method_args = {f.getType()};
						// The setter has to take exactly the field's declared type; a missing
						// setter or a conversion error is printed and only that field is skipped.
						Method method =reObject.getClass().getDeclaredMethod(methodName, method_args);
						method.invoke(reObject,args);
					}
						
				}catch(Exception e){
					e.printStackTrace();
				}
		}
		return reObject;
	}
	
	
	
	/**
	 * 字符串进行转换成数据库字段的名字
	 * @param prefix
	 * @return
	 */
	public static String geRefCaselower(String prefix){
		// Each uppercase letter is replaced at its first occurrence by an underscore and its
		// lowercase form, so snoreDate becomes snore_date. The string grows while the loop runs,
		// and a repeated capital is still found because the earlier ones are already lowercase.
		for(int i=0;i<prefix.length();i++){
			char tmp = prefix.charAt(i);
			if(Character.isUpperCase(tmp)){
				prefix = prefix.replaceFirst(tmp+"","_"+Character.toLowerCase(tmp));	
			}
		}
		return prefix;
	}
	
	/**
	 * 反射大写
	 * @param prefix
	 * @return
	 */
	public static String geRefCaseUp(String prefix){
		// Reverses the snake_case form: snore_date becomes snoreDate. An empty segment, as from a
		// doubled underscore, makes charAt(0) throw StringIndexOutOfBoundsException.
		String[] prefixs = prefix.split("_");
		String result="";
		for(int i=1;i<prefixs.length;i++){
			String temp =prefixs[i];
			char ch =Character.toUpperCase(temp.charAt(0));
			result+=temp.replaceFirst(prefixs[i].charAt(0)+"",ch+"");
		}
		prefix =prefixs[0]+result;
		return prefix;
	}
	
	
	
	/**
	 * 利用java反射机制，调用get方法获取对象的属性值
	 * @param fieldName
	 * @param args
	 */
	private Object invokeGetMethod(Object clazz,String fieldName,Object[] args){
		// Returns null on any failure, so a field whose getter is named otherwise, such as an
		// is-prefixed boolean getter, is left out by the callers.
		fieldName = fieldName.substring(0,1).toUpperCase(Locale.CHINA) + fieldName.substring(1);
		Method method = null;
		Object obj =null;
		try {
			//调用方法
			method = Class.forName(clazz.getClass().getName()).getDeclaredMethod("get"+fieldName);
			obj =method.invoke(clazz);
		} catch (Exception e) {
		}
		return obj;
	}
	
	/**
	 * 利用java反射机制，调用set方法设置对象的属性值
	 * @param fieldName
	 * @param args
	 */
	@SuppressWarnings("unused")
	private static  Object invokeSetMethod(Object clazz,String fieldName,Object[] args){
		// Looks up the setter by the declared field's type and returns what the setter returns,
		// which is null for a void setter or after a printed failure.
		Object obj=null;
		String methodName = fieldName.substring(0,1).toUpperCase(Locale.CHINA) + fieldName.substring(1);
		Method method = null;
		Class<?>[] method_args = new Class<?>[1];
		try {
			
			Class<?> cla = Class.forName(clazz.getClass().getName());
			Field field = cla.getDeclaredField(fieldName);
			method_args[0] =field.getType();
			//调用方法
			method = cla.getDeclaredMethod("set"+methodName,method_args);
			
			obj  = method.invoke(clazz, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	
	/**
	 * 判断类中是否存在该属性
	 * @param cls
	 * @param key
	 * @return
	 */
	public static boolean isExistField(Class cls,String key){
		// Compares key with the toString of each field's value, not its name: field.get ignores
		// its argument for static fields, while instance or inaccessible fields throw and are
		// skipped, as is a null value.
		Field[] fields= cls.getDeclaredFields();
		String str ;
		for(Field field:fields){
			try {
				str=field.getName();
				Object obj = field.get(str);
				if(key.equals(obj.toString()))
					return true;
			} catch (Exception e) {
			}
		}
		
		return false;
	}
	
}
