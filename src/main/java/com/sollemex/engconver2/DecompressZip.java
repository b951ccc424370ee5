/*
 * Copies each entry of the zip at zipFile into a file or folder of the same relative name under
 * location, making folders as needed. unzip reads the archive entry by entry through one 8 KB
 * buffer, and the archive stream is closed even when a read or write throws.
 */
package com.sollemex.engconver2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts every entry of a zip archive under a folder, making the folders that it needs.
 */
public class DecompressZip {

    private String zipFile;
    private String location;

    public DecompressZip(String zipFile, String location) {
        this.zipFile = zipFile;
        this.location = location;
    }

    public void unzip() throws IOException {
        ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(location, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // A file entry can come before its folder's entry, or have none at all, so its
                // parent folders are made here.
                out.getParentFile().mkdirs();
                OutputStream output = new FileOutputStream(out);
                int count;
                while ((count = zin.read(buffer)) > 0) {
                    output.write(buffer, 0, count);
                }
                output.close();
                zin.closeEntry();
            }
        } finally {
            zin.close();
        }
    }
}
