package com.bradaTia.apptools;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileUtils {

	/** Creates the folder with its parents; true when it exists afterwards. */
	public static boolean mkdirs(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}

	/**
	 * Paths of the files in a folder and its subfolders (the media folder keeps one per device),
	 * sorted by name; empty when the folder is missing.
	 */
	public static List<String> listFiles(String path) {
		List<String> paths = new ArrayList<String>();
		File[] files = new File(path).listFiles();
		if (files == null) {
			return paths;
		}
		Arrays.sort(files);
		for (File file : files) {
			if (file.isFile()) {
				paths.add(file.getPath());
			} else {
				paths.addAll(listFiles(file.getPath()));
			}
		}
		return paths;
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}
}
