/*
 * Converts a raw PCM recording file to a WAV file on a background thread. Callers get an instance
 * from inStance, which keeps one shared object, or from newInStance, which makes a new one each
 * time. pcmToWav then queues the conversion on that instance's single-thread executor and returns
 * at once. AudioFormatConvertUtil does the actual conversion, and the format fields default to 16
 * kHz mono 16-bit PCM.
 */
package com.xs.record;

import android.media.AudioRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PcmToWavUtil {

    /**
     * Set from AudioRecord.getMinBufferSize for the current rate, channel and encoding in both
     * constructors.
     */
    private int bufferSize; //缓存的音频大小

    private int sampleRate = 16000; //采样率

    private int channelConfig = android.media.AudioFormat.CHANNEL_IN_MONO;
    private int audioFormat = android.media.AudioFormat.ENCODING_PCM_16BIT;

    /**
     * Single thread, so conversions queued on one instance run one at a time in submission order;
     * each newInStance object has its own thread.
     */
    private ExecutorService executor;

    /**
     * Shared object, created lazily by inStance.
     */
    private static PcmToWavUtil instance;

    /**
     * The bufferSize argument is overwritten two lines later, so the stored value is always
     * AudioRecord's minimum buffer size for 16 kHz mono 16-bit.
     */
    private PcmToWavUtil(int bufferSize) {
        this.bufferSize = bufferSize;
        executor = Executors.newSingleThreadExecutor();
        this.bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
    }

    private PcmToWavUtil(int sampleRate, int channelConfig, int audioFormat) {
        this.sampleRate = sampleRate;
        this.channelConfig = channelConfig;
        this.audioFormat = audioFormat;
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
    }

    /**
     * @param out        生成该wav格式的音频文件
     * @param totalAudioLen 总音频长度
     * @param totalDataLen  总数据长度
     * @param longSampleRate 音频采样率
     * @param channels     音频录制通道
     * @param byteRate     音频数据传输速率（byteRate = sampleRate * channels * bitNum / 8; byte率= 采样率 * 通道数 * 采样精度/8）
     * @throws IOException
     */
    @Deprecated
    private void writeWavHeader(FileOutputStream out, long totalAudioLen, long totalDataLen,
                                       long longSampleRate, int channels, long byteRate) throws IOException {
        // Builds the standard 44-byte RIFF/WAVE header and writes it to out. Multi-byte fields are
        // little-endian, written low byte first with shifts and 0xff masks. Example: a
        // longSampleRate of 16000 (0x3E80) becomes the bytes 0x80, 0x3E, 0, 0. The method computes
        // no sizes itself: totalDataLen and totalAudioLen are written exactly as passed.
        byte[] header = new byte[44];                                        // 01 - 08
        header[0] = 'R'; // RIFF                                               01
        header[1] = 'I';                                                     //    02
        header[2] = 'F';                                                     //    03
        header[3] = 'F';                                                     //    04
        header[4] = (byte) (totalDataLen & 0xff); //数据大小                    05
        header[5] = (byte) ((totalDataLen >> 8) & 0xff);                     //    06
        header[6] = (byte) ((totalDataLen >> 16) & 0xff);                    //    07
        header[7] = (byte) ((totalDataLen >> 24) & 0xff);                    //    08
        header[8] = 'W'; // WAVE                                              09
        header[9] = 'A';                                                     //    10
        header[10] = 'V';                                                    //    11
        header[11] = 'E';                                                    //    12
        // 'fmt ' chunk                                                              // 13 - 16
        header[12] = 'f'; // 'fmt '                                           13
        header[13] = 'm';                                                    //    14
        header[14] = 't';                                                    //    15
        header[15] = ' ';                                                    //    16
        // 4 bytes: size of 'fmt ' chunk                                            // 17 - 20
        header[16] = 16;                                                     //    17
        header[17] = 0;                                                      //    18
        header[18] = 0;                                                      //    19
        header[19] = 0;                                                      //    20
        // format = 1                                                                // 21 - 22
        header[20] = 1;                                                      //    21
        header[21] = 0;                                                      //    22
        // The channel count takes only one byte; the high byte of this two-byte field is left at
        // 0.
        header[22] = (byte) channels;                                        //    23
        header[23] = 0;                                                      //    24
        header[24] = (byte) (longSampleRate & 0xff); //音频采样率                 25
        header[25] = (byte) ((longSampleRate >> 8) & 0xff); //                    26
        header[26] = (byte) ((longSampleRate >> 16) & 0xff); //                   27
        header[27] = (byte) ((longSampleRate >> 24) & 0xff); //                   28
        // Example: 16000 Hz, 1 channel and 16 bits give byteRate = 16000 * 1 * 16 / 8 = 32000.
        header[28] = (byte) (byteRate & 0xff); //波特率                           29
        header[29] = (byte) ((byteRate >> 8) & 0xff); //                          30
        header[30] = (byte) ((byteRate >> 16) & 0xff); //                         31
        header[31] = (byte) ((byteRate >> 24) & 0xff); //                         32
        // This block-align value is fixed at 2 * 16 / 8 = 4 and, like the 16 bits per sample
        // below, does not depend on the channels argument.
        header[32] = (byte) (2 * 16 / 8); //结合 audioFormat 计算方法              33
        header[33] = 0;                                                      //    34
        header[34] = 16; // bits per sample                                   35
        header[35] = 0;                                                      //    36
        // 'data' chunk                                                              // 37 - 40
        header[36] = 'd'; // 'data'                                            37
        header[37] = 'a';                                                    //    38
        header[38] = 't';                                                    //    39
        header[39] = 'a';                                                    //    40
        // 4 bytes: data size                                                        // 41 - 44
        header[40] = (byte) (totalAudioLen & 0xff);                          //    41
        header[41] = (byte) ((totalAudioLen >> 8) & 0xff);                   //    42
        header[42] = (byte) ((totalAudioLen >> 16) & 0xff);                  //    43
        header[43] = (byte) ((totalAudioLen >> 24) & 0xff);                  //    44
        out.write(header, 0, 44);
    }

    /**
     * Double-checked lazy creation; after the first call the argument is ignored and the same
     * object is returned.
     */
    public static final PcmToWavUtil inStance(int bufferSize) {
        if (instance == null) {
            synchronized (PcmToWavUtil.class) {
                if (instance == null) {
                    instance = new PcmToWavUtil(bufferSize);
                }
            }
        }
        return instance;
    }

    /**
     * Each call creates a separate object with its own executor thread.
     */
    public static final PcmToWavUtil newInStance(int bufferSize) {
        return new PcmToWavUtil(bufferSize);
    }

    /**
     * Returns before the conversion runs. An IOException is only printed, so callers get no signal
     * of success or failure. The third argument passed to AudioFormatConvertUtil is always true
     * here.
     */
    public void pcmToWav(final String inputPath, final String outputPath) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    AudioFormatConvertUtil.pcmToWav(new File(inputPath), new File(outputPath), true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        executor.submit(task);
    }
}
