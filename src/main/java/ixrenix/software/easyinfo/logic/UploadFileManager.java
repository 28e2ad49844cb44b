/*
 * Uploads an in-memory byte array to a file server in 64 KiB chunks, resuming after the chunks the
 * server says it already holds. upload_file opens a link and asks the server, through
 * queryfsfiles, whether the file is complete or which chunk numbers it stores. It then slices the
 * remaining bytes into a chunk list with separateToPiece and sends the chunks one at a time
 * through upload_fschunks, moving on only when the server's acknowledged list ends with the
 * expected number. Fields such as totalnum, left, filename, firstnum, cursor_point, send, error
 * and fail_time carry state between these steps, and the helpers rely on upload_file setting the
 * first three before they run. A failed chunk sends the loop back to the query step, three counted
 * failures end it, and a last query decides success.
 */
package ixrenix.software.easyinfo.logic;

import android.os.Environment;
import android.text.TextUtils;

import com.ixrenix.control.Handle;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.util.MD5;
import com.ixrenix.xtion.util.MobileLogUtil;
import com.ixrenix.xtion.util.StringUtil;

import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

import ixrenix.software.easyinfo.AppException;
import ixrenix.software.easyinfo.component.Connect;
import ixrenix.software.easyinfo.component.TcpChannel;
import ixrenix.software.easyinfo.protocol.RichTextMessageManagerService;
import ixrenix.software.model.Entity;
import ixrenix.software.model.Entity.FSChunksObj;
import ixrenix.software.model.Entity.FSFilesObj;

/**
 * 文件上传逻辑
 */
public class UploadFileManager {

    /**
     * Volatile so that a stop() call made on another thread is seen by the upload loop's
     * condition; the loop checks it once per pass, so a request already in flight still completes.
     */
    private volatile boolean stopSending = false;

    /**
     * Raw name given as path to the constructor; upload_file derives the server-side name in
     * filename from it, and generatefsfilesobj reads it to pick the content type.
     */
    public String file_name = null;
    public int enterprisenumber = 0;
    public int num = 0;
    /**
     * Byte count of the last, partial chunk (bdata.length % SUBPACKAGE_SIZE); zero when the length
     * is an exact multiple, in which case every chunk is full size.
     */
    public int left = 0;
    /**
     * Starts as the data length; upload_file resets it before each query and reduces it by the
     * bytes the server already holds when resuming.
     */
    public int file_length = 0;
    private UUID formid = null;
    private UUID fileID = null;
    /**
     * 65536 bytes; chunk offsets, ranges and the chunk count are all computed from this size.
     */
    public static final int SUBPACKAGE_SIZE = 64 * 1024; // 文件分包大小
    private static final String TAG = "UploadFileManager";

    /**
     * Keeps the upload loop going; set only when connect_link succeeds, and cleared on completion,
     * at the failure limit or when reconnecting fails.
     */
    boolean run = false;
    /**
     * Phase of the upload loop: 1 queries the server for the file's state and rebuilds the chunk
     * list, 2 sends the chunk at cursor_point.
     */
    int send = 0;
    /**
     * Index into fschunksobjList of the next chunk to send, reset to 0 whenever the list is
     * rebuilt.
     */
    int cursor_point = 0;
    /**
     * Counts failed queries, failed chunk sends and passes with no chunk left to send; the loop
     * stops once it exceeds 2.
     */
    int fail_time = 0;
    boolean done = false;
    int left_size = 0;
    /**
     * Chunks still to send, numbered from firstnum up to totalnum; rebuilt by separateToPiece
     * after each successful query.
     */
    private Vector<Entity.FSChunksObj> fschunksobjList = new Vector<Entity.FSChunksObj>();

    private Connect connect = new Connect(Consts.ENTERPRICE_IP, Consts.UPLOAD_PORT);
    private TcpChannel channel;
    int entnumber = 0;
    int count = 0;

    /**
     * Result code (obj[2]) of the last queryfsfiles call; upload_file uses the server's
     * uploadchunks list only when it is 0, and it keeps its old value if the call throws before it
     * is set.
     */
    private int error = -1;
    private byte bdata[] = null;
    /**
     * 1-based number of the next chunk the server should acknowledge; it also numbers the first
     * chunk when the list is built.
     */
    private int firstnum = 1;
    /**
     * Number of chunks for the whole data, counting a final partial one.
     */
    private int totalnum = 0;
    /**
     * Chunk numbers the server reported as already stored, expanded from its range list.
     */
    private Vector<Integer> Uploaded = new Vector<Integer>();

    /**
     * Name sent to the server, derived in upload_file from file_name plus an extension.
     */
    private String filename = null;

    /**
     * Bytes counted as sent for progress, starting at sendSize and growing by 65536 per
     * acknowledged chunk while within sendAllSize.
     */
    public int uploadSize = 0;//真实的文件上传大小

    /**
     * 构造函数 实例化字段变量
     */
    public UploadFileManager(int userid, String path, int enterprisenumber,
                             UUID formid, UUID fileid, byte[] bdata) {
        super();
        // Any exception here, such as one from a null bdata, is only printed, leaving the later
        // fields unset.
        try {
            this.formid = formid;
            this.fileID = fileid;
            this.file_name = path;
            this.enterprisenumber = enterprisenumber;
            this.file_length = bdata.length;
            this.bdata = bdata;

            FileManager.addLog("Image_file_length=" + file_length);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 文件切片。
     */
    private void separateToPiece(int piececount, byte[] bdata, String filename, UUID fileid, int fspieces) {
        // Cleared first so a rebuild after a re-query drops the chunks built on the previous pass.
        fschunksobjList.clear();
        // m runs from piececount to totalnum inclusive and is the 1-based chunk number, so chunk m
        // starts at byte (m - 1) * SUBPACKAGE_SIZE.
        for (int m = piececount; m < totalnum + 1; m++) {
            Entity.FSChunksObj fcobj = new Entity().new FSChunksObj();
            int buf = 0;
            // A full chunk is taken while at least SUBPACKAGE_SIZE bytes remain from the offset;
            // the final one takes left bytes. For 150000 bytes totalnum is 3, left is 18928, and
            // the ranges are 0-65535, 65536-131071 and 131072-149999.
            if (bdata.length - (m - 1) * SUBPACKAGE_SIZE >= SUBPACKAGE_SIZE) {
                buf = SUBPACKAGE_SIZE;
            } else {
                buf = left;
            }
            byte b[] = new byte[buf];
            System.arraycopy(bdata, (m - 1) * SUBPACKAGE_SIZE, b, 0, buf);
            // The range is inclusive at both ends, so its end is the start plus buf minus one.
            String filerange = ((m - 1) * SUBPACKAGE_SIZE) + "-" + (((m - 1) * SUBPACKAGE_SIZE) + buf - 1);
            // Each chunk gets a fresh random id, while fspieces gives its number; upload_file
            // passes it equal to piececount, so chunk numbers match m.
            fcobj = generateFilepackageobj(b, filename, UUID.randomUUID(), fileid, fspieces, filerange);
            fschunksobjList.add(fcobj);
            fspieces = fspieces + 1;
        }
        System.gc();
    }

    /**
     * 包装FSChunksOb对象
     */
    private FSChunksObj generateFilepackageobj(byte[] data, String filename, UUID chunksid, UUID fileid,
                                               int chunknum, String chunkrange) {
        Entity.FSChunksObj fc = new Entity().new FSChunksObj();
        // FSChunksObj is an inner class of Entity, so an Entity instance is created to construct
        // it.
        Entity.FSChunksObj fcobj = new Entity().new FSChunksObj();
        fcobj.chunkid = chunksid;
        fcobj.chunknum = chunknum;
        fcobj.chunkrange = chunkrange;
        fcobj.data = data;
        fcobj.fileid = fileid.toString();
        fcobj.filename = filename;
        return fcobj;
    }

    /**
     * 上传文件的一个切片。
     */
    private Entity.FSFilesObj upload_fschunks(Entity.FSChunksObj fcobj, int enterprisenumber) {
        this.entnumber = enterprisenumber;
        // A new service object is created for every chunk, and the session id is read from
        // AppContext at call time.
        RichTextMessageManagerService rtmms = new RichTextMessageManagerService(Consts.ENTERPRICE_IP,
                Consts.ENTERPRICE_PORT, null, true);
        try {
            fcobj.uploadtime = new Date();
            // The reply is an Object array whose element 2 is the result code and element 3 an
            // error message; a negative code is logged with the chunk number before the reply is
            // parsed.
            Object[] obj = rtmms.uploadfschunks(AppContext.getInstance().getSessionID(), entnumber, fcobj,
                    fcobj.backup);
			if ((int) obj[2] < 0) {
                Map<String, String> map = new HashMap<>();
                map.put("customMessage", "上传第[" + fcobj.chunknum + "]个文件分包失败");
                map.put("codePath", "UploadFileManager -> upload_fschunks");
                map.put("fileId", this.fileID + "");
                map.put("filename", filename);
                map.put("errorMessage", obj[3] == null ? "" : obj[3].toString());
                map.put("errorCode", (int) obj[2] + "");
                MobileLogUtil.saveMobileLog(1, 3329, map);
            }
            // If an AppException is thrown by the call or the parse, it is printed and null is
            // returned, which upload_file treats as a failed chunk.
            Entity.FSFilesObj fsfile = (Entity.FSFilesObj) AppContext.parseResponse(obj);
            return fsfile;
        } catch (AppException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 上传文件时通过文件名称 文件ID（图片）等查询对应的文件信息。
     */
    private FSFilesObj queryfsfiles(int filenum, int piecenum, int entnumber, byte[] file) {
        RichTextMessageManagerService rtmms = new RichTextMessageManagerService(Consts.ENTERPRICE_IP,
                Consts.ENTERPRICE_PORT, null, true);
        FSFilesObj fsfile = null;
        try {
            // The descriptor describes the whole file: chunk size, chunk count, total length and
            // the MD5 of all the data.
            fsfile = generatefsfilesobj(filenum, piecenum, fileID, file_length, enterprisenumber, file);
            Object[] obj = rtmms.queryfsfiles(AppContext.getInstance().getSessionID(), entnumber, fsfile, fsfile.backup);
			if ((int) obj[2] < 0) {
                Map<String, String> map = new HashMap<>();
                map.put("customMessage", "上传时查询文件信息失败");
                map.put("codePath", "UploadFileManager -> queryfsfiles");
                map.put("fileId", this.fileID + "");
                map.put("filename", filename);
                map.put("errorMessage", obj[3] == null ? "" : obj[3].toString());
                map.put("errorCode", (int) obj[2] + "");
                MobileLogUtil.saveMobileLog(1, 3329, map);
            }
            // The raw result code is kept in error before parsing, because upload_file reads it to
            // decide whether uploadchunks can be used.
            error = (int) obj[2];
            fsfile = (FSFilesObj) AppContext.parseResponse(obj);
            return fsfile;
        } catch (Exception e) {
            // Any exception gives null, which upload_file counts as a failure.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the file descriptor sent by queryfsfiles; filename must already be set by
     * upload_file. The content type comes from URLConnection's file name map for a path ending in
     * .3gp when file_name contains _recorder_, otherwise .jpeg, and stays null when file_name is
     * blank. chunksize takes filenum (callers pass SUBPACKAGE_SIZE) and chunktotal takes piecenum
     * (callers pass totalnum).
     */
    private FSFilesObj generatefsfilesobj(int filenum, int piecenum, UUID fileid, int length, int enterprisenumber,
                                          byte[] file) {
        FSFilesObj fsfiles = new Entity().new FSFilesObj();
        fsfiles.fileid = fileid.toString();
        fsfiles.filename = filename;
        fsfiles.length = length;
        String filecontenttype = null;
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String shareImageCach = Environment.getExternalStorageDirectory().getPath() + "/com.ixrenix.xtion/";
        if (StringUtil.isNotBlank(this.file_name)) {
            if (this.file_name.indexOf("_recorder_") != -1) {
                filecontenttype = fileNameMap.getContentTypeFor(shareImageCach
                        + AppContext.getInstance().getEAccount() + "sound_recorder/" + this.file_name + ".3gp");
            } else {
                filecontenttype = fileNameMap.getContentTypeFor(shareImageCach
                        + AppContext.getInstance().getEAccount() + "Images/" + this.file_name + ".jpeg");
            }
        }
        fsfiles.md5 = MD5.getMD5(file);
        fsfiles.chunksize = filenum;
        fsfiles.chunktotal = piecenum;
        fsfiles.contenttype = filecontenttype;
        fsfiles.enterprisenumber = enterprisenumber;
        return fsfiles;
    }

    /**
     * 上传文件消息
     */
    public boolean upload_file(int sendSize, int sendAllSize, SendQueue currqueue) {
        // Returns true only if the server ends up reporting a url for the file; sendSize and
        // sendAllSize are byte counts used only for the progress shown on currqueue, which may be
        // null.
        boolean bl = false;
        try {
            this.uploadSize = sendSize;
            // The loop runs only if this first link opens; otherwise run stays false and only the
            // final query below can still find the file complete.
            if (connect_link()) {
                run = true;
                send = 1;
            }
            // 计算总包数
            totalnum = 0;
            // Chunk count rounds up: 150000 bytes give 2 full chunks with 18928 bytes left over,
            // so totalnum becomes 3.
            totalnum = bdata.length / SUBPACKAGE_SIZE;
            left = bdata.length % SUBPACKAGE_SIZE;
            if (left > 0) {
                totalnum += 1;
            }
            // A comma-separated file_name contributes its second part as the name.
            if (file_name.contains(",")) {
                filename = file_name.split(",")[1];
            } else {
                filename = file_name;
            }
            // The extension is chosen from file_name: names with _recorder_ get .3gp with that
            // marker removed, names containing crash get .log, and all others get .jpeg.
            if (file_name.indexOf("_recorder_") != -1) {
                filename = filename + ".3gp";
                filename = filename.replace("_recorder_", "");
            } else if (file_name.contains("crash")) {
                filename = filename + ".log";
            } else {
                filename = filename + ".jpeg";
            }
            while (run && !stopSending) {
                // Three counted failures (fail_time reaching 3) end the loop with done still
                // false.
                if (fail_time > 2) {
                    run = false;
                    done = false;
                    break;
                }
                // 查询文件包信息
                if (send == 1) {
                    // Resumption is worked out again on every query, so file_length and firstnum
                    // start from the full data.
                    file_length = bdata.length;
                    firstnum = 1;
                    FSFilesObj fsfiles = queryfsfiles(SUBPACKAGE_SIZE, totalnum, enterprisenumber, bdata);

                    if (fsfiles == null) {
                        fail_time++;
                        continue;
                    }
                    int getnum = 0;
                    // A url means the server already holds the complete file, so nothing is sent.
                    if (StringUtil.isNotBlank(fsfiles.url)) {
                        run = false;
                        done = true;
                        continue;
                    } else {
                        // The id returned by the server replaces the one given to the constructor
                        // and is used for all chunks.
                        fileID = UUID.fromString(fsfiles.fileid);
                        String uploadchunks = fsfiles.uploadchunks;
                        // uploadchunks lists stored chunk numbers as comma-separated single
                        // numbers or inclusive a-b ranges, and is used only when the query's code
                        // is 0.
                        if (uploadchunks != null && error == 0) {
                            String douhao[] = uploadchunks.split(",");
                            Uploaded.clear();
                            for (int m = 0; m < douhao.length; m++) {
                                if (douhao[m].contains("-")) {
                                    int rangesmin = Integer.valueOf(douhao[m].split("-")[0]);
                                    int rangesmax = Integer.valueOf(douhao[m].split("-")[1]);
                                    for (int n = rangesmin; n < rangesmax + 1; n++) {
                                        Uploaded.addElement(n);
                                    }
                                } else {
                                    int chunknum = Integer.valueOf(douhao[m]);
                                    Uploaded.addElement(chunknum);
                                }
                            }
                            // Resumption starts after the last listed number: for 1-3,5 Uploaded
                            // holds 1, 2, 3, 5 and firstnum becomes 6.
                            getnum = Uploaded.elementAt(Uploaded.size() - 1);
                            getnum = getnum + 1;
                            firstnum = getnum;
                        } else {
                            // A null list with code 0 means nothing is stored yet, so firstnum
                            // stays 1; a non-zero code counts as a failure and the query is
                            // repeated.
                            if (error != 0) {
                                fail_time++;
                                continue;
                            }
                        }
                        // Only whole chunks are subtracted when resuming, so left stays
                        // bdata.length % SUBPACKAGE_SIZE; both branches slice from firstnum with
                        // matching chunk numbers.
                        if (firstnum != 1) {
                            file_length = file_length - ((firstnum - 1) * SUBPACKAGE_SIZE);
                            left = file_length % SUBPACKAGE_SIZE;
                            separateToPiece(firstnum, bdata, filename, fileID, firstnum);
                        } else {
                            FileManager.addLog("ImageId=" + fileID.toString() + ";separate2piece");
                            left = file_length % SUBPACKAGE_SIZE;
                            separateToPiece(firstnum, bdata, filename, fileID, firstnum);
                        }
                        cursor_point = 0;
                        // A successful query resets fail_time, so a failed chunk followed by a
                        // good query does not move toward the limit.
                        fail_time = 0;
                        send = 2;
                    }
                }
                // 上传文件分包信息
                if (send == 2) {
                    // After every chunk has been sent without a url, each pass falls into the else
                    // below and adds a failure until the limit ends the loop.
                    if (!fschunksobjList.isEmpty() && fschunksobjList.size() > cursor_point) {// 还有未发送的包
                        int file_num = -1;
                        FSFilesObj fsfile = upload_fschunks(fschunksobjList.elementAt(cursor_point), enterprisenumber);
                        if (fsfile != null) {
                            if (!TextUtils.isEmpty(fsfile.url)) {
                                done = true;
                                run = false;
                                break;// 如果已经传完
                            } else {
                                // The reply's uploadchunks list is expanded the same way as in the
                                // query step, and only its last number is kept as file_num.
                                String returncode = fsfile.uploadchunks;
                                if (!TextUtils.isEmpty(returncode)) {
                                    String douhao[] = returncode.split(",");
                                    Vector<Integer> ProcessArray = new Vector<Integer>();
                                    for (int m = 0; m < douhao.length; m++) {
                                        if (douhao[m].contains("-")) {
                                            int rangesmin = Integer.valueOf(douhao[m].split("-")[0]);
                                            int rangesmax = Integer.valueOf(douhao[m].split("-")[1]);
                                            for (int n = rangesmin; n < rangesmax + 1; n++) {
                                                ProcessArray.addElement(n);
                                            }
                                        } else {
                                            int chunknum = Integer.valueOf(douhao[m]);
                                            ProcessArray.addElement(chunknum);
                                        }
                                    }
                                    file_num = ProcessArray.elementAt(ProcessArray.size() - 1);
                                }
                            }
                        }
                        // file_num stays -1 when the reply was null or had no chunk list; the
                        // channel is then reopened and the loop returns to the query step, ending
                        // if the link cannot reopen.
                        if (file_num == -1) {
                            fail_time++;
                            send = 1;
                            if (channel != null) {
                                channel.close();
                                channel = null;
                            }
                            if (connect_link()) {
                                run = true;
                                send = 1;
                            } else {
                                run = false;
                            }
                            continue;
                        }
                        // The chunk counts as acknowledged only when the last listed number equals
                        // firstnum; any other number leaves cursor_point and firstnum unchanged,
                        // so the same chunk is sent again on the next pass.
                        if (firstnum == file_num) {
                            if (currqueue != null) {
                                // Progress grows by a full 65536 per chunk, even for the shorter
                                // last one, and is shown only while sendSize stays within
                                // sendAllSize: with sendAllSize 200000, the first chunk gives
                                // 65536 and 32%.
                                sendSize = sendSize + 64 * 1024;
                                float percentag = (((float) sendSize) / sendAllSize) * 100;
                                if (sendSize <= sendAllSize) {
                                    currqueue.percentag = ((int) percentag) + "%";
                                    Handle.refreshSendQueuePercentage();
                                    this.uploadSize = sendSize;
                                }
                            }
                            fail_time = 0;
                            cursor_point = cursor_point + 1;
                            firstnum++;
                            left_size = 0;
                            continue;
                        }
                    } else {
                        fail_time++;
                    }
                }
            }
            // The loop can end without done, for example after stop() or at the failure limit, so
            // the server is asked once more whether it now has the whole file.
            if (!done) {
                file_length = bdata.length;
                FSFilesObj ffileobj = queryfsfiles(SUBPACKAGE_SIZE, totalnum, enterprisenumber, bdata);
                if (ffileobj != null && !TextUtils.isEmpty(ffileobj.url)) {
                    done = true;
                }
            }
            if (!done) {
                // This path reads currqueue fields through helpers that allow a null queue, like
                // the progress code.
                FileManager.addLog("workflowid=" + workflowIdOf(currqueue) + ";wordflow=" + workflowNameOf(currqueue)
                        + ";ImageId=" + fileID.toString() + ";send fail;failtime=" + fail_time);
                Map<String, String> map = new HashMap<>();
                map.put("codePath", "UploadFileManager -> upload_file");
                map.put("workflowid", workflowIdOf(currqueue) + "");
                map.put("wordflow", workflowNameOf(currqueue));
                map.put("ImageId", this.fileID.toString());
                map.put("customMessage", "文件上传失败");
                MobileLogUtil.saveMobileLog(1, 3329, map);
            } else {
                FileManager.addLog("workflowid=" + workflowIdOf(currqueue) + ";wordflow=" + workflowNameOf(currqueue)
                        + ";ImageId=" + fileID.toString() + ";send success;failtime=" + fail_time);
            }
            bl = done;
        } catch (Exception t) {
            FileManager.addLog("workflowid=" + workflowIdOf(currqueue) + ";wordflow=" + workflowNameOf(currqueue) + ";ImageId="
                    + fileID.toString() + ";Exception=" + t.toString());
            Map<String, String> map = new HashMap<>();
            map.put("codePath", "UploadFileManager -> upload_file");
            map.put("workflowid", workflowIdOf(currqueue) + "");
            map.put("wordflow", workflowNameOf(currqueue));
            map.put("ImageId", this.fileID.toString());
            map.put("customMessage", "文件上传失败");
            MobileLogUtil.saveMobileLog(1, 3329, map);
            t.printStackTrace();
            bl = false;
        } finally {
            // The channel is closed and the field cleared on every exit path.
            if (channel != null) {
                channel.close();
                channel = null;
            }
        }
        return bl;
    }

    /**
     * 建立链接
     * @return boolean
     */
    private boolean connect_link() {
        boolean bl = true;
        try {
            // Passes 30 * 1000 to connect, and any exception from opening or connecting gives
            // false. Chunk and query traffic go through RichTextMessageManagerService, so this
            // result only decides whether the loop runs or continues.
            channel = connect.openChannel();
            channel.connect(30 * 1000);
        } catch (Exception e) {
            bl = false;
            e.printStackTrace();
        }
        return bl;
    }

    /**
     * 停止上传
     */
    public void stop() {
        // Only sets the flag; upload_file notices it at its next loop check and still runs its
        // final query and closing steps.
        stopSending = true;
    }

    /**
     * Gives null for a null queue; the log maps then store the text null for the id, because it is
     * joined with an empty string, but a real null for the name.
     */
    private static String workflowIdOf(SendQueue queue) {
        return queue == null ? null : queue.workflowid + "";
    }

    private static String workflowNameOf(SendQueue queue) {
        return queue == null ? null : queue.workflowname;
    }
}
