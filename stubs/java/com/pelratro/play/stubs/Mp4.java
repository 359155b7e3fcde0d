// The demo's clips (DemoPlayer: Activation.site + /media/demo-NAME.mp4): an MP4 of silence that players parse.
// One audio track, MPEG-1 Layer II in mp4a/esds (object type 0x6B), the same 96-byte silent frames as Ts
// (48 kHz mono, 32 kbit/s, 24 ms each), all in one chunk.
package com.pelratro.play.stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

final class Mp4 {
    private Mp4() { }

    /** A clip of the given length. */
    static byte[] clip(double seconds) {
        int n = (int) Ts.frames(seconds);
        byte[] frame = new byte[96];
        frame[0] = (byte) 0xFF; frame[1] = (byte) 0xFD; frame[2] = 0x14; frame[3] = (byte) 0xC0;
        byte[] ftyp = box("ftyp", b -> { b.writeBytes("isom"); b.writeInt(512); b.writeBytes("isommp41"); });
        int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
        long ms = n * 24L;
        // moov's size doesn't depend on the chunk offset, so it is built twice: once to measure, once with the offset.
        byte[] moov = moov(n, ms, matrix, 0);
        moov = moov(n, ms, matrix, ftyp.length + moov.length + 8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(ftyp);
        out.writeBytes(moov);
        out.writeBytes(box("mdat", b -> { for (int i = 0; i < n; i++) b.write(frame); }));
        return out.toByteArray();
    }

    private static byte[] moov(int n, long ms, int[] matrix, int dataAt) {
        return box("moov", m -> {
            m.write(full("mvhd", 0, b -> {
                b.writeInt(0); b.writeInt(0); b.writeInt(1000); b.writeInt((int) ms);
                b.writeInt(0x10000); b.writeShort(0x100); b.write(new byte[10]);
                for (int v : matrix) b.writeInt(v);
                b.write(new byte[24]); b.writeInt(2);
            }));
            m.write(box("trak", t -> {
                t.write(full("tkhd", 7, b -> {
                    b.writeInt(0); b.writeInt(0); b.writeInt(1); b.writeInt(0); b.writeInt((int) ms);
                    b.write(new byte[8]); b.writeShort(0); b.writeShort(0); b.writeShort(0x100); b.writeShort(0);
                    for (int v : matrix) b.writeInt(v);
                    b.writeInt(0); b.writeInt(0);
                }));
                t.write(box("mdia", d -> {
                    d.write(full("mdhd", 0, b -> { b.writeInt(0); b.writeInt(0); b.writeInt(48000); b.writeInt(n * 1152); b.writeShort(0x55C4); b.writeShort(0); }));
                    d.write(full("hdlr", 0, b -> { b.writeInt(0); b.writeBytes("soun"); b.write(new byte[12]); b.writeBytes("SoundHandler"); b.write(0); }));
                    d.write(box("minf", i -> {
                        i.write(full("smhd", 0, b -> b.writeInt(0)));
                        i.write(box("dinf", f -> f.write(full("dref", 0, b -> { b.writeInt(1); b.write(full("url ", 1, u -> { })); }))));
                        i.write(box("stbl", s -> {
                            s.write(full("stsd", 0, b -> { b.writeInt(1); b.write(box("mp4a", a -> {
                                a.write(new byte[6]); a.writeShort(1); a.write(new byte[8]);
                                a.writeShort(1); a.writeShort(16); a.writeShort(0); a.writeShort(0); a.writeInt(48000 << 16);
                                // ES descriptor: id 0; decoder config: MPEG-1 audio (0x6B), audio stream, rates; SL config.
                                a.write(full("esds", 0, e -> e.write(new byte[] {0x03, 21, 0, 0, 0, 0x04, 13, 0x6B, 0x15, 0, 0, 96,
                                        0, 0, 0x7D, 0, 0, 0, 0x7D, 0, 0x06, 1, 0x02})));
                            })); }));
                            s.write(full("stts", 0, b -> { b.writeInt(1); b.writeInt(n); b.writeInt(1152); }));
                            s.write(full("stsc", 0, b -> { b.writeInt(1); b.writeInt(1); b.writeInt(n); b.writeInt(1); }));
                            s.write(full("stsz", 0, b -> { b.writeInt(96); b.writeInt(n); }));
                            s.write(full("stco", 0, b -> { b.writeInt(1); b.writeInt(dataAt); }));
                        }));
                    }));
                }));
            }));
        });
    }

    private interface Body { void write(DataOutputStream b) throws IOException; }

    private static byte[] box(String type, Body body) {
        try {
            ByteArrayOutputStream c = new ByteArrayOutputStream();
            body.write(new DataOutputStream(c));
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(o);
            d.writeInt(8 + c.size());
            d.writeBytes(type);
            c.writeTo(d);
            return o.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A full box: version 0 and the given flags before the body. */
    private static byte[] full(String type, int flags, Body body) {
        return box(type, b -> { b.writeInt(flags); body.write(b); });
    }
}
