/*
 * Wraps one named SharedPreferences file opened in multi-process mode, with typed get and put
 * helpers and storage of whole serializable objects as Base64 text. The methods ending in 2 do the
 * real reads and writes, and the other typed methods forward to them, so every name reaches the
 * same keys in the same file. Writes go through apply(), so they show in memory at once and reach
 * disk in the background. putObject and getObject form a pair: an object written by one is read
 * back by the other under the same key.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.io.IOUtils;

public class PrefsHelper {
    /**
     * Name of the single preferences file every method here reads and writes; changing it leaves
     * values stored under the old name unreachable.
     */
    private static final String


    FILE = "dorlebex_hitfit";


    /**
     * Returns whendefault when the key is absent; a key stored with another type makes
     * SharedPreferences throw ClassCastException.
     */
    public static int getInt2(Context context, String key, int whendefault) {

        SharedPreferences sp = context.getSharedPreferences(FILE, Context.MODE_MULTI_PROCESS);
        return sp.getInt(key, whendefault);
    }

    public static long getLong2(Context context, String key, long whendefault) {
        return getPrefs(context).getLong(key, whendefault);
    }

    public static String getString2(Context context, String key, String whendefault) {
        return getPrefs(context).getString(key, whendefault);
    }

    public static boolean getBoolean2(Context context, String key, boolean whendefault) {

        return getPrefs(context).getBoolean(key, whendefault);
    }

    public static void putInt2(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences(FILE, Context.MODE_MULTI_PROCESS);
        sp.edit().putInt(key, value).apply();
    }

    public static void putLong2(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }

    public static void putString2(Context context, String key, String value) {

        getPrefs(context).edit().putString(key, value).apply();
    }

    public static void putBoolean2(Context context, String key, boolean value) {


        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * This and the aliases below add no behaviour; each forwards to the matching method ending in
     * 2.
     */
    public static int getInt(Context context, String key, int whendefault) {
        return getInt2(context, key, whendefault);
    }

    public static String getString(Context context, String key, String whendefault) {
        return getString2(context, key, whendefault);
    }

    public static String readData2String(Context context, String key, String whendefault) {
        return getString2(context, key, whendefault);
    }

    public static boolean getBoolean(Context context, String key, boolean whendefault) {
        return getBoolean2(context, key, whendefault);
    }

    public static void putInt(Context context, String key, int value) {
        putInt2(context, key, value);
    }

    public static void putString(Context context, String key, String value) {
        putString2(context, key, value);
    }

    public static void saveData2File(Context context, String key, String value) {
        putString2(context, key, value);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        putBoolean2(context, key, value);
    }

    /**
     * getInt2 and putInt2 open the file themselves with the same name and mode, so they see the
     * same data as callers of this method.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_MULTI_PROCESS);
    }

    /**
     * 存储对象
     */
    public static void putObject(Context context, String fileName, Object object) {
        // The key named fileName is a preference key, not a file. If the object or anything it
        // references is not Serializable, writeObject throws, the exception is printed and nothing
        // is stored.
        SharedPreferences sp = getPrefs(context);
        //第一步：将对象转换为byte数组
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        //将对象序列化为byte数组，保存到baos里
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            // ObjectOutputStream buffers its data, so flushing is needed before toByteArray or the
            // encoded bytes could be incomplete.
            oos.flush();
            //第二步：将byte数组转换为String类型
            String objStr = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            //第三步：存入sp中
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(fileName, objStr);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // closeQuietly accepts the null left when the ObjectOutputStream constructor failed,
            // and ignores close errors.
            IOUtils.closeQuietly(oos);
            IOUtils.closeQuietly(baos);
        }
    }

    /**
     * 获取对象
     */
    public static Object getObject(Context context, String fileName) {
        SharedPreferences sp = getPrefs(context);
        //第四步，获取对象String字符串
        String objStr = sp.getString(fileName, "");
        // A missing key yields the default, so decoding is skipped and null is returned.
        if (!TextUtils.isEmpty(objStr)) {
            //第五步：转换为byte数组
            byte[] byteArray = Base64.decode(objStr.getBytes(), Base64.DEFAULT);
            //把字节数组变为输入流
            ByteArrayInputStream bais = new ByteArrayInputStream(byteArray);
            //序列化流将输入流转换为对象
            ObjectInputStream ois = null;
            // A stored class that can no longer be loaded, or any stream error, is printed and
            // leads to the final return of null, so callers must handle null as well as cast the
            // result.
            try {
                ois = new ObjectInputStream(bais);
                //第六步返回对象，是Object类型的
                return ois.readObject();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly(ois);
                IOUtils.closeQuietly(bais);
            }
        }
        return null;
    }

}
