/*
 * Writes log lines to a new file under the app's external files directory, with each instance
 * getting its own file. The constructor creates the directory and file and opens a writer that
 * flushes on each line. Each level method then builds a line from the process id, thread id, time,
 * tag and message, and puts a one-letter level in front. If setup fails the writer stays null and
 * every log call returns at once.
 */
package com.miui.hybrid.accessory.utils.logger;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLogger implements Logger {

    public FileLogger(Context context) {
        // The file name is "log_" followed by month, day, hour, minute, second and millisecond,
        // then ".log", so instances created in different milliseconds get different files.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM_dd_HH_mm_ss_SSS");
        Date now = new Date(System.currentTimeMillis());

        // The directory takes the same ".log" suffix as its name, so the files land in a folder
        // called ".log".
        File logDir = new File(context.getExternalFilesDir(null), LOG_SUFFIX);
        logFile = new File(logDir, "log_" + simpleDateFormat.format(now) + LOG_SUFFIX);
        try {

            // If the directory cannot be created, no file is opened, writer is left unset and the
            // log methods write nothing.
            if (!logDir.exists() && !logDir.mkdirs()) {
                android.util.Log.e(TAG, "Fail to create dir " + logDir);
                return;
            }

            // Any file of the same name is removed first so the new log starts empty, and the
            // stream below also opens in overwrite mode.
            logFile.delete();
            logFile.createNewFile();
            // Auto-flush makes each println push the finished line to the file, so earlier lines
            // are kept even if the process ends without closing the writer.
            this.writer = new PrintWriter(new FileOutputStream(logFile, false), true);
        } catch (IOException e) {
            android.util.Log.e(TAG, "Fail to create log file " + logFile, e);
        }
    }

    private File logFile;

    private PrintWriter writer;

    private SimpleDateFormat timeFormat = new SimpleDateFormat("yy/MM/dd HH:mm:ss.SSS");

    @Override
    public void v(String tag, String msg) {
        // Null here means the constructor could not open the file, so the message is dropped
        // without any error.
        if (writer == null) {
            return;
        }
        String message = buildMessage(tag, msg);
        writer.append("V " + message);
        writer.println();
    }

    @Override
    public void d(String tag, String msg) {
        if (writer == null) {
            return;
        }
        String message = buildMessage(tag, msg);
        writer.append("D " + message);
        writer.println();
    }

    @Override
    public void i(String tag, String msg) {
        if (writer == null) {
            return;
        }
        String message = buildMessage(tag, msg);
        writer.append("I " + message);
        writer.println();
    }

    @Override
    public void w(String tag, String msg) {
        if (writer == null) {
            return;
        }
        String message = buildMessage(tag, msg);
        writer.append("W " + message);
        writer.println();
    }

    @Override
    public void w(String tag, String msg, Throwable tr) {
        if (writer == null) {
            return;
        }
        String message = buildMessage(tag, msg, tr);
        writer.append("W " + message);
        writer.println();
    }

    @Override
    public void e(String tag, String msg) {
        if (writer == null) {
            return;
        }
        String message = buildMessage(tag, msg);
        writer.append("E " + message);
        writer.println();
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        if (writer == null) {
            return;
        }
        String message = buildMessage(tag, msg, tr);
        writer.append("E " + message);
        writer.println();
    }

    private String buildMessage(String tag, String message) {
        return buildMessage(tag, message, null);
    }

    private String buildMessage(String tag, String message, Throwable tr) {
        StringBuilder sb = new StringBuilder();

        // PID and TID
        sb.append(android.os.Process.myPid()).append(" ");
        sb.append(Thread.currentThread().getId()).append(" ");

        // Time
        Date now = new Date(System.currentTimeMillis());
        String timeDesc;
        // SimpleDateFormat is not thread-safe, and threads share this logger.
        synchronized (timeFormat) {
            timeDesc = timeFormat.format(now);
        }
        sb.append(timeDesc);

        // Content
        sb.append(":[").append(tag).append("]");
        sb.append(message);

        // Only the throwable's message is added, on a new line, not its stack trace.
        if (tr != null) {
            sb.append("\n");
            sb.append(tr.getMessage());
        }

        return sb.toString();
    }

    private static final String LOG_SUFFIX = ".log";

    private static final String TAG = "fileLogger";
}
