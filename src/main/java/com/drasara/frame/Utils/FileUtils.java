/*
 * Builds file-system paths for the app, mostly under the external cache directory from
 * Context.getExternalCacheDir, and does small file chores there. Some getters only join a
 * sub-folder name to that directory. getPath, the audio file getters and getUploadFilePath also
 * create a missing directory or an empty file before returning the path. A string cache keyed by
 * name lives in the json sub-folder: saveUrlCatch writes it and getUrlCatch reads it. A bitmap
 * cache lives in img and is located through getImageCatchPath. deleteFileOfPath and savePic work
 * on any path the caller gives.
 */
package com.drasara.frame.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    /**
     * The fixed file name under the img cache folder. saveUserHead writes to it and
     * getUserHeadPath points to it, so the two always agree.
     */
    private static final String USER_HEAD = "userhead.png";

    /**
     * 获取同步log的路径
     *
     * @param mContext
     * @return
     */
    public static String getSyncLogPath(Context mContext) {

        // Only builds the string and does not create the synclog folder. The other plain getters
        // below behave the same way.
        return mContext.getExternalCacheDir() + File.separator + "synclog";
    }
    /**
     * 获取debuglog log的路径
     *
     * @param mContext
     * @return
     */
    public static String getDebugLogPath(Context mContext) {

        return mContext.getExternalCacheDir() + File.separator + "debuglog";
    }
    /**
     * 获取medialog log的路径
     *
     * @param mContext
     * @return
     */
    public static String getMediaLogPath(Context mContext) {

        return mContext.getExternalCacheDir() + File.separator + "medialog";
    }

    /**
     * 获得SD卡的根目录
     *
     * @return
     */
    public static String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();
        }
        // Gives null whenever the storage state is anything but mounted, so a caller must check
        // the result before appending to it.
        return sdDir != null ? sdDir.toString() : null;
    }

    /**
     * 获取缓存目录下的一个路径，缓存目录不存在时先创建缓存目录
     *
     * @param mContext
     * @param path     相对于缓存目录的路径
     * @return
     */
    public static String getPath(Context mContext, String path) {

        // The cache directory is created first so a caller can write beneath it. The relative path
        // itself is not created.
        if (!mContext.getExternalCacheDir().exists()) {
            mContext.getExternalCacheDir().mkdirs();
        }

        return mContext.getExternalCacheDir() + File.separator + path;
    }

    /**
     * 获取SD卡根目录下的fatbird目录
     *
     * @return
     */
    public static String getSDRootPath() {
        String sdPath = getSDPath();
        // A null from getSDPath passes through unchanged, so an unmounted card gives null rather
        // than a path.
        return sdPath != null ? sdPath + "/fatbird" : null;
    }

    /**
     * 获取音频数据的缓存目录
     *
     * @return
     */
    public static String getAudioPath(Context mContext) {
        // The folder name "autio" is shared by getAAcFilePath, getPcmFilePath, getM4aFilePath,
        // getLogFilePath and deleteFile, which all resolve names inside it.
        return mContext.getExternalCacheDir() + File.separator + "autio";
    }

    /**
     * 获取music的目录
     *
     * @return
     */
    public static String getMusicPath(Context mContext) {
        return mContext.getExternalCacheDir() + File.separator + "music";
    }

    /**
     * 获取下载文件的缓存目录
     *
     * @return
     */
    public static String getDownloadPath(Context mContext) {

        return mContext.getExternalCacheDir() + File.separator + "download";
    }

    public static String getSharePath(Context mContext) {

        return mContext.getExternalCacheDir() + File.separator + "share";
    }

    /**
     * SD卡是否可用
     *
     * @return
     */
    public static boolean isSDCardAvaliable() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    /**
     * 根据输入的文件名称返回文件的aac结尾的绝对路径
     *
     * @return
     */
    public static String getAAcFilePath(Context mContext,
                                        String audioRecordFileName) {
        // For example, the name rec1 gives <cache>/autio/rec1.aac.
        String path = getAudioPath(mContext) + "/" + audioRecordFileName + ".aac";

        try {
            File file = new File(path);
            // Logs whether the audio folder exists before and after the mkdirs attempt, and also
            // logs the mkdirs result, all under one fixed tag.
            Log.i("---------------------", (file.getParentFile().exists()) + "");
            if (!file.getParentFile().exists()) {
                Log.i("---------------------", file.getParentFile()
                        + "创建文件夹-" + file.getParentFile().mkdirs());
            }
            Log.i("---------------------", (file.getParentFile().exists()) + "");
            // createNewFile makes an empty file only when none exists, so an existing recording
            // keeps its contents. On IOException the trace is printed and the path is still
            // returned.
            file.createNewFile();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return path;
	}

	/**
	 * 删除指定的文件
	 */
	public static boolean deleteFile(Context mContext,String fileName) {
		// The name is used as given, so the caller must include the extension, e.g. rec1.aac.
		String path = getAudioPath(mContext) + "/" + fileName;
		File file = new File(path);
		if (file.exists()) {
			return file.delete();
		}
		// A missing file counts as success, so false comes only from a delete that failed.
		return true;
	}

	/**
	 * 根据输入的文件名称返回PCM文件绝对路径
	 *
	 * @return
	 */
	public static String getPcmFilePath(Context mContext, String audioRecordFileName) {
		// Takes the same steps as getAAcFilePath with the .pcm extension, but without the logging.
		String path = getAudioPath(mContext) + "/" + audioRecordFileName
				+ ".pcm";

		try {
			File file = new File(path);
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return path;
	}

	/**
	 * 根据输入的文件名称返回m4a文件绝对路径
	 *
	 * @return
	 */
	public static String getM4aFilePath(Context mContext,
                                        String audioRecordFileName) {
        // Same steps as getPcmFilePath, with the .m4a extension.
        String path = getAudioPath(mContext) + "/" + audioRecordFileName
                + ".m4a";

		try {
			File file = new File(path);
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return path;
	}

	/**
	 * 根据输入的文件名称返回log文件绝对路径
	 *
	 * @return
	 */
	public static String getLogFilePath(Context mContext,
                                        String audioRecordFileName) {
        // The .log file is placed in the audio folder, not in one of the log folders.
        String path = getAudioPath(mContext) + "/" + audioRecordFileName
                + ".log";

		try {
			File file = new File(path);
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return path;
	}

	/**
	 * 获取上传文件的目录，不存在时创建
	 *
	 * @param mContext
	 * @return
	 */
	public static String getUploadFilePath(Context mContext) {

		// Unlike the plain getters, this one creates the upload folder. A failure is printed and
		// the path is still returned.
		String path = mContext.getExternalCacheDir() + File.separator
				+ "upload";

		try {
			File file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return path;
	}

	/******************************************************************************************************
	 * 键值对缓存，以json缓存
	 ******************************************************************************************************/

	/**
	 * read the cached value stored under the url key
	 *
	 * @param mContext
	 * @param url      the key, used as the file name
	 * @return the cached string, or null if there is none
	 */
	public static String getUrlCatch(Context mContext, String url) {
        // The name is used verbatim as a file name inside <cache>/json.
        String path = getUrlCatchPath(mContext, url);
        File file = new File(path);
        if (file.exists()) {
            try {
                FileInputStream in = new FileInputStream(file);
                // The buffer is sized from available() and filled by a single read. It is then
                // decoded with the platform default charset, which matches the getBytes() encoding
                // that saveUrlCatch uses.
                byte[] buffer = new byte[in.available()];
                in.read(buffer);
                String s = new String(buffer);
                in.close();
                return s;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Null covers both a missing file and any read error.
        return null;
    }

    /**
     * the url as a key to saving the string value
     *
     * @param mContext
     * @param name     the url as a key
     * @param json     the value string ,not allow null
     */
    public static void saveUrlCatch(Context mContext, String name, String json) {

        // For example, saveUrlCatch(ctx, "k", "{}") writes {} to <cache>/json/k, and
        // getUrlCatch(ctx, "k") then returns "{}".
        String path = getUrlCatchPath(mContext, name);

        try {
            File f = new File(path);
            if (!f.getParentFile().exists()) {
                f.getParentFile().mkdirs();
            }
            if (!f.exists())
                f.createNewFile();
            // Opening the stream without append truncates the file, so each save replaces the
            // previous value. A null json throws NullPointerException out of this method after the
            // truncation.
            FileOutputStream out = new FileOutputStream(path);
            try {
                out.write(json.getBytes());
                out.flush();
            } finally {
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static String getUrlCatchPath(Context mContext, String name) {

        // The name goes in unchanged, so a name containing separators yields nested folders.
        // saveUrlCatch creates those through mkdirs on the parent.
        String path = mContext.getExternalCacheDir() + File.separator + "json"
                + File.separator + name;

        return path;
    }

    /******************************************************************************************************
     * 图片存储/获得路径
     ******************************************************************************************************/

    /**
     * get a image path ,not hirachy
     *
     * @param mContext
     * @param name
     * @return
     */
    public static String getImageCatchPath(Context mContext, String name) {
        // Creates no folder. saveImageCatch creates img on its first write.
        String path = mContext.getExternalCacheDir() + File.separator + "img"
                + File.separator + name;
        return path;
    }

    /**
     * whether a image exist
     *
     * @param mContext
     * @param name     not allow hirachy
     * @return
     */
    public static boolean isImageCatchExist(Context mContext, String name) {
        String path = getImageCatchPath(mContext, name);
        File f = new File(path);
        // Only checks that the file exists, so an empty file left after a failed compress also
        // counts.
        return f.exists();
    }

    /**
     * store a bitmap to file as name;no hirachy
     *
     * @param mContext
     * @param bitName
     * @param mBitmap
     */
    public static void saveImageCatch(Context mContext, String bitName,
                                      Bitmap mBitmap) {
        String path = getImageCatchPath(mContext, bitName);

        FileOutputStream fOut = null;
        try {
            File f = new File(path);
            if (!f.getParentFile().exists()) {
                f.getParentFile().mkdirs();
            }
            if (!f.exists())
                f.createNewFile();
            fOut = new FileOutputStream(f);
            // PNG is lossless, so Bitmap.compress ignores the quality value 100. The stream was
            // opened without append, so an older image is replaced.
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // This second close covers the paths where an exception skipped the close inside the
            // try.
            try {
                if (fOut != null)
                    fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 用户头像：保存在图片缓存目录下
     */
    public static void saveUserHead(Context mContext, Bitmap mBitmap) {
        saveImageCatch(mContext, USER_HEAD, mBitmap);
    }

    public static String getUserHeadPath(Context mContext) {
        return getImageCatchPath(mContext, USER_HEAD);
    }

    /**
     * 删除文件或整个目录
     */
    public static void deleteFileOfPath(String path) {
        File file = new File(path);
        // listFiles returns null for a plain file or a missing path. Recursion stops there and
        // only the delete below runs.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteFileOfPath(f.getAbsolutePath());
            }
        }
        // Children are removed first because File.delete fails on a non-empty directory. The
        // result is ignored, so a partial failure goes unreported.
        file.delete();
    }

    /**
     * 将图片以jpg保存到path，返回path，失败时返回null
     */
    public static String savePic(String path, Bitmap mBitmap) {
        try {
            File f = new File(path);
            if (!f.getParentFile().exists()) {
                f.getParentFile().mkdirs();
            }
            FileOutputStream fOut = new FileOutputStream(f);
            try {
                // JPEG at quality 90 is lossy, unlike the PNG image cache. Any existing file at
                // path is overwritten.
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
                fOut.flush();
            } finally {
                fOut.close();
            }
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            // Null tells the caller that opening or writing the file failed.
            return null;
        }
    }
}
