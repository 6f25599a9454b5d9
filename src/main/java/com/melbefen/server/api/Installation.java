package com.melbefen.server.api;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * This installation's id: a random UUID kept in a file of the given directory, the key by which
 * the server knows the player.
 */
public class Installation {
	private static final String INSTALLATION = "INSTALLATION";

	private static String id;

	/**
	 * Reads the id from dir, creating it there the first time.
	 */
	public static synchronized String id(File dir) {
		File file = new File(dir, INSTALLATION);
		try {
			if (!file.exists()) {
				write(file, UUID.randomUUID().toString());
			}
			id = read(file);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return id;
	}

	/**
	 * The id read by the last id(File) or set by changeId; null before either.
	 */
	public static synchronized String id() {
		return id;
	}

	/**
	 * Stores another id in dir, for an account that the server already knows under it.
	 */
	public static synchronized void changeId(File dir, String newId) {
		try {
			write(new File(dir, INSTALLATION), newId);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		id = newId;
	}

	private static String read(File file) throws IOException {
		RandomAccessFile in = new RandomAccessFile(file, "r");
		try {
			byte[] bytes = new byte[(int) in.length()];
			in.readFully(bytes);
			return new String(bytes, "UTF-8");
		} finally {
			in.close();
		}
	}

	private static void write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(text.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}
}
