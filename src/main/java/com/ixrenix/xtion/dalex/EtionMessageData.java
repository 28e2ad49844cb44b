/*
 * Stores message records as files under a per-account root "<account>/message/", with one
 * subfolder per message kind plus a sending queue. Each save method serializes an Entity object
 * into a ProtocolStream and writes its bytes to a file named by the object's id plus ".msg". The
 * matching load method checks that the file exists, reads it, decodes it with the matching Entity
 * reader, and returns null when the file is absent. List methods return the file names in a
 * folder, and those names are what the load methods take. The sending queue holds outbound
 * payloads that are read back as raw bytes.
 */
package com.ixrenix.xtion.dalex;

import java.util.UUID;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.model.Entity;

/**
 * 消息文件的存取：按消息类型分文件夹保存
 * 1.消息列表
 * 2.消息详情的存取
 * 3.待发送队列
 */
public class EtionMessageData {


    /**
     * 文件 路径
     */
    public static final String WRITREAD_MESSAGE = "waitread/";
    /**
     * Each folder name ends with a slash, so a file name can be appended straight after pathName
     * plus the folder.
     */
    public static final String BUSINESS_MESSAGE = "business/";
    public static final String INFOMATION_MESSAGE = "infomation/";
    public static final String IM_MESSAGE = "im/";
    public static final String APPLY_MESSAGE = "apply/";
    public static final String CONSULT_MESSAGE = "consult/";
    public static final String SERVICE_MESSAGE = "service/";
    public static final String SYSTEM_MESSAGE = "system/";
    public static final String SUBSCRIBE_MESSAGE = "subscribe/";

    /**
     * Sending-queue files are not ".msg" files; their extension shows which payload layout they
     * hold.
     */
    public static final String SENDING_QUEUE = "sendingqueue/";


    /**
     * Every saved message file ends with this. deleteMessage appends it itself, so callers pass it
     * a bare id.
     */
    public static final String SUFFIX = ".msg";
    /**
     * Of these extensions, sendingWorkflow uses WORKFLOW and sendingImage uses IMAGE.
     */
    public static final String SERVICE = ".ser";
    public static final String INFO = ".inf";
    public static final String CONSULT = ".cns";
    public static final String WORKFLOW = ".wok";
    public static final String APPLYIM = ".imu";
    public static final String GROUPIM = ".img";
    public static final String IMAGE = ".img";

    /**
     * Root for all folders. For example, account 1001 gives "1001/message/", so a wait-read
     * message with id X is written to "1001/message/waitread/X.msg".
     */
    private String pathName;

    public EtionMessageData(int account) {
        pathName = account + "/message/";
    }

    //区分待办和消息
    public void saveWaitReadMessage(Entity.MessageInstanceObj message) {
        // The file is keyed by messageid, so saving a second message with the same id targets the
        // same file.
        DataFiles dataFile = new DataFiles(pathName + WRITREAD_MESSAGE, message.messageid.toString() + SUFFIX);
        ProtocolStream stream = new ProtocolStream();
        // Entity.write fills the stream, and toArray takes its bytes for the file.
        Entity.write(stream, message);
        dataFile.write(stream.toArray());
    }

    /**
     * 待办信息详情
     */
    public Entity.MessageInstanceObj loadWaitReadMessage(String fileName) {
        String dir = pathName + WRITREAD_MESSAGE;
        if (DataFiles.exists(dir, fileName)) {
            DataFiles dataFile = new DataFiles(dir, fileName);
            byte[] data = dataFile.read();
            // Decoding uses the MessageInstanceObj reader, which matches the Entity.write used by
            // saveWaitReadMessage.
            return Entity.getmessageinstanceobj(new ProtocolStream(data));

        } else {
            return null;
        }
    }

    /**
     * Returns the names of the files in the folder; each can be passed to loadWaitReadMessage.
     */
    public String[] loadWaitReadList() {
        return DataFiles.getFileList(pathName + WRITREAD_MESSAGE);
    }


    public void saveBusinessMessage(Entity.WorkflowObj workflow) {
        // Business files are keyed by workflowid.
        DataFiles dataFile = new DataFiles(pathName + BUSINESS_MESSAGE, workflow.workflowid.toString() + SUFFIX);
        ProtocolStream stream = new ProtocolStream();
        Entity.write(stream, workflow);
        dataFile.write(stream.toArray());
    }

    /**
     * 业务消息详情
     */
    public Entity.WorkflowObj loadBusinessMessage(String fileName) {
        String dir = pathName + BUSINESS_MESSAGE;
        if (DataFiles.exists(dir, fileName)) {
            DataFiles dataFile = new DataFiles(dir, fileName);
            byte[] data = dataFile.read();
            return Entity.getworkflowobj(new ProtocolStream(data));
        } else {
            return null;
        }
    }

    public String[] loadBusinessList() {
        return DataFiles.getFileList(pathName + BUSINESS_MESSAGE);
    }

    public void saveServiceMessage(Entity.MessageInstanceObj message) {

    }

    /**
     * 业务消息之服务 不用
     */
    public Entity.MessageInstanceObj loadServiceMessage(String fileName) {
        return null;
    }

    public String[] loadServiceList() {
        return DataFiles.getFileList(pathName + SERVICE_MESSAGE);
    }

    public void saveInfomationMessage(Entity.InformationObj info) {
        // Information files are keyed by informationid.
        DataFiles dataFile = new DataFiles(pathName + INFOMATION_MESSAGE, info.informationid.toString() + SUFFIX);
        ProtocolStream stream = new ProtocolStream();
        Entity.write(stream, info);
        dataFile.write(stream.toArray());
    }

    public Entity.InformationObj loadInfomationMessage(String fileName) {
        String dir = pathName + INFOMATION_MESSAGE;
        if (DataFiles.exists(dir, fileName)) {
            DataFiles dataFile = new DataFiles(dir, fileName);
            byte[] data = dataFile.read();
            return Entity.getinformationobj(new ProtocolStream(data));
        } else {
            return null;
        }
    }

    public String[] loadInfomationList() {
        return DataFiles.getFileList(pathName + INFOMATION_MESSAGE);
    }

    public void saveIMMessage(Entity.IMMessageObj im) {
        // IM files are keyed by messageid.
        DataFiles dataFile = new DataFiles(pathName + IM_MESSAGE, im.messageid.toString() + SUFFIX);
        ProtocolStream stream = new ProtocolStream();
        Entity.write(stream, im);
        dataFile.write(stream.toArray());
    }

    public Entity.IMMessageObj loadIMMessage(String fileName) {
        String dir = pathName + IM_MESSAGE;
        if (DataFiles.exists(dir, fileName)) {
            DataFiles dataFile = new DataFiles(dir, fileName);
            byte[] data = dataFile.read();
            return Entity.getimmessageobj(new ProtocolStream(data));
        } else {
            return null;
        }
    }

    public String[] loadIMList() {
        return DataFiles.getFileList(pathName + IM_MESSAGE);
    }

    public void saveApplyMessage(Entity.ApplyObj apply) {
        DataFiles dataFile = new DataFiles(pathName + APPLY_MESSAGE, apply.applyid.toString() + SUFFIX);
        ProtocolStream stream = new ProtocolStream();
        Entity.write(stream, apply);
        dataFile.write(stream.toArray());
    }

    public Entity.ApplyObj loadApplyMessage(String fileName) {
        String dir = pathName + APPLY_MESSAGE;
        if (DataFiles.exists(dir, fileName)) {
            DataFiles dataFile = new DataFiles(dir, fileName);
            byte[] data = dataFile.read();
            return Entity.getapplyobj(new ProtocolStream(data));
        } else {
            return null;
        }
    }

    public String[] loadApplyList() {
        return DataFiles.getFileList(pathName + APPLY_MESSAGE);
    }


    public void saveSystemMessage(Entity.MessageInstanceObj message) {

    }

    public Entity.MessageInstanceObj loadSystemMessage(String fileName) {
        return null;
    }

    public String[] loadSystemList() {
        return DataFiles.getFileList(pathName + SYSTEM_MESSAGE);
    }


    public void saveClientConsultMessage(Entity.MessageInstanceObj message) {

    }

    public Entity.MessageInstanceObj loadClientConsultMessage(String fileName) {
        return null;
    }

    public String[] loadConsultList() {
        return DataFiles.getFileList(pathName + CONSULT_MESSAGE);
    }


    public void saveInfoSubscribeMessage(Entity.InformationObj info) {
        // Kept in the subscribe folder and keyed by infoprocessid, so loadSubscribeList sees these files.
        DataFiles dataFile = new DataFiles(pathName + SUBSCRIBE_MESSAGE, info.infoprocessid.toString() + SUFFIX);
        ProtocolStream stream = new ProtocolStream();
        Entity.write(stream, info);
        dataFile.write(stream.toArray());

    }

    public Entity.InformationObj loadInfoSubscribeMessage(String fileName) {
        // Reads from the subscribe folder, the same one saveInfoSubscribeMessage writes to.
        String dir = pathName + SUBSCRIBE_MESSAGE;
        if (DataFiles.exists(dir, fileName)) {
            DataFiles dataFile = new DataFiles(dir, fileName);
            byte[] data = dataFile.read();
            return Entity.getinformationobj(new ProtocolStream(data));
        } else {
            return null;
        }
    }

    public String[] loadSubscribeList() {
        return DataFiles.getFileList(pathName + SUBSCRIBE_MESSAGE);
    }

    /**
     * The pathName parameter is a folder constant such as IM_MESSAGE and hides the field, hence
     * this.pathName. For example, deleteMessage(IM_MESSAGE, "abc") targets "<root>im/abc.msg" and
     * returns deletFile's result.
     */
    public boolean deleteMessage(String pathName, String fileName) {
        System.out.println(this.pathName + pathName + fileName + SUFFIX);

        return DataFiles.deletFile(this.pathName + pathName, fileName + SUFFIX);
    }


    /**
     * Writes five fields in a fixed order: enterprise number, form id, image id, type string,
     * image bytes. Any reader must take them back in that order.
     */
    public void sendingImage(int enterprisenumber, UUID formId, UUID imageId, String imageType, byte[] imageFile) {
        DataFiles dataFile = new DataFiles(pathName + SENDING_QUEUE, imageId + IMAGE);
        ProtocolStream stream = new ProtocolStream();
        stream.write(enterprisenumber);
        stream.write(formId);
        stream.write(imageId);
        stream.write(imageType);
        stream.write(imageFile);
        dataFile.write(stream.toArray());
    }

    public void sendingWorkflow(Entity.WorkflowMessageObj message) {
        // The workflow payload goes through Entity.write, unlike images, and is named by
        // workflowid plus WORKFLOW.
        DataFiles dataFile = new DataFiles(pathName + SENDING_QUEUE, message.workflowid.toString() + WORKFLOW);
        ProtocolStream stream = new ProtocolStream();
        Entity.write(stream, message);
        dataFile.write(stream.toArray());
    }

    /**
     * Returns the raw bytes without decoding, because the queue mixes image and workflow layouts.
     * Unlike the load methods, it does not check that the file exists first.
     */
    public byte[] getSendingMessage(String fileName) {
        DataFiles dataFile = new DataFiles(pathName + SENDING_QUEUE, fileName);
        return dataFile.read();
    }

    public String[] getSendingList() {
        return DataFiles.getFileList(pathName + SENDING_QUEUE);
    }

    /**
     * fileName here must already carry its extension, such as ".wok", since none is appended.
     */
    public boolean deleteSendingMessage(String fileName) {
        return DataFiles.deletFile(pathName + SENDING_QUEUE, fileName);
    }
}
