/*
 * Routes a tap on a notification to the right screen, then closes itself. Each time it resumes, it
 * picks the target in activityJump, starts it and finishes. If AppContext.appStart is false, or
 * isEtionRunning finds no task of the package holding more than one activity, it clears the flag
 * and opens LoginActivity. Otherwise it brings back the class of the activity held by
 * AppContext.getContext(), falling back to ViewPagerIndicatorActivity when that is null, with
 * task-reuse flags. Both paths add the MAIN action and LAUNCHER category.
 */
package com.ixrenix.xtion.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;

import java.util.List;

import ixrenix.software.easyinfo.logic.AppContext;

public class NotificationJumpActivity extends Activity {

    private final String etionPackageName = "com.ixrenix.xtion";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume()  {
        super.onResume();

        activityJump();
        // Finishing right after the start keeps this jump screen out of the back stack, so Back
        // never returns to it.
        finish();
    }



    private void activityJump(){
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        Intent intent;
        if(AppContext.getContext()==null){
            intent = new Intent(this, ViewPagerIndicatorActivity.class);
        }else{
            intent = new Intent(this, AppContext.getContext().getClass());
        }
        // Because the single | does not short-circuit, isEtionRunning is called even when appStart
        // is already false.
        if(!AppContext.appStart|!isEtionRunning(am)){//不是启动状态  	判断是否存活
            AppContext.appStart = false;
            intent = new Intent(this, LoginActivity.class);
        }else{//手机上获得的Task保存的是对应的Activity ， 每个Activity对应一个Intent，每个Intent就是那个Activity启动时的Intent
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        startActivity(intent);
    }



    private boolean isEtionRunning(ActivityManager am){
        boolean run = false;
        // Asks for at most 100 running tasks and scans them in the order returned.
        List<ActivityManager.RunningTaskInfo> ts = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo pi : ts) {
            // A task of this package counts as alive only when it holds more than one activity, so
            // a task with a single activity falls through to the login path.
            if (etionPackageName.equals(pi.topActivity.getPackageName()) && pi.numActivities > 1)//numActivities 在指定task中包含正在活动的activity数量
            {
                run = true;
                break;
            }
        }
        return run;
    }

}
