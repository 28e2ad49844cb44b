/*
 * Measures elapsed wall-clock milliseconds between paired calls. beginRecord stores the current
 * time under a fresh random UUID in a static concurrent map. endRecord looks that time up, removes
 * it and returns the difference. loginTimeSpentRecord ends a record and writes the result to
 * logcat and to MobileLogUtil. Each id can be ended once; ending it a second time returns -1.
 */
package com.ixrenix.xtion.util.crashcollection;

import android.util.Log;

import com.ixrenix.xtion.util.MobileLogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class TimeSpentRecordUtil {

    /**
     * Shared by all threads. An entry stays in the map until endRecord is called with its id.
     */
    private static Map<UUID, Long> recordMap = new ConcurrentHashMap<>();

    /**
     * 开始记录方法花费时间，调用前记录开始时间
     * @return id 用于取出开始时间
     */
    public static UUID beginRecord() {
        UUID id = UUID.randomUUID();
        long startTime = System.currentTimeMillis();
        recordMap.put(id, startTime);
        return id;
    }

    /**
     * 结束记录方法花费时间,调用后记录结束时间，返回花费时间，单位ms
     * @param id 开始记录的id 通过该id取出开始时间戳
     * @return 异常返回-1
     */
    public static Long endRecord(UUID id) {
        // If the record started at time 1000 and ends at 1250, the result is 250. An unknown or
        // already ended id returns -1, not null. A null id makes ConcurrentHashMap throw
        // NullPointerException.
        if (recordMap.get(id) != null) {
            long useMillis = System.currentTimeMillis() - recordMap.get(id);
            recordMap.remove(id);
            return useMillis;
        } else {
            return -1L;
        }
    }

    /**
     * 通过Log记录花费的时间，前缀可选
     * @param id 开启记录id
     * @param message 写入log前缀（可为空）
     */
    public static void loginTimeSpentRecord(UUID id, String message) {
        Long useMillis = endRecord(id);
        // A null message becomes an empty prefix. A failed lookup is logged as "-1 ms".
        String logOutPut = (message == null ? "" : message) + " 花费时间: " + useMillis + " ms";
        Log.d("TimeSpentLogger", logOutPut);
        Map<String, String> params = new HashMap<>();
        params.put("codePath", "TimeSpentRecordUtil ->loginTimeSpentRecord");
        params.put("customMessage", logOutPut);
        MobileLogUtil.saveMobileLog(3, 3587, params);
    }

}
