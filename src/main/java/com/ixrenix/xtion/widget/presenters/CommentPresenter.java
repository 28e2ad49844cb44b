/*
 * Drives the comment panel for one workflow message. It builds a CommentMainView and loads the
 * comments: from the server when online, or from the local table when offline or when the server
 * returns nothing. Comments come back through the BasicUIEvent codes 564, 565 and 563, and each
 * one is shown by posting a 561 message to a main-looper Handler. A new comment is typed in a
 * bottom PopupWindow, added to the view at once, then written to the send queue under code 563; if
 * queuing fails, a 562 message removes it from the view again. Loading and uploading both read
 * workfloweventmessageid, so setWorkEventMessageid must run before initAttributes starts code 565.
 */
package com.ixrenix.xtion.widget.presenters;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.ixrenix.control.Handle;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.dalex.CommentContentDALEx;
import com.ixrenix.xtion.dalex.EventMessageDALEx;
import com.ixrenix.xtion.dalex.PersonDALEx;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.ui.base.UILogicHelper;
import com.ixrenix.xtion.ui.bean.CommentEntity;
import com.ixrenix.xtion.util.BasicUIEvent;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.ExpressionParser;
import com.ixrenix.xtion.util.UICore;
import com.ixrenix.xtion.util.Util;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.models.CommentAttributes;
import com.ixrenix.xtion.widget.views.CommentItemView;
import com.ixrenix.xtion.widget.views.CommentMainView;
import com.ixrenix.xtion.widget.views.IView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.Vector;

import org.xml.sax.Attributes;

import ixrenix.software.easyinfo.dc.FileOperation;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.FileManager;
import ixrenix.software.easyinfo.logic.SendQueue;
import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;
import ixrenix.software.model.Entity.ContactObj;
import ixrenix.software.model.Entity.DataSourceMessageOutputObj;
import ixrenix.software.model.Entity.DictionaryObj;
import ixrenix.software.model.Entity.RowObj;
import ixrenix.software.model.Entity.WorkflowMessageObj;

public class CommentPresenter implements IPresenter, View.OnClickListener, Handler.Callback, BasicUIEvent {

    private static final String TAG = "CommentPresenter";
    /**
     * initAttributes creates a new mainView only while this is false.
     */
    private boolean isInitView = false;
    /**
     * Filled by task 564 from the person table and used as the author name of new comments; stays
     * "" when no person matches userNum.
     */
    private String userName = "";
    /**
     * Replaced by a new popup each time the comment button is pressed; the layout and dismiss
     * listeners read it.
     */
    private PopupWindow popWin;
    private EditText inputEdit;
    private Button submitBtn;
    private Button commentBtn;
    private Rtx rtx;
    private CommentAttributes attr;
    private CommentMainView mainView;
    private InputMethodManager inputManager;
    /**
     * Kept so the previous registration can be removed before a new one is added; without that,
     * every press of the comment button would stack another listener on the scroll view.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    /**
     * Account number from AppContext, sent as the usernumber parameter and stored as the author
     * number of new comments.
     */
    private int userNum;


    // 记录当前工作流消息的id
    private String workfloweventmessageid;
    // 获取评论数据的id
    private static final String COMMANTDS = XtionApplication.getInstance()
            .getResources().getString(R.string.comment_transactionMsg_cancel);
    // 获取评论数据的uid
    private static final String XWCKWORKFLOWMESSAGEID = "xwckworkflowmessageid";
    private static final String USERNUMBER = "usernumber";

    /**
     * Number shown in the main view's counter; addCommentItem increments it once per item added.
     */
    private int commentNum;
    private List<CommentEntity> commentList;

    /**
     * Bound to the main looper with this class as the callback, so the 561 and 562 messages that
     * change views run on the UI thread even when they are sent from elsewhere.
     */
    private Handler h;

    /**
     * Draft text saved when the popup is dismissed and put back when it reopens; a submit resets
     * it to "".
     */
    private String currentEditContent;

    /**
     * Parses the widget attributes and reads the account number. It also queues task 564, which
     * looks up the user's display name.
     */
    public CommentPresenter(Rtx rtx, Attributes att) {
        this.rtx = rtx;

        attr = new CommentAttributes();

        attr.addAttributes(rtx, att);

        inputManager = (InputMethodManager) rtx.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        UICore.eventTask(this, (BasicSherlockActivity) rtx.getContext(), 564,
                null, null);

        userNum = AppContext.getInstance().getEAccount();

        commentNum = 0;

        h = new Handler(rtx.getContext().getMainLooper(), this);

        final Activity context = (BasicSherlockActivity) rtx.getContext();
        // The soft-input mode is set on the UI thread; ADJUST_RESIZE makes the window shrink when
        // the keyboard opens, which gives the layout listener the new height it reacts to.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                context.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        });
    }

    @Override
    public int getQ() {
        return 0;
    }

    @Override
    public void setQ(String q) {

    }

    @Override
    public String getRd() {
        return null;
    }

    @Override
    public void setRd(String rd) {

    }

    @Override
    public String getVi() {
        return null;
    }

    @Override
    public void setVi(String vi) {

    }

    @Override
    public int getNa() {
        return 0;
    }

    @Override
    public void setNa(String na) {

    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public IView getView() {
        return mainView;
    }

    @Override
    public Object getValue() {
        return null;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public boolean hasPanel() {
        return false;
    }

    @Override
    public void setPanel(boolean hasPanel) {

    }

    @Override
    public boolean hasGroup() {
        return false;
    }

    @Override
    public void setGroup(boolean group) {

    }

    @Override
    public boolean InitView() {
        return false;
    }

    @Override
    public void setInitView(boolean isInitView) {

    }

    @Override
    public void setValue(DictionaryObj obj) {

    }

    @Override
    public void initAttributes(ExpressionParser ep, DictionaryObj[] values) {

        Log.v(TAG, "init comment presenter attributes");

        if (!isInitView) {
            mainView = new CommentMainView(rtx);
        }

        commentBtn = mainView.getCommentBtn();
        // The counter starts at 0; each item added later through a 561 message raises it by one.
        mainView.updateCommentNum(0);
        if (attr.getRd().equals("1")) {
            commentBtn.setVisibility(View.GONE);
        }
        commentBtn.setOnClickListener(this);
        UICore.eventTask(this, (BasicSherlockActivity) rtx.getContext(), 565,
                null, null);

    }

    @Override
    public void setFocusWidget(Rtx rtx, IPresenter presenter) {

    }

    @Override
    public void onChange(Rtx r, String[] curevent) {

    }

    @Override
    public void onClickByOnChange(Rtx rtx) {

    }

    @Override
    public boolean isHasChangeEvent() {
        return false;
    }

    @Override
    public boolean showSubmitTips(int cnt) {
        return false;
    }

    @Override
    public void setFocusChange(boolean isfocus) {

    }

    // ////////////////////////////////////////////////////////////////////////////////
    // 这些方法负责数据的获取

    public void setWorkEventMessageid(String wfid) {
        workfloweventmessageid = wfid;

    }

    // 获取所有的评论列表
    public ArrayList<CommentEntity> getDataItems() {

        ArrayList<CommentEntity> list;
        if (AppContext.getInstance().isOnLine()) {
            // 如果在线，先获取远程数据，
            // 1. 如果远程数据为空，从本地获取
            // 2. 如果远程数据不为空，将丛远程获取的数据存到本地
            list = getCommentsFromRemote();
            if (list.size() == 0) {
                list = getCommentsFromLocal();
            } else {
                CommentContentDALEx cc = new CommentContentDALEx();
                cc.clearAllMessage();
                saveAllCommendToLocal(list);
            }
        } else {
            // 如果不在线，相应的获取本地的数据
            list = getCommentsFromLocal();
        }

        return list;
    }

    // 在本地获取相应注释
    public ArrayList<CommentEntity> getCommentsFromLocal() {

        ArrayList<CommentEntity> list = new ArrayList<CommentEntity>();
        CommentContentDALEx cc = new CommentContentDALEx();

        // The empty list made above is replaced by the DAO result, cast to ArrayList.
        list = (ArrayList<CommentEntity>) cc.getAllComments(workfloweventmessageid);

        return list;
    }

    // 将从远程获取的评论存到本地
    public void saveRemoteCommentsToLocal(ArrayList<CommentEntity> commentslist) {
        for (CommentEntity comment : commentslist) {
            if (!saveOneCommentToLocal(comment))
                Log.e(TAG,"fail to insert " + comment.getXwckcmtcontent() + " to local database");
        }
    }

    public boolean saveOneCommentToLocal(CommentEntity comment) {
        CommentContentDALEx table = new CommentContentDALEx();
        return table.saveComment(comment);

    }

    // 将全部评论存储到本地
    public void saveAllCommendToLocal(ArrayList<CommentEntity> commentslist) {
        // Same loop as above but uses saveCommentMessage, which is also the method commitData uses
        // for a new comment.
        for (CommentEntity comment : commentslist) {
            if (!saveCommentMessageToLocal(comment))
                Log.e(TAG,"fail to insert " + comment.getXwckcmtcontent() + " to local database");
        }
    }

    // 将一条评论保存到本地之中
    public boolean saveCommentMessageToLocal(CommentEntity comment) {

        CommentContentDALEx table = new CommentContentDALEx();
        return table.saveCommentMessage(comment);

    }

    // 更新相应的消息，
    public static void updateEventMessage(CommentEntity comment) {
        //根据commentEntity的数据来更新eventMessage
        //需要更新的字段为：updatetime

        ContentValues values = new ContentValues();
        values.put("updatetime", comment.getXwchcmtdate());

        EventMessageDALEx table = new EventMessageDALEx();
        table.updateMessage(comment.getXwckcmtaffairid(), values);


        //broadcast to update UI
        Intent send_intent = new Intent();
        send_intent.setAction("xw.xtion.action.eventmsg.messageupdate");
        send_intent.putExtra("workflowinstanceid", comment.getXwckcmtaffairid());
        AppContext.getContext().sendBroadcast(send_intent);
    }

    // 从服务器端获取相应数据
    public ArrayList<CommentEntity> getCommentsFromRemote() {

        Vector<DictionaryObj> dicVector = new Vector<DictionaryObj>();

        DictionaryObj dic_usernum = new Entity().new DictionaryObj();
        dic_usernum.Itemcode = USERNUMBER;
        dic_usernum.Itemname = userNum + "";

        dicVector.addElement(dic_usernum);

        DictionaryObj dic_messageid = new Entity().new DictionaryObj();
        dic_messageid.Itemcode = XWCKWORKFLOWMESSAGEID;
        dic_messageid.Itemname = this.workfloweventmessageid;

        dicVector.addElement(dic_messageid);

        DictionaryObj values[] = dicVector
                .toArray(new DictionaryObj[0]);

        ArrayList<CommentEntity> list = new ArrayList<CommentEntity>();
        try {
            DataSourceMessageOutputObj dobj;
            dobj = Util.requestDataSource(COMMANTDS, values,
                    AppContext.getInstance().getDefaultEnterprise(), null);

            //每条评论为一行
            if (dobj != null) {
                RowObj rowobjs[] = dobj.Values;

                for (RowObj obj : rowobjs) {
                    DictionaryObj dic[] = obj.Values;
                    int dic_length = dic.length;
                    CommentEntity comment = new CommentEntity();
                    for (int i = 0; i < dic_length; i++) {
                        String itemCode = dic[i].Itemcode;
                        String itemName = dic[i].Itemname;

                        switch (itemCode.toLowerCase()) {
                            case "xwckcmtid":
                                comment.setXwckcmtid(itemName);
                                break;
                            case "xwckcmtusernumber":
                                comment.setXwckcmtusernumber(itemName);
                                break;
                            case "xwckcmtusername":
                                comment.setXwckcmtusername(itemName);
                                break;
                            case "xwckcmtcontent":
                                comment.setXwckcmtcontent(itemName);
                                break;
                            case "xwchcmtdate":
                                comment.setXwchcmtdate(itemName);
                                break;
                        }
                    }
                    // The affair id is taken from this presenter, not from the server row, so
                    // every comment is linked to the current message.
                    comment.setXwckcmtaffairid(this.workfloweventmessageid);
                    list.add(comment);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The order is reversed before returning; rows A, B, C come back as C, B, A, and items are
        // added to the view in that order.
        if (list.size() > 0)
            Collections.reverse(list);
        return list;
    }

    //显示评论列表
    public void showCommentContent(List<CommentEntity> ins) {
        for (CommentEntity in : ins) {
            Message m = Message.obtain();
            m.obj = in;
            m.what = 561;
            h.sendMessage(m);
        }
    }

    // 单个控件的事件处理
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.comment_submit:
                submitBtnAction();
                break;
            case R.id.comment_btn:
                commentBtnAction();
                break;
        }
    }

    /**
     * Opens the bottom input popup. Before that it registers a layout listener that pads the
     * scroll view's bottom by the popup's measured height while the popup shows, or by 0 once it
     * is gone, and then scrolls to the end each time, so the last content stays visible above the
     * popup.
     */
    private void commentBtnAction() {
        if (rtx.svLinearLayout != null) {
            ViewTreeObserver vto = rtx.svLinearLayout
                    .getViewTreeObserver();
            if (globalLayoutListener != null) {
                vto.removeGlobalOnLayoutListener(globalLayoutListener);
            }
            globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    ScrollView sv = rtx.svLinearLayout;
                    if (popWin.isShowing()) {
                        int h = popWin.getContentView().getMeasuredHeight();
                        sv.setPadding(0, 0, 0, h);
                    } else {
                        sv.setPadding(0, 0, 0, 0);
                    }
                    sv.fullScroll(ScrollView.FOCUS_DOWN);
                }
            };
            vto.addOnGlobalLayoutListener(globalLayoutListener);

        }

        // 获取屏幕高度
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((Activity) rtx.getContext()).getWindowManager()
                .getDefaultDisplay().getMetrics(outMetrics);

        LinearLayout dialog = (LinearLayout) LayoutInflater.from(rtx.getContext())
                .inflate(R.layout.comment_dialog, null);
        // Measured with UNSPECIFIED specs so the content view has a measured height before the
        // first layout pass.
        dialog.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        popWin = new PopupWindow(dialog);
        popWin.setFocusable(true);
        popWin.setOutsideTouchable(true);
        // Gives the popup a background drawable, which outside-touch dismissal relies on.
        BitmapDrawable bitmap = new BitmapDrawable();
        popWin.setBackgroundDrawable(bitmap);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWin.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        View parent = ((Activity) rtx.getContext())
                .getWindow().getDecorView()
                .findViewById((android.R.id.content)).getRootView();
        popWin.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        // On every dismissal (outside touch, back key or submit) the typed text is kept as a draft
        // and the scroll view's padding is reset.
        popWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Log.v(TAG, "popwin dismiss occurs");
                currentEditContent = inputEdit
                        .getText().toString();

                ScrollView sv = rtx.svLinearLayout;
                sv.setPadding(0, 0, 0, 0);

            }
        });

        inputEdit = (EditText) dialog.findViewById(R.id.comment_edit);
        // An empty or null draft is not put back, so the field keeps whatever the inflated layout
        // defines.
        if (currentEditContent != null && !currentEditContent.equals("")) {
            Log.v(TAG, currentEditContent);
            inputEdit.setText(currentEditContent);
        }
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
        // The keyboard is asked for 50 ms later, after the popup window is attached; a request
        // made straight away could run before the EditText is in a window.
        h.postDelayed(new Runnable() {

            @Override
            public void run() {
                inputManager.showSoftInput(inputEdit, 0);

            }
        }, 50);

        submitBtn = (Button) dialog.findViewById(R.id.comment_submit);
        submitBtn.setOnClickListener(this);

    }

    /**
     * Builds the entity only when the text is not empty; the popup still closes and the draft is
     * still cleared when it is empty. A new comment gets a random id, the current user and a
     * timestamp from ConditionUtil.
     */
    private void submitBtnAction() {
        // 向list中添加评论内容,从comment_dialog布局中获取输入的评论内容,然后提交保存

        String commentContent = inputEdit.getText().toString();

        CommentEntity ce = null;
        if (commentContent != null && !commentContent.equals("")) {
            ce = new CommentEntity();
            ce.setXwckcmtid(UUID.randomUUID().toString());
            ce.setXwckcmtusernumber(String.valueOf(userNum));
            ce.setXwckcmtusername(userName);
            ce.setXwckcmtcontent(commentContent);

            String time = Util.getTime(new Date(ConditionUtil.getTimeMillis()));
            ce.setXwchcmtdate(time);

            ce.setXwckcmtaffairid(workfloweventmessageid);
        }

        inputManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        popWin.dismiss();
        inputEdit.setText("");
        currentEditContent = "";
        // The item is added to the view before upload (561). Task 563 then queues it, and it is
        // removed again by id if queuing fails.
        if (ce != null) {
            Message m = Message.obtain();
            m.obj = ce;
            m.what = 561;
            h.sendMessage(m);

            UICore.eventTask(this, (BasicSherlockActivity) rtx.getContext(),
                    563, null, ce);

        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 562:
                String currentid = String.valueOf(msg.obj);
                mainView.removeCommentContentView(currentid);
                break;
            case 561:
                CommentEntity comment = (CommentEntity) msg.obj;
                addCommentItem(comment);
                break;
        }

        return false;
    }

    private void addCommentItem(CommentEntity ce) {
        // Builds the item view from the entity, appends it to the main view and raises the counter
        // by one.
        CommentItemView itemView = new CommentItemView(rtx);
        itemView.initData(ce);
        mainView.addCommentContentView(itemView);
        commentNum++;
        mainView.updateCommentNum(commentNum);

    }

    @Override
    public void execute(int mes, Object obj) {
        switch (mes) {
            case 563:
                if (obj != null) {
                    boolean result = commitData((CommentEntity) obj);
                    if (!result) {
                        Message msg = Message.obtain();
                        msg.what = 562;
                        msg.obj = ((CommentEntity) obj).getXwckcmtid();
                        msg.setTarget(h);
                        msg.sendToTarget();
                    }
                }
                break;
            case 564:

                PersonDALEx personTable = new PersonDALEx();
                ContactObj currentPerson = personTable.queryByUserNumber(userNum + "");
                if (currentPerson != null)
                    userName = currentPerson.username;

                break;
            case 565:

                /**
                 * 初始化view的数据
                 * 考虑从本地获取和从远程获取的问题
                 */
                commentList = getDataItems();

                if (commentList.size() > 0)
                    showCommentContent(commentList);

                break;
        }

    }

    // 提交评论数据
    private boolean commitData(CommentEntity comment) {

        // 如果提交到远程，判断是否成功？
        // 成功 1. 更新本地评论 2. 更新本地的eventmessage
        // 失败 向界面发送失败消息

        if (!commitDataRemote(comment)) {
            return false;
        }

        saveCommentMessageToLocal(comment);
        updateEventMessage(comment);
        return true;

    }

    // 向服务器端发送评论
    private boolean commitDataRemote(CommentEntity comment) {

        return uploadToSendQueue(comment);

    }

    /**
     * Builds nine table-datasource fields for sfa_t_xwcmt_comment and wraps them in a
     * WorkflowMessageObj. This is written as a queue entry with state 2 and type 2. When the
     * SD-card check fails, nothing is written and false is returned.
     */
    public boolean uploadToSendQueue(final CommentEntity comment) {

        // 创建头文件
        try {
            int len = 9;
            final DictionaryObj[] uploadtype = new DictionaryObj[len];
            for (int i = 0; i < len; i++) {
                uploadtype[i] = new Entity().new DictionaryObj();
            }
            uploadtype[0].Itemcode = "uploadType";
            uploadtype[0].Itemname = "tableDataSource";

            uploadtype[1].Itemcode = "tableName";
            uploadtype[1].Itemname = "sfa_t_xwcmt_comment";

            uploadtype[2].Itemcode = "XWWORKFLOWID";
            uploadtype[2].Itemname = String.valueOf(rtx.workflowid);

            uploadtype[3].Itemcode = "xwckcmtid";
            // The xwckcmtid sent here is a new random UUID, not the id stored on the entity; the
            // 562 removal uses the entity's id.
            uploadtype[3].Itemname = UUID.randomUUID().toString();

            uploadtype[4].Itemcode = "xwckcmtusernumber";
            uploadtype[4].Itemname = String.valueOf(userNum);

            uploadtype[5].Itemcode = "xwckcmtusername";
            uploadtype[5].Itemname = comment.getXwckcmtusername();

            uploadtype[6].Itemcode = "xwckcmtcontent";
            uploadtype[6].Itemname = comment.getXwckcmtcontent();

            uploadtype[7].Itemcode = "xwchcmtdate";
            uploadtype[7].Itemname = comment.getXwchcmtdate();

            uploadtype[8].Itemcode = XWCKWORKFLOWMESSAGEID;
            uploadtype[8].Itemname = workfloweventmessageid;

            // The same field array is used both as the message's backupfields and inside the
            // single wrapper that becomes filecontents.
            final DictionaryObj[] backupfields = new DictionaryObj[1];
            DictionaryObj backupObj = new Entity().new DictionaryObj();
            backupObj.backupfields = uploadtype;
            backupfields[0] = backupObj;

            // 创建附加信息
            WorkflowMessageObj messageobj = new Entity()
                    .new WorkflowMessageObj();
            messageobj.datasourceid = UUID.randomUUID();
            messageobj.filecontents = backupfields;
            messageobj.backupfields = uploadtype;

            // 获得时间
            TimeZone t = TimeZone.getTimeZone("GMT+08:00");
            // The calendar uses GMT+08:00, but getTime() yields the same instant as
            // ConditionUtil.getTimeMillis(), whatever the zone.
            Calendar calendar = Calendar.getInstance(t);
            calendar.setTimeInMillis(ConditionUtil.getTimeMillis());

            SendQueue sq = new SendQueue();
            sq.workflowid = UUID.randomUUID();
            sq.sendtime = calendar.getTime();
            sq.sendstate = 2;
            sq.enterpriseNumber = rtx.enterprisenumber;
            sq.messageobj = messageobj;
            sq.formid = UUID.randomUUID();
            sq.workflowname = XtionApplication.getInstance().getResources().getString(R.string.upload_comments_data);
            sq.enterpriseNumber = rtx.enterprisenumber;
            sq.queueType = 2;

            if (!FileOperation.checkSDcard()) {
                rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.fail_upload_insert_SD));
                ((UILogicHelper) this.rtx.getContext()).waitAlertIsShow();
                return false;
            }
            boolean isSuccess = FileManager.writeSendQueueToFile(
                    AppContext.getInstance().getEAccount(), sq, true);
            // The full entry, with its attachment, goes to the file first; messageobj is set to
            // null only on the copy added to the in-memory queue.
            if (isSuccess) {
                // 将发送队列的附件文件设置为null
                sq.messageobj = null;
                // 将发送队列加入到发送队列之中
                Handle.addQueue(sq);
                rtx.showSnackBarSysMes(XtionApplication.getInstance().getResources().getString(R.string.data_into_queue));
            } else {
                rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.fail_save_queue));
            }

            ((UILogicHelper) this.rtx.getContext()).waitAlertIsShow();

            // Returns the result of the file write, which becomes commitData's result;
            // waitAlertIsShow runs on both the success and failure paths of the write, but not
            // when an exception is thrown.
            return isSuccess;
        } catch (final Exception e) {
            e.printStackTrace();
            rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.data_upload_fail));
            return false;
        }

    }


}
