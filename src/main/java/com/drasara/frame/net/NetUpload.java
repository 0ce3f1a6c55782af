/*
 * Sends local files or image bytes to a server as single-part multipart/form-data POST requests
 * and turns each JSON reply into a ResultData handed to the listener given at construction. The
 * batch methods start a fresh single-thread executor and upload their paths one after another on
 * it, so results arrive on that worker thread. Each single upload builds the body by hand, reads
 * the whole reply as UTF-8 and checks its recode. When the recode is 1 it uses getpar to parse the
 * result member again into the caller's type. The methods share the Gson instance and the
 * listener.
 */
package com.drasara.frame.net;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.drasara.fatbird.utils.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetUpload {
	
	private static final String URL = "upload";

	private Context mContext;
	
	/**
	 * Receives each upload's outcome through setData, including error results with code 600.
	 */
	private NetResponseImpl mNetResponseImpl;
	
	Gson gson = new Gson();
	
	public NetUpload(Context mContext,NetResponseImpl mNetResponseImpl) {
		this.mContext = mContext;
		this.mNetResponseImpl = mNetResponseImpl;
	}
	
	/**
	 * Uploads each path with uploadImage on one background thread, in array order, and returns at
	 * once. A callback is attached per index only when callback is non-null and has at least as
	 * many entries as paths; otherwise every upload gets null. For example, 3 paths with 2
	 * callbacks send all three with null callbacks.
	 */
	public void uploadImages(final String url,final Class type,final String[] paths,final Object[] callback,final String key){
		ExecutorService threadPool = Executors.newSingleThreadExecutor();
		threadPool.execute(new Runnable() {
			
			@Override
			public void run() {
				for(int i = 0; i < paths.length; i ++){
					String path = paths[i];
					if(callback != null && paths.length <= callback.length){
						uploadImage(url, type, path, callback[i], key);
					}else{
						uploadImage(url, type, path, null, key);
					}
				}
				
			}
		});
		// shutdown lets the already submitted loop run to its end and only refuses new work, so
		// the thread ends after the last path.
		threadPool.shutdown();
	}
	
	/**
	 * Posts one image on the caller's thread and blocks until the reply is read. Recode 1 yields
	 * the typed result from getpar, and any other recode yields a bare ResultData with that code.
	 * Any exception yields code 600 without the callback, including an empty reply or an HTTP
	 * error status, which makes getInputStream throw.
	 */
	public void uploadImage(String url,Class type,String path,Object callback,final String key){
		String end="\r\n";
		String twoHyphens = "--"; 
		// This boundary must match both the Content-Type header and the separators in the body,
		// which holds one part opened by "--*****" and closed by "--*****--".
		String boundary = "*****"; 
		HttpURLConnection con = null;
		InputStream is = null;
		try{
			URL url1=new URL(url);
			con=(HttpURLConnection) url1.openConnection();
			/* 允许Input、Output，不使用Cache */     
			con.setDoInput(true);     
			con.setDoOutput(true);     
			con.setUseCaches(false);     
			/* 设置传送的method=POST */     
			con.setRequestMethod("POST");     
			/* setRequestProperty */     
			con.setRequestProperty("key", key);     
			con.setRequestProperty("Connection", "Keep-Alive");     
			con.setRequestProperty("Charset", "UTF-8");     
			con.setRequestProperty("Content-Type", "multipart/form-data;"  
					+ "boundary=" + boundary);		
			/* 设置DataOutputStream */     
			DataOutputStream ds = new DataOutputStream(con.getOutputStream());     
			ds.writeBytes(twoHyphens + boundary + end);   
			// Uses the text after the last "/" as the file name, so "/sdcard/pics/a.jpg" gives
			// "a.jpg"; with no "/" lastIndexOf returns -1 and the whole path is used.
			String name = path.substring(path.lastIndexOf("/")+1, path.length());
			ds.writeBytes("Content-Disposition: form-data; " +     
					"name=\"fileName\";filename=\"" + name + "\"" + end);
			ds.writeBytes(end);  
			// The part content is whatever BitmapUtils.perUploadPicBytes returns for the path, not
			// the file bytes read directly as in uploadFile.
			byte [] bytes = BitmapUtils.perUploadPicBytes(path);
			ds.write(bytes);
			ds.writeBytes(end);     
			ds.writeBytes(twoHyphens + boundary + twoHyphens + end);     
			ds.flush();
			ds.close();
			/* 取得Response内容 */     
			is = con.getInputStream();     /*
			根据服务器返回的response内容进行处理，response的内容是一个json格式的字符串。
			*/
			int ch; 
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Collects the reply byte by byte and decodes it as UTF-8 only at the end, so
			// multi-byte characters are never split.
			while( ( ch = is.read() ) != -1 ) 
			{ 
				bos.write(ch); 
			} 
			StringBuffer b =new StringBuffer(bos.toString("UTF-8")); 
			if(b.length()>0){
				String josn = b.toString();
				Log.i("upload", url+"\n"+josn);
				// This untyped parse is only used to read recode; the typed parse happens in
				// getpar.
				ResultData<Object> data = gson.fromJson(josn, ResultData.class);
				if(data.getRecode()==1){
					data = getpar(b.toString(),type);
					// Callback, url and raw JSON are set after getpar because getpar returns a
					// ResultData newly built from the text.
					data.setCallback(callback);
					data.setUrl(url);
					data.setJSON(b.toString());
					mNetResponseImpl.setData(data);	
				}
				else{
					data = new ResultData<Object>(url,data.getRecode());
					data.setCallback(callback);
					Log.i("upload", url+"\n此请求服务器异常  返回码:"+data.getRecode());
					mNetResponseImpl.setData(data);	
				}				
			}else{
				// An empty reply is turned into an exception so it takes the same code-600 path as
				// a network failure.
				throw new NullPointerException();
			}
		}catch(Exception e){
			ResultData<Object> data = new ResultData<Object>(url,600);
			Log.i("upload", url+"\n此请求出现错误  错误信息:");
			e.printStackTrace();
			mNetResponseImpl.setData(data);	
		}finally{
			try {
				if(is != null){
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(con != null){
				con.disconnect();
			}
		}	
	}
	
	
	
	/**
	 * Uploads each path with uploadFile on one background thread, in array order, pausing 150 ms
	 * after each. With a non-null callback array, entry i goes with path i. A shorter array makes
	 * that lookup throw, and the catch below prints the exception, so that path gets neither an
	 * upload nor a result. An interrupted sleep is caught the same way, and the loop goes on.
	 */
	public void uploadFiles(final String url,final Class type,final String[] paths,final Object[] callback,final String key){
		ExecutorService threadPool = Executors.newSingleThreadExecutor();
		threadPool.execute(new Runnable() {
			
			@Override
			public void run() {
				for(int i = 0; i < paths.length; i ++){
					try {
						String path = paths[i];
						if(callback == null){
							uploadFile(url, type, path, null,key);
						}else{
							uploadFile(url, type, path, callback[i],key);
						}
						Thread.sleep(150);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				
			}
		});
		threadPool.shutdown();
	}
	
	/**
	 * Same pacing and callback rules as the other uploadFiles, but each request also carries the
	 * entries of map as extra HTTP headers.
	 */
	public void uploadFiles(final String url,final Class type,final HashMap<String,String> map,final String[] paths,final Object[] callback,final String key){
		ExecutorService threadPool = Executors.newSingleThreadExecutor();
		threadPool.execute(new Runnable() {
			
			@Override
			public void run() {
				for(int i = 0; i < paths.length; i ++){
					try {
						String path = paths[i];
						if(callback == null){
							uploadFile(url, type,map, path, null,key);
						}else{
							uploadFile(url, type,map, path, callback[i],key);
						}
						
						Thread.sleep(150);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				
			}
		});
		threadPool.shutdown();
	}
	
	
	/**
	 * Posts one file from disk, streaming it into the body 1024 bytes at a time, and reports the
	 * outcome as uploadImage does. Because the method is synchronized on this NetUpload, calls on
	 * the same instance run one at a time.
	 */
	public synchronized void uploadFile(String url,Class type,String path,Object callback,String key){	
		String end="\r\n"; 
		String twoHyphens = "--"; 
		String boundary = "*****"; 
		FileInputStream fis = null;
		InputStream is = null;
		HttpURLConnection con = null;
		try{
			URL url1=new URL(url);
			con=(HttpURLConnection) url1.openConnection();
			/* 允许Input、Output，不使用Cache */     
			con.setDoInput(true);     
			con.setDoOutput(true);     
			con.setUseCaches(false);     
			/* 设置传送的method=POST */     
			con.setRequestMethod("POST");     
			/* setRequestProperty */     
			con.setRequestProperty("key", key);     
			con.setRequestProperty("Connection", "Keep-Alive");     
			con.setRequestProperty("Charset", "UTF-8");     
			con.setRequestProperty("Content-Type", "multipart/form-data;"  
					+ "boundary=" + boundary);     
			/* 设置DataOutputStream */     
			DataOutputStream ds = new DataOutputStream(con.getOutputStream());     
			ds.writeBytes(twoHyphens + boundary + end);   
			String name = path.substring(path.lastIndexOf("/")+1, path.length());
			ds.writeBytes("Content-Disposition: form-data; " +     
					"name=\"fileName\";filename=\"" + name + "\"" + end);     
			ds.writeBytes(end);     
			/* 取得文件的FileInputStream */      
			fis = new FileInputStream(path);     
			/* 设置每次写入1024bytes */
			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];
			int length = -1;     
			/* 从文件读取数据至缓冲区 */     
			while( (length = fis.read(buffer)) != -1)     
			{       
				/* 将资料写入DataOutputStream中 */       
				ds.write(buffer, 0, length);     
			}
			ds.writeBytes(end);     
			ds.writeBytes(twoHyphens + boundary + twoHyphens + end);     
			/* close streams */     
			fis.close();     
			ds.flush();
			ds.close();
			/* 取得Response内容 */     
			is = con.getInputStream();     
			/*
          根据服务器返回的response内容进行处理，response的内容是一个json格式的字符串。
			 */
			int ch; 
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			while( ( ch = is.read() ) != -1 ) 
			{ 
				bos.write(ch); 
			} 
			StringBuffer b =new StringBuffer(bos.toString("UTF-8")); 
			if(b.length()>0){
				String josn = b.toString();
				Log.i("upload", url+"\n"+josn);
				ResultData<Object> data = gson.fromJson(josn, ResultData.class);
				if(data.getRecode()==1){
					data = getpar(b.toString(),type);
					data.setCallback(callback);
					data.setUrl(url);
					data.setJSON(b.toString());
					mNetResponseImpl.setData(data);	
				}
				else{
					data = new ResultData<Object>(url,data.getRecode());
					data.setCallback(callback);
					Log.i("upload", url+"\n此请求服务器异常  返回码:"+data.getRecode());
					mNetResponseImpl.setData(data);	
				}				
			}else{
				throw new NullPointerException();
			}
		}catch(FileNotFoundException e){  

			// A local file that cannot be opened throws this after the headers and the start of
			// the part are already written. HttpURLConnection also throws it from getInputStream
			// for a 404 or 410 reply, so both cases are reported as recode 1 with an empty result
			// and the callback.
			ResultData<Object> data = new ResultData<Object>(url,1);
			data.setResult("");
			data.setCallback(callback);
			Log.i("upload", url+"文件不存在");
			mNetResponseImpl.setData(data);	
		} 
		catch(Exception e){
			ResultData<Object> data = new ResultData<Object>(url,600);
			Log.i("upload", url+"\n此请求出现错误  错误信息:");
			e.printStackTrace();
			mNetResponseImpl.setData(data);	
		}finally{
			if(con != null){
				con.disconnect();
			}
			try {
				if(is != null){
					is.close();
				}
				if(fis != null){
					fis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}		
		}
	}
	
	
	/**
	 * Same upload as the five-argument uploadFile, plus one request header per map entry. The
	 * entries are set before Connection, Charset and Content-Type, and setRequestProperty replaces
	 * earlier values, so entries under those names are overridden. An entry named "key" replaces
	 * the key argument. A null map throws inside the try and is reported as code 600.
	 */
	public synchronized void uploadFile(String url,Class type,HashMap<String,String> map,String path,Object callback,String key){	
		String end="\r\n"; 
		String twoHyphens = "--"; 
		String boundary = "*****"; 
		FileInputStream fis = null;
		InputStream is = null;
		try{
			URL url1=new URL(url);
			HttpURLConnection con=(HttpURLConnection) url1.openConnection();
			/* 允许Input、Output，不使用Cache */     
			con.setDoInput(true);     
			con.setDoOutput(true);     
			con.setUseCaches(false);     
			/* 设置传送的method=POST */     
			con.setRequestMethod("POST");     
			/* setRequestProperty */     
			con.setRequestProperty("key", key);
			Iterator<Map.Entry<String, String>> i = map.entrySet().iterator();
			while(i.hasNext()){
				String keystr = i.next().getKey();
				con.setRequestProperty(keystr, map.get(keystr));
			}
			con.setRequestProperty("Connection", "Keep-Alive");     
			con.setRequestProperty("Charset", "UTF-8");     
			con.setRequestProperty("Content-Type", "multipart/form-data;"  
					+ "boundary=" + boundary);     
			/* 设置DataOutputStream */     
			DataOutputStream ds = new DataOutputStream(con.getOutputStream());     
			ds.writeBytes(twoHyphens + boundary + end);   
			String name = path.substring(path.lastIndexOf("/")+1, path.length());
			ds.writeBytes("Content-Disposition: form-data; " +     
					"name=\"fileName\";filename=\"" + name + "\"" + end);     
			ds.writeBytes(end);     
			/* 取得文件的FileInputStream */      
			fis = new FileInputStream(path);     
			/* 设置每次写入1024bytes */
			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];
			int length = -1;     
			/* 从文件读取数据至缓冲区 */     
			while( (length = fis.read(buffer)) != -1)     
			{       
				/* 将资料写入DataOutputStream中 */       
				ds.write(buffer, 0, length);     
			}
			ds.writeBytes(end);     
			ds.writeBytes(twoHyphens + boundary + twoHyphens + end);     
			/* close streams */     
			fis.close();     
			ds.flush();
			ds.close();
			/* 取得Response内容 */     
			is = con.getInputStream();     
			/*
          根据服务器返回的response内容进行处理，response的内容是一个json格式的字符串。
			 */
			int ch; 
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			while( ( ch = is.read() ) != -1 ) 
			{ 
				bos.write(ch); 
			} 
			StringBuffer b =new StringBuffer(bos.toString("UTF-8")); 
			if(b.length()>0){
				String josn = b.toString();
				Log.i("upload", url+"\n"+josn);
				ResultData<Object> data = gson.fromJson(josn, ResultData.class);
				if(data.getRecode()==1){
					data = getpar(b.toString(),type);
					data.setCallback(callback);
					data.setUrl(url);
					data.setJSON(b.toString());
					mNetResponseImpl.setData(data);	
				}
				else{
					data = new ResultData<Object>(url,data.getRecode());
					data.setCallback(callback);
					Log.i("upload", url+"\n此请求服务器异常  返回码:"+data.getRecode());
					mNetResponseImpl.setData(data);	
				}				
			}else{
				throw new NullPointerException();
			}
		}catch(FileNotFoundException e){  

			ResultData<Object> data = new ResultData<Object>(url,1);
			data.setResult("");
			data.setCallback(callback);
			Log.i("upload", url+"文件不存在");
			mNetResponseImpl.setData(data);	
		} 
		catch(Exception e){
			ResultData<Object> data = new ResultData<Object>(url,600);
			Log.i("upload", url+"\n此请求出现错误  错误信息:");
			e.printStackTrace();
			mNetResponseImpl.setData(data);	
		}finally{
			try {
				if(is != null){
					is.close();
				}
				if(fis != null){
					fis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}		
		}
	}
	
	/**
	 * Parses text into an untyped ResultData, then parses the result member again into cla by
	 * slicing the raw text. The slice is everything after the first ":" at or after index 10,
	 * minus the last character. For {"recode":1,"result":{"id":5}}, the colon at 9 is skipped, the
	 * one at 20 is found, and the slice is {"id":5}. Any failure is printed and the untyped data
	 * is returned, and a null parse becomes an empty ResultData.
	 */
	private ResultData<Object> getpar(String text,Class<?> cla) {

		int count = 0;
		ResultData<Object> data = null;
		try {
			data = gson.fromJson(text, ResultData.class);
			
			String sequence = null;

			count = text.indexOf(":", 10);
			System.out.println("json: "+text);
			if (count != -1) {
				sequence = text.substring(count + 1, text.length() - 1);
				// With no result value in the reply or a null cla, the untyped result stays in
				// place.
				if (data.getResult() != null && cla != null) {
					data.setResult(new Gson().fromJson(sequence, cla));
				} 
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("转换异常");
		}
		if (data == null) {
			data = new ResultData<Object>();
		}
		return data;
	}
	
	
	/**
	 * Same slicing as the Class overload, but parses the slice with the generic Type and casts it
	 * to ArrayList. A non-list value makes the cast throw, and as with any failure the untyped
	 * data is returned.
	 */
	private ResultData<Object> getpar(String text,Type cla) {

		int count = 0;
		ResultData<Object> data = null;
		try {
			data = new Gson().fromJson(text, ResultData.class);
			String sequence = null;

			count = text.indexOf(":", 10);
			if (count != -1) {
				sequence = text.substring(count + 1, text.length() - 1);
				System.out.println("sequence:"+sequence);
				if (data.getResult() != null && cla != null) {
					ArrayList list = (ArrayList)new Gson().fromJson(sequence, cla);
					data.setResult(list);
				} 
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("转换异常");
		}
		if (data == null) {
			data = new ResultData<Object>();
		}
		return data;
	}
}
