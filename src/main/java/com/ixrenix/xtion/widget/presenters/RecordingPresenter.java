/*
 * Provides a form widget that records and plays back one audio clip. Its start and play buttons do
 * not drive the recorder directly: each click posts a message code (244 start, 245 stop, 246 play,
 * 247 stop playback), carrying the widget id, to the rtxhandler of the fragment returned by
 * rtx.getMyFrag(). record(), stopRecording(), play() and stopPlayback() then work the
 * MediaRecorder or MediaPlayer. All of them share one Timer and the minute/second counters, and
 * fileName/fileid name the file "_recorder_<uuid>.3gp" under the account's sound_recorder folder.
 * initAttributes must run first, because it creates the view that almost every other method uses.
 */
package com.ixrenix.xtion.widget.presenters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.RichTextDialogFragment;
import com.ixrenix.xtion.ui.base.RichTextFragment;
import com.ixrenix.xtion.ui.base.RtxFragmentActivity;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.ExpressionParser;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.models.RecordingAttributes;
import com.ixrenix.xtion.widget.views.IView;
import com.ixrenix.xtion.widget.views.RecordingView;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.xml.sax.Attributes;

import ixrenix.software.easyinfo.consts.LogicConsts;
import ixrenix.software.easyinfo.dc.FileOperation;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;

/**
 * Registers itself as the error and completion listener on each MediaPlayer it creates, so a
 * finished or failed playback resets the buttons through the callbacks below.
 */
public class RecordingPresenter implements IPresenter,MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener{
	private Rtx rtx=null;
	private RecordingAttributes attributes;
	public boolean isRecording;//是否正在录音
	private boolean hasPanel;
	/**
	 * Elapsed-time counters shared by the recording timer, the playback timer and the duration
	 * probe; the two strings hold the zero-padded display form read through the getters.
	 */
	private  int minute;
	private  int second;
	private  String minuteStr;
	private  String secondStr;
	/**
	 * Only one timer reference exists: record() and play() each replace it, and every stop path
	 * cancels whichever one is current.
	 */
	private  Timer timer;
	private MediaRecorder mediaRecorder;
	private MediaPlayer mPlayer = null;
	private boolean isPlaying;//是否正在播放
	private boolean resetRcord;//是否重新录音
	/**
	 * Set by record() and never cleared here, so once a take exists the start button asks about
	 * overwriting instead of recording again.
	 */
	private boolean hasRecord;//是否已经录音
	
	private RecordingView iView;

	/**
	 * fileName is "_recorder_" plus fileid; getValue publishes fileid, and setValue rebuilds both
	 * from a stored value.
	 */
	private String fileName;
	private UUID fileid;
    /**
     * When true, initAttributes keeps the existing view instead of building a new RecordingView.
     */
    private boolean isInitView=false;
	
	/**
	 * Parses the XML attributes right away; the view is built later, in initAttributes.
	 */
	public RecordingPresenter(Rtx rtx, Attributes att){
		this.rtx=rtx;
		attributes=new RecordingAttributes();
		attributes.addAttributes(rtx, att);
	}
	
	@Override
	public void initAttributes(ExpressionParser ep, Entity.DictionaryObj[] values) {
		if(!isInitView){
			iView=new RecordingView(rtx);
		}
		onClickListener();
    	ConditionUtil.initVi(rtx, this, ep, attributes.getVi());
		ConditionUtil.initRd(rtx, this, ep, attributes.getRd());
		ConditionUtil.initQvalue(rtx, this, ep, attributes.getQ());
    	ConditionUtil.initNa(rtx, this, ep, attributes.getNa());
    	if(StringUtil.isNotBlank(attributes.getC())){
			attributes.setC(ConditionUtil.getExpressionValue(rtx, ep, attributes.getC()));
    	}
    	setTitle(attributes.getC());
		rtx.updateDataValue(values, this);
	}
	/**
	 * Both listeners read isRecording, hasRecord and isPlaying at click time, so these flags must
	 * be up to date before the user can tap again.
	 */
	public void onClickListener(){
		iView.getStartView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideInputKeyboard();
				// The stop message 245 is posted only when AppContext.getContext() is an
				// RtxFragmentActivity, but the label switches to "retake" either way. The start
				// path below has no such check.
				if(isRecording){
					iView.getStartView().setText(XtionApplication.getInstance().getResources().getString(R.string.retake));
					if (AppContext.getContext() instanceof RtxFragmentActivity) {
						if(rtx.getMyFrag() instanceof RichTextFragment){//停止录音
							Message msg=Message.obtain(((RichTextFragment)rtx.getMyFrag()).rtxhandler,245,attributes.getId());
							((RichTextFragment)rtx.getMyFrag()).rtxhandler.sendMessage(msg);
						}else if(rtx.getMyFrag() instanceof RichTextDialogFragment){//停止录音
							Message msg=Message.obtain(((RichTextDialogFragment)rtx.getMyFrag()).rtxhandler,245,attributes.getId());
							((RichTextDialogFragment)rtx.getMyFrag()).rtxhandler.sendMessage(msg);
						}
					}						
				}else {
					// An existing take is not recorded over at once: its fileid is handed to the
					// activity's recordUUID and a confirmation dialog is shown with code 243. The
					// button label stays unchanged here.
					if (hasRecord) {//重录弹窗
						setResetRcord(true);
						if (rtx.getContext() instanceof RtxFragmentActivity) {
							((RtxFragmentActivity) rtx.getContext()).recordUUID = fileid;
							((RtxFragmentActivity)rtx.getContext()).showChoseMes(XtionApplication.getInstance().getResources().getString(R.string.overwrite_the_original_file),243);
						}
					} else {
						iView.getStartView().setText(XtionApplication.getInstance().getResources().getString(R.string.stop));
						if(rtx.getMyFrag() instanceof RichTextFragment){//开始录音
							Message msg=Message.obtain(((RichTextFragment)rtx.getMyFrag()).rtxhandler,244,attributes.getId());
							((RichTextFragment)rtx.getMyFrag()).rtxhandler.sendMessage(msg);
						}else if(rtx.getMyFrag() instanceof RichTextDialogFragment){//开始录音
							Message msg=Message.obtain(((RichTextDialogFragment)rtx.getMyFrag()).rtxhandler,244,attributes.getId());
							((RichTextDialogFragment)rtx.getMyFrag()).rtxhandler.sendMessage(msg);
						}
					}
				}
			}
		});
		
		// Toggles on isPlaying: 247 when playback is running, 246 otherwise. It does nothing if
		// the fragment is neither fragment type.
		iView.getPlayView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(rtx.getMyFrag() instanceof RichTextFragment){
					if(isPlaying){
						Message msg = Message.obtain(((RichTextFragment)rtx.getMyFrag()).rtxhandler, 247,attributes.getId());
						((RichTextFragment)rtx.getMyFrag()).rtxhandler.sendMessage(msg);//停止启动线程
					}else{
						Message msg = Message.obtain(((RichTextFragment)rtx.getMyFrag()).rtxhandler, 246,attributes.getId());
						((RichTextFragment)rtx.getMyFrag()).rtxhandler.sendMessage(msg);//播放启动线程
					}
				}else if(rtx.getMyFrag() instanceof RichTextDialogFragment){
					if(isPlaying){
						Message msg = Message.obtain(((RichTextDialogFragment)rtx.getMyFrag()).rtxhandler, 247,attributes.getId());
						((RichTextDialogFragment)rtx.getMyFrag()).rtxhandler.sendMessage(msg);//停止启动线程
					}else{
						Message msg = Message.obtain(((RichTextDialogFragment)rtx.getMyFrag()).rtxhandler, 246,attributes.getId());
						((RichTextDialogFragment)rtx.getMyFrag()).rtxhandler.sendMessage(msg);//播放启动线程
					}
				}
			}

		});
	}
	@Override
	public void onChange(Rtx rtx, String[] curevent) {
	}
	@Override
	public void onClickByOnChange(Rtx rtx) {
		ConditionUtil.onclickByOnChange(rtx, this, null);
	}

	@Override
	public boolean isHasChangeEvent() {
		return false;
	}
	@Override
	public void setFocusChange(boolean isViOnfocus) {
	}
	@Override
	public void setFocusWidget(Rtx rtx, IPresenter presenter) {
		ConditionUtil.setFocusWidget(rtx, presenter);
	}
	public String getTl() {
		return attributes.getTl();
	}
	public void setTl(String tl) {
		this.attributes.setTl(tl);
	}
	/**
	 * A null name leaves the title as it was. setBounds is needed because setCompoundDrawables
	 * draws the drawable using its own bounds, and without them the icon would not show.
	 */
	private void setTitle(String name) {  //设置名字 需要添加 是否选中一同处理
		if(name != null){
			iView.getTitleView().setText(name);
			if(getNa() == 1){
				Drawable nav_up = rtx.getContext().getResources().getDrawable(R.drawable.ic_important);
		    	nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
		    	iView.getTitleView().setCompoundDrawables(null, null, nav_up, null);
			}
		}
	}
	public String getTitle() {
		return iView.getTitleView().getText().toString();
	}
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		stopRecording();
		stopPlayback();
		return true;
	}
	@Override
	public void onCompletion(MediaPlayer mp) { //播放完成
		stopPlayback();
		iView.getStartView().setEnabled(true);
	}

	/**
	 * Stops any recorder or player first, so that only one media object holds the microphone or
	 * the file. UI changes go through runOnUiThread, so this may be called from any thread.
	 */
	public void record() {  //开始录音 
		hasRecord=true;
		stopRecording();
		stopPlayback();
		((Activity) rtx.getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				iView.getPlayView().setEnabled(false);//播放按钮变灰
				iView.getPlayView().setVisibility(View.GONE);
				iView.getStartView().setBackgroundResource(R.drawable.record_button_bg_red);//开始按钮 背景改变
			}
		});
		isRecording=true;
		timer = new Timer();
        timer.schedule(new TimerCountTask(), 0, 1000);
		mediaRecorder = new MediaRecorder();
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		// A 3GP container with AMR narrowband audio, matching the .3gp extension used by getValue
		// and setValue.
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		// Every take gets a new UUID, so a re-recording writes a new file rather than overwriting
		// the previous one.
		fileid=UUID.randomUUID();
		fileName = "_recorder_"+fileid.toString();
		FileOperation fp=new FileOperation(AppContext.getInstance().getEAccount()+"sound_recorder", ".3gp");
		fp.initFile(fileName);
		// tl is a limit in seconds: "30" becomes setMaxDuration(30000). A blank value or "0" means
		// no limit.
		if(StringUtil.isNotBlank(getTl())&&Integer.parseInt(getTl())!=0){
			mediaRecorder.setMaxDuration(Integer.parseInt(getTl())*1000);
		}
		mediaRecorder.setOutputFile(fp.getFile().getAbsolutePath());
		try {
			minute=0;
			second=0;
			minuteStr="00";
			secondStr="00";
			// MediaRecorder requires prepare() before start(); either one throwing sends control
			// to abortRecording.
			mediaRecorder.prepare();
			mediaRecorder.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			abortRecording();
		} catch (IOException e) {
			e.printStackTrace();
			abortRecording();
		}
	}
	/**
	 * Undoes the timer and the recorder after a failed start. hasRecord stays true and fileName
	 * keeps the new name.
	 */
	private void abortRecording() {
		isRecording=false;
		timer.cancel();
		mediaRecorder.release();
		mediaRecorder = null;
	}
	/**
	 * stop() throws a RuntimeException when nothing valid was captured, for example when stopped
	 * right after start. It is caught so that reset and release still free the recorder.
	 */
	public void stopRecording() { //停止录音
		try {
			isRecording=false;
			if (mediaRecorder != null) {
				try {
					mediaRecorder.stop();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				mediaRecorder.reset();
				mediaRecorder.release();
				mediaRecorder = null;
			}
			// The play button appears only if the file exists. The path is built here by hand from
			// LogicConsts.PATH rather than through FileOperation.
			if (fileName != null){
				File file=new File(LogicConsts.PATH+AppContext.getInstance().getEAccount()+"sound_recorder/" + fileName + ".3gp");
				if (file!= null && file.exists()){
					((Activity) rtx.getContext()).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							iView.getPlayView().setVisibility(View.VISIBLE);
							iView.getPlayView().setEnabled(true);//播放按钮显示
							iView.getPlayView().setVisibility(View.VISIBLE);
							iView.getStartView().setBackgroundResource(R.drawable.record_button_bg_gray);//重录按钮 背景改变
						}
					});
				}
			}

			if (timer!=null) {
				timer.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Uses a temporary player only to read the clip length, then releases it. Example: 125400 ms
	 * gives 125 s, so minute 2 and second 5, shown as "02:05". If setDataSource or prepare fails,
	 * the time label is left unchanged.
	 */
	public void updateRecordViewValue(File mfile) {
		int duration = 0;
		if(mPlayer == null) {
			mPlayer = new MediaPlayer();
		}
		try {
			mPlayer.setDataSource(mfile.getAbsolutePath());
			mPlayer.setOnCompletionListener(this);
			mPlayer.setOnErrorListener(this);
			mPlayer.prepare();
			duration = mPlayer.getDuration();
		} catch (IllegalArgumentException e) {
			mPlayer.release();
			mPlayer = null;
			return;
		} catch (IOException e) {
			mPlayer.release();
			mPlayer = null;
			return;
		}
		int i=duration/1000;
		this.minute=i/60;
		this.second=i%60;
		if(this.minute <10){
			this.minuteStr="0"+minute;
		}else{
			this.minuteStr=""+minute;
		}
		if(this.second <10){
			this.secondStr="0"+second;
		}else{
			this.secondStr=""+second;
		}
		iView.getRecordTimeView().setText(minuteStr+":"+secondStr);
		iView.getPlayView().setVisibility(View.VISIBLE);
		mPlayer.release();
		mPlayer = null;
	}
	/**
	 * Does nothing unless a player exists, so calling it when nothing is playing leaves the timer
	 * and the buttons as they are.
	 */
	public void stopPlayback() { //停止播放
		if(mPlayer != null){
			isPlaying=false;
			iView.getPlayView().setText(XtionApplication.getInstance().getResources().getString(R.string.play));
			iView.getStartView().setEnabled(true);
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
			try {
				timer.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Runs on the Timer's background thread. It only advances the counters and posts code 242 with
	 * the widget id; the time label is updated by whatever handles that message. Example: 00:59
	 * ticks to second 60, which rolls over to "01:00".
	 */
	public class TimerCountTask extends TimerTask {
		
		@Override
		public void run() {
			second++;
			if(second==60){
				minute++;
				second=0;
			}
			if(minute<10){
				minuteStr="0"+minute;
			}else{
				minuteStr=""+minute;
			}
			
			if(second<10){
				secondStr="0"+second;
			}else{
				secondStr=""+second;
			}
			if(AppContext.getContext() instanceof RtxFragmentActivity){
				if(rtx.getMyFrag() instanceof RichTextFragment){
					Message msg=Message.obtain(((RichTextFragment)rtx.getMyFrag()).rtxhandler,242,getId());
					((RichTextFragment)rtx.getMyFrag()).rtxhandler.sendMessage(msg);
				}else if(rtx.getMyFrag() instanceof RichTextDialogFragment){
					Message msg=Message.obtain(((RichTextDialogFragment)rtx.getMyFrag()).rtxhandler,242,getId());
					((RichTextDialogFragment)rtx.getMyFrag()).rtxhandler.sendMessage(msg);
				}
			}
		}
	}
	
    /**
     * Resets the counters to 00:00 and disables the start button so a recording cannot begin
     * during playback. The file is found again from fileName through FileOperation.
     */
    public void play() { //播放
    	stopPlayback();
    	stopRecording();
    	minute=0;
    	second=0;
    	minuteStr="00";
    	secondStr="00";
    	timer = new Timer();
        timer.schedule(new TimerCountTask(), 0, 1000);
        iView.getPlayView().setText(XtionApplication.getInstance().getResources().getString(R.string.stop));
        iView.getStartView().setEnabled(false);
        isPlaying=true;
    	mPlayer = new MediaPlayer();
    	try {
			FileOperation fp=new FileOperation(AppContext.getInstance().getEAccount()+"sound_recorder", ".3gp");
			fp.initFile(fileName);
			mPlayer.setDataSource(fp.getFile().getAbsolutePath());
			mPlayer.setOnCompletionListener(this);
			mPlayer.setOnErrorListener(this);
			mPlayer.prepare();
			mPlayer.start();
		} catch (IllegalArgumentException e) {
			abortPlayback();
		} catch (IOException e) {
			abortPlayback();
		}
    }
    /**
     * Mirrors stopPlayback for a player that never started, so the play label and the start button
     * return to their idle state.
     */
    private void abortPlayback() {
    	mPlayer.release();
    	mPlayer = null;
    	isPlaying=false;
    	timer.cancel();
    	iView.getPlayView().setText(XtionApplication.getInstance().getResources().getString(R.string.play));
    	iView.getStartView().setEnabled(true);
    }
    
	public String getMinuteStr() {
		return minuteStr;
	}

	public void setMinuteStr(String minuteStr) {
		this.minuteStr = minuteStr;
	}

	public String getSecondStr() {
		return secondStr;
	}

	public void setSecondStr(String secondStr) {
		this.secondStr = secondStr;
	}

	public TextView getRecordTimeView() {
		return iView.getRecordTimeView();
	}

	public void setRecordTimeView(TextView recordTimeView) {
		iView.setRecordTimeView(recordTimeView);
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public UUID getFileID() {
		return fileid;
	}

	/**
	 * UUID.fromString throws on a malformed string; in setValue this is caught by the outer catch,
	 * after the duration and fileName have already been applied.
	 */
	public void setFileID(String fileid) {
		this.fileid = UUID.fromString(fileid);
	}
	public boolean isResetRcord() {
		return resetRcord;
	}

	public void setResetRcord(boolean isResetRcord) {
		this.resetRcord = isResetRcord;
	}

	@Override
	public IView getView() {
		return iView;
	}

	@Override
	public Object getValue() {
		return "radio://"+this.getFileID()+".3gp";
	}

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
		this.hasPanel=hasPanel;
	}

    @Override
    public void setValue(Entity.DictionaryObj obj) {
    	if(this.getKey()!=null){
    	try {
    		if(obj.backupfields!=null&&obj.backupfields.length>0){
    			String temStr = obj.backupfields[0].Itemname;
    			if(temStr != null && !temStr.equals("")){
    		    	String filePath = AppContext.getInstance().getEAccount()+"sound_recorder";
    		    	FileOperation fp = new FileOperation(filePath, ".3gp");
    		    	temStr = temStr.replaceAll("radio://", "").replaceAll(".3gp", "");
    		    	if(!temStr.equals("")){
    		    		String fileName = "_recorder_"+temStr;
    		    		fp.initFile(fileName);
    		    		if (fp.getFile().length()!=0) {
	    		    		updateRecordViewValue(fp.getFile());
	    		    		setFileName(fileName);
	    		    		setFileID(temStr);
    		    		}
    		    	}
    			}
    		}else if(obj.Itemname!=null&&!obj.Itemname.equals("")){
    			String temStr = obj.Itemname;
    			if(temStr != null && !temStr.equals("")){
    		    	String filePath = AppContext.getInstance().getEAccount()+"sound_recorder";
    		    	FileOperation fp = new FileOperation(filePath, ".3gp");
    		    	temStr = temStr.replaceAll("radio://", "").replaceAll(".3gp", "");
    		    	if(!temStr.equals("")){
    		    		String fileName = "_recorder_"+temStr;
    		    		fp.initFile(fileName);
    		    		if (fp.getFile().length()!=0) {
	    		    		updateRecordViewValue(fp.getFile());
	    		    		setFileName(fileName);
	    		    		setFileID(temStr);
    		    		}
    		    	}
    			}
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}}
	}
	@Override
	public int getQ() {
		int q=0;
		try {
			q=(int) Double.parseDouble(attributes.getQ());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return q;
	}
	@Override
	public void setQ(String q) {
		this.attributes.setQ(q);
	}
	@Override
	public String getRd() {
		return attributes.getRd();
	}
	@Override
	public void setRd(String rd) {
		this.attributes.setRd(rd);
	}
	@Override
	public String getVi() {
		return attributes.getVi();
	}
	@Override
	public void setVi(String vi) {
		this.attributes.setVi(vi);
	}
	@Override
	public int getNa() {
		int na=0;
		try {
			na=(int) Double.parseDouble(attributes.getNa());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return na;
	}
	@Override
	public void setNa(String na) {
		this.attributes.setNa(na);
	}
	@Override
	public boolean showSubmitTips(int s) {
		boolean b=false;
		if(1==getNa()
				&&StringUtil.isBlank(getFileName())
				&&iView.getVisibility()==View.VISIBLE
				&&1!=s
				&&0!=s){
			b=true;
			rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.recording)+getTitle()+XtionApplication.getInstance().getResources().getString(R.string.operation));
		}else if(isRecording){
			b=true;
			rtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.stop_recording)+getTitle()+XtionApplication.getInstance().getResources().getString(R.string.operation));
		}
		return b;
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
		return isInitView;
	}

	@Override
	public void setInitView(boolean isInitView) {
		this.isInitView=isInitView;
	}
	/**
	 * Hides the soft keyboard only when the context is an RtxFragmentActivity that has a focused
	 * view with a window token.
	 */
	private void hideInputKeyboard() {
		if (rtx.getContext() != null && rtx.getContext() instanceof RtxFragmentActivity) {
			InputMethodManager imm = (InputMethodManager) rtx.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			if(((RtxFragmentActivity)rtx.getContext()).getCurrentFocus()!=null&&((RtxFragmentActivity)rtx.getContext()).getCurrentFocus().getWindowToken()!=null)
			imm.hideSoftInputFromWindow(((RtxFragmentActivity)rtx.getContext()).getCurrentFocus().getWindowToken(), 0);
		}
	}
}
