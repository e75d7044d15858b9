package com.tordalia.cdbc.utils;

/**
 * 任务接口
 */
public interface Task {
	/**
	 * 执行任务
	 * 
	 * @throws Exception
	 */
	void execute() throws Exception;
}
