/*
 * Lists the attachments of one communicate group and lets each be downloaded or opened. onCreate
 * reads the "groupId" extra, loads the attachments through CommunicateAttachmentDALEx and sets the
 * adapter only when a list comes back. Each row checks whether a file with the attachment's name
 * exists in the DownloadManage save directory. If it does, the row's action opens the file through
 * openFile, which picks a MIME type from the file extension; if not, the action queues a download
 * by URL.
 */
package com.ixrenix.xtion.ui.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.dalex.CommunicateAttachmentDALEx;
import com.ixrenix.xtion.util.DownloadManage;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

import java.io.File;
import java.util.List;

import ixrenix.software.easyinfo.dc.FileOperation;
import ixrenix.software.model.Entity;

public class AttachmentListActivity extends BasicSherlockActivity {
    private AttachmentAdapter adapter;
    private List<Entity.CommunicateAttachmentObj> attachmentList;
    private String communicateGroupId;
    private ListView listView;
    private boolean hasDownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.attachment_list);

        // Must be read before loadAttachments, which queries by this id; it is null if the extra
        // is absent.
        communicateGroupId = getIntent().getStringExtra("groupId");
        listView = (ListView) findViewById(R.id.attachment_list);

        loadAttachments();

        // When the query returns null, no adapter is set and the list stays empty.
        if(attachmentList != null) {
            adapter = new AttachmentAdapter();
            listView.setAdapter(adapter);
        }
    }

    private void loadAttachments() {
        CommunicateAttachmentDALEx communicateAttachmentDALEx = new CommunicateAttachmentDALEx();
        attachmentList = communicateAttachmentDALEx.getAttachment(communicateGroupId);
    }

    /**
     * 打开文件
     *
     * @param file
     */
    public void openFile(File file) {
        if (file != null) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(android.content.Intent.ACTION_VIEW);

            // The type stays null for any extension not matched below.
            String type = null;

            // The extension is the text after the last dot, lower-cased, so "Report.PDF" gives
            // "pdf". A name with no dot gives lastIndexOf -1, so the whole name is used and
            // matches no type.
            String fName = file.getName();

            /* 取得扩展名 */
            String end = fName.substring(fName.lastIndexOf('.') + 1, fName.length()).toLowerCase();

            /* 依扩展名的类型决定MimeType */
            if ("m4a".equals(end) || "mp3".equals(end) || "mid".equals(end) || "xmf".equals(end) || "ogg".equals(end)
                    || "wav".equals(end)) {
                type = "audio/*";
            } else if ("3gp".equals(end) || "mp4".equals(end)) {
                type = "video/*";
            } else if ("jpg".equals(end) || "jpeg".equals(end) || "gif".equals(end) || "png".equals(end) || "bmp".equals(end)) {
                type = "image/*";
            } else if ("doc".equals(end)) {
                type = "application/msword";
            } else if ("docx".equals(end)) {
                type = "application/vnd.ms-word.document.macroenabled.12";
            } else if ("xls".equals(end)) {
                type = "application/vnd.ms-excel";
            } else if ("xlsx".equals(end)) {
                type = "application/vnd.ms-excel.sheet.macroenabled.12";
            } else if ("ppt".equals(end)) {
                type = "application/vnd.ms-powerpoint";
            } else if ("pptx".equals(end)) {
                type = "application/vnd.ms-powerpoint.presentation.macroenabled.12";
            } else if ("pdf".equals(end)) {
                type = "application/pdf";
            } else if ("txt".equals(end)) {
                type = "text/plain";
            }

            /* set intent's file and MimeType */
            try {
                intent.setDataAndType(Uri.fromFile(file), type);
                startActivity(intent);
            } catch (Exception e) {
                intent.setDataAndType(Uri.fromFile(file), "*/*");
                startActivity(intent);
            }
        }

    }

    public class AttachmentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return attachmentList == null ? 0 : attachmentList.size();
        }

        @Override
        public Object getItem(int position) {
            return attachmentList == null ? null : attachmentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.attachment_list_item,
                    parent, false);
            }
            // Rows are reused when convertView is given, but both TextViews are looked up again on
            // every bind because no holder is kept.
            TextView fileNameView = (TextView)convertView.findViewById(R.id.attachment_name);
            TextView downloadView = (TextView)convertView.findViewById(R.id.attachment_download);
            final Entity.CommunicateAttachmentObj attachment = attachmentList.get(position);
            fileNameView.setText(attachment.fileName);
            // A new FileOperation over the download save directory is built on every bind, and the
            // click listener captures it to locate the file later.
            final FileOperation fo = new FileOperation(DownloadManage.get().getSaveDirPath(),null);
            // The label is chosen at bind time: an existing file shows the open-file string, a
            // missing one the download string. The label changes only when the row is bound again.
            hasDownload = fo.exist(attachment.fileName);
            // 每行保存自己的下载状态，避免点击时读到最后绑定那一行的状态
            final boolean downloaded = hasDownload;
            if(hasDownload){
                downloadView.setText(XtionApplication.getInstance().getResources().getString(R.string.base_ala_open_file));
            }else {
                downloadView.setText(XtionApplication.getInstance().getResources().getString(R.string.base_ala_download_file));
            }
            // A fresh listener replaces the previous one on a recycled view, so each click acts on
            // the attachment captured for this position.
            downloadView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    if(downloaded){
                        File file = fo.getDownloadFile(attachment.fileName);
                        if(file != null){
                            openFile(file);
                        }
                    }else {
                        // With no URL the click does nothing. Otherwise DownloadManage gets the
                        // URL and the file name to save under, which is the same name that
                        // fo.exist checks.
                        if(attachment.url != null){
                            //使用DownloadManage下载
                            DownloadManage.get().addTask(attachment.url,attachment.fileName);
                        }
                    }
                }
            });

            return convertView;
        }

    }

}
