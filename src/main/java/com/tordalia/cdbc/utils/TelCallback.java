package com.tordalia.cdbc.utils;

/**
 * telnet回调函数
 * 
 *
 */
public interface TelCallback {
	/**
	 * 回调函数
	 * 
	 * @return 返回客户端消息
	 */
	public String call();
}
