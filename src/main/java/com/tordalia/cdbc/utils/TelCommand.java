/*
 * Holds a command name, its description and the TelCallback to run for it, all set only in the
 * constructor.
 */
package com.tordalia.cdbc.utils;

/**
 * telnet命令：命令名、描述和回调函数
 *
 */
public class TelCommand {

	private String command;

	private String description;

	private TelCallback callback;

	public TelCommand(String command, String description, TelCallback callback) {
		this.command = command;
		this.description = description;
		this.callback = callback;
	}

	public String getCommand() {
		return command;
	}

	public String getDescription() {
		return description;
	}

	public TelCallback getCallback() {
		return callback;
	}

}
