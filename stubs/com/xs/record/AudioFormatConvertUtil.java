// Stand-in for the speech-assessment SDK audio helper (AudioFormatConvertUtil): wraps a raw PCM
// recording (16 kHz, mono, 16-bit little-endian, the format the engine records) in a WAV header.
package com.xs.record;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class AudioFormatConvertUtil {
    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNELS = 1;
    private static final int BITS = 16;

    private AudioFormatConvertUtil() {
    }

    /** Writes wav from pcm; with deletePcm the PCM file is removed once the WAV is written. */
    public static void pcmToWav(File pcm, File wav, boolean deletePcm) throws IOException {
        long dataLength = pcm.length();
        try (InputStream in = new FileInputStream(pcm); OutputStream out = new FileOutputStream(wav)) {
            out.write(header(dataLength));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        if (deletePcm && !pcm.delete()) {
            throw new IOException("could not delete " + pcm);
        }
    }

    /** Writes the PCM bytes as a WAV file. */
    public static void writeWav(byte[] pcm, File wav) throws IOException {
        try (OutputStream out = new FileOutputStream(wav)) {
            out.write(header(pcm.length));
            out.write(pcm);
        }
    }

    private static byte[] header(long dataLength) {
        int byteRate = SAMPLE_RATE * CHANNELS * BITS / 8;
        byte[] h = new byte[44];
        ascii(h, 0, "RIFF");
        int32(h, 4, 36 + dataLength);
        ascii(h, 8, "WAVE");
        ascii(h, 12, "fmt ");
        int32(h, 16, 16);
        int16(h, 20, 1);
        int16(h, 22, CHANNELS);
        int32(h, 24, SAMPLE_RATE);
        int32(h, 28, byteRate);
        int16(h, 32, CHANNELS * BITS / 8);
        int16(h, 34, BITS);
        ascii(h, 36, "data");
        int32(h, 40, dataLength);
        return h;
    }

    private static void ascii(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[at + i] = (byte) s.charAt(i);
        }
    }

    private static void int32(byte[] b, int at, long v) {
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) (v >> (8 * i));
        }
    }

    private static void int16(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
    }
}
