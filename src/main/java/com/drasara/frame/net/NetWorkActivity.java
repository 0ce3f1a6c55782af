/*
 * Base activity that issues network requests and uploads and receives their results on the UI
 * thread. Each helper builds a new NetRequest or NetUpload with an anonymous listener. That
 * listener posts each ResultData through runOnUiThread to this activity's setData or setDataCatch,
 * which are empty here and act only when a subclass overrides them. NetUpload reports from its
 * executor thread, so this hop is what lets overrides touch views.
 */
package com.drasara.frame.net;

import android.app.Activity;
import android.content.Context;

import com.drasara.fatbird.app.CurrentApp;

import java.lang.reflect.Type;
import java.util.HashMap;

public class NetWorkActivity extends Activity implements NetResponseImpl{

	protected Context mContext = this;
	
	@Override
	public void setData(ResultData data) {
		
	}
	
	/**
	 * Defaults to no caching and no callback.
	 */
	protected void request(String url,Class<?> cla,HashMap<String, String> parment){
		request(url, cla, parment, false,null);
	}
	
	protected void request(String url,Class<?> cla,HashMap<String, String> parment,boolean isCatch){
		request(url, cla, parment, isCatch,null);
	}

	/**
	 * Cached results go to setDataCatch and fresh ones to setData, both on the UI thread.
	 */
	protected void request(final String url,Class<?> cla,HashMap<String, String> parment,boolean isCatch,Object callback){
		NetRequest nr = new NetRequest(mContext,new NetResponseImpl() {
			
			@Override
			public void setDataCatch(final ResultData obj) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						NetWorkActivity.this.setDataCatch(obj);
					}
				});
			}
			
			@Override
			public void setData(final ResultData obj) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						NetWorkActivity.this.setData(obj);
					}
				});
			}
		});
		nr.request(url, cla, null,parment,isCatch,callback);
	}
	
	/**
	 * Unlike the Class overload, this one routes cached results to setData too, so a subclass sees
	 * both kinds there.
	 */
	protected void request(final String url,Type cla,HashMap<String, String> parment,boolean isCache,Object callback){
		NetRequest nr = new NetRequest(mContext,new NetResponseImpl() {
			
			@Override
			public void setDataCatch(final ResultData obj) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						NetWorkActivity.this.setData(obj);
					}
				});
			}
			
			@Override
			public void setData(final ResultData obj) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						NetWorkActivity.this.setData(obj);
					}
				});
			}
		});
		nr.request(url, cla, parment, isCache, callback);
	}
	
	protected void request(final String url,Type cla,HashMap<String, String> parment,boolean isCache){
		request(url, cla, parment, isCache,null);
	}
	
	@Override
	public void setDataCatch(ResultData data) {
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
	}
	
	/**
	 * Uploads with CurrentApp.KEY as the key header. setDataCatch is left empty because NetUpload
	 * reports only through setData.
	 */
	protected void uploadFiles(final String url,final Class type,final String[] paths,final Object[] callback){
		NetUpload nr = new NetUpload(mContext,new NetResponseImpl() {

			@Override
			public void setData(final ResultData obj) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						NetWorkActivity.this.setData(obj);
					}
				});
			}

			@Override
			public void setDataCatch(ResultData obj) {
				
			}
		});
		nr.uploadFiles(url, type, paths, callback, CurrentApp.KEY);
	}
	
	/**
	 * Same, with map entries sent as extra request headers; the raw HashMap is passed unchecked as
	 * HashMap<String,String>.
	 */
	protected void uploadFiles(final String url,final Class type,HashMap map,final String[] paths,final Object[] callback){
		NetUpload nr = new NetUpload(mContext,new NetResponseImpl() {

			@Override
			public void setData(final ResultData obj) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						NetWorkActivity.this.setData(obj);
					}
				});
			}

			@Override
			public void setDataCatch(ResultData obj) {
				
			}
		});
		nr.uploadFiles(url, type,map, paths, callback, CurrentApp.KEY);
	}
	
	/**
	 * Uses the caller's key instead of CurrentApp.KEY, and callbacks follow the length rule of
	 * NetUpload.uploadImages.
	 */
	protected void uploadImage(final String url,final Class type,final String[] paths,final Object[] callback,String key){
		NetUpload nr = new NetUpload(mContext,new NetResponseImpl() {

			@Override
			public void setData(final ResultData obj) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						NetWorkActivity.this.setData(obj);
					}
				});
			}

			@Override
			public void setDataCatch(ResultData obj) {
				
			}
		});
		nr.uploadImages(url, type, paths, callback, key);
	}
}
