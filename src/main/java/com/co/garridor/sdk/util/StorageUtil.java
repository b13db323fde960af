/*
 * Stores SDK values on the device in three separate ways. Typed scalars go to the private
 * SharedPreferences file "swaPref" through the save/get pairs, whose readers fall back to false,
 * -1 or "" when a key is absent. saveValue and the getStored readers share the private properties
 * file "shallweadad.properties", where each entry is kept as "value,type" and the whole file is
 * rewritten on every save. Whole-text files are written and read either in the Constants.DATA_DIR
 * subfolder of the app files directory or in that directory's root, so a name must be read back
 * through the matching pair.
 */
package com.co.garridor.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.co.garridor.sdk.common.Constants;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Properties;
import java.util.regex.PatternSyntaxException;

/**
 * 로컬 저장소 관련 유틸
 */
public class StorageUtil {

    /**
     * 파일 디렉토리를 반환한다. 지정된 하위 디렉토리가 없으면 생성한다.
     * @param context
     * @return 디렉토리
     */
    public static File getAppDir(Context context) {
        // ensureDir creates the subfolder under getFilesDir when it is missing, so callers always
        // get its path.
        return ensureDir(context, Constants.APP_DIR);
    }

    /**
     * 로컬 영역에 값을 저장한다.
     * @param context
     * @param key
     * @param value
     */
    public static void saveValue(Context context, String key, Object value) {
        // Type codes are String 1, Integer 2, Long 3, Boolean 4, String[] 5 and 0 for anything
        // else; for example saveValue(ctx, "k", 42) stores "42,2".
        int type = typeOf(value);

        // putProperty loads the whole properties file, sets this key and writes the full file
        // back, so every save costs a read and a rewrite.
        putProperty(context, key, String.valueOf(value), type);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences pref = context.getSharedPreferences("swaPref", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putBoolean(key, value);

        // apply updates the in-memory preferences at once and writes them to disk in the
        // background, without a result.
        editor.apply();
    }

    public static boolean getBoolean(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences("swaPref", Activity.MODE_PRIVATE);

        return pref.getBoolean(key, false);
    }

    /**
     * 프로퍼티 파일에 저장된 문자열 값을 읽는다.
     */
    public static String getStoredString(Context context, String key) {
        String result = "";

        try {
            // loadValues gives null for an absent key, so values.length throws here; the empty
            // catch then leaves result as "".
            String[] values = loadValues(context, key);

            // Parts are split at commas, so a stored "hello,1" gives "hello"; fewer than two parts
            // means no type suffix, and "" is returned.
            if (values.length >= 2) {
                result = values[0];
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 로컬 영역에서 정수 값을 읽는다.
     * @param context
     * @param key
     * @return 값이 없으면 -1
     */
    public static int getStoredInt(Context context, String key) {
        // Stays -1 when the key is missing, has no type part or does not parse as an int.
        int defaultValue = -1;

        try {
            String[] values = loadValues(context, key);
            // firstValue returns null when there are fewer than two parts, and parseInt(null)
            // throws, which the catch absorbs; a stored "15,2" yields 15.
            defaultValue = Integer.parseInt(firstValue(values));
        } catch (Exception e) {
        }
        return defaultValue;
    }

    public static void saveInt(Context context, String key, int value) {

        SharedPreferences pref = context.getSharedPreferences("swaPref", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putInt(key, value);

        editor.apply();
    }

    public static int getInt(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences("swaPref", Activity.MODE_PRIVATE);

        // -1 when absent. getLong does the same, and getString returns "".
        return pref.getInt(key, -1);

    }

    public static void saveLong(Context context, String key, long value) {
        SharedPreferences pref = context.getSharedPreferences("swaPref", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putLong(key, value);

        editor.apply();
    }

    public static long getLong(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences("swaPref", Activity.MODE_PRIVATE);

        return pref.getLong(key, -1);

    }
    public static void saveString(Context context, String key, String value) {

        SharedPreferences pref = context.getSharedPreferences("swaPref", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(key, value);
        editor.apply();
    }

    public static String getString(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences("swaPref", Activity.MODE_PRIVATE);

        return  pref.getString(key, "");

    }

    /**
     * 내부 저장소에 파일을 쓴다.
     *
     * @param data    - 데이터
     * @param name    - 파일명
     * @return seccess true, fail false
     */
    public static boolean writeFile(Context context, String data, String name) {

        boolean returnValue = false;

        FileOutputStream fos = null;
        try {
            long start = System.currentTimeMillis();

            // getBytes uses the platform default charset, the same one readFile uses in new
            // String, so text round-trips on the same device.
            byte[] bytes = data.getBytes();

            File filesDir = ensureDir(context, Constants.DATA_DIR);
            // A FileOutputStream opened without append truncates an existing file, so the file
            // holds only this data afterwards.
            fos = new FileOutputStream(new File(filesDir, name));

            fos.write(bytes);

            long end = System.currentTimeMillis();

            AdLogger.logDebug("걸린시간 : " + (end - start) + "ms");

            // Set only after write returns, so true means all bytes were handed to the stream.
            returnValue = true;
        } catch (Exception e) {
            AdLogger.logException(e);
        } finally {
            try {
                // Any exception from close is ignored, so the return value depends only on opening
                // and writing.
                fos.close();
            } catch (Exception ex) {
            }
        }

        return returnValue;
    }

    /**
     * 내부 저장소에서 파일을 읽는다.
     *
     * @param name    - 파일명
     * @return data
     */
    public static String readFile(Context context, String name) {
        String data = "";

        InputStream fis = null;
        BufferedInputStream bis = null;

        try {
            File filesDir = ensureDir(context, Constants.DATA_DIR);
            fis = new FileInputStream(new File(filesDir, name));
            bis = new BufferedInputStream(fis);
            // For a freshly opened local file, available() gives its remaining length, which sizes
            // the buffer for a single read.
            byte[] temp = new byte[bis.available()];
            fis.read(temp);
            data = new String(temp);
        } catch (Exception e) {
            AdLogger.logException(e);
            // Any failure, including a missing file, returns "" rather than null.
            data = "";
        } finally {
            try {
                fis.close();
                bis.close();
            } catch (Exception ex) {
            }
        }

        return data;
    }

    /**
     * 내부 저장소 루트에 파일을 쓴다.
     *
     * @param data - 데이터
     * @param name - 파일명
     * @return seccess true, fail false
     */
    public static boolean writePrivateFile(Context context, String data, String name) {

        boolean returnValue = false;

        FileOutputStream fos = null;
        try {
            long start = System.currentTimeMillis();

            byte[] bytes = data.getBytes();

            // openFileOutput writes in the root of the app files directory, not in the DATA_DIR
            // subfolder that writeFile uses, and MODE_PRIVATE replaces existing content.
            fos = context.openFileOutput(name, Context.MODE_PRIVATE);

            fos.write(bytes);
            // The finally block closes the stream again; closing a stream that is already closed
            // has no effect.
            fos.close();

            long end = System.currentTimeMillis();

            AdLogger.logDebug("걸린시간 : " + (end - start) + "ms");

            returnValue = true;
        } catch (Exception e) {
            AdLogger.logException(e);
        } finally {
            try {
                fos.close();
            } catch (Exception ex) {
            }
        }

        return returnValue;
    }

    /**
     * 내부 저장소 루트에서 파일을 읽는다.
     *
     * @param name - 파일명
     * @return data
     */
    public static String readPrivateFile(Context context, String name) {

        String data = "";

        FileInputStream fis = null;
        BufferedInputStream bis = null;

        try {
            // Reads from the files root, where writePrivateFile writes; files saved by writeFile
            // in the DATA_DIR subfolder are not found here.
            fis = context.openFileInput(name);
            bis = new BufferedInputStream(fis);
            byte[] temp = new byte[bis.available()];
            fis.read(temp);

            data = new String(temp);
        } catch (Exception e) {
            AdLogger.logException(e);
        } finally {
            try {
                fis.close();
                bis.close();
            } catch (Exception ex) {
            }
        }

        return data;
    }

    /**
     * 파일을 삭제한다.
     * @param context
     * @param name
     */
    public static void deleteFile(Context context, String name) {
        // Context.deleteFile works on the files root, so it removes files from writePrivateFile
        // and the properties file, not those in the DATA_DIR subfolder.
        boolean isDeleted = context.deleteFile(name);

        AdLogger.logDebug("file : " + name + " 삭제결과 : " + isDeleted);
    }

    private static Properties loadProperties(Context context, String filename) {
        Properties properties = new Properties();
        FileInputStream fis = null;

        try {
            // A missing file throws FileNotFoundException, which is logged, and an empty
            // Properties comes back, so the first putProperty starts from an empty set.
            fis = context.openFileInput(filename);

            properties.load(fis);
        } catch (Exception e) {
            AdLogger.logException(e);
        } finally {
            try {
                fis.close();
            } catch (Exception ex) {
            }
        }

        return properties;
    }

    private static void storeProperties(Context context, Properties properties, String filename, String header) {
        FileOutputStream fos = null;

        try {
            fos = context.openFileOutput(filename, Context.MODE_PRIVATE);

            // store writes the header as a comment line, then a timestamp comment, then every
            // entry, replacing the previous file content.
            properties.store(fos, header);
        } catch (Exception e) {
            AdLogger.logException(e);
        } finally {
            try {
                fos.close();
            } catch (Exception ex) {
            }
        }
    }

    private static File ensureDir(Context context, String localDir) {

        // mkdirs also creates any missing parent folders; its result is not checked, and the path
        // is returned either way.
        File filesDir = new File(context.getFilesDir(), localDir);

        if (filesDir == null || !filesDir.exists()) {
            filesDir.mkdirs();
        }

        return filesDir;
    }

    private static void putProperty(Context context, String key, String value, int type) {
        Properties properties = StorageUtil.loadProperties(context, "shallweadad.properties");

        // Value and type code are joined with a comma, which splitValue later splits to recover
        // them.
        properties.setProperty(key, value + "," + type);

        StorageUtil.storeProperties(context, properties, "shallweadad.properties", "");
    }

    private static String[] splitValue(String splitedValue) throws NullPointerException, PatternSyntaxException {
        String[] values = null;

        // A null or empty property, as for an absent key, makes this return null instead of an
        // array.
        if (!TextUtils.isEmpty(splitedValue)) {
            values = splitedValue.split(",");
        }

        return values;
    }

    private static int typeOf(Object value) {
        int type = 0;

        if (value instanceof String) {
            type = 1;
        } else if (value instanceof Integer) {
            type = 2;
        } else if (value instanceof Long) {
            type = 3;
        } else if (value instanceof Boolean) {
            type = 4;
        } else if (value instanceof String[]) {
            type = 5;
        }

        return type;
    }

    private static String[] loadValues(Context context, String key) {
        Properties properties = StorageUtil.loadProperties(context, "shallweadad.properties");
        // The {""} default survives only if splitValue throws; otherwise its result, possibly
        // null, replaces it.
        String[] values = new String[]{""};

        try {
            values = StorageUtil.splitValue(properties.getProperty(key));
        } catch (Exception e) {
            AdLogger.logException(e);
        }

        return values;
    }

    private static String firstValue(String[] values) {
        // Needs at least two parts (the value and its type code); with fewer it returns null.
        if (values.length >= 2) {
            return values[0];
        } else {
            return null;
        }
    }

}
