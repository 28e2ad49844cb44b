/*
 * Gathers app-wide constants: storage paths built from the external storage directory, numeric
 * data and share codes, and fixed key strings. It also holds two writable static flags and two
 * debugging helpers, one that logs the current call stack and one that turns an exception's stack
 * trace into a string. The paths are computed once, when the class is first loaded.
 */
package ixrenix.software.easyinfo.consts;

import android.os.Environment;
import android.util.Log;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 逻辑层相关常量
 */
public class LogicConsts {

    /* 应用程序默认目录 */
    public static final String PATH = Environment.getExternalStorageDirectory().getPath() + "/com.ixrenix.xtion/";

    /**
     * Public and not final, unlike the constants around it, so any class can change it at run
     * time.
     */
    public static boolean isNeedUpdateURL = true;

    public static final int DATA_ID = 0;
    public static final int DATA_LOCAL_TABLE_NAME = 1;
    public static final int DATA_UPDATE_TITLE = 2;
    public static final int DATA_VALUE = 3;
    public static final int DATA_OP = 4;
    public static final int DATA_IO = 5;
    public static final int DATA_SMS = 6;
    public static final int DATA_ENC = 7;
    public static final int DATA_R = 8;
    public static final int DATA_V = 9;
    public static final int DATA_SQL = 10;
    public static final int DATA_I = 50;
    public static final int DATA_O = 51;

    /*分享*/
    public static final int SHARE_TEXT = 0xE1;
    public static final int SHARE_IMG = 0xE2;
    public static final int SHARE_IMG_PATH = 0xE3;
    public static final int SHARE_IMG_URL = 0xE4;
    public static final int SHARE_IMG_DATA = 0xE5;

    /**
     * 上传文件临时存放路径
     */
    public static final String UPLOAD_PATH = PATH + "tmpUploadDic/";

    /**
     * Also a public writable flag; it stays false until some caller sets it.
     */
    public static boolean DEBUG_MODE = false;

    public final static String DOWNLOAD_ADDR_FAILED = "download_addr_failed_v61";
    public static final String DOWNLOAD_ADDR_SHARE_PREF = "addr_pref";

    public final static String SEND_QUEUE_AWAIT = "send_queue_await_ver61";
    public final static String SEND_QUEUE_OFFLINE = "send_queue_offline_ver61";
    public static final String SEND_QUEUE_DATA_MATTER = "send_queue_data_matter_ver61";

    // 图片访问本地化IP
    public static final String IMAGE_ADDR_IP = "image_addr_ip";

    public static final String UPLOAD_FAILED_MATTER = "616upfailed";

    /**
     * 打印调用关系
     */
    public static void getCaller() {
        // A fresh Throwable captures the stack at this point. Index 0 is getCaller itself,
        // followed by each caller up to the thread's entry point, and every frame is logged at
        // info level under the AppContext tag.
        StackTraceElement[] traceElements = new Throwable().getStackTrace();
        for (int i = 0; i < traceElements.length; i++) {
            StackTraceElement element = traceElements[i];
            Log.i("AppContext", "caller :" + element.getClassName() + ". " + element.getMethodName() + ";" + element.getFileName() + ";" + element.getLineNumber());
        }
    }

    /**
     * 获取异常信息
     */
    public static <T> String getStackTrace(T t) {
        StringWriter sw = null;
        PrintWriter pw = null;

        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);

            // Only Exception and Error instances print anything; any other argument, including
            // null, yields an empty string.
            if (t instanceof Exception) {
                Exception ex = (Exception) t;
                ex.printStackTrace(pw);
            } else if (t instanceof Error) {
                Error ex = (Error) t;
                ex.printStackTrace(pw);
            }

            pw.flush();
            sw.flush();
        } finally {
            // Closing a StringWriter has no effect, so sw.toString() after the finally block still
            // returns the captured trace.
            if (sw != null) {
                try {
                    sw.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            if (pw != null) {
                pw.close();
            }
        }
        return sw.toString();

    }
}
