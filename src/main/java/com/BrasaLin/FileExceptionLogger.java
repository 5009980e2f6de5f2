/*
 * Receives exceptions through the shared monitor interface and appends each message as one line to
 * the file at logPath, reopening the file per call and ignoring write errors.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.IExceptionMonitorRedirect;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;

public class FileExceptionLogger implements IExceptionMonitorRedirect {

	String logPath;
	 
	public FileExceptionLogger(String logPath) { 
		this.logPath = logPath;
	}
	
	public void addException(Exception e) {
		try { 
		   PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(logPath, true)));
		   out.println(e.getMessage());
		   out.close();
		} catch (Exception e2) { }
	}
	 
}
