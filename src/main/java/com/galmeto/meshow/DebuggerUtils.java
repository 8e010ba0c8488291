package com.galmeto.meshow;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Locale;

public class DebuggerUtils {

    /**
     * @param context context is be used if you want to do check #1, you can set to null if you only need to do check #2
     * @return whether the debugger is attached
     */
    public static boolean isBeingDebugged(Context context) {
        //#1
        if (isAppDebuggable(context)) return true;
        //#2
        if (isTracerAttached()) return true;
        return false;
    }

    /**
     * @return whether a tracer pid other than 0 is found in the process status
     */
    private static boolean isTracerAttached() {
        // Reads this process's own status file.
        String statusPath = String.format(Locale.US, "/proc/%d/status", android.os.Process.myPid());
        File statusFile = new File(statusPath);
        try {
            BufferedReader reader = new BufferedReader(new FileReader(statusFile));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("TracerPid")) {
                    String[] splited = line.split(":");
                    // Only lines splitting into exactly two parts are parsed.
                    if(splited.length == 2){
                        int tracerPid = Integer.parseInt(splited[1].trim());
                        // A nonzero tracer pid means some process is tracing this one.
                        if(tracerPid != 0){
                            // Returns without closing the reader.
                            return true;
                        }
                    }
                }
            }
            reader.close();
        } catch (Exception e) {
            // ignore
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isAppDebuggable(Context context) {
        boolean debuggable = false;
        try {
            // Any exception, including a null context, counts as not debuggable.
            debuggable = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception ex) {

        }
        return debuggable;
    }
}
