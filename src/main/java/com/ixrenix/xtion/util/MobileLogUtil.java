/*
 * Records and uploads device log messages. saveMobileLog wraps a topic and a content map, enriched
 * with device and account details, into a LogMessage and stores it through FileManager.
 * submitLocalMobileLog takes an array of such messages, checks that the log server accepts a
 * connection, and sends them in batches of 100. Afterwards it clears the stored records and writes
 * back only the batches the server did not accept.
 */
package com.ixrenix.xtion.util;

import android.os.Build;
import android.support.annotation.Nullable;

import com.ixrenix.xtion.config.Consts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ixrenix.software.easyinfo.component.Connect;
import ixrenix.software.easyinfo.component.TcpChannel;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.FileManager;
import ixrenix.software.easyinfo.protocol.SystemManagerService;
import ixrenix.software.model.Entity;

public class MobileLogUtil {

    /**
     * 新建日志
     * @param logType 日志类型
     * @param topic 日志主题
     * @param content 日志内容
     */
    public static void saveMobileLog(int logType, int topic, @Nullable Map content) {
        // Source identifies the client platform and build numbers from Consts, and this object is
        // attached to the message below.
        Entity entity = new Entity();
        Entity.Source _source = entity.new Source();
        _source._source_type_ = "android";
        _source._client_Type_No_ = Consts.CLIENT_TYPENO + "";
        _source._version_No_ = Consts.VERSIONNO + "";
        _source._build_No_ = Consts.BUILDNO + "";
        _source._ext_ = "";

        Entity.LogMessage logMessage = new Entity().new LogMessage();
        logMessage._enter_Num_ = AppContext.getInstance().getDefaultEnterprise();
        logMessage._log_Type_ = logType;
        // topic is an int key into AppContext.logTopicHashMap, and the map's value for that key
        // becomes the message topic.
        logMessage._topic_ = AppContext.logTopicHashMap.get(topic);
        logMessage._dateTime_ = Util.getTime(new Date());
        logMessage._source_ = _source;
        // When the caller passes a map, the device fields below are written into that same map, so
        // the caller sees them added.
        if (content == null) {
            content = new HashMap<>();
        }
        content.put("display", Build.DISPLAY);
        content.put("手机型号", Build.MODEL);
        content.put("SDK版本", Build.VERSION.SDK_INT);
        content.put("系统版本", Build.VERSION.RELEASE);
        content.put("userNumber", AppContext.getInstance().getEAccount());
        // The content is sent as the map's toString text (for a HashMap, the {key=value, ...}
        // form), not as structured data.
        logMessage._content_ = content.toString();
        FileManager.addMobileLogRecord(logMessage);
    }

    /**
     * 发送手机日志
     */
    public static void submitLocalMobileLog(final Entity.LogMessage[] logMessage) {
        try {
            // This first channel only probes reachability with a 60-second connect timeout and is
            // closed in finally whether or not it connected; the batches themselves go through
            // SystemManagerService.
            Connect connect = new Connect(Consts.LOG_SERVER_IP, Consts.LOG_SERVER_PORT);
            TcpChannel channel = connect.openChannel();
            boolean isConnectServer;
            try {
                channel.connect(60 * 1000);
                isConnectServer = channel.isConnected();
            } finally {
                channel.close();
            }
            // When the server is unreachable, nothing is sent and the stored records are not
            // touched.
            if (isConnectServer) {
                List<Entity.LogMessage> errorSendList = new ArrayList<>();
                // The empty check runs after the probe, so an empty array still costs one
                // connection attempt.
                if (logMessage == null || logMessage.length <= 0) {
                    return;
                }
                final SystemManagerService sys = new SystemManagerService(Consts.LOG_SERVER_IP, Consts.LOG_SERVER_PORT, null, false);

                // Batching arithmetic: with 250 messages, size is 2 full pages of 100 and mod is
                // 50. The loop sends indexes 0-99 and 100-199, and the tail sends 200-249.
                int length = logMessage.length,
                        pageSize = 100,
                        size = length / pageSize, mod = length % pageSize, startIndex = 0,i, j;

                Object[] obj ;//返回结果
                Entity.LogMessage[] partMessage ;//每次发送日志个数

                for (i = 0; i < size; i++) {
                    partMessage = new Entity.LogMessage[pageSize];
                    for(j = 0; j < pageSize; j++) {
                        partMessage[j] = logMessage[startIndex + j];
                    }
                    // startIndex moves to the start of the next page, so after the loop it equals
                    // size * pageSize, where the remainder begins.
                    startIndex = (i + 1) * pageSize;
                    obj = sys.submitlogs(partMessage);
                    // A null reply, or a response that parseResponse reports as false, counts as
                    // failed, and the whole batch is kept for the retry list.
                    if (obj != null) {
                        if (!((boolean) AppContext.parseResponse(obj))) {
                            errorSendList.addAll(Arrays.asList(partMessage));
                        }
                    } else {
                        errorSendList.addAll(Arrays.asList(partMessage));
                    }
                }
                if (mod != 0) {
                    partMessage = new Entity.LogMessage[mod];
                    for(j = 0; j < mod; j++) {
                        partMessage[j] = logMessage[startIndex + j];
                    }
                    obj = sys.submitlogs(partMessage);
                    if (obj != null) {
                        if (!((boolean) AppContext.parseResponse(obj))) {
                            errorSendList.addAll(Arrays.asList(partMessage));
                        }
                    } else {
                        errorSendList.addAll(Arrays.asList(partMessage));
                    }
                }

                Entity.LogMessage[] errorSend = errorSendList.toArray(new Entity.LogMessage[errorSendList.size()]);
                // The stored records are cleared only after every batch was attempted. An
                // exception from any send jumps to the catch and skips this delete, leaving the
                // stored records as they were.
                FileManager.deleteMobileLogRecord();
                // Only the failed messages are written back, ready for the next submission.
                if (errorSend != null && errorSend.length > 0) {
                    FileManager.addMobileLogRecord(errorSend);
                }
            }
        } catch (Exception e) {
            // Every failure, including connection errors, is only printed; callers get no error
            // signal.
            e.printStackTrace();
        }
    }
}
