/*
 * Lets the user type or pick a place, offering earlier entries from shared preferences as a list
 * that narrows while the user types. onCreate reads the address and ntype extras, then builds the
 * custom action bar that holds the search field, the back image and the OK button. After that it
 * fills the list and wires up the listeners. Each text change filters the stored history by
 * substring and swaps in a new adapter. The activity ends through backToActivity, returning result
 * code 0 with back, or 1 with the typed text when OK is pressed.
 */
package com.ixrenix.xtion.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.data.MyHySearchaddressAdapter;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

import java.util.ArrayList;

public class SelectPlaceActivity extends BasicSherlockActivity implements android.view.View.OnClickListener, TextWatcher {
	private EditText m_sv_Search = null;

	private ImageView m_iv_back = null;

	private Button m_iv_ok = null;
	

	/**
	 * 控件对象
	 */
	private ListView m_hylist = null;
	private MyHySearchaddressAdapter m_hyadapter = null;
	/*历史搜索结果*/
	private ArrayList<String> m_hySearchaddressdata = null;
	private String m_str_SearchAddress = "";
	/**
	 * A value of 1 selects the origin hint; any other value, including the 0 that getInt returns
	 * when ntype is absent, selects the ui_spa_input_end hint.
	 */
	private int m_nSearchType = 0;


    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	Bundle bundle = this.getIntent().getExtras();
    	// The caller must pass extras that contain an address entry.
    	m_str_SearchAddress = bundle.get("address").toString();
    	m_nSearchType = bundle.getInt("ntype");
        setContentView(R.layout.selectplace_view);
        // initActionBar must run before CtrlInit and before the listeners are set, because it
        // assigns m_sv_Search, m_iv_back and m_iv_ok from the custom view.
        initActionBar();
        CtrlInit();
        //注册事件
        m_iv_back.setOnClickListener(this);
        m_iv_ok.setOnClickListener(this);
        m_hylist.setTextFilterEnabled(true);
        m_sv_Search.addTextChangedListener(this);
        if(m_nSearchType == 1)
        {
        	m_sv_Search.setHint(XtionApplication.getInstance().getResources()
            .getString(R.string.ui_spa_input_origin));
        }
        else
        {
        	m_sv_Search.setHint(XtionApplication.getInstance().getResources()
                .getString(R.string.ui_spa_input_end));
        }
    }
	
	
    @Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back ends the activity with result 0; false is returned for every key, so other keys
		// keep their default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			backToActivity(0, "back");
			break;
		}
		return false;
	}

	private void CtrlInit()
	{
        m_hylist = (ListView)findViewById(R.id.lv_hySearch);
        m_hylist.setVisibility(View.VISIBLE);
        m_hySearchaddressdata = new ArrayList<String>();
        m_hySearchaddressdata = readHistroydata();
        m_hyadapter = new MyHySearchaddressAdapter(this, m_hySearchaddressdata);
        m_hylist.setAdapter(m_hyadapter);
        m_hylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
             public void onItemClick(AdapterView<?> parent, View view,
            		 int position, long id) {
            	ListView lv = (ListView)parent;
            	String str   = (String)lv.getItemAtPosition(position);
            	// Empty entries, which split yields for a stored history such as a,,b, are ignored
            	// on click.
            	if(str.equals(""))
            	{
            		return;
            	}
            	else
            	{
            		// Setting the text fires afterTextChanged, so the list narrows to the history
            		// entries that contain the chosen one.
            		m_sv_Search.setText(str);
            		m_sv_Search.setHint(XtionApplication.getInstance().getResources()
                        .getString(m_nSearchType == 1 ? R.string.ui_spa_input_origin : R.string.ui_spa_input_end));
            		m_sv_Search.setFocusableInTouchMode(true);
            	}
             }
        });
	}
	
	/**
	 * 初始化标题栏
	 */
	private void initActionBar() {
		ActionBar actionBar = getSupportActionBar();
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT);
		View customerView = LayoutInflater.from(this).inflate(
				R.layout.selectplace_top, null);
		m_iv_back = (ImageView) customerView.findViewById(R.id.iv_back);
		m_sv_Search = (EditText)customerView.findViewById(R.id.sv_search);
		m_iv_ok = (Button)customerView.findViewById(R.id.btn_ok);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(customerView, layoutParams);
		actionBar.show();
	}

	private ArrayList<String> readHistroydata()
	{
		ArrayList<String> addrDataList = new ArrayList<String>();
		String longhistory = "";
		SharedPreferences preferences = getSharedPreferences("sp", MODE_PRIVATE);
		// History is stored as one comma-separated string, so an entry cannot hold a comma. Only
		// the first 50 parts are kept, so 60 stored entries show as 50, and a value of only commas
		// splits to an empty array and yields no rows.
		longhistory = preferences.getString("STRING_HY", "");
		if (!longhistory.equals("")) 
		{
			String[] hisArrays = longhistory.split(",");
			if (hisArrays.length > 50) 
			{
				String[] newArrays = new String[50];
				System.arraycopy(hisArrays, 0, newArrays, 0, 50);
				for (String his : newArrays) 
				{
					addrDataList.add(his);
				}
			} 
			else if(hisArrays.length > 0)
			{
				for (String his : hisArrays) 
				{
					addrDataList.add(his);
				}
			}
		}
		return addrDataList;
	}

	public ArrayList<String> searchItem(String name)
	{
		//存放搜索的数据列表
		ArrayList<String> mSearchList = new ArrayList<String>();
		/*
		m_hy列表*/
		for (int i = 0; i < m_hySearchaddressdata.size(); i++)
		{
			// Case-sensitive substring match that keeps the history order.
			if (m_hySearchaddressdata.get(i).indexOf(name) != -1) 
			{
				mSearchList.add(m_hySearchaddressdata.get(i));
			}
		}
		return mSearchList;
	}
	
	public void  updateLayout(ArrayList<String> list)
	{
        // A new adapter is built for every change, and m_hyadapter stays bound only to the initial
        // list.
        MyHySearchaddressAdapter adater = new MyHySearchaddressAdapter(this, list);    
        m_hylist.setAdapter(adater);
	}
	
	public void backToActivity(int type, String result) 
	{
		Intent intent = new Intent();
		intent.putExtra("result", result);
		// type is the result code the caller receives: 0 for back and 1 for a confirmed place.
		setResult(type, intent);
		finish();// 销毁本Activity
	}

	@Override
	public void onClick(View view) 
	{
		switch (view.getId())
		{
			case R.id.iv_back:
				backToActivity(0, "back");
				break;
			case R.id.btn_ok:
			{
				String stemp= m_sv_Search.getText().toString();
				// OK does nothing while the field is empty.
				if(stemp.equals(""))
				{
					return;
				}
				else
				{
					backToActivity(1, stemp);
				}
			}
			default:
				break;
		}
	}

	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) 
	{
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) 
	{
	
	}

	@Override
	public void afterTextChanged(Editable s) 
	{
		String temp = s.toString();
        // Empty text restores the full history list directly; searchItem with an empty string
        // would match every entry anyway.
        if (TextUtils.isEmpty(temp)) 
        {
            updateLayout(m_hySearchaddressdata);      
        }
        else
        {
            //将搜索的结果更新列表中的item
            ArrayList<String> searchList = searchItem(s.toString());
            //更新列表
            updateLayout(searchList);
        }
	}
}
