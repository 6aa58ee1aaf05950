/*
 * Streams a file's bytes into a caller-supplied output stream in chunks of bufferSize bytes,
 * flushes it and returns the byte count; only the input stream is closed here.
 */
package net;

import java.io.FileInputStream;
import java.io.OutputStream;

public class FileCopier {
	/**
	 * Static and mutable, so a change affects every later copy.
	 */
	public static int bufferSize = 32768;
	// 返回写入的总字节数
	public static int copyFile(String filepath, OutputStream outputStream) throws Exception {
		FileInputStream inputStream = new FileInputStream(filepath);
		try {
			byte[] buffer = new byte[bufferSize];
			int totalCount = 0;
			int byteCount;
			while ((byteCount = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, byteCount);
				totalCount += byteCount;
			}
			outputStream.flush();
			return totalCount;
		} finally {
			inputStream.close();
		}
	}
}
