/*
 * Serves one telnet connection on its own thread. It sends the welcome text, then repeatedly
 * writes a CRLF and a % prompt, reads a line and filters it. It then writes the output of the
 * matching command's callback, or a help listing. The command list is the same instance TelnetCli
 * holds, so every connection sees the same commands; the loop ends when the client closes its
 * side, and any exception closes the socket.
 */
package com.tordalia.cdbc.utils;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * 负责accept回调函数
 * 
 *
 */
class TelnetAcceptClient extends Thread {
	private Socket ClientSocket;

	private DataOutputStream dout;

	private List<TelCommand> commandList = new ArrayList<TelCommand>();

	private String welcome;

	/**
	 * 
	 * @param welcome
	 *            一些欢迎词之类的
	 * @param clientSocket
	 *            client的socket链接
	 * @param commandList
	 *            命令列表
	 * @throws Exception
	 */
	TelnetAcceptClient(String welcome, Socket clientSocket, List<TelCommand> commandList) throws Exception {
		this.welcome = welcome;
		this.ClientSocket = clientSocket;
		this.commandList = commandList;
		System.out.println("Client Connected ...");
	}

	/**
	 * remove some strange char
	 * 
	 * @param rawString
	 *            orginal string
	 * @return the string without strange char
	 */
	private String removeBackSpace(String rawString) {
		// One slot beyond the input length leaves room for the trailing '\0' even when every
		// character is kept.
		char[] tmpCharBuffer = new char[rawString.length() + 1];
		int ii = 0;
		int jj = 0;
		for (ii = 0; ii < rawString.length(); ii++) {
			char tmpChar = rawString.charAt(ii);
			if (Character.isLetterOrDigit(tmpChar) || (tmpChar == ' ')) {
				tmpCharBuffer[jj] = tmpChar;
				jj++;
			} else {
				// A backspace (0x8) removes the last kept character instead of being stored, so a,
				// b, backspace, c becomes ac; any other symbol except '_', '-' and '.' is dropped.
				if (tmpChar == 0x8)
					if (jj > 0)
						jj--;
				if (tmpChar == '_' || tmpChar == '-' || tmpChar == '.') {
					tmpCharBuffer[jj] = tmpChar;
					jj++;
				}
			}
		}
		tmpCharBuffer[jj] = '\0';
		// The substring cuts off the '\0' and the unused slots.
		return String.valueOf(tmpCharBuffer).substring(0, jj);
	}

	/**
	 * 运行当前线程
	 */
	public void run() {
		String strCommand;
		String modifiedCommand;
		boolean allow;
		String tmpString;
		BufferedReader din = null;
		try {
			din = new BufferedReader(new InputStreamReader(new DataInputStream(ClientSocket.getInputStream())));
			dout = new DataOutputStream(ClientSocket.getOutputStream());
			dout.write(welcome.getBytes());
			allow = true;
			while (allow) {
				dout.write("\r\n".getBytes());
				dout.write("%".getBytes());// 提示用户输入
				strCommand = din.readLine();
				// 客户端断开连接
				if (strCommand == null) {
					break;
				}
				// Blank lines bring back the prompt without printing help.
				if (strCommand.equals("\n") || strCommand.equals("")) {
					continue;
				}
				modifiedCommand = removeBackSpace(strCommand);
				tmpString = null;
				// The loop does not stop at the first match, so when two commands share a name the
				// later one's result is written; a callback returning null also leads to the help
				// text.
				for (TelCommand command : commandList) {
					if (modifiedCommand.equals(command.getCommand())) {
						// 执行任务并返回结果
						tmpString = command.getCallback().call();
					}
				}
				if (tmpString == null) {
					tmpString = showHelp();
				}
				try {
					dout.write(tmpString.getBytes());
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}

			// Reached only when readLine returns null, that is, when the client disconnected.
			ClientSocket.close();
			din.close();
			dout.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			try {
				ClientSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 显示帮助
	 * 
	 * @return 帮助信息
	 */
	private String showHelp() {
		StringBuffer buffer = new StringBuffer("");
		buffer.append("\r\n%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%\r\n\r\n");
		buffer.append("help -- show help list" + "\r\n");
		for (TelCommand command : commandList) {
			buffer.append(command.getCommand() + "---" + command.getDescription() + "\r\n");
		}
		buffer.append("\r\n%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%\r\n");
		return buffer.toString();
	}

}
