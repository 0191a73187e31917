/*
 * Serialises an object into a file named by the key in the app's private files directory and reads
 * it back. Failure is reported as false or null instead of being thrown.
 */
package com.Priverel.CardPlay.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 对象存于应用文件目录，按键读回
 */
public class SaveObject {

    public static boolean saveObject(Context context, String key, Serializable object) {
        // The key is used as the file name, so a second save under the same key overwrites the
        // first.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), key)))) {
            out.writeObject(object);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 没有或读不出时为 null
     */
    public static Object readObject(Context context, String key) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(context.getFilesDir(), key)))) {
            // Returns a plain Object; callers cast it back to the type they saved.
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
