// Stand-in for the FingerprintJS Android library (not served): MurmurHash3 x64 128-bit (seed 0)
// of the UTF-8 bytes, as 32 lower-case hex digits.
package com.fingerprintjs.android.fingerprint.tools.hashers;

import java.nio.charset.StandardCharsets;

public class MurMur3x64x128Hasher implements Hasher {
    private static final long C1 = 0x87c37b91114253d5L;
    private static final long C2 = 0x4cf5ad432745937fL;

    @Override
    public String hash(String data) {
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        int length = bytes.length;
        int blocks = length / 16;
        long h1 = 0;
        long h2 = 0;
        for (int i = 0; i < blocks; i++) {
            long k1 = getLong(bytes, i * 16);
            long k2 = getLong(bytes, i * 16 + 8);
            k1 *= C1; k1 = Long.rotateLeft(k1, 31); k1 *= C2; h1 ^= k1;
            h1 = Long.rotateLeft(h1, 27); h1 += h2; h1 = h1 * 5 + 0x52dce729;
            k2 *= C2; k2 = Long.rotateLeft(k2, 33); k2 *= C1; h2 ^= k2;
            h2 = Long.rotateLeft(h2, 31); h2 += h1; h2 = h2 * 5 + 0x38495ab5;
        }
        int tail = blocks * 16;
        long k1 = 0;
        long k2 = 0;
        switch (length & 15) {
            case 15: k2 ^= ((long) bytes[tail + 14] & 0xff) << 48;
            case 14: k2 ^= ((long) bytes[tail + 13] & 0xff) << 40;
            case 13: k2 ^= ((long) bytes[tail + 12] & 0xff) << 32;
            case 12: k2 ^= ((long) bytes[tail + 11] & 0xff) << 24;
            case 11: k2 ^= ((long) bytes[tail + 10] & 0xff) << 16;
            case 10: k2 ^= ((long) bytes[tail + 9] & 0xff) << 8;
            case 9:
                k2 ^= ((long) bytes[tail + 8] & 0xff);
                k2 *= C2; k2 = Long.rotateLeft(k2, 33); k2 *= C1; h2 ^= k2;
            case 8: k1 ^= ((long) bytes[tail + 7] & 0xff) << 56;
            case 7: k1 ^= ((long) bytes[tail + 6] & 0xff) << 48;
            case 6: k1 ^= ((long) bytes[tail + 5] & 0xff) << 40;
            case 5: k1 ^= ((long) bytes[tail + 4] & 0xff) << 32;
            case 4: k1 ^= ((long) bytes[tail + 3] & 0xff) << 24;
            case 3: k1 ^= ((long) bytes[tail + 2] & 0xff) << 16;
            case 2: k1 ^= ((long) bytes[tail + 1] & 0xff) << 8;
            case 1:
                k1 ^= ((long) bytes[tail] & 0xff);
                k1 *= C1; k1 = Long.rotateLeft(k1, 31); k1 *= C2; h1 ^= k1;
            default:
                break;
        }
        h1 ^= length;
        h2 ^= length;
        h1 += h2;
        h2 += h1;
        h1 = fmix(h1);
        h2 = fmix(h2);
        h1 += h2;
        h2 += h1;
        return String.format("%016x%016x", h1, h2);
    }

    private static long getLong(byte[] b, int i) {
        return ((long) b[i] & 0xff) | (((long) b[i + 1] & 0xff) << 8) | (((long) b[i + 2] & 0xff) << 16)
                | (((long) b[i + 3] & 0xff) << 24) | (((long) b[i + 4] & 0xff) << 32) | (((long) b[i + 5] & 0xff) << 40)
                | (((long) b[i + 6] & 0xff) << 48) | (((long) b[i + 7] & 0xff) << 56);
    }

    private static long fmix(long k) {
        k ^= k >>> 33;
        k *= 0xff51afd7ed558ccdL;
        k ^= k >>> 33;
        k *= 0xc4ceb9fe1a85ec53L;
        k ^= k >>> 33;
        return k;
    }
}
