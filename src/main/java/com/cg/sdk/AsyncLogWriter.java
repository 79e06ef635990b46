/*
 * Logs SDK messages as CSV records and writes them to rolling files away from the calling thread.
 * log() turns priority, tag and message into one CSV line and posts it to the handler.
 * CsvLogHandler runs on its looper and picks the newest logs_N.csv in its directory. It appends
 * the line to that file, or starts the next file once the newest one reaches maxFileSize.
 */
package com.cg.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class AsyncLogWriter implements SdkLogger {
    public final Handler handler;

    public AsyncLogWriter(Handler handler) {
        this.handler = SdkLog.Preconditions.checkNotNull(handler);
    }

    /**
     * Hands one CSV record (priority, tag, message) to the handler, which writes it on its own
     * looper.
     */
    @Override
    public void log(int priority, String tag, String message) {
        handler.sendMessage(handler.obtainMessage(priority, priority + "," + csvField(tag) + "," + csvField(message) + "\n"));
    }

    /** Quotes a field that holds a comma, a double quote or a line break, doubling inner quotes. */
    private static String csvField(String field) {
        // (?s) lets the dot match line breaks, so a break anywhere in the field also triggers
        // quoting. A null field passes through and is printed as null.
        if (field == null || !field.matches("(?s).*[,\"\r\n].*")) {
            return field;
        }
        // For example, a"b becomes "a""b".
        return "\"" + field.replace("\"", "\"\"") + "\"";
    }

    public static class CsvLogHandler extends Handler {
        public final String dirPath;
        /**
         * Size limit in bytes, compared with File.length() of the newest file.
         */
        public final int maxFileSize;

        public CsvLogHandler(Looper looper, String dirPath, int maxFileSize) {
            super(SdkLog.Preconditions.checkNotNull(looper));

            this.dirPath = SdkLog.Preconditions.checkNotNull(dirPath);
            this.maxFileSize = maxFileSize;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void handleMessage(Message msg) {
            String message = (String) msg.obj;
            File logDir = new File(this.dirPath);
            if (!logDir.exists()) {
                logDir.mkdirs();
            }

            File file;
            int version = 0;
            file = new File(logDir, String.format("%s_%s.csv", "logs", version));
            File lastFile = null;
            // Ends at the first missing index, leaving lastFile as the file just below it. For
            // example, if logs_0 and logs_1 exist, file is logs_2 and lastFile is logs_1.
            while (file.exists()) {
                version++;
                lastFile = file;
                file = new File(logDir, String.format("%s_%s.csv", "logs", version));
            }

            // 如果大于最大文件大小，新建文件
            if (lastFile != null && lastFile.length() < this.maxFileSize) {
                file = lastFile;
            }

            FileWriter fileWriter = null;
            try {
                fileWriter = new FileWriter(file, true);
                fileWriter.append(SdkLog.Preconditions.checkNotNull(message));
                fileWriter.flush();
                fileWriter.close();
            } catch (IOException e) {
                // On a write failure the record is dropped, and flush and close are only
                // attempted.
                if (fileWriter != null) {
                    try {
                        fileWriter.flush();
                    } catch (IOException e1) {
                    }
                    try {
                        fileWriter.close();
                    } catch (IOException e1) {
                    }
                }
            }
        }
    }
}
