// Stand-in for AndroidUtilCode (served as com.blankj:utilcodex, but the app calls it under obfuscated names): FileUtils, moving and deleting files and directories.
package com.blankj.utilcode.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class FileUtils {
    public interface OnReplaceListener {
        boolean onReplace(File srcFile, File destFile);
    }

    public static boolean i(File src, File dest, OnReplaceListener listener) {
        if (src == null || dest == null || !src.exists()) return false;
        if (src.isDirectory()) {
            if (dest.getAbsolutePath().startsWith(src.getAbsolutePath() + File.separator)) return false;
            if (!dest.isDirectory() && !dest.mkdirs()) return false;
            File[] children = src.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (!i(child, new File(dest, child.getName()), listener)) return false;
                }
            }
            return e(src);
        }
        if (dest.exists()) {
            if (listener != null && !listener.onReplace(src, dest)) return true;
            if (!dest.delete()) return false;
        }
        File parent = dest.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) return false;
        try {
            Files.move(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException ex) {
            return false;
        }
    }

    public static boolean e(File file) {
        if (file == null) return false;
        if (!file.exists()) return true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!e(child)) return false;
            }
        }
        return file.delete();
    }
}
