/*
 * Gzips a byte array in memory; null input or a write failure gives null.
 */
package com.elvivia.reader.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * gzip for the analytics batches (ReportHelperImpl sends Base64 of the gzipped JSON).
 */
public class GZipUtil {

    public static byte[] compress(byte[] data) {
        if (data == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The stream closes before toByteArray runs, which writes the gzip trailer that bytes read
        // inside the block would lack.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return out.toByteArray();
    }
}
