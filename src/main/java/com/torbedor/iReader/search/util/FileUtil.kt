/*
 * Reads and writes whole files as strings. Writes run on a thread pool and all go through
 * writeFile under one shared lock, so two writes from this class never run at once. Reads run on
 * the caller's thread and return their text directly. Neither path throws: failures are printed,
 * and a read that fails returns an empty string.
 */
package com.torbedor.iReader.search.util

import com.torbedor.utils.threadpool.ThreadPool

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset

class FileUtil {
    companion object {
        /**
         * Lock held by every writeFile call, so queued writes to the same path run one after
         * another instead of overlapping.
         */
        private val mLocker = Any()

        /**
         * Takes content first and path second, then swaps them for writeFile. It returns at once,
         * so the caller never learns whether the write succeeded.
         */
        fun writeFileAsync(content: String, path: String) {
            ThreadPool.submit {
                writeFile(path, content)
            }
        }

        private fun writeFile(destFileName: String, content: String) {
            val destFile = File(destFileName)
            synchronized(mLocker) {
                var outSt: FileOutputStream? = null
                try {
                    // createNewFile fails if the parent directory is missing; the resulting
                    // exception is caught and printed below.
                    if (!destFile.exists()) {
                        destFile.createNewFile()
                    }
                    // Opening without append truncates, so the file holds only this content
                    // afterward; toByteArray encodes the string as UTF-8.
                    outSt = FileOutputStream(destFile)
                    outSt.write(content.toByteArray())
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    try {
                        outSt?.close()
                    } catch (e2: IOException) {
                        e2.printStackTrace()
                    }
                }
            }
        }

        /**
         * Returns an empty string both for a missing file and for a read that throws partway,
         * because result is only assigned after the whole file is read.
         */
        fun readFile(path: String): String {
            val destFile = File(path)
            var result: String = ""
            var inSt: BufferedInputStream? = null
            var outSt: ByteArrayOutputStream? = null
            try {
                if (!destFile.exists()) {
                    return ""
                }
                inSt = BufferedInputStream(FileInputStream(File(path)))
                outSt = ByteArrayOutputStream()
                var len: Int
                val buffer = ByteArray(4096)
                while (true) {
                    // Copies the file in 4096-byte chunks; read returns -1 at end of stream, which
                    // ends the loop.
                    len = inSt.read(buffer, 0, buffer.size)
                    if (len < 0) {
                        break
                    }
                    outSt.write(buffer, 0, len)
                }
                val resultByte = outSt.toByteArray()
                result = String(resultByte, Charset.defaultCharset())
                outSt.close()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Runs on every path, including the early return for a missing file, where both
                // streams are still null.
                closeQuietly(inSt)
                closeQuietly(outSt)
            }
            return result
        }

        /**
         * Skips null, and prints instead of throwing, so closing in a finally block never hides
         * the original error.
         */
        private fun closeQuietly(closeable: Closeable?) {
            if (closeable == null) {
                return
            }
            try {
                closeable.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
