/*
 * Writes a list of files into one zip archive, one entry per file, named by the file's name
 * without its folder.
 */
package com.jalvidor.lib.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

    /**
     * Zips the files, each under its own name, into the given path; null when writing fails.
     */
    public static File createZipFile(List<File> files, String zipPath) {
        File zip = new File(zipPath);
        byte[] buffer = new byte[8192];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (File file : files) {
                // Entries carry only the bare name, so two files with the same name from different
                // folders clash. ZipOutputStream rejects the second one with an IOException, the
                // partial archive is deleted and the method returns null.
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                out.closeEntry();
            }
        } catch (IOException e) {
            zip.delete();
            return null;
        }
        return zip;
    }
}
