/*
 * Serves a telnet CLI on a listen port (15211 unless one is given) with a single command, "cdb",
 * whose callback returns the connection status text from CDBNettySupport2.
 */
package com.tordalia.cdbc.utils;

import com.tordalia.cdbc.netty.CDBNettySupport2;

public class CDBWatcher implements Runnable {
	private int listenPort = 15211;
	private int times = 1;

	public CDBWatcher() {
	}

	public CDBWatcher(int listenPort) {
		this.listenPort = listenPort;
	}

	public void run() {
		TelCommand tc = new TelCommand("cdb", "list the connection status", new TelCallback() {
			public String call() {
				StringBuffer sb = new StringBuffer();
				// times starts at 1 and nothing in this class changes it, so the status text
				// appears once.
				for (int i = 0; i < times; i++) {
					sb.append(CDBNettySupport2.getStatus());
				}
				return sb.toString();
			}
		});

		TelnetCli telnetCli = new TelnetCli("Welcome to xxxxxxx CLI!", listenPort);
		telnetCli.registerCommand(tc);
		telnetCli.start();
	}

}
