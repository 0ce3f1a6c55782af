/*
 * Base for models that talk to the network. Each request overload wraps NetRequest with a listener
 * that packs the ResultData into a Message and posts it to responseHandler. The handler then calls
 * this object's own setData or setDataCatch, and subclasses override those empty methods to
 * receive results. responseHandler uses the no-argument Handler constructor, so it binds to the
 * Looper of the thread that builds the model, and that thread must have one.
 */
package com.drasara.fatbird.app.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.drasara.frame.net.NetRequest;
import com.drasara.frame.net.NetResponseImpl;
import com.drasara.frame.net.NetUpload;
import com.drasara.frame.net.ResultData;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseModel implements NetResponseImpl {
	/**
	 * Message.what codes telling responseHandler whether to call setData (1) or setDataCatch (2).
	 */
	private static final int SETDATE = 1;
	private static final int SETDATECATCH = 2;
	protected Context mContext;

	public BaseModel(Context mContext) {
		this.mContext = mContext;
	}

	// Delivers network results back on the main thread
	@SuppressLint("HandlerLeak")
	private Handler responseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SETDATE) {
				// Dispatches to the overridable methods, so a subclass such as usermodel receives
				// results after this hop.
				setData((ResultData) msg.obj);
			} else if (msg.what == SETDATECATCH) {
				setDataCatch((ResultData) msg.obj);
			}
		}
	};

	protected void request(String url, Class<?> cla, HashMap<String, String> parment) {
		// The shorter overloads fill isCatch with false and callback with null.
		this.request(url, cla, parment, false, null);
	}

	protected void request(String url, Class<?> cla, HashMap<String, String> parment, boolean isCatch) {
		this.request(url, cla, parment, isCatch, null);
	}

	protected void request(final String url, final Class<?> cla, HashMap<String, String> parment, boolean isCatch, Object callback) {
		// The anonymous listener, not this, is handed to NetRequest, so results reach setData only
		// after passing through responseHandler.
		NetRequest nr = new NetRequest(mContext, new NetResponseImpl() {
			@Override
			public void setData(ResultData obj) {
				Message message = new Message();
				message.obj = obj;
				message.what = SETDATE;
				responseHandler.sendMessage(message);
			}

			@Override
			public void setDataCatch(ResultData obj) {
				Message message = new Message();
				message.obj = obj;
				message.what = SETDATECATCH;
				responseHandler.sendMessage(message);
			}
		});
		// This Class-based form passes null as the third NetRequest argument; the Type-based form
		// below calls a different NetRequest overload without it.
		nr.request(url, cla, null, parment, isCatch, callback);
	}

	@SuppressWarnings("rawtypes")
	protected void request(final String url, final Type cla, HashMap<String, String> parment, boolean isCache, Object callback) {
		NetRequest nr = new NetRequest(mContext, new NetResponseImpl() {
			@Override
			public void setData(ResultData obj) {
				Message message = new Message();
				message.obj = obj;
				message.what = SETDATE;
				responseHandler.sendMessage(message);
			}

			@Override
			public void setDataCatch(ResultData obj) {
				Message message = new Message();
				message.obj = obj;
				message.what = SETDATECATCH;
				responseHandler.sendMessage(message);
			}
		});
		nr.request(url, cla, parment, isCache, callback);
	}

	@SuppressWarnings("rawtypes")
	protected void request(final String url, final Type cla, HashMap<String, String> parment, boolean isCache) {
		this.request(url, cla, parment, isCache, null);
	}

	@SuppressWarnings("rawtypes")
	protected void uploadFile(String url, Class type, String paths, Object callback, String key) {
		// Here the model itself is the listener, so NetUpload calls setData directly on whatever
		// thread it reports from, skipping responseHandler.
		NetUpload nr = new NetUpload(mContext, this);
		nr.uploadFile(url, type, paths, callback, key);
	}

	@SuppressWarnings("rawtypes")
	protected void uploadFile1(final String url, final Class type, final String paths, final Object callback, final String key) {
		// Runs uploadFile on a new single-thread executor; calling shutdown after execute still
		// lets the queued task finish, after which the thread ends. Exceptions thrown inside
		// uploadFile are caught and printed.
		ExecutorService threadPool = Executors.newSingleThreadExecutor();
		threadPool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					uploadFile(url, type, paths, callback, key);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		threadPool.shutdown();
	}

	@SuppressWarnings("rawtypes")
	protected void uploadFiles(String url, Class type, String[] paths, Object[] callback, String key) {
		// Only setData is forwarded; setDataCatch results from NetUpload are dropped.
		NetUpload nr = new NetUpload(mContext, new NetResponseImpl() {
			@Override
			public void setData(ResultData obj) {
				Message message = new Message();
				message.obj = obj;
				message.what = SETDATE;
				responseHandler.sendMessage(message);
			}

			@Override
			public void setDataCatch(ResultData obj) {
			}
		});
		nr.uploadFiles(url, type, paths, callback, key);
	}

	@SuppressWarnings("rawtypes")
	protected void uploadImage(String url, Class type, String[] paths, Object[] callback, String key) {
		// Same as uploadFiles but calls uploadImages; setDataCatch is likewise dropped.
		NetUpload nr = new NetUpload(mContext, new NetResponseImpl() {
			@Override
			public void setData(ResultData obj) {
				Message message = new Message();
				message.obj = obj;
				message.what = SETDATE;
				responseHandler.sendMessage(message);
			}

			@Override
			public void setDataCatch(ResultData obj) {
			}
		});
		nr.uploadImages(url, type, paths, callback, key);
	}

	/**
	 * Empty defaults that subclasses override to handle results.
	 */
	@Override
	public void setData(ResultData obj) {
	}

	@Override
	public void setDataCatch(ResultData obj) {
	}

}
