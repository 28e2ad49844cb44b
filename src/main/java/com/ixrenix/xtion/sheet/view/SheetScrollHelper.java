/*
 * Keeps the focused part of a SheetView visible while the soft keyboard is up, by shrinking the
 * view to the screen space above the keyboard and restoring it afterwards. The constructor records
 * the status bar, action bar and visible-frame heights once. Each registry method then adds a
 * global layout listener that detects the keyboard by comparing the current visible frame bottom
 * with that recorded height. The listeners share mKeyBoardShow, mOldChangedHeight and
 * mForceRefresh, so a shrink is applied once per new visible height and a restore once per hide.
 * After each resize, delayed posts on the SheetView run its scroll and position corrections once
 * the new layout has settled.
 */
package com.ixrenix.xtion.sheet.view;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ixrenix.xtion.ui.base.RtxFragmentActivity;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

/**
 * Sheet单元格获取编辑焦点时，实现整体布局，电子表格部分和返回按钮部分的滚动策略
 * 其内部类实现 OnGlobalLayoutListener来监听键盘的升起与降下，来触发相应的动作
 */
public class SheetScrollHelper {


    private static final String TAG = SheetScrollHelper.class.getSimpleName();

    /** 主程序上下文 */
    private Rtx mRtx;

    private SheetView mSheetView;

    private Activity mContext;

    /** status bar的高度，因平台的不同本值必须根据手机实际的状态栏高动态获取 */
    private int mStatusBarHeight ;

    /** 当前ActionBar的高度 */
    private int mActionBarHeight ;

    /** 当整个应用全局显示时，此高度将会是屏幕的除去statusBar和navigationBar之后的高度 */
    private int mScreenHeight ;

    /** SheetView的高度, 未被使用，始终为0 */
    private int mSheetViewHeight = 0 ;

    /** 键盘当前是否显示，初始时假设是不显示的 */
    private boolean mKeyBoardShow =  false ;

    /** 此值为上次布局改变时的布局高度，应与布局高度相同，不同时说明在键盘未收起时再次触发布局改变 */
    private int mOldChangedHeight = -1  ;

    /** 是否强制触发一次“键盘升起”的动作 ，用于键盘已然升起过的情况下*/
    private boolean mForceRefresh = false;



    public SheetScrollHelper(Rtx rtx,SheetView sheetView){
        mRtx = rtx;
        mSheetView = sheetView;
        mContext = (Activity)rtx.getContext();
        // The action bar height is read only once; if the bar has not been laid out yet, getHeight
        // returns 0 and later height sums subtract nothing for it. The context must be an
        // RtxFragmentActivity and the SheetView's parent a LinearLayout, because both are cast.
        mActionBarHeight = ((RtxFragmentActivity)mContext).getSupportActionBar().getHeight();

        Rect frame = new Rect();
        ((LinearLayout) mSheetView.getParent()).getWindowVisibleDisplayFrame(frame);

        // This is the reference bottom of the visible frame, assumed to be taken with no keyboard
        // shown; every later keyboard check measures against this fixed value.
        mScreenHeight = frame.bottom; //此高度应为屏幕的除去statusBar和navigationBar之后的高度
        mStatusBarHeight = getStatusBarHeight();

    }

    /**
     * 获取通知栏高度statusBarHeight
     *
     * @return
     */
    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimension status_bar_height by name; getIdentifier returns 0 when
        // it is absent, which leaves the result at 0.
        int resourceId = mContext.getResources().getIdentifier("status_bar_height","dimen", "android");
        if (resourceId > 0) {
            result = mContext.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * 竖屏布局监听
     */
    public void registryMonolithicLayoutListener(){

        final View parent = (LinearLayout) mSheetView.getParent();

        mSheetView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener(){

                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        parent.getWindowVisibleDisplayFrame(r);
                        int screenBottom = r.bottom; //判断软键盘升起需要知道屏幕底部和其父布局底部的差值
                        int deltaHeight = mScreenHeight - screenBottom; // 则为软键盘的高度

                        int sheetViewHeight = mSheetView.getFragmentIndicatorHeight() ;

                        //当前键盘是否已升起
                        boolean keyBoardShowNow = deltaHeight > (mScreenHeight/3);

                        // The keyboard counts as shown when it takes more than a third of the
                        // recorded height. The SheetView then gets the visible bottom minus status
                        // bar, action bar and fragment indicator. For example, with a recorded
                        // height of 1800 and a bottom of 1000, the delta of 800 exceeds 600, and
                        // bars of 60, 150 and 90 give 700. The shrink repeats only when this
                        // height differs from mOldChangedHeight, so layout passes at an unchanged
                        // height do nothing. A forced refresh applies it whatever the keyboard
                        // state.
                        int expectedSheetViewHeight = screenBottom  - mStatusBarHeight - mActionBarHeight - sheetViewHeight ;

                        // 键盘弹起，限制SheetView的高度，使键盘不遮挡控件
                        if((keyBoardShowNow && (expectedSheetViewHeight != mOldChangedHeight )) || mForceRefresh){ // 不特殊处理的话，切换输入法也会触发此事件

                            mSheetView.arrangeLayoutParamsRestrictHeight(expectedSheetViewHeight);
                            mOldChangedHeight = expectedSheetViewHeight;
                            // The 100 ms delay lets the restricted height be laid out before the
                            // focused cell is scrolled into view; the 400 ms post then corrects a
                            // position that went past the bottom.
                            mSheetView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mSheetView.scrollFocusToVisibleShrink();
                                }
                            }, 100);
                            // 延时纠正在屏幕右下方的输入情况
                            mSheetView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mSheetView.resetShowPosIfBottomReached();;
                                }
                            }, 400);

                            mKeyBoardShow = true ;
                            mForceRefresh =  false ;
                        }

                        // 软键盘收起
                        if(!keyBoardShowNow && mKeyBoardShow ){
                            resetSheetViewWhenHideIme();
                            // Reset to -1 so the next keyboard rise counts as a new height and
                            // shrinks again.
                            mOldChangedHeight = -1 ;
                            mKeyBoardShow = false ;
                        }
                    }
                }
        );
    }

    /**
     * Monolithic 收起键盘后的布局调整
     */
    public void resetSheetViewWhenHideIme(){
        //竖屏时竖屏专属收起键盘动作
        if(mSheetView.isMonolithic()){
            int sheetViewHeight = mSheetView.getFragmentIndicatorHeight()  ;
            int bottomButtonLayoutHeight = 0;

            LinearLayout bottomButton = mSheetView.getRtxBottomButton();
            if(bottomButton != null){
                bottomButtonLayoutHeight = bottomButton.getMeasuredHeight(); //布局文件中放置底部按钮部分
            }
            // Height with no keyboard is the recorded bottom minus status bar, action bar and
            // fragment indicator. The bottom button layout's measured height is then subtracted,
            // or 0 when there is none: 1800 − 60 − 150 − 90 − 120 = 1380.
            int sheetViewWholeHeight = mScreenHeight - mStatusBarHeight - mActionBarHeight -sheetViewHeight ;

            int expectedSheetViewHeight = sheetViewWholeHeight - bottomButtonLayoutHeight;

            mSheetView.arrangeLayoutParamsRestrictHeight(expectedSheetViewHeight);

        }
        //此为横屏收起键盘的动作
        else{
            // The compacted case restores its own layout params instead of a computed height.
            mSheetView.arrangeCompactedLayoutParams() ;
        }

        // 兼做异常纠正， 收起键盘之后的非正确位置纠正
        mSheetView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 400 ms later so the correction sees the restored layout.
                mSheetView.resetShowPosIfBottomReached();
            }
        }, 400);
    }


    /**
     * 横屏布局监听
     */
    public void registryCompactedLayoutListener(){

        // Uses the same detection and shrink as registryMonolithicLayoutListener; only the hide
        // branch differs.
        final View parent = (LinearLayout) mSheetView.getParent();

        mSheetView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener(){

                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        parent.getWindowVisibleDisplayFrame(r);
                        int screenBottom = r.bottom; //判断软键盘升起需要知道屏幕底部和其父布局底部的差值
                        int deltaHeight = mScreenHeight - screenBottom; // 则为软键盘的高度


                        int sheetViewHeight = mSheetView.getFragmentIndicatorHeight() ;

                        //当前键盘是否已升起
                        boolean keyBoardShowNow = deltaHeight > (mScreenHeight/3);

                        int expectedSheetViewHeight = screenBottom  - mStatusBarHeight - mActionBarHeight - sheetViewHeight ;

                        // 键盘弹起，限制SheetView的高度，使键盘不遮挡控件
                        if((keyBoardShowNow && (expectedSheetViewHeight != mOldChangedHeight )) || mForceRefresh){ // 不特殊处理的话，切换输入法也会触发此事件

                            mSheetView.arrangeLayoutParamsRestrictHeight(expectedSheetViewHeight);
                            mOldChangedHeight = expectedSheetViewHeight;
                            mSheetView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mSheetView.scrollFocusToVisibleShrink();
                                }
                            }, 100);
                            // 延时纠正在屏幕右下方的输入情况
                            mSheetView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mSheetView.resetShowPosIfBottomReached();;
                                }
                            }, 400);

                            mKeyBoardShow = true ;
                            mForceRefresh =  false ;
                        }

                        // 软键盘收起
                        if(!keyBoardShowNow  && mKeyBoardShow){

                            // Restores the compacted params directly and, unlike
                            // resetSheetViewWhenHideIme, never checks isMonolithic.
                            mSheetView.arrangeCompactedLayoutParams();
                            mSheetView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mSheetView.resetShowPosIfBottomReached();;
                                }
                            }, 400);
                            mOldChangedHeight = -1;
                            mKeyBoardShow = false;
                        }
                    }
                }
        );
    }

    /**
     * 自动滚动布局
     */
    public void scrollSheetToProperPos(){
        final ScrollView parentScrollView = mRtx.svLinearLayout;
        final View mSelectRow = mSheetView;
        // The top is read now, before posting, so the scroll uses the position at call time;
        // getTop is measured relative to the SheetView's parent. new Handler() binds to the
        // calling thread's Looper, which must exist.
        final int length = mSelectRow.getTop();;
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Scrolls vertically only, keeping x at 0.
                parentScrollView.smoothScrollTo(0, length);
            }
        });
    }




    /** 强制刷新布局，让调整成适于全局的高度 */
    public void forceRefresh(){
        // Takes effect on the next global layout callback, which then applies the shrink even if
        // no keyboard is detected. If the keyboard is hidden at that moment, the same callback's
        // hide branch runs right after and restores the height.
        mForceRefresh = true ;
    }

}
