/*
 * Checks external storage state, creates picture album folders, appends and prunes dated error
 * logs, zips files or directory trees, and empties a directory. Error logs are named by day as
 * "yyyy-MM-dd" plus "_error.txt", and writeErrorLog, hasErrorLog and deleteOldErrorLogs all rely
 * on that pattern. zipFiles and zipFile open a ZipOutputStream wrapped in a BufferedOutputStream
 * and hand both to the recursive addToZip, which starts entries on the zip stream and writes file
 * bytes through the buffer.
 */
package com.ixsatro.gameshow.tools;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.ZaldaTo.common.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtils2 {
	/* Checks if external storage is available for read and write */
	public static boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED means readable and writable; every other state returns false.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}

	/* Checks if external storage is available to at least read */
	public static boolean isExternalStorageReadable() {
		String state = Environment.getExternalStorageState();
		// Also accepts a read-only mount, so a true result here does not guarantee that writes
		// will work.
		if (Environment.MEDIA_MOUNTED.equals(state)
				|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			return true;
		}
		return false;
	}

	public File getPublicPicturesDir(String albumName) {
		// Get the directory for the user's public pictures directory.
		File file = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), albumName);
		// mkdirs also returns false when the folder already exists, so this message is logged on
		// every call after the first; the File is returned either way.
		if (!file.mkdirs()) {
			LogUtils.e("Directory not created");
		}
		return file;
	}

	public File getPicturesDir(Context context, String albumName) {
		// Get the directory for the app's private pictures directory.
		File file = new File(context.getExternalFilesDir(
				Environment.DIRECTORY_PICTURES), albumName);
		// getExternalFilesDir returns null when storage is unavailable, and a null parent makes
		// this File a bare relative albumName.
		if (!file.mkdirs()) {
			LogUtils.e("Directory not created");
		}
		return file;
	}

	/**
	 * 写错误日志到日志文件夹
	 *
	 * @param log
	 * @param logFolder
	 * @throws NullPointerException
	 */
	public static void writeErrorLog(StringBuffer log, String logFolder)
			throws NullPointerException {
		// Both null and empty logs are rejected with an explicit NullPointerException before any
		// file is touched.
		if (TextUtils.isEmpty(log)) {
			throw new NullPointerException("NullPointerException");
		}

		// One file per calendar day, so every call on the same day appends to the same file.
		String logFileName = DurationFormatter.formatDate(
				System.currentTimeMillis(), "yyyy-MM-dd") + "_error.txt";
		File f = new File(logFolder);
		if (!f.exists()) {
			f.mkdirs();
		}
		// The folder and file name are joined by plain concatenation, so logFolder must end with a
		// separator: "logs/" gives a file inside logs, but "logs" gives a sibling named "logs"
		// followed by the date.
		File destFile = new File(logFolder + logFileName);

		FileWriter fileWrite = null;
		try {
			// Opened in append mode so earlier entries from the same day are kept.
			fileWrite = new FileWriter(destFile, true);
			fileWrite.write(log.toString());
			String time = DurationFormatter.formatDate(
					System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
			// Each entry ends with its write time and blank lines, which separate consecutive
			// entries.
			fileWrite.write(time + "\n\n\n");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fileWrite != null) {
				try {
					fileWrite.close();
				} catch (IOException wr) {
					wr.printStackTrace();
				}
			}
		}

	}

	/**
	 * 是否有错误日志
	 *
	 * @param logFolder
	 * @return true：有错误日志。false反之
	 */
	public static boolean hasErrorLog(String logFolder) {
		boolean result = false;

		File f = new File(logFolder);
		if (f.exists()) {
			File[] logFiles = f.listFiles();
			if (logFiles == null || logFiles.length == 0) {
				return false;
			}

			for (File file : logFiles) {
				// Matches on the suffix only, so a log from any date counts.
				if (file.isFile() && file.getAbsolutePath().endsWith("_error.txt")) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * 文件打包成zip
	 *
	 * @param fileName
	 * @param filelist
	 * @return
	 */
	public static File zipFiles(String fileName, List<File> filelist) {

		ZipOutputStream out = null;
		BufferedOutputStream bos = null;
		try {
			// Only FileNotFoundException is caught here; the returned File is built from fileName
			// whether or not anything was written.
			out = new ZipOutputStream(new FileOutputStream(fileName));
			bos = new BufferedOutputStream(out);

			for (File file : filelist) {
				// Each listed item is placed at the zip root under its own name, and directories
				// recurse into "name/child" entries.
				addToZip(out, file, file.getName(), bos);
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			// Closing the buffer first pushes its remaining bytes into the zip stream before that
			// stream is finished.
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return new File(fileName);
	}

	/**
	 * 文件打包成zip
	 *
	 * @param destFile
	 * @param file
	 * @return
	 */
	public static File zipFile(String destFile, File file) {
		ZipOutputStream out = null;
		BufferedOutputStream bos = null;
		try {
			out = new ZipOutputStream(new FileOutputStream(destFile));
			bos = new BufferedOutputStream(out);
			// An empty base name gives a directory's children entry names that start with "/": a
			// folder holding a.txt produces the entry "/a.txt".
			addToZip(out, file, "", bos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return new File(destFile);
	}

	/**
	 * Walks the tree depth-first, building entry names by joining path segments with "/". Each
	 * call catches its own IOException, so a failing file is logged and its siblings are still
	 * added.
	 */
	public static void addToZip(ZipOutputStream out, File file,
			String zipEntryFileName, BufferedOutputStream bos) {
		try {
			if (file.isDirectory()) {
				File lists[] = file.listFiles();

				// An empty directory gets an entry ending in "/" so it is still present in the
				// archive.
				if (lists.length == 0) {// 如果是空文件夹，则把空文件夹放入ZIP包
					ZipEntry entry = new ZipEntry(zipEntryFileName + "/");
					out.putNextEntry(entry);
				}

				for (int i = 0; i < lists.length; i++) {
					addToZip(out, lists[i],
							zipEntryFileName + "/" + lists[i].getName(), bos);
				}
			} else {

				ZipEntry entry = new ZipEntry(zipEntryFileName);
				// The entry must be started on the zip stream before its bytes go through bos,
				// which must wrap that same stream.
				out.putNextEntry(entry);
				System.out.println(zipEntryFileName);
				try (FileInputStream fins = new FileInputStream(file);
						BufferedInputStream bins = new BufferedInputStream(fins)) {
					int tag;
					byte[] data = new byte[1024];
					while ((tag = bins.read(data)) > 0) {
						bos.write(data, 0, tag);
					}
					// The flush is required before the next putNextEntry; otherwise bytes still
					// buffered would be written into the following entry.
					bos.flush();
				}

			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除日志文件。
	 *
	 * @param deadline
	 *            以系统当前时间为标准，在deadline天之前的日志文件将被删除。
	 * @param logFolderPath
	 *            日志文件夹路径
	 * @throws IllegalArgumentException
	 */
	public static void deleteOldErrorLogs(int deadline, String logFolderPath)
			throws IllegalArgumentException {
		// Only 0 to 10 days are accepted.
		if (deadline < 0 || deadline > 10) {
			throw new IllegalArgumentException();
		}

		List<String> logFinalFileList = new ArrayList<String>();
		// Builds deadline + 1 names to keep: deadline 2 keeps the files for today, yesterday and
		// the day before.
		for (int i = 0; i <= deadline; i++) {
			String tempTime = DurationFormatter.formatDate(
					(System.currentTimeMillis() - i * 24 * 60 * 60 * 1000L),
					"yyyy-MM-dd");
			logFinalFileList.add(tempTime + "_error.txt");
		}

		File f = new File(logFolderPath);
		File[] logFiles = f.listFiles();
		// listFiles returns null when the folder is missing or is not a directory, so there is
		// nothing to delete.
		if (logFiles == null) {
			return;
		}
		int dateListCount = logFinalFileList.size();
		for (int i = 0; i < logFiles.length; i++) {
			boolean needDel = true;
			for (int j = 0; j < dateListCount; j++) {
				if (logFiles[i].getName().equals(logFinalFileList.get(j))) {
					needDel = false;
					break;
				}
			}
			// Every entry whose name is not on the keep list is deleted, including files that are
			// not error logs.
			if (needDel) {
				logFiles[i].delete();
			}
		}
	}

	/**
	 * 删除目录（包括：目录里的所有文件）
	 *
	 * @param fileName
	 */
	public static void deleteDir(String fileName) {
		// A null or empty path does nothing.
		if (!TextUtils.isEmpty(fileName)) {
			File dir = new File(fileName);
			if (dir.exists()) {
				File[] delFiles = dir.listFiles();
				// Only direct children are deleted; File.delete fails on non-empty subdirectories,
				// dir.delete then fails too, and none of the results are checked.
				for (File file : delFiles) {
					file.delete();
				}
				dir.delete();
			}
		}
	}
}
