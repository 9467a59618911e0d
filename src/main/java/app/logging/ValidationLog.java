package app.logging;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Logger class used for validation messages.
 * Messages are written as VERBOSE to the Logcat by using the Log class.
 * 
 * When {@link #fileLoggingEnabled} is set, messages are also appended to a file on external storage.
 */

public abstract class ValidationLog {
	public static boolean fileLoggingEnabled = false;
	public static String logDirectory = "/com.example.test";
	public static String logFileName = "/log.txt";
	
	public static void logAtLevel(String message, int logLevel) {
		// Levels above 3 are dropped. log() always passes 3, so its messages are always written.
		if (logLevel > 3) {
			return;
		}
		
		Log.v("Validation", message);
		if (!fileLoggingEnabled) {
			return;
		}
		// The file is written only after the Logcat call, so Logcat always receives the message
		// first.
		writeToFile(message);
	}
	
	public static void log(String message) {
		logAtLevel(message, 3);
	}
	
	private static void writeToFile(String message) {
		try {
			File directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + logDirectory);
			directory.mkdirs();
			File file = new File(directory, logFileName);
			PrintWriter writer;

			// Opened in append mode, so entries accumulate across calls. The writer is opened and
			// closed for each message, and failures are only printed.
			writer = new PrintWriter(new BufferedWriter(  
				                    new FileWriter(file, true),8*1024));

			Date date = new Date();
			
			writer.println("Validation " + date.toString() + " : " + message);
			writer.flush();
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
