/*
 * Reads the stage size of an SWF file once, in the constructor, and exposes it as read-only width
 * and height. read chooses the body stream from the signature. A private bit reader then pulls the
 * packed stage rectangle field by field, most significant bit first.
 */
package com.adobe.external.utils.swf

import java.io.DataInputStream
import java.io.File
import java.io.InputStream
import java.util.zip.InflaterInputStream

/**
 * Stage size, in pixels, read from the header of an SWF file: "FWS" files are read as they are,
 * "CWS" files are zlib-compressed after the first 8 bytes. Both sizes are 0 when the file cannot
 * be read as either.
 */
class SWFHeader(file: File) {
    var width = 0
        private set
    var height = 0
        private set

    init {
        try {
            // use closes the file even when reading throws.
            file.inputStream().use { read(it) }
        } catch (e: Exception) {
            // Both sizes are set only once the whole stage has been read, so they stay 0.
        }
    }

    private fun read(input: InputStream) {
        val header = ByteArray(8)
        // readFully throws EOFException on a file shorter than 8 bytes, and the init block catches
        // it.
        DataInputStream(input).readFully(header)
        val signature = String(header, 0, 3, Charsets.US_ASCII)
        // Any other signature returns early and leaves both sizes at 0.
        val body = when (signature) {
            "FWS" -> input
            "CWS" -> InflaterInputStream(input)
            else -> return
        }
        // The stage is a RECT: 5 bits give the size n of each field, then xMin, xMax, yMin and
        // yMax as n-bit signed values in twips (1/20 px).
        val bits = BitReader(body)
        val size = bits.read(5)
        val xMin = bits.readSigned(size)
        val xMax = bits.readSigned(size)
        val yMin = bits.readSigned(size)
        val yMax = bits.readSigned(size)
        // Example: the five bits 01111 give n = 15, and xMin 0 with xMax 11000 twips gives a width
        // of 550 px. The integer division drops any fraction of a pixel.
        width = (xMax - xMin) / 20
        height = (yMax - yMin) / 20
    }

    private class BitReader(private val input: InputStream) {
        private var current = 0
        /**
         * Bits of current not yet consumed; 0 means the next bit needs a new byte.
         */
        private var left = 0

        fun read(count: Int): Int {
            var value = 0
            repeat(count) {
                if (left == 0) {
                    current = input.read()
                    // read() returns -1 at the end of the stream, so a truncated rectangle throws
                    // instead of yielding zeros.
                    if (current < 0) throw java.io.EOFException()
                    left = 8
                }
                // Bits are taken from the high end of each byte: left is decremented first, then
                // bit number left of current is appended to value.
                left--
                value = (value shl 1) or ((current shr left) and 1)
            }
            return value
        }

        fun readSigned(count: Int): Int {
            val value = read(count)
            // Two's complement: when the top bit of the count bits is set, 2^count is subtracted,
            // so count 4 with the bits 1111 gives 15 - 16 = -1. A count of 0 reads nothing and
            // gives 0.
            return if (count > 0 && value and (1 shl (count - 1)) != 0) value - (1 shl count) else value
        }
    }
}
