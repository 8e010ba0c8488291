/*
 * Estimates CPU load as a percentage from Linux kernel files. Below API 26 it compares readings of
 * /proc/<pid>/stat and /proc/stat; from API 26 it divides summed current per-core cpufreq
 * frequencies by summed maxima. Each delta estimate compares a reading with the one saved on the
 * previous call, so results depend on call order. Results are cached for one second in static
 * fields, and the process and frequency paths share one cache. Delta ratios are truncated to two
 * decimals by safeDivide and capped at 100.
 */
package com.galmeto.crystal;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * CPU使用率 工具
 */
class CpuUtils {
    static public Map<String, CpuUtils> instanceCache = new HashMap<String, CpuUtils>();

    //上次取值时的进程CPU时间
    private double lastProcessTime = 0;
    //这次取值时的进程CPU时间
    private double processTime = 0;
    //最近一次计算时的进程CPU时间
    private double processTimeSnapshot;
    //上次取值时的系统CPU总时间
    private double lastTotalTime = 0;
    //这次取值时的系统CPU总时间
    private double currentTotalTime = 0;

    /**
     * Static, so the one-second cache is shared by every instance; getProcStatUsage and
     * getCpuFreqPercent both read and write this timestamp and cachedLoadPercent.
     */
    private static long lastSampleTime;
    /**
     * Cache timestamp used only by getCpuUsageFromStat, together with cachedCpuLoad.
     */
    private static long lastStatSampleTime;
    private static double cachedLoadPercent;
    private static double cachedCpuLoad ;

    /**
     * Previous-sample counters start at zero, so the first getProcStatUsage call divides the
     * process's cumulative ticks by total ticks since boot.
     */
    public CpuUtils() {
        //初始化
        resetCounters();
    }

    /**
     * 当前进程的CPU使用率，由 /proc/<pid>/stat 与 /proc/stat 两次取值的差值计算，1秒内返回缓存值
     */
    private double getProcStatUsage() {
        //缓存
        long currentTime = System.currentTimeMillis();
        // A call under 1000 ms after the last sample returns the cached value; lastSampleTime
        // starts at 0, so the first call always samples.
        if (currentTime - lastSampleTime < 1000) {
            return cachedLoadPercent;
        }
        double pu = 0;
        int pid = android.os.Process.myPid();
        if (pid >= 0) {
            String[] procInfo = getProcessStat(pid);
            if (procInfo != null) {
                //processTime等于 utime + stime
                processTime = Double.parseDouble(procInfo[1]) + Double.parseDouble(procInfo[2]);
            }
            // When /proc/stat is unreadable this returns 0 without touching the cache or
            // timestamp, so the next call retries at once.
            String[] totalInfo = getCpuStat();
            if (totalInfo == null) {
                return 0;
            }
            // Reset before summing because the field still holds the previous reading.
            currentTotalTime = 0;
            //totalInfo的结构为【cpu, 空串, user, nice, system, idle, iowait, irq, softirq, ...】
            for (int i = 2; i < totalInfo.length; i++) {
                // Adding every column from user onward, idle included, gives total jiffies;
                // starting at index 2 skips the label and the empty token.
                currentTotalTime += Double.parseDouble(totalInfo[i]);
            }
            //后续比例计算的分母
            double subTotalTime = currentTotalTime - lastTotalTime;
            // Equal totals, such as two reads within one tick, leave pu at 0.
            if (subTotalTime != 0) {
                //cpu使用率 = (本次进程CPU时间 - 上次进程CPU时间) * 100.0 / (本次系统CPU总时间 - 上次系统CPU总时间)
                double subProcessTime = (processTime - lastProcessTime) * Constant.rateHundred;
                // Example: process ticks going from 500 to 530 and total ticks from 10000 to 10400
                // give 30*100/400 = 7.5.
                pu = safeDivide(subProcessTime, subTotalTime, Constant.scale);

                // Clamped to 0..100 so a negative or oversized ratio never reaches the caller.
                if (pu < 0) {
                    pu = 0;
                } else if (pu > 100) {
                    pu = 100;
                }
            }

            // Baselines advance only after a successful read, so the next delta is measured from
            // this sample.
            lastProcessTime = processTime;
            lastTotalTime = currentTotalTime;
        }
        processTimeSnapshot = processTime;

        if (pu > Constant.cpu_max) {
            pu = Constant.cpu_max;
        }

        // Stored even when 0, so a zero result is also served from cache for a second.
        cachedLoadPercent = pu;
        lastSampleTime = currentTime;
        return pu;
    }


    /**
     * 获取当前进程CPU使用率，API level >= 26 时返回0
     */
    public double getProcessCpuUsage() {
        // VERSION_CODES.O is API 26; from there this method returns 0 and reads nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return getProcStatUsage();
        } else {
            return 0;
        }
    }

    /**
     * 读取 /proc/pid/stat，返回[进程名, utime, stime]
     */
    public String[] getProcessStat(int pid) {
        // When the file is missing or unreadable, the method returns this three-slot array with
        // null entries, not null.
        String statFileName = "/proc/" + pid + "/stat";
        String[] statInfo = new String[3];

        File statFile = new File(statFileName);
        if (!statFile.exists() || !statFile.canRead()) {
            return statInfo;
        }
        BufferedReader br = null;
        try {
            FileReader reader = new FileReader(statFile);
            br = new BufferedReader(reader, Constant.line_length);

            //读取文件第一行
            String line = br.readLine();
            if (line != null) {
                //根据space分离
                String[] procInfos = line.split(" ");
                // statInfo[0]=进程名 statInfo[1]=utime statInfo[2]=stime
                statInfo[Constant.offset_0] = procInfos[Constant.offset_1];
                // Split on single spaces with the pid at index 0, indices 13 and 14 are utime and
                // stime in clock ticks.
                statInfo[Constant.offset_1] = procInfos[Constant.offset_13];
                statInfo[Constant.offset_2] = procInfos[Constant.offset_14];
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        // Also reached after the catch; closing the BufferedReader closes the FileReader beneath
        // it.
        closeReader(br);

        return statInfo;
    }

    /**
     * Accepts null and prints the exception instead of throwing, so it can run inside finally
     * blocks.
     */
    public static void closeRandomAccessFile(RandomAccessFile reader) {
        try {
            if (reader != null) {
                reader.close();
            }
        } catch (IOException try_fileExp) {
            try_fileExp.printStackTrace();
        }
    }


    /**
     * 重置计数器
     */
    private void resetCounters() {
        processTime = 0;
        lastProcessTime = 0;
        lastTotalTime = 0;
        currentTotalTime = 0;
    }


    /**
     * 获取/proc/stat 第一行按空格分割后的数组，文件不可读时返回null
     */
    public String[] getCpuStat() {
        // This array of nulls is returned as is when the first line is null or reading throws.
        String[] cpuInfos = new String[Constant.cpu_info_Length];

        // Only a missing or unreadable file makes the method return null.
        File file = new File("/proc/stat");
        if (!file.exists() || !file.canRead()) {
            return null;
        }
        BufferedReader br = null;
        try {
            FileReader reader = new FileReader(file);
            br = new BufferedReader(reader, Constant.line_length);

            String line = br.readLine();
            if (line != null) {
                // The split result replaces the default array and has as many tokens as the line,
                // not cpu_info_Length.
                cpuInfos = line.split(" ");
            }

        } catch (FileNotFoundException fne) {
            fne.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        closeReader(br);

        return cpuInfos;
    }

    /**
     * CPU使用率  从/proc/stat读取
     */
    private static double getCpuUsageFromStat() {
        //缓存
        long currentTime = System.currentTimeMillis();
        // Uses its own one-second cache, separate from the process and frequency paths.
        if (currentTime - lastStatSampleTime < 1000) {
            return cachedCpuLoad;
        }
        double idle1;
        double cpu1;
        double idle2;
        double cpu2;
        RandomAccessFile reader = null;
        String result = "";
        double cpuUsage = 0;

        // The first call only records a baseline and returns 0, which is then cached for a second.
        if (firstRun) {
            firstRun = false;
            try {
                reader = new RandomAccessFile("/proc/stat", "r");
                result = reader.readLine();
                String[] toks = result.split(" ");
                idle1 = Double.parseDouble(toks[5]);
                // Busy time is user, nice, system, iowait, irq and softirq (tokens 2, 3, 4, 6, 7,
                // 8); token 5 is idle.
                cpu1 = Double.parseDouble(toks[2]) + Double.parseDouble(toks[3])
                        + Double.parseDouble(toks[4]) + Double.parseDouble(toks[6])
                        + Double.parseDouble(toks[8]) + Double.parseDouble(toks[7]);
                lastCpu = cpu1;
                lastIdle = idle1;
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                closeRandomAccessFile(reader);
            }
        } else {
            try {
                reader = new RandomAccessFile("/proc/stat", "r");
                result = reader.readLine();

                String[] toks = result.split(" ");
                idle1 = lastIdle;
                cpu1 = lastCpu;

                idle2 = Double.parseDouble(toks[5]);
                cpu2 = Double.parseDouble(toks[2]) + Double.parseDouble(toks[3])
                        + Double.parseDouble(toks[4]) + Double.parseDouble(toks[6])
                        + Double.parseDouble(toks[8]) + Double.parseDouble(toks[7]);

                // Skips the division when busy plus idle is unchanged between reads, leaving 0.
                if (0 != (cpu2 + idle2) - (cpu1 + idle1)) {
                    // Example: busy going from 1000 to 1100 and idle from 3000 to 3300 give
                    // 100*100/400 = 25.0.
                    cpuUsage = safeDivide((cpu2 - cpu1) * Constant.rateHundred, (cpu2 + idle2) - (cpu1 + idle1), Constant.scale);
                    if (cpuUsage < 0) {
                        cpuUsage = 0;
                    } else {
                        if (cpuUsage > Constant.cpu_max) {
                            cpuUsage = Constant.cpu_max;
                        }
                    }
                }

                // Saved for the next call even when the usage was clamped.
                lastCpu = cpu2;
                lastIdle = idle2;
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                closeRandomAccessFile(reader);
            }
        }

        cachedCpuLoad = cpuUsage;
        lastStatSampleTime = currentTime;

        return cpuUsage;
    }

    /**
     * cpu usage from cpu fre div
     */
    private static double getCpuFreqPercent() {
        // add caches to prevent usage calc time interval is too small on the app page
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastSampleTime < 1000) {
            return cachedLoadPercent;
        }

        int max_freq = 0;
        int cur_freq = 0;
        double freq_load = 0;

        // Cores without a cpufreq directory add 0 to both the current and the maximum sums.
        List<Integer> curCpuFreq = readCurCpuFreqs();
        for (int freq : curCpuFreq) {
            cur_freq += freq;
        }

        List<Integer> maxCpuFreq = readMaxCpuFreqs();
        for (int freq : maxCpuFreq) {
            max_freq += freq;
        }

        // Example: cores at 1800000 and 1200000 against maxima of 2000000 each give
        // 3000000*100.0/4000000 = 75.0.
        freq_load = cur_freq * Constant.rateHundred / max_freq;
        // Only capped at cpu_max (100); no safeDivide truncation or lower clamp is applied here.
        double result = freq_load > Constant.cpu_max ? Constant.cpu_max : freq_load;
        cachedLoadPercent = result;
        lastSampleTime = currentTime;
        return result;
    }


    /**
     * "/sys/devices/system/cpu/cpu" + cpuIndex + "/cpufreq/cpuinfo_max_freq"
     * 文件不存在时沿用上一个CPU读到的值，读取出错时返回已读到的部分
     */
    public static List<Integer> readMaxCpuFreqs() {
        List<Integer> maxFrequencies = new ArrayList<Integer>();
        FileReader fr = null;
        int cpuIndex = 0;
        int maxFrequency = 0;
        String text;
        try {
            // Walks cpu0, cpu1 and so on, and stops at the first index without a directory.
            while (new File("/sys/devices/system/cpu/" + "cpu" + cpuIndex + "/").exists()) {
                if (!new File("/sys/devices/system/cpu/" + "cpu" + cpuIndex + "/" + "cpufreq/").exists()) {
                    // Resetting to 0 keeps a later core that lacks the file from inheriting an
                    // older core's value.
                    maxFrequency = 0;
                    maxFrequencies.add(0);
                    ++cpuIndex;
                    continue;
                }
                String cpuFreq = "/sys/devices/system/cpu/" + "cpu" + cpuIndex + "/" + "cpufreq/" + "cpuinfo_max_freq";
                // A missing cpuinfo_max_freq reuses the previous core's value, which is 0 for
                // cpu0.
                if (!new File(cpuFreq).exists()) {
                    maxFrequencies.add(maxFrequency);
                    ++cpuIndex;
                    continue;
                }
                fr = new FileReader(cpuFreq);
                BufferedReader br = new BufferedReader(fr);
                text = br.readLine();
                maxFrequency = Integer.valueOf(text.trim());
                maxFrequencies.add(maxFrequency);
                // Closed per core; the finally block may close the last reader again, and closing
                // an already closed Reader has no effect.
                fr.close();
                ++cpuIndex;
            }
        } catch (FileNotFoundException fne) {
            fne.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return maxFrequencies;
    }

    /**
     * "/sys/devices/system/cpu/cpu" + cpuIndex + "/cpufreq/scaling_cur_freq"
     * 文件不存在时沿用上一个CPU读到的值，读取出错时返回已读到的部分
     */
    public static List<Integer> readCurCpuFreqs() {
        List<Integer> curFrequencies = new ArrayList<Integer>();
        FileReader fr = null;
        int cpuIndex = 0;
        int curFrequency = 0;
        String text;
        try {
            // Same walk and fallbacks as readMaxCpuFreqs, reading scaling_cur_freq instead.
            while (new File("/sys/devices/system/cpu/" + "cpu" + cpuIndex + "/").exists()) {
                if (!new File("/sys/devices/system/cpu/" + "cpu" + cpuIndex + "/" + "cpufreq/").exists()) {
                    curFrequency = 0;
                    curFrequencies.add(0);
                    ++cpuIndex;
                    continue;
                }
                String cpuFreq = "/sys/devices/system/cpu/" + "cpu" + cpuIndex + "/" + "cpufreq/" + "scaling_cur_freq";
                if (!new File(cpuFreq).exists()) {
                    curFrequencies.add(curFrequency);
                    ++cpuIndex;
                    continue;
                }
                fr = new FileReader(cpuFreq);
                BufferedReader br = new BufferedReader(fr);
                text = br.readLine();
                curFrequency = Integer.valueOf(text.trim());
                curFrequencies.add(curFrequency);
                fr.close();
                ++cpuIndex;
            }
        } catch (FileNotFoundException fne) {
            fne.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return curFrequencies;
    }

    /**
     * Public entry point: below API 26 it uses /proc/stat deltas, from API 26 the frequency ratio,
     * both cached for one second.
     */
    public static double getCpuUsage() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return getCpuUsageFromStat();
        } else {
            return getCpuFreqPercent();
        }
    }

    /**常量 */
    private static class Constant{
        // buffer length for read stat file
        public static final  int  line_length = 8192;
        // cpu info length
        public static final  int  cpu_info_Length = 7;
        // cpumax
        public static final  double cpu_max = 100;
        // scale two digits
        public static final  int  scale = 2;
        // rate for 百分比
        public static final double rateHundred = 100.0;

        //字符串分割后的offset_n 我们需要的index
        public static final int offset_0 = 0;
        /**
         * Index 1 of the split process stat line holds the process name field.
         */
        public static final int offset_1 = 1;
        public static final int offset_2 = 2;
        public static final int offset_13 = 13;
        public static final int offset_14 = 14;
    }

    /**
     * Static state for getCpuUsageFromStat only: firstRun marks the baseline call, and lastCpu and
     * lastIdle hold the previous busy and idle totals.
     */
    private static  boolean firstRun = true;
    private static  double lastCpu;
    private static  double lastIdle;

    public static double safeDivide(double number1, double number2, int ratio) {
        // Double.toString gives the shortest decimal form, so 0.1 becomes exactly 0.1 in
        // BigDecimal rather than its binary expansion.
        BigDecimal divisor = new BigDecimal(Double.toString(number1));
        BigDecimal dividend = new BigDecimal(Double.toString(number2));
        BigDecimal rs = null;
        try {
            // Truncates to ratio decimals, so 1234.0/500.0 = 2.468 becomes 2.46; a zero number2
            // throws ArithmeticException, which is caught so the method returns 0.
            rs = divisor.divide(dividend, ratio, BigDecimal.ROUND_DOWN);
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }

        if (null == rs)
            return 0;
        else
            return rs.doubleValue();
    }

    /**
     * Null-tolerant close that prints an IOException instead of throwing it.
     */
    public static void closeReader(Reader bufferedReader) {
        try {
            if (bufferedReader != null) {
                bufferedReader.close();
            }
        } catch (IOException try_BufferedReaderExp) {
            try_BufferedReaderExp.printStackTrace();
        }
    }
}
