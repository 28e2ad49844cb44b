/*
 * Shows the failure cause passed in the data bundle of the starting intent, with a fallback text
 * when it is blank, and offers a screenshot action in the menu. Selecting a menu item captures the
 * root view's drawing cache, writes it as PNG through FileOperation, asks the media scanner to
 * index the file, and reports the outcome in a Snackbar anchored on main_layout.
 */
package com.ixrenix.xtion.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.util.StringUtil;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import ixrenix.software.easyinfo.dc.FileOperation;
import ixrenix.software.easyinfo.logic.AppContext;

public class HandleNotifyActivity extends BasicSherlockActivity {

    FrameLayout mainLayout;
    TextView causeText;

    FloatingActionButton cutBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handle_notify);
        mainLayout = (FrameLayout) findViewById(R.id.main_layout);
        setTitle("队列发送失败详情");
        // The starting intent must carry a data bundle extra; the cause string inside it may be
        // blank.
        Bundle bundle = getIntent().getBundleExtra("data");
        String cause = bundle.getString("cause");
        causeText = (TextView) findViewById(R.id.error_cause);
        if (StringUtil.isNotBlank(cause)) {
            causeText.setText(cause);
        } else {
            causeText.setText("未记录到详细原因");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem itemMenu = menu.add(Menu.NONE, 101, Menu.NONE, "截图");
        itemMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A one-element array lets the anonymous Runnable report success back to this method.
        final boolean[] saved = new boolean[1];
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = takeScreenshot();
                // FileOperation gets an account-based name with the png suffix and is then
                // initialized with the current milliseconds joined to the account number.
                FileOperation fo = new FileOperation(AppContext.getInstance().getEAccount() + "_screenShot", ".png");
                fo.initFile(System.currentTimeMillis() + "_" + AppContext.getInstance().getEAccount());
                try {
                    FileOutputStream out = new FileOutputStream(fo.getFile());
                    try {
                        // PNG is lossless, so the quality value 100 has no effect; the stream is
                        // closed in finally even if compress throws.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } finally {
                        out.close();
                    }
                    // The broadcast lets the media provider index the new file so it shows up in
                    // the gallery.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(fo.getFile());
                    mediaScanIntent.setData(contentUri);
                    sendBroadcast(mediaScanIntent);
                    saved[0] = true;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        // The Runnable runs directly on the current thread, so saved is already set when it is
        // checked below.
        runnable.run();
        // The notice reports whether the file was saved.
        if (saved[0]) {
            Snackbar.make(mainLayout, "屏幕截图已保存，请到手机相册中查看", Snackbar.LENGTH_LONG).show();
        } else {
            Snackbar.make(mainLayout, "屏幕截图保存失败", Snackbar.LENGTH_LONG).show();
        }
        return super.onOptionsItemSelected(item);
    }

    public Bitmap takeScreenshot() {
        View rootView = findViewById(android.R.id.content).getRootView();
        // Captures the window's root view rather than only the content view.
        rootView.setDrawingCacheEnabled(true);
        return rootView.getDrawingCache();
    }
}
