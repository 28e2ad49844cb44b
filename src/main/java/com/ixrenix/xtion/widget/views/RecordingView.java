/*
 * Builds a voice recording panel: a title, a large centered elapsed-time text, and a row with
 * record and play buttons. The play button starts GONE, so only the record button shows until
 * callers reveal playback. Callers update the timer text and handle button clicks through the
 * getters.
 */
package com.ixrenix.xtion.widget.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.presenters.IPresenter;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

/**
 * 说明: 语音录制的界面
 */
@SuppressLint("ViewConstructor")
@TargetApi(Build.VERSION_CODES.FROYO)
public class RecordingView extends LinearLayout implements IView {


    private TextView titleView;
    private TextView recordTimeView;
    /**
     * Used only for the timer text, with centered gravity and 10 pixel vertical margins.
     */
    private LinearLayout.LayoutParams lp;
    private Button playView;
    public Button startView;

    public RecordingView(Rtx rtx) {
        super(rtx.getContext());

        this.setOrientation(LinearLayout.VERTICAL);

        titleView = new TextView(rtx.getContext());
        titleView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        titleView.setPadding(getResources().getDimensionPixelSize(R.dimen.small_margin), 0, 0, 0);
        recordTimeView = new TextView(rtx.getContext());
        // Shows zero elapsed time at start; callers overwrite it while recording.
        recordTimeView.setText("00:00");
        recordTimeView.setTextColor(Color.BLACK);
        recordTimeView.setTextSize(40);
        recordTimeView.setGravity(Gravity.CENTER);
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        playView = new Button(rtx.getContext());
        playView.setText(XtionApplication.getInstance().getResources().getString(R.string.play));
        playView.setBackgroundResource(R.drawable.record_button_bg_gray);
        startView = new Button(rtx.getContext());
        startView.setText(XtionApplication.getInstance().getResources().getString(R.string.tape));
        startView.setBackgroundResource(R.drawable.record_button_bg_gray);
        LinearLayout layout = new LinearLayout(rtx.getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // This local lp shadows the field, so both buttons share these parameters while this.lp
        // below goes to the timer. Weight 1 splits the row's width between the visible buttons, so
        // with play GONE the record button takes all of it.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(200, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.weight = 1;
        layout.addView(startView, lp);
        layout.addView(playView, lp);
        addView(titleView);
        this.lp.setMargins(0, 10, 0, 10);
        this.addView(recordTimeView, this.lp);

        // GONE rather than INVISIBLE, so the hidden button takes no share of the row's weight.
        playView.setVisibility(View.GONE);
        addView(layout);
    }

    @Override
    public IPresenter getPresenter() {
        return null;
    }

    public Button getStartView() {
        return startView;
    }

    public Button getPlayView() {
        return playView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getRecordTimeView() {
        return recordTimeView;
    }

    public void setRecordTimeView(TextView recordTimeView) {
        this.recordTimeView = recordTimeView;
    }
}
