/*
 * Home-screen widget provider that shows the signed-in account's notification list three entries
 * per page, with left, right and refresh buttons. onUpdate builds each widget's layout, binding
 * the buttons to broadcasts with custom actions and the list to UpdateService as its remote
 * adapter. Every broadcast lands in onReceive, which reloads the account's notification table and
 * recomputes the page count. For the button actions, it then moves the static page index and asks
 * the list to reload, after which checkButton rebinds the arrows and the page label. The index and
 * page count are static, so every instance and every broadcast in the process shares them.
 */
package com.ixrenix.xtion.util;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.dalex.InfoNotiObjDALEx;
import com.ixrenix.xtion.dalex.InfoNotiObjDALEx.InformationObj;
import com.ixrenix.xtion.dalex.SystemSettingDALEx;
import com.ixrenix.xtion.ui.UpdateService;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of App Widget functionality.
 */
public class MyAppWidget extends AppWidgetProvider {

    /**
     * Entries per page; both the page count and checkButton's last-page test divide by it.
     */
    public static int VIEW_COUNT = 3;

    /**
     * Zero-based current page, moved by leftView and rightView and read through getIndex; because
     * it is static, it keeps its value between broadcasts.
     */
    public static int index = 0;

    /**
     * Number of pages, recomputed from the list size in every onReceive and onUpdate.
     */
    public static int page = 0;

    AppWidgetManager appWidgetManager;

    /**
     * Custom actions that the button PendingIntents broadcast back to this provider; onReceive
     * dispatches on them.
     */
    public static final String BT_REFRESH_ACTION = "com.ixrenix.xtion.BT_REFRESH_ACTION";
    public static final String BT_RIGHT_ACTION = "com.ixrenix.xtion.BT_RIGHT_ACTION";
    public static final String BT_LEFT_ACTION = "com.ixrenix.xtion.BT_LEFT_ACTION";

    /**
     * 判断是否显示左箭头
     */
    public static final String BT_ENABLE_ACTION = "com.ixrenix.xtion.BT_ACTION_ENABLE";


    /**
     * Refilled from the database in every onReceive and onUpdate before use.
     */
    private ArrayList<InformationObj> resultList;
    private List<InformationObj> informationList;
    private SystemSettingDALEx ssd;
    /**
     * Per-account table name of the form DB_<enterprise>_<account>_infonoti_tb, built the same way
     * in onReceive and onUpdate.
     */
    public String TB_NAME;

    public static int getIndex() {
        return index;
    }

    public MyAppWidget() {
        super();
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        System.out.println("调用onDeleted");
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Toast.makeText(context, "Brodcast0", Toast.LENGTH_SHORT).show();
    }

    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent) {
        // Each broadcast first reloads the list, so the page count matches the current data before
        // any button is handled.
        appWidgetManager = AppWidgetManager.getInstance(context);

        ssd = new SystemSettingDALEx(context);
        TB_NAME = "DB_" + ssd.getEnterprise("") + "_" + ssd.getEccount("") + "_infonoti_tb";
        InfoNotiObjDALEx infoDALEx = new InfoNotiObjDALEx(context, TB_NAME);
        informationList = infoDALEx.getInformationList();
        resultList = new ArrayList<>(informationList);
        // Ceiling division: with 7 entries, 7/3 is 2, which is less than 2.33, so page is 3. With
        // 6 entries, 2 equals 2.0 and page stays 2; no entries give 0.
        page = resultList.size() / VIEW_COUNT < (double) resultList.size() / VIEW_COUNT ? resultList.size()
                / VIEW_COUNT + 1 : resultList.size() / VIEW_COUNT;
        Toast.makeText(context, "recive---" + resultList.size() + XtionApplication.getInstance().getResources().getString(R.string.util_maw_enterprise_account) + ssd.getEnterprise("") + XtionApplication.getInstance().getResources().getString(R.string.util_maw_eaccount) + ssd.getEccount(""), Toast.LENGTH_SHORT)
                .show();
        String action = intent.getAction();
        // equals is called on the result of getAction, so the intent must carry an action.
        if (action.equals(BT_REFRESH_ACTION)) {
            Toast.makeText(context, "refresh", Toast.LENGTH_SHORT).show();

            refreshListView(context, appWidgetManager);

        } else if (action.equals(BT_RIGHT_ACTION)) {
            Toast.makeText(context, "reight", Toast.LENGTH_SHORT).show();
            // 向右切换页面
            rightView(context, appWidgetManager, resultList);

        } else if (action.equals(BT_LEFT_ACTION)) {
            Toast.makeText(context, "left", Toast.LENGTH_SHORT).show();
            leftView(context, appWidgetManager, resultList);
        }
        // super.onReceive dispatches the standard widget broadcasts, such as APPWIDGET_UPDATE, to
        // onUpdate, so those also go through the reload above.
        super.onReceive(context, intent);
    }

    @SuppressLint("NewApi")
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        ssd = new SystemSettingDALEx(context);
        TB_NAME = "DB_" + ssd.getEnterprise("") + "_" + ssd.getEccount("") + "_infonoti_tb";

        // The list and page count are reread for each widget id, so every widget is built from the
        // current data.
        for (int i = 0; i < appWidgetIds.length; i++) {

            InfoNotiObjDALEx infoDALEx = new InfoNotiObjDALEx(context, TB_NAME);
            informationList = infoDALEx.getInformationList();
            resultList = new ArrayList<>(informationList);
            page = resultList.size() / VIEW_COUNT < (double) resultList.size() / VIEW_COUNT ? resultList.size()
                    / VIEW_COUNT + 1 : resultList.size() / VIEW_COUNT;
            Toast.makeText(context, "Brodcast1---" + resultList.size() + XtionApplication.getInstance().getResources().getString(R.string.util_maw_enterprise_account) + ssd.getEnterprise("") + XtionApplication.getInstance().getResources().getString(R.string.util_maw_eaccount) + ssd.getEccount(""), Toast.LENGTH_SHORT).show();
            RemoteViews remoView = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
            // The label always starts at 1/page here, whatever the static index holds.
            remoView.setTextViewText(R.id.widget_page, "1/" + page);

            // 刷新
            Intent bt_refresh_intent = new Intent().setAction(BT_REFRESH_ACTION);
            // All three button intents use request code 0 with FLAG_UPDATE_CURRENT; they remain
            // separate PendingIntents because their actions differ.
            PendingIntent bt_refresh_pdintent = PendingIntent.getBroadcast(context, 0, bt_refresh_intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            remoView.setOnClickPendingIntent(R.id.refresh, bt_refresh_pdintent);

            // 向右跳转
            Intent bt_right_intent = new Intent().setAction(BT_RIGHT_ACTION);
            PendingIntent bt_right_pdintent = PendingIntent.getBroadcast(context, 0, bt_right_intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            remoView.setOnClickPendingIntent(R.id.widget_bt_right, bt_right_pdintent);

            // 向左跳转
            Intent bt_left_intent = new Intent().setAction(BT_LEFT_ACTION);
            PendingIntent bt_left_pdintent = PendingIntent.getBroadcast(context, 0, bt_left_intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            remoView.setOnClickPendingIntent(R.id.widget_bt_left, bt_left_pdintent);

            // 指定了一个服务去更新ListView的显示内容
            Intent updateIntent = new Intent(context, UpdateService.class);
            updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            // Extras are not part of Intent equality, so writing the intent's own URI into its
            // data makes each widget id's adapter intent distinct and keeps instances from sharing
            // one remote adapter.
            updateIntent.setData(Uri.parse(updateIntent.toUri(Intent.URI_INTENT_SCHEME)));

            // 更新ListView的显示内容
            remoView.setRemoteAdapter(appWidgetIds[i], R.id.widget_list, updateIntent);

            Intent aboutIntent = new Intent();
            // Taps on list items use this template, which opens AboutActivity by its class name.
            ComponentName componName = new ComponentName(context.getPackageName(), "com.ixrenix.xtion.ui.AboutActivity");
            aboutIntent.setComponent(componName);
            PendingIntent pendingIntentTemplate = PendingIntent.getActivity(context, 1, aboutIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // 需要跳转的界面的PendingIntent
            remoView.setPendingIntentTemplate(R.id.widget_list, pendingIntentTemplate);

            // 更新widget
            appWidgetManager.updateAppWidget(appWidgetIds[i], remoView);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    // 左切换页面
    public void leftView(Context context, AppWidgetManager appWidgetManager, ArrayList<InformationObj> resultList) {
        // index is decremented without a check here. The bound comes from checkButton: once index
        // reaches 0, it rebinds the left arrow to BT_ENABLE_ACTION, which onReceive does not
        // handle.
        index--;
        refreshListView(context, appWidgetManager);
        checkButton(context, appWidgetManager, resultList);

    }

    // 右切换页面
    public void rightView(Context context, AppWidgetManager appWidgetManager, ArrayList<InformationObj> resultList) {
        // Clamped to the last page: with page 3 the index stops at 2, and with a single page it
        // stays at 0.
        if (index < page - 1) {
            index++;
        }
        // The reload is requested first and the buttons are rebound afterwards, so both the list
        // and the arrow state follow the new index.
        refreshListView(context, appWidgetManager);
        checkButton(context, appWidgetManager, resultList);
    }

    // 判断按钮是否可用
    public void checkButton(Context context, AppWidgetManager appWidgetManager, ArrayList<InformationObj> resultList) {

        RemoteViews remoView = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
        // First page: the left arrow gets BT_ENABLE_ACTION, which matches no branch in onReceive,
        // so a tap only reloads data; right stays live. This branch also wins when there is only
        // one page.
        if (index <= 0) {
            Intent bt_left_intent = new Intent().setAction(BT_ENABLE_ACTION);
            PendingIntent bt_left_pdintent = PendingIntent.getBroadcast(context, 0, bt_left_intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            remoView.setOnClickPendingIntent(R.id.widget_bt_left, bt_left_pdintent);
            Intent bt_right_intent = new Intent().setAction(BT_RIGHT_ACTION);
            PendingIntent bt_right_pdintent = PendingIntent.getBroadcast(context, 0, bt_right_intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            remoView.setOnClickPendingIntent(R.id.widget_bt_right, bt_right_pdintent);
            // The first two branches push their bindings here, and push again together with the
            // page label at the end.
            appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(new ComponentName(context, MyAppWidget.class)), remoView);
        } else if (resultList.size() - index * VIEW_COUNT <= VIEW_COUNT) {
            Intent bt_right_intent = new Intent().setAction(BT_ENABLE_ACTION);
            PendingIntent bt_right_pdintent = PendingIntent.getBroadcast(context, 0, bt_right_intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            remoView.setOnClickPendingIntent(R.id.widget_bt_right, bt_right_pdintent);
            Intent bt_left_intent = new Intent().setAction(BT_LEFT_ACTION);
            PendingIntent bt_left_pdintent = PendingIntent.getBroadcast(context, 0, bt_left_intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            remoView.setOnClickPendingIntent(R.id.widget_bt_left, bt_left_pdintent);
            appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(new ComponentName(context, MyAppWidget.class)), remoView);
        } else {

            // 向右跳转
            Intent bt_right_intent = new Intent().setAction(BT_RIGHT_ACTION);
            // Reached for middle pages; for example, 7 entries at index 1 leave 4, so both arrows
            // keep their navigation actions.
            PendingIntent bt_right_pdintent = PendingIntent.getBroadcast(context, 0, bt_right_intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            remoView.setOnClickPendingIntent(R.id.widget_bt_right, bt_right_pdintent);

            // 向左跳转
            Intent bt_left_intent = new Intent().setAction(BT_LEFT_ACTION);
            PendingIntent bt_left_pdintent = PendingIntent.getBroadcast(context, 0, bt_left_intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            remoView.setOnClickPendingIntent(R.id.widget_bt_left, bt_left_pdintent);
        }
        // The label shows index + 1 over page, for example 3/3, and the update goes to every
        // instance of this provider.
        remoView.setTextViewText(R.id.widget_page, MyAppWidget.getIndex() + 1 + "/" + page);
        appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(new ComponentName(context, MyAppWidget.class)), remoView);

    }

    @SuppressLint("NewApi")
    public void refreshListView(Context context, AppWidgetManager appWidgetManager) {
        ComponentName componentName = new ComponentName(context, MyAppWidget.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        // Asks the framework to reload the widget_list collection of every instance of this
        // provider, which goes to the remote adapter bound in onUpdate.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_list);

    }

}
