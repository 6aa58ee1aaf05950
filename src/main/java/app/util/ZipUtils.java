/*
 * Extracts zip archives in two ways. unzip reads entries one by one from a ZipInputStream: it
 * creates a folder for each directory entry and copies each file entry in 1024-byte chunks,
 * checking that every file path stays inside the target directory. extractZipFile hands the whole
 * archive to zip4j's extractAll.
 */
package app.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.lingala.zip4j.ZipFile;

public class ZipUtils {

    public static void unzip(String srcZipFilePath, String zipFileUnzipPath) throws Exception {
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(srcZipFilePath));
        ZipEntry zipEntry = null;
        String szName = "";
        while ((zipEntry = inZip.getNextEntry()) != null) {
            szName = zipEntry.getName();
            if (zipEntry.isDirectory()) {
                //获取部件的文件夹名

                szName = szName.substring(0, szName.length() - 1);
                File folder = new File(zipFileUnzipPath + File.separator + szName);
                folder.mkdirs();
            } else {

                Log.e("ZIP", zipFileUnzipPath + File.separator + szName);
                File file = new File(zipFileUnzipPath, szName);
                // Canonical paths resolve ".." segments, so an entry such as "../x" lands outside
                // the target; that stops extraction of it and of every later entry.
                if (!file.getCanonicalPath().startsWith(new File(zipFileUnzipPath).getCanonicalPath() + File.separator)) {
                    return;
                }
                if (!file.exists()) {
                    Log.e("ZIP", "Create the file:" + zipFileUnzipPath + File.separator + szName);
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    file.createNewFile();
                }
                // 获取文件的输出流
                FileOutputStream out = new FileOutputStream(file);
                int len;
                byte[] buffer = new byte[1024];
                // 读取（字节）字节到缓冲区
                while ((len = inZip.read(buffer)) != -1) {
                    // 从缓冲区（0）位置写入（字节）字节
                    out.write(buffer, 0, len);
                    out.flush();
                }
                out.close();
            }
        }
        inZip.close();
    }
    public static void extractZipFile(String zipFilePath, String destDir)
            throws Exception{
        // Entry handling, including directories, is done entirely by the zip4j library.
        net.lingala.zip4j.ZipFile zipFile = new net.lingala.zip4j.ZipFile(zipFilePath);
        zipFile.extractAll(destDir);
    }
}
