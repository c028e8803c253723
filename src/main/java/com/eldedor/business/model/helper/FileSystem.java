/*
 * Recursive folder helpers: one sums the lengths of all files below a folder, and the other
 * deletes a folder's contents depth-first before deleting the folder itself.
 */
package com.eldedor.business.model.helper;

import java.io.File;

public class FileSystem {
    /**
     * 获取文件夹大小
     *
     * @param folder 文件夹
     * @return 文件夹大小(单位:字节，byte)
     */
    public static long getFolderSize(File folder) {
        long size = 0;
        try {
            // For a non-directory this is null, so the loop throws and 0 is returned through the
            // catch.
            File[] fileList = folder.listFiles();
            for (File file : fileList) {
                if (file.isDirectory()) {
                    size = size + getFolderSize(file);
                } else {
                    size = size + file.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 清空指定文件夹
     *
     * @param folder 文件夹
     */
    public static boolean clearFolder(final File folder) {
        if (folder == null) {
            return true;
        } else {
            if (folder.isDirectory()) {
                for (File child : folder.listFiles()) {
                    clearFolder(child);
                }
            }
            // Children are removed first because File.delete only removes an empty directory, and
            // only this top-level result is returned.
            return folder.delete();
        }
    }
}
