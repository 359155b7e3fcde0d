package com.pelratro.play

import java.io.FileOutputStream
import java.util.zip.Deflater
import java.util.zip.GZIPOutputStream

/** GZIPOutputStream with compression level 1 and a 64 KiB buffer. */
class FastGzipOutputStream(s: FileOutputStream) : GZIPOutputStream(s, 65536) {
    /**
     * Runs after the superclass has created def, so only later writes use the faster level.
     */
    init { def.setLevel(Deflater.BEST_SPEED) }
}
