/*
 * Sends blocking HTTP POST requests over HttpURLConnection and passes each outcome as a ResultData
 * to the NetResponseImpl given at construction, through setData. request posts URL-encoded form
 * fields and decodes the reply as UTF-8, while re posts the parameter map as one JSON string; both
 * put the key in a "drasara" header. A reply whose recode is 1 is parsed again by getpar so that
 * its result holds the caller's type. Any other recode, or a caught connection failure, still
 * reaches setData as a ResultData carrying the url.
 */
package com.drasara.frame.net;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class HttpClient{
	public static final int TIMEOUT = 5 * 1000;
	/**
	 * Serves as the Log tag for every message in this class.
	 */
	private static final String URL = "upload";

	private NetResponseImpl mNetResponseImpl;
	private Context mContext;

	public HttpClient(Context context, NetResponseImpl mNetResponseImpl) {
		mContext = context;
		this.mNetResponseImpl = mNetResponseImpl;
	}

	/**
	 * Parses JSON twice: first whole into a ResultData for its header fields, then from the first
	 * ':' at index 10 or later, minus the last character, as type t to replace result. For
	 * {"recode":1,"result":[...]} the colon at index 9 is skipped, the slice starts after
	 * "result", and dropping the last character removes the closing brace, so result must be the
	 * final field. Any failure is caught and the first parse, or an empty ResultData, is returned,
	 * never null.
	 */
	private ResultData<Object> getpar(String JSON, Type t) {
		ResultData<Object> jlist = null;
		try {
			jlist = new Gson().fromJson(JSON, ResultData.class);

			int starindex = JSON.indexOf(":", 10);
			if (starindex != -1) {
				String sequence = JSON.substring(starindex + 1, JSON.length() - 1);
				System.out.println("sequence:" + sequence);
				if (jlist.getResult() != null) {
					if (t != null) {
						// The cast needs t to parse to an ArrayList; anything else throws here,
						// and the whole-reply parse is kept.
						ArrayList<?> objlist = (ArrayList<?>) new Gson().fromJson(sequence, t);
						jlist.setResult(objlist);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("转换异常");
		}
		if (jlist == null) {
			jlist = new ResultData<>();
		}
		return jlist;
	}

	/**
	 * POST 表单请求，结果使用 javaBean 解析
	 *
	 * @param url
	 * @param t
	 * @param key
	 * @param parment
	 */
	public void request(final String url, final Class t, final String key, final HashMap<String, String> parment) {

		String result = null;
		HttpURLConnection conn = null;
		try {
			URL httpUrl = new URL(url);
			conn = (HttpURLConnection) httpUrl.openConnection();
			// 设置连接方式：POST
			conn.setRequestMethod("POST");
			// 设置连接主机超时时间：5000毫秒
			conn.setConnectTimeout(5000);
			// 设置读取远程返回的数据时间：2000毫秒
			conn.setReadTimeout(2000);
			// 设置为true后才能写入参数
			conn.setDoOutput(true);
			conn.setDoInput(true);

			conn.setRequestProperty("drasara", key);
			StringBuffer stringBuffer = new StringBuffer();
			// Every pair gets a leading '&' and the first one is cut off below. An empty map sends
			// an empty body.
			for (String akey : parment.keySet()) {
				// Only values are URL-encoded; keys go in as given, and a null value becomes the
				// text "null" via String.valueOf.
				stringBuffer.append("&" + akey + "=" + URLEncoder.encode(String.valueOf(parment.get(akey)), "UTF-8"));
			}
			String param = stringBuffer.length() > 0 ? stringBuffer.substring(1, stringBuffer.length()) : "";
			// 写入参数到请求中
			OutputStream os = conn.getOutputStream();
			os.write(param.getBytes("utf-8"));
			os.close();

			// For status 400 and above getInputStream throws an IOException, which leads to the
			// catch blocks and the fallback below.
			InputStream is = conn.getInputStream();// 直接获取返回的内容

			StringBuffer b = new StringBuffer();
			int i = -1;
			// The bytes are collected first and decoded as UTF-8 together.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			while ((i = is.read()) != -1) {
				bos.write(i);
			}
			b.append(bos.toString("UTF-8"));
			is.close();

			// The NullPointerException thrown for an empty reply is not caught here: it leaves the
			// method after the finally block disconnects, and setData is not called.
			if (b.length() > 0) {
				result = b.toString();
			} else {
				// 读取不到数据时抛出空指针异常
				throw new NullPointerException();
			}
			Log.i(URL, url + "\n" + result);

			ResultData<Object> jlist = null;
			jlist = new Gson().fromJson(result, ResultData.class);
			// Only recode 1 counts as success, and then the raw text is kept in JSON for the
			// receiver; any other recode is sent on as a bare ResultData of url and code.
			if (jlist.getRecode() == 1) {
				jlist = getpar(b.toString(), t);
				jlist.setUrl(url);
				jlist.setJSON(b.toString());
				mNetResponseImpl.setData(jlist);
				return;
			} else {
				jlist = new ResultData<>(url, jlist.getRecode());
				Log.i(URL, url + "\n" + "此请求服务器异常  " + "返回码:" + jlist.getRecode());
				mNetResponseImpl.setData(jlist);
				return;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Reached after a caught URL, protocol or I/O exception.
		Log.i(URL, url + "此请求服务器异常");
		ResultData<Object> jlist = null;
		jlist = new Gson().fromJson(result, ResultData.class);
		// result is still null here because every caught exception happens before it is assigned,
		// and Gson returns null for null input, so this picks a plain new ResultData.
		jlist = jlist == null ? new ResultData<Object>() : new ResultData<Object>(url, jlist.getRecode());
		jlist.setUrl(url);
		Log.i(URL, " 返回码:" + jlist.getRecode());
		mNetResponseImpl.setData(jlist);
	}

	/**
	 * Sends parment as one JSON object with 5-second connect and read timeouts and the same recode
	 * rule as request; Content-length is the body's UTF-8 byte count.
	 */
	public void re(final String url, final Class t, final String key, final HashMap<String, String> parment) {
		HttpURLConnection httpreq = null;
		try {
			URL svr = new URL(url);
			String BFlag = "*****";
			String message = new Gson().toJson(parment);
			httpreq = (HttpURLConnection) svr.openConnection();
			httpreq.setConnectTimeout(5000);
			httpreq.setReadTimeout(5000);
			httpreq.setRequestMethod("POST");
			httpreq.setRequestProperty("Charset", "UTF-8");
			httpreq.setRequestProperty("Connection", "Keep-Alive");
			httpreq.setRequestProperty("Content-length", "" + message.getBytes("UTF-8").length);
			httpreq.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BFlag);
			httpreq.setRequestProperty("drasara", key);
			httpreq.setUseCaches(false);
			httpreq.setDoInput(true);
			httpreq.setDoOutput(true);

			httpreq.connect();
			OutputStream outputStream = httpreq.getOutputStream();
			outputStream.write(message.getBytes("UTF-8"));
			outputStream.flush();
			outputStream.close();

			InputStream is = httpreq.getInputStream();// 直接获取返回的内容

			StringBuffer b = new StringBuffer();
			int i = -1;
			// Each byte is appended as one char, so multi-byte UTF-8 text is not joined into
			// characters here as it is in request.
			while ((i = is.read()) != -1) {
				b.append((char) i);
			}
			is.close();

			String result = null;
			if (b.length() > 0) {
				result = b.toString();
			} else {
				// 读取不到数据时抛出空指针异常
				throw new NullPointerException();
			}

			Log.i(URL, url + "\n" + result);

			Gson g = new Gson();
			ResultData<Object> jlist = null;
			jlist = g.fromJson(result, ResultData.class);
			if (jlist.getRecode() == 1) {
				jlist = getpar(b.toString(), t);
				jlist.setUrl(url);
				jlist.setJSON(b.toString());
				mNetResponseImpl.setData(jlist);
			} else {
				jlist = new ResultData<>(url, jlist.getRecode());
				Log.i(URL, url + "\n" + "此请求服务器异常  " + "返回码:" + jlist.getRecode());
				mNetResponseImpl.setData(jlist);
			}
			return;

		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (httpreq != null) {
				httpreq.disconnect();
			}
		}
		Log.i(URL, url + "此请求服务器异常");
		// After a caught failure the receiver gets a ResultData with only url set.
		ResultData<Object> jlist = new ResultData<>();
		jlist.setUrl(url);
		mNetResponseImpl.setData(jlist);
	}


}
