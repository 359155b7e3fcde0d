// The provider's streams: an MPEG-TS of silence that players parse. One program (PAT, PMT) with one
// MPEG-1 Layer II audio stream (48 kHz mono, 32 kbit/s; 24 ms frames whose bit allocations are all zero),
// one frame per PES and per 188-byte packet, PCR on the audio PID, PAT and PMT before every 40 frames.
// Packet i is computed from i alone, so any byte range of a stream (or of an endless one) can be served.
package com.pelratro.play.stubs;

import java.io.IOException;
import java.io.OutputStream;

final class Ts {
    static final int GROUP = 40, PACKETS = GROUP + 2, PMT_PID = 0x1000, AUDIO_PID = 0x100;
    private static final long TICKS = 2160; // one frame (1152 samples at 48 kHz) in 90 kHz ticks
    private static final byte[] PAT = section(0x00, new int[] {0, 1, 0xC1, 0, 0, 0, 1, 0xE0 | PMT_PID >> 8, PMT_PID & 0xff});
    private static final byte[] PMT = section(0x02, new int[] {0, 1, 0xC1, 0, 0, 0xE0 | AUDIO_PID >> 8, AUDIO_PID & 0xff, 0xF0, 0,
            0x03, 0xE0 | AUDIO_PID >> 8, AUDIO_PID & 0xff, 0xF0, 0});

    private Ts() { }

    /** Frames in this many seconds. */
    static long frames(double seconds) { return (long) Math.ceil(seconds * 1000 / 24); }

    /** Seconds of n frames. */
    static double seconds(long frames) { return frames * 0.024; }

    /** Bytes of a stream of n frames. */
    static long bytes(long frames) { return 188 * (frames + 2 * ((frames + GROUP - 1) / GROUP)); }

    /** Writes bytes [from, to) of the stream (to = Long.MAX_VALUE: until the reader goes away). */
    static void write(OutputStream o, long from, long to) throws IOException {
        byte[] buf = new byte[188 * 64], p = new byte[188];
        int n = 0;
        for (long i = from / 188, skip = from % 188, at = from; at < to; i++, skip = 0) {
            packet(i, p);
            int len = (int) Math.min(188 - skip, to - at);
            System.arraycopy(p, (int) skip, buf, n, len);
            n += len;
            at += len;
            if (n > buf.length - 188 || at >= to) { o.write(buf, 0, n); n = 0; }
        }
    }

    /** Packet i of a stream: PAT, PMT, then GROUP audio packets, over and over; frame numbers count from 0. */
    static void packet(long i, byte[] p) {
        long g = i / PACKETS;
        int r = (int) (i % PACKETS), cc = (int) (g & 15);
        java.util.Arrays.fill(p, (byte) 0xff);
        if (r < 2) {
            int pid = r == 0 ? 0 : PMT_PID;
            put(p, 0, 0x47, 0x40 | pid >> 8, pid & 0xff, 0x10 | cc, 0);
            byte[] s = r == 0 ? PAT : PMT;
            System.arraycopy(s, 0, p, 5, s.length);
            return;
        }
        long f = g * GROUP + r - 2, pcr = f * TICKS, pts = (pcr + 9000) & 0x1FFFFFFFFL;
        // Header, then an adaptation field with the PCR padded so that the PES fills the packet's last 110 bytes.
        put(p, 0, 0x47, 0x40 | AUDIO_PID >> 8, AUDIO_PID & 0xff, 0x30 | (int) (f & 15), 73, 0x10,
                (int) (pcr >> 25), (int) (pcr >> 17), (int) (pcr >> 9), (int) (pcr >> 1), (int) ((pcr & 1) << 7 | 0x7E), 0);
        // PES: audio stream 0xC0, length 104, PTS only.
        put(p, 78, 0, 0, 1, 0xC0, 0, 104, 0x80, 0x80, 5,
                (int) (0x21 | pts >> 29 & 0x0E), (int) (pts >> 22), (int) (pts >> 14 | 1), (int) (pts >> 7), (int) (pts << 1 | 1));
        // The frame: sync, MPEG-1, Layer II, no CRC; 32 kbit/s, 48 kHz, no padding; mono. 96 bytes, all silent.
        put(p, 92, 0xFF, 0xFD, 0x14, 0xC0);
        java.util.Arrays.fill(p, 96, 188, (byte) 0);
    }

    private static void put(byte[] p, int at, int... v) { for (int b : v) p[at++] = (byte) b; }

    /** A PSI section: table id, section length, the given body, CRC-32/MPEG-2. */
    private static byte[] section(int table, int[] body) {
        byte[] s = new byte[3 + body.length + 4];
        int len = body.length + 4;
        put(s, 0, table, 0xB0 | len >> 8, len & 0xff);
        for (int i = 0; i < body.length; i++) s[3 + i] = (byte) body[i];
        int crc = 0xFFFFFFFF;
        for (int i = 0; i < s.length - 4; i++) {
            crc ^= (s[i] & 0xff) << 24;
            for (int k = 0; k < 8; k++) crc = crc < 0 ? crc << 1 ^ 0x04C11DB7 : crc << 1;
        }
        put(s, s.length - 4, crc >>> 24, crc >>> 16, crc >>> 8, crc);
        return s;
    }
}
