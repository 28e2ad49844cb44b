package ixrenix.software.easyinfo.logic;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.UUID;
import java.util.Vector;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.dc.FileOperation;
import ixrenix.software.model.Entity;

/**
* FileManager类
* 写文件的操作类
 */
public class FileManager
{

    /**
    * 读取发送等待队列的记录
    * @param _EAccount 轮询的实体账号
    * @return 发送失败的信息数据
    */
    public static SendQueue[] readSendQueue(int _EAccount)
    {
        FileOperation fp = null;
        SendQueue _SendQueueArray[] = null;
        try
        {
            // Each account keeps its queue in a folder named by the account number plus
            // "sendqueue0". This method reads only that folder, not "sendqueue1".
            fp = new FileOperation(_EAccount + "sendqueue0", null);
            fp.initFile("");

            // The empty name makes initFile address the folder itself so it can be listed. Each
            // entry is then reopened by its own name below.
            String[] str = fp.getFileList();
            fp.closeFile();
            Vector<SendQueue> vector = new Vector<SendQueue>();

            // A missing listing means no queue, so the caller gets null, never an empty array.
            if(str == null)
            {
                if(fp != null)
                {
                    fp.closeFile();
                    fp = null;
                }
                return null;
            }

            for(int i = 0; i < str.length; i++)
            {
                fp = new FileOperation(_EAccount + "sendqueue0", null);
                fp.initFile(str[i]);
                byte[] data = fp.getData();
                fp.closeFile();
                fp = null;
                // Empty files are skipped rather than parsed.
                if(data != null && data.length > 0)
                {
                    // Fields are read in a fixed order: workflow ID, form ID, name, send time,
                    // state, remark, message object, then file names. Every queue reader here
                    // repeats that order, and it must match the order in which records are
                    // written.
                    ProtocolStream ps = new ProtocolStream(data);
                    SendQueue _SendQueue = new SendQueue();
                    _SendQueue.workflowid = ps.getGuid();
                    _SendQueue.formid = ps.getGuid();
                    _SendQueue.workflowname = ps.getString();
                    _SendQueue.sendtime = ps.getDateTime();
                    _SendQueue.sendstate = ps.getInt32();
                    _SendQueue.remark = ps.getString();
                    _SendQueue.messageobj = Entity.getworkflowmessageobj(ps);
                    _SendQueue.filename = ps.getStringArray();
                    if(_SendQueue != null)
                    {
                        vector.addElement(_SendQueue);
                    }
                    ps.clear();
                }
            }

            int _ArrayLen = vector.size();
            // If every file was empty, null is returned just as for a missing listing.
            if(_ArrayLen == 0)
            {
                if(fp != null)
                {
                    fp.closeFile();
                    fp = null;
                }
                return null;
            }
            _SendQueueArray = new SendQueue[_ArrayLen];
            for(int r = 0; r < _ArrayLen; r++)
            {
                _SendQueueArray[r] = (SendQueue)vector.elementAt(r);
            }
            System.gc();
        }
        catch(OutOfMemoryError error)
        {
            // Running out of memory while parsing gives null and drops any records already read.
            error.printStackTrace();
            return null;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            _SendQueueArray = null;
        }
        finally
        {
            if(fp != null)
            {
                fp.closeFile();
                fp = null;
            }
        }
        return _SendQueueArray;
    }

    /**
    * 重置等待重新发送的队列记录
    * @param _EAccount 轮询的实体账号
    * @param _WorkflowID 等重新发送的工作流ID
    * @param _SendQueue 重发送的工作流等待队列的记录
    * @return 是否执行成功
    */
    public static boolean setSendQueueState(int _EAccount, UUID _WorkflowID,
        SendQueue _SendQueue)
    {
        FileOperation fp = null;
        boolean flag = false;
        try
        {
            fp = new FileOperation(_EAccount + "sendqueue0", null);
            // Queue files in "sendqueue0" are named by the workflow ID string, so this removes the
            // old record before the updated one is written.
            fp.initFile(_WorkflowID.toString());
            fp.deleteFile();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            fp.closeFile();
            // If the delete throws, nothing is written and false is returned.
            return flag;
        }
        // The result is whatever writeSendQueueToFile reports. The old file is already gone at
        // this point.
        flag = writeSendQueueToFile(_EAccount, _SendQueue, false);
        return flag;
    }

    /**
    * 获取等待队列的列表
    * @param _EAccount 轮询的实体账号
    * @return 发送等待队列列表
    */
    public static SendQueue[] getSendQueueList(int _EAccount)
    {
        FileOperation fp = null;
        SendQueue _SendQueueArray[] = null;
        try
        {
            Vector<SendQueue> vector = new Vector<SendQueue>();
            SendQueue _SendQueue = null;

            // The combined list holds every record from "sendqueue0" first, then every record from
            // "sendqueue1", each in listing order.
            fp = new FileOperation(_EAccount + "sendqueue0", null);
            //得到等待发送补偿的文件列表
            fp.initFile("");
            String[] str = fp.getFileList();
            fp.closeFile();
            if(str != null)
            {
                for(int i = 0; i < str.length; i++)
                {
                    fp = new FileOperation(_EAccount + "sendqueue0", null);
                    fp.initFile(str[i]);
                    byte[] data = fp.getData();
                    if(data != null && data.length > 0)
                    {
                        ProtocolStream ps = new ProtocolStream(data);
                        _SendQueue = new SendQueue();
                        _SendQueue.workflowid = ps.getGuid();
                        _SendQueue.formid = ps.getGuid();
                        _SendQueue.workflowname = ps.getString();
                        _SendQueue.sendtime = ps.getDateTime();
                        _SendQueue.sendstate = ps.getInt32();
                        _SendQueue.remark = ps.getString();
                        _SendQueue.messageobj = Entity.getworkflowmessageobj(ps);
                        _SendQueue.filename = ps.getStringArray();
                        if(_SendQueue != null)
                            vector.addElement(_SendQueue);

                        ps.clear();
                    }

                    fp.closeFile();
                    fp = null;
                }
            }

            fp = new FileOperation(_EAccount + "sendqueue1", null);
            fp.initFile("");
            str = fp.getFileList();
            fp.closeFile();
            if(str != null)
            {
                for(int j = 0; j < str.length; j++)
                {
                    fp = new FileOperation(_EAccount + "sendqueue1", null);
                    fp.initFile(str[j]);
                    byte[] data = fp.getData();
                    if(data != null && data.length > 0)
                    {
                        ProtocolStream ps = new ProtocolStream(data);
                        _SendQueue = new SendQueue();
                        _SendQueue.workflowid = ps.getGuid();
                        _SendQueue.formid = ps.getGuid();
                        _SendQueue.workflowname = ps.getString();
                        _SendQueue.sendtime = ps.getDateTime();
                        _SendQueue.sendstate = ps.getInt32();
                        _SendQueue.remark = ps.getString();
                        _SendQueue.messageobj = Entity.getworkflowmessageobj(ps);
                        _SendQueue.filename = ps.getStringArray();
                        if(_SendQueue != null)
                            vector.addElement(_SendQueue);

                        ps.clear();
                    }

                    fp.closeFile();
                    fp = null;
                }
            }
            int _ArrayLen = vector.size();
            // An empty combined list is also returned as null.
            if(_ArrayLen == 0)
            {
                _SendQueueArray = null;
                return _SendQueueArray;
            }

            _SendQueueArray = new SendQueue[_ArrayLen];
            for(int r = 0; r < _ArrayLen; r++)
                _SendQueueArray[r] = (SendQueue)vector.elementAt(r);

            System.gc();
        }
        catch(OutOfMemoryError error)
        {
            error.printStackTrace();
            return null;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            _SendQueueArray = null;
            fp.closeFile();
        }
        finally
        {
            if(fp != null)
            {
                fp.closeFile();
                fp = null;
            }
        }
        return _SendQueueArray;
    }

    /**
    * 获取发送失败的数据
    * @param PathName 文件路径
    * @return 发送失败的数据
    */
    public static SendQueue getSendQueueForPath(String PathName)
    {
        FileInputStream input = null;
        SendQueue _SendQueue = null;
        ByteArrayOutputStream baos = null;
        try
        {
            // Unlike the other readers, this takes a full path and reads the file directly instead
            // of going through the account folders.
            File _File = new File(PathName);
            if(_File != null)
            {
                if(_File.exists())
                {
                    input = new FileInputStream(_File);
                    byte[] data = new byte[1024];
                    baos = new ByteArrayOutputStream();
                    // The file is read in 1024-byte chunks until read returns 0 or -1, so the
                    // whole content is collected before parsing.
                    for(int ch = 0; (ch = input.read(data)) > 0;)
                        baos.write(data, 0, ch);

                    data = baos.toByteArray();
                    if(data != null && data.length > 0)
                    {
                        // The result stays null if the file is missing, empty or fails to parse.
                        ProtocolStream ps = new ProtocolStream(data);
                        SendQueue _Queue = new SendQueue();
                        _Queue.workflowid = ps.getGuid();
                        _Queue.formid = ps.getGuid();
                        _Queue.workflowname = ps.getString();
                        _Queue.sendtime = ps.getDateTime();
                        _Queue.sendstate = ps.getInt32();
                        _Queue.remark = ps.getString();
                        _Queue.messageobj = Entity.getworkflowmessageobj(ps);
                        _Queue.filename = ps.getStringArray();
                        _SendQueue = _Queue;
                        ps.clear();
                    }
                }
            }
        }
        catch(OutOfMemoryError error)
        {
            error.printStackTrace();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(baos != null)
                try
                {
                    baos.close();
                    baos = null;
                }
                catch(IOException ioEx)
                {
                    ioEx.printStackTrace();
                }

            if(input != null)
                try
                {
                    input.close();
                    input = null;
                }
                catch(IOException ioEx)
                {
                    ioEx.printStackTrace();
                }
        }
        return _SendQueue;
    }

    /**
    * 写入我的提醒记录
    * @param _EAccount 轮询的实体账号
    * @param _InformationObj 记录的内容值
    * @return 是否执行成功
    */
    public static boolean writeMyInfo(int _EAccount, InforMessageHead _InformationObj)
    {
        FileOperation fp = null;
        boolean flag = false;
        try
        {
            // Each notice is stored in its own file, named by its information ID, in the account's
            // "informessage" folder.
            fp = new FileOperation(_EAccount + "informessage", null);
            fp.initFile(_InformationObj.informationid.toString());
            //首先移除已有的文件
            fp.deleteFile();
            // A fresh FileOperation is opened on the same name after the delete, so the file holds
            // only this record.
            fp = new FileOperation(_EAccount + "informessage", null);
            fp.initFile(_InformationObj.informationid.toString());
            ProtocolStream ps = new ProtocolStream();
            // The write order is information ID, process ID, title, enterprise number, then the
            // notice object. readMyinfor skips the first four in this same order.
            ps.write(_InformationObj.informationid);
            ps.write(_InformationObj.processid);
            ps.write(_InformationObj.title);
            ps.write(_InformationObj.enterprisenumber);
            Entity.write(ps, _InformationObj.inforobj);
            boolean added = fp.addLine(ps.toArray());
            ps.clear();
            fp.closeFile();
            fp = null;
            System.gc();
            // Success is reported only when addLine says the bytes were stored.
            if(added)
                flag = true;
        }
        catch(OutOfMemoryError error)
        {
            error.printStackTrace();
            return false;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return false;
        }
        finally
        {
            if(fp != null)
            {
                fp.closeFile();
                fp = null;
            }
        }
        return flag;
    }

    /**
    * 读取我的提醒记录
    * @param _EAccount 轮询的实体账号
    * @param _InfoID 获取到记录的ID
    * @return 获取的提醒的数据
    */
    public static Entity.InformationObj readMyinfor(int _EAccount, UUID _InfoID)
    {
        FileOperation fp = null;
        Entity.InformationObj _InformationObj = null;
        try
        {
            fp = new FileOperation(_EAccount + "informessage", null);
            fp.initFile(_InfoID.toString());
            byte ps[] = fp.getData();
            // Any non-empty content is parsed. An empty or missing file yields null.
            if(ps != null && ps.length - 1 >= 0)
            {
                ProtocolStream proS = new ProtocolStream(ps);
                // These four header values are read only to move past them to the notice object.
                // They must stay in step with the write order in writeMyInfo.
                proS.getGuid(); //信息ID
                proS.getGuid(); //流程ID
                proS.getString(); //标题
                proS.getInt32(); //实体账号
                _InformationObj = Entity.getinformationobj(proS);
                if(_InformationObj != null)
                {
                    proS.clear();
                } else
                {
                    proS.clear();
                }
            }
        }
        catch(OutOfMemoryError error)
        {
            error.printStackTrace();
            return _InformationObj;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            fp.closeFile();
            fp = null;
        }
        return _InformationObj;
    }

}
