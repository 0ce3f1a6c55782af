/*
 * Streams 16-bit mono PCM at 11025 Hz through an Android AAC-LC MediaCodec encoder into a file of
 * ADTS frames. init opens the codec and the file, closing any earlier session first. offerEncoder
 * feeds PCM and drains whatever output is ready, and close sends end of stream, waits for the last
 * frames and releases both. The codec, the output stream and the running sample count are shared
 * state, touched only under the object's lock. offerEncoder and close do nothing until an init
 * succeeds.
 */
package com.drasara.fatbird.utils;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * AAC 编码器: 11025 Hz 单声道 16 位 PCM 编码为 ADTS 格式的 .aac 文件.
 * init, offerEncoder and close may come from different threads, so they are synchronized. The
 * buffer arrays are used because the app supports API 19.
 */
public class AudioEncoder {
    /**
     * Sample rate the codec is configured for and the base of every timestamp; the PCM handed in
     * must use it, and FREQ_INDEX must match it.
     */
    private static final int SAMPLE_RATE = 11025;
    private static final int FREQ_INDEX = 10; // ADTS 采样率序号: 11025 Hz
    /**
     * Wait for a codec buffer, in microseconds: 10 ms per dequeue attempt.
     */
    private static final long TIMEOUT_US = 10000;

    private MediaCodec mediaCodec;
    private FileOutputStream out;
    /**
     * Reused by every drain call; holds the size, offset and flags of the output buffer last
     * dequeued.
     */
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**
     * PCM samples queued since init; each input timestamp is derived from it.
     */
    private long samples;

    public synchronized void init(String path) {
        // Finishes and releases any previous session, so calling init twice writes the first file
        // completely before starting the second.
        close();
        try {
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, 1);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 32000);
            mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mediaCodec.start();
            out = new FileOutputStream(path);
            samples = 0;
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the codec and file are released and set to null, so later
            // offerEncoder calls return at once.
            release();
        }
    }

    /**
     * Copies the PCM into the codec before returning, so the caller may reuse the array.
     */
    public synchronized void offerEncoder(byte[] pcm) throws IOException {
        if (mediaCodec == null) {
            return;
        }
        int offset = 0;
        while (offset < pcm.length) {
            // Empties ready output first so the codec has room to return input buffers; this call
            // does not block.
            drain(false);
            int index = mediaCodec.dequeueInputBuffer(TIMEOUT_US);
            // No input buffer within the timeout: drain again and retry.
            if (index < 0) {
                continue;
            }
            ByteBuffer buffer = mediaCodec.getInputBuffers()[index];
            buffer.clear();
            // A PCM array larger than one input buffer is split across several buffers.
            int size = Math.min(buffer.remaining(), pcm.length - offset);
            buffer.put(pcm, offset, size);
            // Presentation time in microseconds from the samples already queued: after 22050 bytes
            // (11025 samples) the next buffer is stamped 1,000,000.
            mediaCodec.queueInputBuffer(index, 0, size, samples * 1000000 / SAMPLE_RATE, 0);
            // Two bytes per 16-bit mono sample.
            samples += size / 2;
            offset += size;
        }
        drain(false);
    }

    public synchronized void close() {
        if (mediaCodec == null) {
            return;
        }
        try {
            // End of stream is sent in an empty input buffer, and the final drain runs only if
            // such a buffer frees up within the timeout.
            int index = mediaCodec.dequeueInputBuffer(TIMEOUT_US);
            if (index >= 0) {
                mediaCodec.queueInputBuffer(index, 0, 0, samples * 1000000 / SAMPLE_RATE,
                        MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                drain(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not flushing threw, so the codec and file are freed.
        release();
    }

    // 取出编码后的数据, 每帧加ADTS头写入文件; end为true时等到流结束
    private void drain(boolean end) throws IOException {
        int tries = 0;
        while (true) {
            // Non-blocking poll during offerEncoder; with end set, each poll waits up to
            // TIMEOUT_US.
            int index = mediaCodec.dequeueOutputBuffer(bufferInfo, end ? TIMEOUT_US : 0);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // While ending, gives up after 100 empty polls, about one second, so close cannot
                // wait forever.
                if (!end || ++tries > 100) {
                    return;
                }
            } else if (index >= 0) {
                // Codec-config buffers are skipped because each ADTS header carries the stream
                // parameters itself; empty buffers add nothing.
                if (bufferInfo.size > 0 && (bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                    ByteBuffer buffer = mediaCodec.getOutputBuffers()[index];
                    // Seven extra bytes in front of the raw frame for the ADTS header without CRC.
                    byte[] frame = new byte[bufferInfo.size + 7];
                    addADTSHeader(frame);
                    buffer.position(bufferInfo.offset);
                    buffer.get(frame, 7, bufferInfo.size);
                    out.write(frame);
                }
                // Every dequeued buffer goes back to the codec, whether written or not.
                mediaCodec.releaseOutputBuffer(index, false);
                // Stops at the end-of-stream buffer that close queued.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    // AAC LC, 11025 Hz, 1 声道
    private void addADTSHeader(byte[] frame) {
        // The ADTS frame length counts header plus payload and spans 13 bits in bytes 3 to 5: a
        // 200-byte frame puts 0 in the low bits of byte 3, 25 in byte 4 and 0 in the top three
        // bits of byte 5.
        int length = frame.length;
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xF1;
        frame[2] = (byte) ((1 << 6) | (FREQ_INDEX << 2));
        frame[3] = (byte) ((1 << 6) | (length >> 11));
        frame[4] = (byte) ((length & 0x7FF) >> 3);
        frame[5] = (byte) (((length & 7) << 5) | 0x1F);
        frame[6] = (byte) 0xFC;
    }

    private void release() {
        if (mediaCodec != null) {
            try {
                // Caught so that release and closing the file still run if stop fails.
                mediaCodec.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaCodec.release();
            mediaCodec = null;
        }
        try {
            if (out != null) {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        out = null;
    }
}
