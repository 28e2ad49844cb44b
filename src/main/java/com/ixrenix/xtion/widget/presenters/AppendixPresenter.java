/*
 * Drives an attachment widget: it builds an AppendixView, turns the widget's url attribute (an
 * optional display name and a download address joined by "||") into a download address and a local
 * file name, and shows that file's download state on the view. Setting the url runs checkState,
 * which reads the save directory and DownloadManage's task list to pick a state code, and
 * setAppendixViewText renders that code as a title, a status string and a file type. Clicks go
 * through onClickByOnChange to clickEvent, which, depending on the stored code, asks to download,
 * offers to open or download again, or opens DownloadTabActivty. Downloads start by handing this
 * presenter to DownloadManage as a task. The view is created in initAttributes, so the url methods
 * need that call to have run first.
 */
package com.ixrenix.xtion.widget.presenters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.dalex.DownloadDALEx;
import com.ixrenix.xtion.ui.DownloadTabActivty;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.DownloadManage;
import com.ixrenix.xtion.util.DownloadTask;
import com.ixrenix.xtion.util.ExpressionParser;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.models.AppendixAttributes;
import com.ixrenix.xtion.widget.views.AppendixView;
import com.ixrenix.xtion.widget.views.IView;

import java.io.File;
import java.util.List;

import org.xml.sax.Attributes;

import ixrenix.software.easyinfo.dc.FileOperation;
import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;

public class AppendixPresenter implements IPresenter {

    /**
     * Built in initAttributes; every text update in this class writes through it.
     */
    private AppendixView view;
    private boolean hasPanel;
    /**
     * Part of the url before "||", or "" when the url has no separator.
     */
    private String downName = null;
    /**
     * Part of the url after "||", or the whole trimmed url; clickEvent does nothing while this is
     * blank, and the 207 dialog compares queued tasks against it.
     */
    private String downUrl = null;
    /**
     * Raw attribute text, possibly an expression; initUrl overwrites it with the evaluated value,
     * while initDownloadUrl only reads it.
     */
    private String url = null;
    /**
     * Local name built by setUrl or initDownloadUrl; it names the file in the save directory and
     * is matched against each task's file name in checkState.
     */
    private String fileName = null;
    /**
     * State code; from the strings chosen in setAppendixViewText: 200 downloaded, 201 failed, 202
     * paused, 204 waiting, 206 downloading, and 207 (the start value, also forced for any unknown
     * code) not downloaded.
     */
    private int downloadCode = 207;
    /**
     * When true, a click opens the download tab whatever the state code is.
     */
    private boolean pause = false;

    private String keyValues = null;
    private Rtx rtx = null;
    /**
     * isFile makes setBtText use the bare file name without underlining; appName, when non-null,
     * replaces fileName in setBtText labels and in the "already exists" dialog.
     */
    private boolean isFile = false;
    private String appName = null;

    private AppendixAttributes attributes;
    /**
     * When true before initAttributes, the existing view is kept instead of being rebuilt.
     */
    private boolean isInitView = false;

    /**
     * Only parses the XML attributes; the view and the url state are set up later in
     * initAttributes.
     */
    public AppendixPresenter(Rtx rtx, Attributes attributes) {
        this.rtx = rtx;
        this.attributes = new AppendixAttributes();
        this.attributes.addAttributes(rtx, attributes);
    }

    @Override
    public void initAttributes(ExpressionParser eParser, Entity.DictionaryObj[] objs) {

        // Listeners below are registered on every call, replacing any earlier ones on the same
        // view.
        if (!isInitView)
            view = new AppendixView(rtx);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppendixPresenter.this.onClickByOnChange(rtx);
            }
        });
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean isFocus) {
                if (isFocus) {
                    setFocusWidget(rtx, AppendixPresenter.this);
                }
            }
        });
        // The status text acts as a shortcut to the download tab, but only while a download is
        // waiting, running, paused or failed; for 200 or 207 the tap is ignored here.
        view.getBtTextView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (204 == downloadCode || 206 == downloadCode || pause
                        || 202 == downloadCode || 201 == downloadCode) {
                    Intent it = new Intent(rtx.getContext(),
                            DownloadTabActivty.class);
                    ((Activity) rtx.getContext()).startActivityForResult(it,
                            300);
                }
            }
        });
        // setUrl runs first with the raw V value and initUrl then runs it again with the evaluated
        // expression, so checkState runs twice; both need the view built above.
        setUrl(attributes.getV());
        initUrl(rtx, eParser);
        // parser Q
        ConditionUtil.initQvalue(rtx, this, eParser, attributes.getQ());
        // parser Vi
        ConditionUtil.initVi(rtx, this, eParser, attributes.getVi());
        // parser Na
        ConditionUtil.initNa(rtx, this, eParser, attributes.getNa());
        // Done last, once the url and the conditions are in place.
        rtx.updateDataValue(objs, this);
    }

    /**
     * Branches are checked in order: no storage root, then file present (200), then not downloaded
     * (207), then any active, paused or failed state, which only opens the download tab.
     */
    public void clickEvent() {
        if (StringUtil.isNotBlank(downUrl)) {
            // Checked before the state code, so with no storage root no download can be queued
            // from here.
            if (FileOperation.getRootName() == null) {
                AlertDialog dlg = new AlertDialog.Builder(rtx.getContext())
                        .setTitle(
                                XtionApplication.getInstance().getResources()
                                        .getString(R.string.hint)).create();
                LinearLayout layout = new LinearLayout(rtx.getContext());
                layout.setLayoutParams(new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                layout.setGravity(Gravity.CENTER);
                TextView text = new TextView(rtx.getContext());
                text.getPaint().setFakeBoldText(true);
                text.setText(XtionApplication.getInstance().getResources()
                        .getString(R.string.insert_memory_card));
                layout.addView(text);
                layout.setBackgroundColor(0x0fffffff);
                dlg.setView(layout);
                dlg.setButton(
                        XtionApplication.getInstance().getResources()
                                .getString(R.string.button_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                            }
                        });
                dlg.show();
            } else if (200 == downloadCode) {
                AlertDialog dlg = new AlertDialog.Builder(rtx.getContext())
                        .setTitle(
                                XtionApplication.getInstance().getResources()
                                        .getString(R.string.hint)).create();
                LinearLayout layout = new LinearLayout(rtx.getContext());
                layout.setLayoutParams(new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                layout.setGravity(Gravity.CENTER);
                TextView text = new TextView(rtx.getContext());
                text.getPaint().setFakeBoldText(true);
                // The dialog names appName in preference to the derived file name.
                String show = fileName;
                if (appName != null)
                    show = appName;
                text.setText(XtionApplication.getInstance().getResources()
                        .getString(R.string.exist_name)
                        + show
                        + XtionApplication.getInstance().getResources()
                                .getString(R.string.file));
                text.setTextSize(16);
                layout.addView(text);
                layout.setBackgroundColor(0x0fffffff);
                dlg.setView(layout);
                dlg.setButton(
                        XtionApplication.getInstance().getResources()
                                .getString(R.string.check),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                                // Check rechecks the disk, since the file may be gone since
                                // checkState set 200; if it is gone, the presenter is queued again
                                // and the tab opened.
                                File f = new FileOperation(
                                        DownloadManage.get().getSaveDirPath(),
                                        ".tmp").getDownloadFile(fileName);
                                if (f != null && f.exists()) {
                                    DownloadManage.openFile(
                                            rtx.getContext(), f);
                                } else {
                                    DownloadManage.get().addTask(
                                            AppendixPresenter.this);
                                    ((Activity) rtx.getContext())
                                            .startActivityForResult(
                                                    new Intent(
                                                            rtx.getContext(),
                                                            DownloadTabActivty.class),
                                                    300);
                                }
                            }
                        });
                dlg.setButton2(
                        XtionApplication.getInstance().getResources()
                                .getString(R.string.redownload),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                                // 206 is shown before the old file is deleted and the task queued,
                                // so the label changes at once.
                                setAppendixViewText(206);
                                File f = new FileOperation(
                                        DownloadManage.get().getSaveDirPath(),
                                        ".tmp").getDownloadFile(fileName);
                                if (f != null && f.exists()) {
                                    f.delete();
                                }
                                DownloadManage.get()
                                        .addTask(AppendixPresenter.this);
                                ((Activity) rtx.getContext())
                                        .startActivityForResult(new Intent(rtx
                                                .getContext(),
                                                DownloadTabActivty.class), 300);
                            }
                        });
                dlg.show();
            } else if (207 == downloadCode) {
                AlertDialog dlg = new AlertDialog.Builder(rtx.getContext())
                        .setTitle(
                                XtionApplication.getInstance().getResources()
                                        .getString(R.string.hint)).create();
                LinearLayout layout = new LinearLayout(rtx.getContext());
                layout.setLayoutParams(new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                layout.setGravity(Gravity.CENTER);
                TextView text = new TextView(rtx.getContext());
                text.getPaint().setFakeBoldText(true);
                text.setText(XtionApplication.getInstance().getResources()
                        .getString(R.string.whether_download_file));
                text.setTextSize(16);
                layout.addView(text);
                dlg.setView(layout);
                dlg.setButton(
                        XtionApplication.getInstance().getResources()
                                .getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                                // Points at the partial download, fileName plus ".tmp", not at the
                                // finished file.
                                File canSeeFile = new FileOperation(
                                        DownloadManage.get().getSaveDirPath(),
                                        ".tmp")
                                        .getDownloadFile(fileName + ".tmp");
                                // A task already queued for the same address blocks a second one;
                                // in that case the view keeps its 207 label.
                                boolean addtask = true;
                                List<DownloadTask> list = DownloadManage.get()
                                        .getDownloadList();
                                if (list != null) {
                                    int l = list.size();
                                    for (int i = 0; i < l; i++) {
                                        DownloadTask dt = list.get(i);
                                        if (dt.getDownloadUrl().equals(
                                                downUrl)) {
                                            addtask = false;
                                            break;
                                        }
                                    }
                                }
                                if (addtask) {
                                    // With no recorded length, any leftover ".tmp" part file is
                                    // deleted so the download starts from zero. With one, the task
                                    // resumes the part file, or starts from zero if it is gone.
                                    if (DownloadDALEx.get().getDownloadLength(
                                            downUrl) <= 0) {
                                        if (canSeeFile.exists()) {
                                            canSeeFile.delete();
                                        }
                                    }
                                    // 206 is set only when a new task is really added.
                                    setAppendixViewText(206);
                                    DownloadManage.get().addTask(
                                            AppendixPresenter.this);
                                }
                            }
                        });
                dlg.setButton2(
                        XtionApplication.getInstance().getResources()
                                .getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                            }
                        });
                dlg.show();
            } else if (204 == downloadCode || 206 == downloadCode || pause
                    || 202 == downloadCode || 201 == downloadCode) {
                Intent it = new Intent(rtx.getContext(),
                        DownloadTabActivty.class);
                ((Activity) rtx.getContext()).startActivityForResult(it, 300);
            }
        }
    }

    /**
     * Example: "Report.pdf||x/y/a.pdf" with C "Sales" gives downUrl "x/y/a.pdf" and fileName
     * "(Sales)Report.pdf"; "x/y/a.pdf" alone with no C gives downName "" and fileName "a.pdf". A
     * null url changes nothing.
     */
    public void setUrl(String url) {
        this.url = url;
        if (url != null) {
            // Only the first "||" splits; any later one stays in downUrl.
            if (url.trim().indexOf("||") != -1) {
                this.downName = url.trim().substring(0,
                        url.trim().indexOf("||"));
                this.downUrl = url.trim().substring(
                        url.trim().indexOf("||") + 2);
            } else {
                this.downUrl = url.trim();
                this.downName = "";
            }
            // With no name part, the file name is the text after the last '/'; lastIndexOf returns
            // -1 when there is none, so the whole address is used.
            if (downName == null || "".equals(downName)) {
                if (attributes.getC() == null
                        || "".equals(attributes.getC().trim())) {
                    fileName = this.downUrl.substring(this.downUrl
                            .lastIndexOf('/') + 1);
                } else {
                    // A non-blank C is put in front in parentheses; setAppendixViewText later
                    // shows that bracketed text as the title.
                    fileName = "("
                            + attributes.getC()
                            + ")"
                            + this.downUrl.substring(this.downUrl
                                    .lastIndexOf('/') + 1);
                }
            } else {
                if (attributes.getC() == null
                        || "".equals(attributes.getC().trim())) {
                    fileName = this.downName;
                } else {
                    fileName = "(" + attributes.getC() + ")" + this.downName;
                }
            }
            // Separators are replaced before checkState, because fileName is joined to the save
            // directory when it looks for the file.
            fileName = toLocalFileName(fileName);
            checkState();
        }
    }

    /**
     * Replaces both slash kinds with '_', so "a/b\c" becomes "a_b_c"; a name of exactly "." or
     * ".." becomes "_" or "__". Other names pass unchanged.
     */
    private static String toLocalFileName(String name) {
        String local = name.replace('/', '_').replace('\\', '_');
        if (".".equals(local) || "..".equals(local)) {
            local = local.replace('.', '_');
        }
        return local;
    }

    /**
     * Same parsing as setUrl, but the address first has dictionary values substituted by
     * ConditionUtil.replaceValue.
     */
    public void initDownloadUrl(Entity.DictionaryObj[] obj) {
        ConditionUtil cu = new ConditionUtil(rtx);
        if (url != null) {
            // The result goes into downName and downUrl only; url keeps the template, so later
            // calls substitute again from it.
            String tmpUrl = cu.replaceValue(url, obj);
            if (tmpUrl.trim().indexOf("||") != -1) {
                this.downName = tmpUrl.trim().substring(0,
                        tmpUrl.trim().indexOf("||"));
                this.downUrl = tmpUrl.trim().substring(
                        tmpUrl.trim().indexOf("||") + 2);
            } else {
                this.downUrl = tmpUrl.trim();
                this.downName = "";
            }
            if (downName == null || "".equals(downName)) {
                if (attributes.getC() == null
                        || "".equals(attributes.getC().trim())) {
                    fileName = this.downUrl.substring(this.downUrl
                            .lastIndexOf('/') + 1);
                } else {
                    fileName = "("
                            + attributes.getC()
                            + ")"
                            + this.downUrl.substring(this.downUrl
                                    .lastIndexOf('/') + 1);
                }
            } else {
                if (attributes.getC() == null
                        || "".equals(attributes.getC().trim())) {
                    fileName = this.downName;
                } else {
                    fileName = "(" + attributes.getC() + ")" + this.downName;
                }
            }
            fileName = toLocalFileName(fileName);
            checkState();
        }
    }

    /**
     * Picks a state in three steps, each overriding the last: 207 by default, 200 if the finished
     * file exists, then the state of a queued task with the same file name.
     */
    public void checkState() {
        if (fileName != null && !fileName.equals("")) {
            setAppendixViewText(207);
            File f = new FileOperation(
                    DownloadManage.get().getSaveDirPath(), ".tmp")
                    .getDownloadFile(fileName);
            if (f != null && f.exists()) {
                // Only the finished file counts here; a leftover ".tmp" part file alone leaves the
                // code at 207.
                setAppendixViewText(200);
            }
            List<DownloadTask> list = DownloadManage.get().getDownloadList();
            if (list != null) {
                int l = list.size();
                if (l > 0) {
                    for (int i = 0; i < l; i++) {
                        DownloadTask dt = list.get(i);
                        if (fileName.equals(dt.getFileName())) {
                            // A running value of -1 is shown as paused (202); 205 defers to the
                            // task's response code; any other value is used as the code directly.
                            if (-1 == dt.getRunning()) {
                                setAppendixViewText(202);
                            } else if (205 == dt
                                    .getRunning()) {
                                setAppendixViewText(dt
                                        .getResponseCode());
                            } else {
                                setAppendixViewText(dt.getRunning());
                            }
                            // The matching task is given this presenter to update, and the search
                            // stops at the first match.
                            dt.setDownloadView(this);
                            return;
                        }
                    }
                }
            }

        } else {
            // With no file name only the title changes, and downloadCode keeps its old value.
            view.getTitleTextView()
                    .setText(XtionApplication.getInstance().getResources()
                            .getString(R.string.no_attachment));
        }
    }

    public String getDownloadUrl() {
        return this.downUrl;
    }

    public String getFileName() {
        return this.fileName;
    }

    /**
     * Makes the status text visible before writing to it.
     */
    public void setTitle(CharSequence str) {
        if (view.getBtTextView().getVisibility() != View.VISIBLE)
            view.getBtTextView().setVisibility(View.VISIBLE);
        view.getBtTextView().setText(str);
    }

    public CharSequence getTitle() {
        return view.getBtTextView().getText();
    }

    /**
     * Labels the title with the file name plus a status string for the code; codes outside 200,
     * 201, 202, 204 and 206 are stored as 207.
     */
    public void setBtText(int download) {
        this.downloadCode = download;
        String show = fileName;
        if (appName != null)
            show = appName;
        if (isFile) {
            // 4 is only the starting capacity; the buffer grows as text is appended.
            StringBuffer sb = new StringBuffer(4);
            sb.append(fileName);
            if (206 == this.downloadCode) {
                sb.append(XtionApplication.getInstance().getResources()
                        .getString(R.string.downloading));
                // Html.fromHtml is used so markup in the name or status strings is rendered.
                view.getTitleTextView().setText(Html.fromHtml(sb.toString()));
            } else if (204 == this.downloadCode) {
                sb.append(XtionApplication.getInstance().getResources()
                        .getString(R.string.wait));
                view.getTitleTextView().setText(Html.fromHtml(sb.toString()));
            } else if (202 == this.downloadCode) {
                sb.append(XtionApplication.getInstance().getResources()
                        .getString(R.string.pause));
                view.getTitleTextView().setText(Html.fromHtml(sb.toString()));
            } else if (200 == this.downloadCode) {
                sb.append(XtionApplication.getInstance().getString(
                        R.string.downloaded));
                view.getTitleTextView().setText(Html.fromHtml(sb.toString()));
            } else if (201 == this.downloadCode) {
                sb.append(XtionApplication.getInstance().getResources()
                        .getString(R.string.fail));
                view.getTitleTextView().setText(Html.fromHtml(sb.toString()));
            } else {
                sb.append(XtionApplication.getInstance().getResources()
                        .getString(R.string.undownload));
                // The not-downloaded label is set as plain text, without Html parsing.
                view.getTitleTextView().setText(sb.toString());
                this.downloadCode = 207;
            }
        } else {
            // Outside the file mode the name is wrapped in <u> so it shows underlined.
            StringBuffer sb = new StringBuffer(4);
            sb.append("<u>");
            sb.append(show);
            if (206 == this.downloadCode) {
                sb.append(XtionApplication.getInstance().getResources()
                        .getString(R.string.downloading)
                        + "</u>");
                view.getTitleTextView().setText(Html.fromHtml(sb.toString()));
            } else if (204 == this.downloadCode) {
                sb.append(XtionApplication.getInstance().getResources()
                        .getString(R.string.wait)
                        + "</u>");
                view.getTitleTextView().setText(Html.fromHtml(sb.toString()));
            } else if (202 == this.downloadCode) {
                sb.append(XtionApplication.getInstance().getResources()
                        .getString(R.string.pause)
                        + "</u>");
                view.getTitleTextView().setText(Html.fromHtml(sb.toString()));
            } else if (200 == this.downloadCode) {
                sb.append(XtionApplication.getInstance().getResources()
                        .getString(R.string.downloaded)
                        + "</u>");
                view.getTitleTextView().setText(Html.fromHtml(sb.toString()));
            } else if (201 == this.downloadCode) {
                sb.append(XtionApplication.getInstance().getResources()
                        .getString(R.string.fail)
                        + "</u>");
                view.getTitleTextView().setText(Html.fromHtml(sb.toString()));
            } else {
                sb.append(XtionApplication.getInstance().getResources()
                        .getString(R.string.wait_download));
                view.getTitleTextView().setText(Html.fromHtml(sb.toString()));
                this.downloadCode = 207;
            }
        }
    }
    
    
    /**
     * Coarse kinds of attachment that setAppendixViewText passes to the view along with the title
     * and status.
     */
    public enum EFileViewTypeEnum
    {       
        EFileViewTypeImage,
        EFileViewTypeWord,
        EFileViewTypePPT,
        EFileViewTypePDF,
        EFileViewTypeExcel,
        EFileViewTypeTXT,
        EFileViewTypeAudio,
        EFileViewTypeVideo,
        EFileViewTypeUnknown
    }

    /**
     * Stores the code, then shows a title, a status string and a file kind on the view; with a
     * blank fileName only the code is stored and the view is left as it was.
     */
    public void setAppendixViewText(int download) {
        this.downloadCode = download;
        String show = fileName;
        EFileViewTypeEnum fileType = EFileViewTypeEnum.EFileViewTypeUnknown;
        if (StringUtil.isNotBlank(show)) {
            // Substring tests run in this order and the first hit wins: ".docx" already matches
            // ".doc" and ".pptx" matches ".ppt", and "a.pdf.txt" is taken as PDF.
            if (show.contains(".png") || show.contains(".jpg")) {
                fileType = EFileViewTypeEnum.EFileViewTypeImage;
            }
            else if (show.contains(".doc") || show.contains(".docx")) {
                fileType = EFileViewTypeEnum.EFileViewTypeWord;
            }
            else if (show.contains(".ppt") || show.contains(".pptx")) {
                fileType = EFileViewTypeEnum.EFileViewTypePPT;
            }
            else if (show.contains(".pdf")) {
                fileType = EFileViewTypeEnum.EFileViewTypePDF;
            }
            else if (show.contains(".xls") || show.contains(".xlsx")) {
                fileType = EFileViewTypeEnum.EFileViewTypeExcel;
            }
            else if (show.contains(".txt")) {
                fileType = EFileViewTypeEnum.EFileViewTypeTXT;
            }
            else if (show.contains(".mp3")) {
                fileType = EFileViewTypeEnum.EFileViewTypeAudio;
            }
            else if (show.contains(".mp4") || show.contains(".3gp")
                    || show.contains(".m4v") || show.contains(".mov")
                    || show.contains(".wav") || show.contains(".aif")
                    || show.contains(".caf")) {
                fileType = EFileViewTypeEnum.EFileViewTypeVideo;
            }
            else {
                fileType = EFileViewTypeEnum.EFileViewTypeUnknown;   
            }
            
        
            // The title is the text inside the first pair of parentheses: "(Sales)a.pdf" shows
            // "Sales". With no '(' or no ')' after it, the whole name is shown.
            final  int  n_Position = show.indexOf('(',0);
            final  int  m_Position = show.indexOf(')',n_Position+1);  
           
            String strfiletypeName = (n_Position >= 0 && m_Position >= 0)
                    ? show.substring(n_Position+1,m_Position) : show;
            String strdownloadstatus ;
        
            // The default string covers any code outside the branches below.
            strdownloadstatus =   XtionApplication.getInstance().getResources()
            .getString(R.string.wait_download);
            if (206 == this.downloadCode) {
                strdownloadstatus =   XtionApplication.getInstance().getResources()
                        .getString(R.string.downloading);
            } else if (204 == this.downloadCode) {
                strdownloadstatus =    XtionApplication.getInstance().getResources()
                        .getString(R.string.wait);        
            } else if (202 == this.downloadCode) {
                strdownloadstatus =   XtionApplication.getInstance().getResources()
                        .getString(R.string.pause);
            } else if (200 == this.downloadCode) {
                strdownloadstatus =   XtionApplication.getInstance()
                        .getResources().getString(R.string.downloaded);
            } else if (201 == this.downloadCode) {
                strdownloadstatus =  XtionApplication.getInstance()
                        .getResources().getString(R.string.fail);
            } else {
                strdownloadstatus =   XtionApplication.getInstance().getResources()
                  .getString(R.string.wait_download);
                // Unknown codes are normalised to 207, so clickEvent treats them as not
                // downloaded.
                this.downloadCode = 207;
            }

            view.setAppendixText(strfiletypeName, strdownloadstatus, fileType);
        
        }    
    }

    public boolean isPause() {
        return pause;
    }

    /**
     * Read by the click handlers, where true opens the download tab whatever the code.
     */
    public void setPause(boolean pause) {
        this.pause = pause;
    }

    public String getKeyValues() {
        return keyValues;
    }

    public void setKeyValues(String keyValues) {
        this.keyValues = keyValues;
    }

    /**
     * 初始化url属性
     * 
     * @param rtx
     * @param eParser
     */
    private void initUrl(Rtx rtx, ExpressionParser eParser) {
        // The url may hold an expression; its value is then parsed like any other url.
        url = ConditionUtil.getExpressionValue(rtx, eParser, url);
        setUrl(url);
    }

    /**
     * 初始化c属性
     * 
     * @param rtx
     * @param eParser
     */
    private void initC(Rtx rtx, ExpressionParser eParser) {
        // Evaluates C as an expression, stores the result, and shows it in the status text, which
        // setTitle makes visible.
        attributes
                .setC(ConditionUtil.getExpressionValue(rtx, eParser,
                        attributes.getC()));
        setTitle(attributes.getC());
    }

    /**
     * 是否有change事件
     */
    @Override
    public boolean isHasChangeEvent() {
        // False means that while this widget has focus, onClickByOnChange takes its direct path to
        // clickEvent.
        return false;
    }

    /**
     * 响应控件值改变事件
     * 
     * @param rtx
     * @param curEvent
     */
    @Override
    public void onChange(Rtx rtx, String[] curEvent) {

    }

    /**
     * If the focused widget has a change event, that event is fired tagged "dv:" plus this id and
     * the click itself is dropped; otherwise the generic handler runs with no tag and then
     * clickEvent.
     */
    @Override
    public void onClickByOnChange(Rtx rtx) {
        // 如果是change事件
        if (rtx.focusWidget != null && rtx.focusWidget.isHasChangeEvent()) {
            ConditionUtil.onclickByOnChange(rtx, this,
                    new String[] { "dv:" + getId() });
        } else {
            ConditionUtil.onclickByOnChange(rtx, this, null);
            clickEvent();
        }
    }

    @Override
    public void setFocusChange(boolean isHasFocus) {
    }

    /**
     * 用来记录当前焦点
     * 
     * @param rtx
     * @param presenter
     */
    @Override
    public void setFocusWidget(Rtx rtx, IPresenter presenter) {
        // Stores this presenter as rtx's focused widget, which onClickByOnChange reads.
        ConditionUtil.setFocusWidget(rtx, presenter);
    }

    @Override
    public IView getView() {
        return view;
    }

    /**
     * 获取当前的值
     * 
     * @return
     */
    @Override
    public Object getValue() {
        // Returns only the address part, without the "name||" prefix.
        return getDownloadUrl();
    }

    /**
     * 获取id属性
     * 
     * @return
     */
    @Override
    public String getId() {
        return attributes.getId();
    }

    @Override
    public boolean hasPanel() {
        return this.hasPanel;
    }

    @Override
    public void setPanel(boolean hasPanel) {
        this.hasPanel = hasPanel;
    }

    /**
     * Only an item whose Itemcode equals this widget's key is applied; its Itemname is parsed as a
     * new url, which reruns checkState.
     */
    @SuppressLint("ShowToast")
    @Override
    public void setValue(Entity.DictionaryObj obj) {
        String skey = obj.Itemcode;
        if (skey.equals(this.getKey())) {
            String temStr = obj.Itemname;
            setUrl(temStr);

        }
    }

    @Override
    public int getQ() {
        int i = 0;
        try {
            // Q is parsed as a double and truncated, so "2.7" gives 2; a null or non-numeric value
            // logs the exception and gives 0.
            i = (int) Double.parseDouble(attributes.getQ());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    @Override
    public void setQ(String q) {
        attributes.setQ(q);
    }

    @Override
    public String getRd() {
        // This widget keeps no Rd value; setRd ignores its argument.
        return "";
    }

    @Override
    public void setRd(String q) {

    }

    @Override
    public String getVi() {
        return attributes.getVi();
    }

    @Override
    public void setVi(String q) {
        attributes.setVi(q);
    }

    @Override
    public int getNa() {
        // Same parsing as getQ: truncated, and 0 when Na is null or not a number.
        int i = 0;
        try {
            i = (int) Double.parseDouble(attributes.getNa());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    @Override
    public void setNa(String q) {
        attributes.setNa(q);
    }

    @Override
    public boolean showSubmitTips(int key) {
        return false;
    }

    @Override
    public String getKey() {
        return attributes.getKey();
    }

    @Override
    public boolean hasGroup() {
        return false;
    }

    @Override
    public void setGroup(boolean hasGroup) {
    }

    @Override
    public boolean InitView() {
        // Reports the flag that makes initAttributes keep the existing view.
        return isInitView;
    }

    @Override
    public void setInitView(boolean initView) {
        isInitView = initView;
    }
}
