/*
 * Stream helpers for reading a whole input stream as UTF-8 text, copying one stream into another,
 * and closing streams or readers. Close failures are logged through LogUtil instead of thrown.
 */
package com.jalnevo.ilook.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;

/**
 * 输入输出流操作
 */
public final class StreamUtil {

    /**
     * 把输入流转换成字符串
     *
     * @param in 输入流
     * @return 转换成的字符串，以UTF-8编码
     * @throws IOException 转换过程中发生错误
     */
    public static String readStreamToString(final InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        InputStreamReader ir = null;
        try {
            ir = new InputStreamReader(in, "utf-8");
            BufferedReader br = new BufferedReader(ir);
            String line = null;
            // readLine strips line terminators and nothing is added back, so "a\nb" becomes "ab".
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } finally {
            // Closing the reader also closes the caller's stream, so that stream cannot be read
            // afterwards.
            ir.close();
        }
        return sb.toString();
    }

    /**
     * 关闭输入输出流
     *
     * @param in  输入流
     * @param out 输出流
     */
    public static void closeStreams(final InputStream in, final OutputStream out) {
        // The output is closed before the input, and each close has its own try so one failure
        // doesn't skip the other.
        if (out != null) {
            try {
                out.close();
            } catch (Exception e) {
                LogUtil.logError("StreamUtil", e);
            }
        }
        if (in != null) {
            try {
                in.close();
            } catch (Exception e) {
                LogUtil.logError("StreamUtil", e);
            }
        }
    }

    /**
     * 关闭Reader
     *
     * @param reader Reader
     */
    public static void closeReader(final Reader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (Exception e) {
                LogUtil.logError("StreamUtil", e);
            }
        }
    }

    /**
     * 把输入流的内容拷贝到输出流
     *
     * @param in  输入流
     * @param out 输出流
     * @throws IOException 拷贝时发生的异常
     */
    public static void copyStream(final InputStream in, final OutputStream out) throws IOException {
        // The buffer is 4096 × 20 = 81920 bytes. Neither stream is closed here, only flushed, so
        // the caller still owns both.
        byte[] buf = new byte[4096 * 20];
        int len = 0;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        out.flush();
    }
}
