/*
 * Moves a file to a new path, deleting any existing target first.
 */
package com.Priverel.CardPlay.qupai;

import java.io.File;

public class FileUtils {

    /**
     * 改名（移动）文件，已有的目标文件被替换
     */
    public static boolean chageFileName(String from, String to) {
        File target = new File(to);
        target.delete();
        return new File(from).renameTo(target);
    }
}
