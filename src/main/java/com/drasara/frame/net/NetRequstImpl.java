package com.drasara.frame.net;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * NetRequest2.Builder accepts the same url, parse class or Type, parameter map, cache flag and
 * callback as these two overloads.
 */
@Deprecated
public interface NetRequstImpl {
	/**
	 * 或取信息通过普通的json字符串获取
	 * @param url 请求的链接地址
	 * @param cla 请求解析JSON解析后的class
	 * @param parment map格式的请求参数
	 * @param isCatch 是否使用缓存
	 * @param callback 请求的客户回调
	 */
	public abstract void request(String url, Class<?> cla, HashMap<String, String> parment, boolean isCatch,
			Object callback);
	/**
	 * 或取信息通过Type的json字符串获取getObjectList
	 * @param url 请求的链接地址
	 * @param cla 请求解析JSON解析后的Type
	 * @param parment map格式的请求参数
	 * @param isCatch 是否使用缓存
	 * @param callback 请求的客户回调
	 */
	public abstract void request(String url, Type cla, HashMap<String, String> parment, boolean isCatch,
			Object callback);
}
