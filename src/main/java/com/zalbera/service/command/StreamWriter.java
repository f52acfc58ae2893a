/*
 * Thread that writes an optional command line and then an exit line, both UTF-8, into a shell's
 * input stream and flushes them. It always closes the stream afterwards.
 */
package com.zalbera.service.command;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 把命令写入 shell 进程的输入流，随后写 exit 让 shell 结束
 */
public class StreamWriter extends Thread {

	private final DataOutputStream os;
	private final String type;
	private final String command;

	public StreamWriter(DataOutputStream os, String type, String command) {
		this.os = os;
		this.type = type;
		this.command = command;
	}

	@Override
	public void run() {
		try {
			if (command != null) {
				os.write((command + "\n").getBytes("UTF-8"));
			}
			os.write("exit\n".getBytes("UTF-8"));
			os.flush();
		} catch (IOException ex) {
			System.out.println("<< StreamWriter(" + type + ") IOException: " + ex.getMessage());
		} finally {
			try {
				// Closing in finally ends the shell's input even when a write failed, so the
				// process can see end of input.
				os.close();
			} catch (IOException ignored) {
			}
		}
	}
}
