/*
 * Listens on a TCP port and starts a TelnetAcceptClient thread for every accepted connection,
 * passing each the welcome text and this instance's command list. Commands added through
 * registerCommand go into that shared list, so registering them before start makes them available
 * to every client. The accept loop runs until accept throws; that closes the server socket and
 * ends the thread.
 */
package com.tordalia.cdbc.utils;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.PropertyConfigurator;

/**
 * 监听telnet命令
 * 
 *
 */
public class TelnetCli extends Thread {

	private int svrPort = 15217;

	private ServerSocket svrSocket;

	private List<TelCommand> commandList = new ArrayList<TelCommand>();

	private String welcome = "";

	public TelnetCli(String welcome, int telnetPort) {
		this.welcome = welcome;
		this.svrPort = telnetPort;
	}

	/**
	 * 将telcommand注册进列表
	 * 
	 * @param command
	 */
	public void registerCommand(TelCommand command) {
		commandList.add(command);
	}

	/**
	 * 运行
	 */
	public void run() {
		System.out.println("telnet waiting client at " + svrPort + "....");
		try {
			// A backlog of 1 lets only one pending connection wait while accept is not waiting.
			svrSocket = new ServerSocket(svrPort, 1);
		} catch (IOException ex) {
			ex.printStackTrace();
			return;
		}

		while (true) {
			Socket clientSocket = null;
			try {
				clientSocket = this.svrSocket.accept();
			} catch (IOException e) {
				e.printStackTrace();
				try {
					svrSocket.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				return;
			}
			try {
				TelnetAcceptClient ob = new TelnetAcceptClient(welcome, clientSocket, commandList);
				ob.start();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public static void main(String[] args) throws Exception {
		// Demo entry point: registers reloadLog4j, which reloads log4j.properties from the
		// classpath, and serves it on port 15217.
		TelCommand tc = new TelCommand("reloadLog4j", "reload the log4j configuration", new TelCallback() {
			public String call() {
				PropertyConfigurator.configure(TelnetCli.class.getClassLoader().getResource("log4j.properties"));
				return "reload log4j success!!";
			}
		});

		TelnetCli telnetCli = new TelnetCli("Welcome to xxxxxxx CLI!", 15217);
		telnetCli.registerCommand(tc);
		telnetCli.start();
	}

}
