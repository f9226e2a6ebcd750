/*
 * Wraps Android's Log so that each message goes to Logcat and, for most variants, also to a
 * log.txt file in the app's internal files directory. Every entry point first checks
 * PsApp.isLogEnabled. The single-argument forms derive a tag from the calling class name and
 * delegate to the two-argument forms. Those call appendLog with a class and method name read from
 * the thread's stack trace. The three-argument Throwable forms other than e only write to Logcat,
 * adding the method name and a line number to the message.
 */
package com.ps.library;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Timestamp;
import java.util.Date;

public class PsLog {

    public static void e(String tag, String msg) {
        if(PsApp.isLogEnabled()) {
            Log.e(tag, msg);
            appendLog(getClassName(), getMethodName(), tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if(PsApp.isLogEnabled()) {
            Log.d(tag, msg);
            appendLog(getClassName(), getMethodName(), tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if(PsApp.isLogEnabled()) {
            Log.i(tag, msg);
            appendLog(getClassName(), getMethodName(), tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if(PsApp.isLogEnabled()) {
            Log.v(tag, msg);
            appendLog(getClassName(), getMethodName(), tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if(PsApp.isLogEnabled()) {
            Log.w(tag, msg);
            appendLog(getClassName(), getMethodName(), tag, msg);
        }
    }

    /**
     * The throwable reaches Logcat only; the file entry records just the tag and message.
     */
    public static void e(String tag, String msg, Throwable thr) {
        if(PsApp.isLogEnabled()) {
            Log.e(tag, msg, thr);
            appendLog(getClassName(), getMethodName(), tag, msg);

        }
    }

    /**
     * Logcat gets the tag object's simple class name while the file gets its toString, and a null
     * tag becomes an empty string in both.
     */
    public static void i(Object tag, String msg) {
        if(PsApp.isLogEnabled()) {
            Log.i(tag!=null?tag.getClass().getSimpleName():"" , msg);
            appendLog(getClassName(), getMethodName(), tag!=null?tag.toString():"", msg);
        }
    }

    /**
     * The tag is the caller's class name after its last dot, e.g. com.ps.app.MainActivity gives
     * MainActivity; with no dot lastIndexOf gives -1 and the whole name is kept.
     */
    public static void debug(String msg) {
        if(PsApp.isLogEnabled()) {
            String className = getClassName();
            int classNameStartPosition = className.lastIndexOf(".");
            d(className.substring(classNameStartPosition + 1), msg);
        }
    }

    public static void d(String msg) {
        debug(msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        if(PsApp.isLogEnabled()) {
            Log.d(tag, msg + "(" + getMethodName() + "():" + getLineNumber() + ")", tr);
        }
    }

    public static void error(String msg) {
        if(PsApp.isLogEnabled()) {
            String className = getClassName();
            int classNameStartPosition = className.lastIndexOf(".");
            e(className.substring(classNameStartPosition + 1), msg);
        }
    }

    public static void e(String msg) {
        error(msg);
    }

    public static void info(String msg) {
        if(PsApp.isLogEnabled()) {
            String className = getClassName();
            int classNameStartPosition = className.lastIndexOf(".");
            i(className.substring(classNameStartPosition + 1), msg);
        }
    }

    public static void i(String msg) {
        info(msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        if(PsApp.isLogEnabled()) {
            Log.i(tag, msg + "(" + getMethodName() + "():" + getLineNumber() + ")", tr);
        }
    }

    public static void verbose(String msg) {
        if(PsApp.isLogEnabled()) {
            String className = getClassName();
            int classNameStartPosition = className.lastIndexOf(".");
            v(className.substring(classNameStartPosition + 1), msg);
        }
    }

    public static void v(String msg) {
        verbose(msg);
    }

    public static void v(String tag, String msg, Throwable tr) {
        if(PsApp.isLogEnabled()) {
            Log.v(tag, msg + "(" + getMethodName() + "():" + getLineNumber() + ")", tr);
        }
    }

    public static void warn(String msg) {
        if(PsApp.isLogEnabled()) {
            String className = getClassName();
            int classNameStartPosition = className.lastIndexOf(".");
            w(className.substring(classNameStartPosition + 1), msg);
        }
    }

    public static void w(String msg) {
        warn(msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        if(PsApp.isLogEnabled()) {
            Log.w(tag, msg + "(" + getMethodName() + "():" + getLineNumber() + ")", tr);
        }
    }

    /**
     * These helpers read fixed depths of the current stack, so the frame they report depends on
     * how many calls sit between them and the logging code; adding a wrapper method shifts it.
     * Index 5 is one frame further out than the class and method lookups.
     */
    private static int getLineNumber() {
        return Thread.currentThread().getStackTrace()[5].getLineNumber();
    }

    private static String getClassName() {
        return Thread.currentThread().getStackTrace()[4].getClassName();
    }

    private static String getMethodName() {
        return Thread.currentThread().getStackTrace()[4].getMethodName();
    }


    /**
     * Does nothing while PsApp has no context, that is before its onCreate. Each call opens the
     * file in append mode, writes one record and closes it, so entries from separate calls stack
     * in order.
     */
    public static void appendLog(String className,String methodName,String tag,String text)
    {
        if(PsApp.getAppContext()!=null) {
            File logFile = new File(PsApp.getAppContext().getFilesDir() + "/log.txt");
            // Timestamp.toString gives the form yyyy-mm-dd hh:mm:ss.fffffffff.
            String currentTime = new Timestamp(new Date().getTime()).toString();
            if (!logFile.exists()) {
                try {
                    logFile.createNewFile();
                } catch (IOException e) {
                    Log.d("PsLog.java", e.toString() + e);
                }
            }
            try {
                // true opens the file in append mode
                PrintWriter buf = new PrintWriter(new FileWriter(logFile, true));

                // A record is five lines (time, class, method, tag, text) followed by a marker
                // line, which lets a reader split records even when a message itself spans several
                // lines.
                buf.append(currentTime + "\n" + className + "\n" + methodName + "\n" + tag + "\n" + text + "\n");
                buf.append("***endoflog***\n");
                buf.close();
            } catch (IOException e) {
                // Write failures are only reported to Logcat; the caller never sees the exception.
                Log.d("PsLog.java", e.toString() + e);
            }
        }
    }
}
