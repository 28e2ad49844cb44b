/*
 * A numeric keypad shown as a popup at the bottom of the activity window. It edits whichever
 * EditText was last passed to setTargetEditText. The constructor inflates the keypad layout, sends
 * every key to onClick through initButtons, and sizes the popup to full width and content height.
 * Each key press reads and rewrites the target's whole text: digits and the point are appended at
 * the end, delete drops the last character, and finish closes the popup. setTargetEditText must be
 * called before any key is pressed, because onClick and the edit helpers use the target without a
 * null check.
 */
package com.ixrenix.xtion.sheet.view;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.widget.presenters.SheetPresenter;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

/**
 * 得到数字
 *
 */
public class NumPopUpWindow extends PopupWindow implements View.OnClickListener {

    private static final String TAG = NumPopUpWindow.class.getSimpleName();

    // 0~9 point
    private Button button0 ,button1, button2, button3, button4, button5, button6, button7, button8, button9, button_point;

    private Button button_finish,button_next, button_delete;

    private EditText mEditText;

    /**
     * The Rtx comes from the presenter and supplies the Context for the popup, the vibrator and
     * the inflater, and in show the Activity window.
     */
    private Rtx mRtx;

    private SheetPresenter mSheetPresenter;
    private Vibrator vibrator;






    public NumPopUpWindow(SheetPresenter sheetPresenter) {
        super(sheetPresenter.getRtx().getContext());
        this.mRtx = sheetPresenter.getRtx();
        mSheetPresenter = sheetPresenter;
        // The Vibrator is fetched once here, and every click in onClick reuses it.
        vibrator = (Vibrator)mRtx.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        LinearLayout dialog = (LinearLayout) LayoutInflater.from(mRtx.getContext()).inflate(
                R.layout.sheet_popup_number,null);
        initButtons(dialog);
        dialog.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        this.setContentView(dialog);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // Width fills the window so the keypad spans the bottom of the screen, while height
        // follows the inflated layout.
        this.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 设置目标EditText
     * @param editText
     */
    public void setTargetEditText(EditText editText) {
        mEditText = editText;
        // Puts the cursor after the existing text, which is where the keypad appends characters.
        mEditText.setSelection(mEditText.getText().length());
    }

    /**
     * 添加字符
     * @param newChar
     */
    private void addNewCharToTarget(String newChar) {
        // Always appends at the end of the text, not at the cursor, and replaces the whole content
        // through setText: "12" plus "5" becomes "125".
        String origDecimal = mEditText.getText().toString();
        String newDecimal = origDecimal + newChar;
        mEditText.setText(newDecimal);
    }

    /**
     * 删除字符
     */
    private void delete() {
        String origDecimal = mEditText.getText().toString();
        // On empty text nothing happens; otherwise one trailing character is dropped, so "3.5"
        // becomes "3.".
        if(origDecimal.length() > 0){
            String newDecimal = origDecimal.substring(0, origDecimal.length() - 1);
            mEditText.setText(newDecimal);
        }
    }

    /**
     * 初始化按钮监听
     * @param view
     */
    private void initButtons(View view){

        button0 = (Button) view.findViewById(R.id.button0);
        button0.setOnClickListener(this);

        button1 = (Button) view.findViewById(R.id.button1);
        button1.setOnClickListener(this);

        button2 = (Button) view.findViewById(R.id.button2);
        button2.setOnClickListener(this);

        button3 = (Button) view.findViewById(R.id.button3);
        button3.setOnClickListener(this);

        button4 = (Button) view.findViewById(R.id.button4);
        button4.setOnClickListener(this);

        button5 = (Button) view.findViewById(R.id.button5);
        button5.setOnClickListener(this);

        button6 = (Button) view.findViewById(R.id.button6);
        button6.setOnClickListener(this);

        button7 = (Button) view.findViewById(R.id.button7);
        button7.setOnClickListener(this);

        button8 = (Button) view.findViewById(R.id.button8);
        button8.setOnClickListener(this);

        button9 = (Button) view.findViewById(R.id.button9);
        button9.setOnClickListener(this);

        button_point = (Button)view.findViewById(R.id.button_point);
        button_point.setOnClickListener(this);

        button_delete = (Button) view.findViewById(R.id.button_delete);
        button_delete.setOnClickListener(this);

        button_finish = (Button) view.findViewById(R.id.button_finish);
        button_finish.setOnClickListener(this);

        button_next = (Button) view.findViewById(R.id.button_next);
        button_next.setOnClickListener(this);
    }



    /**
     * 显示上拉键盘
     */
    public void show() {
        // The context must be an Activity, because its window's root view is the anchor; the popup
        // sits at the bottom with no offset.
        View parent = ((Activity) mRtx.getContext()).getWindow().getDecorView().findViewById(android.R.id.content).getRootView();
        this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private void next(){
    }

    @Override
    public void dismiss(){
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button0:
                addNewCharToTarget("0");
                break;
            case R.id.button1:
                addNewCharToTarget("1");
                break;
            case R.id.button2:
                addNewCharToTarget("2");
                break;
            case R.id.button3:
                addNewCharToTarget("3");
                break;
            case R.id.button4:
                addNewCharToTarget("4");
                break;
            case R.id.button5:
                addNewCharToTarget("5");
                break;
            case R.id.button6:
                addNewCharToTarget("6");
                break;
            case R.id.button7:
                addNewCharToTarget("7");
                break;
            case R.id.button8:
                addNewCharToTarget("8");
                break;
            case R.id.button9:
                addNewCharToTarget("9");
                break;
            case R.id.button_point:
                // A point is added only if the input type is not exactly TYPE_CLASS_NUMBER with
                // TYPE_NUMBER_FLAG_SIGNED and the text has no point yet. So "12" becomes "12."
                // while "12." stays unchanged. The type comparison is exact, so any other flag
                // combination still allows a point.
                if(mEditText.getInputType() != (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED) && !mEditText.getText().toString().contains("."))
                    addNewCharToTarget(".");
                break;
            case R.id.button_delete:
                delete();
                break;
            case R.id.button_finish:
                dismiss();
                break;
            case R.id.button_next:
                next();
                break;
            default:
                break;
        }
        // The pattern {20,20} with repeat -1 waits 20 ms and then vibrates 20 ms, once. It runs
        // for every view routed here, finish included.
        vibrator.vibrate(new long[]{20,20},-1);
    }
}
