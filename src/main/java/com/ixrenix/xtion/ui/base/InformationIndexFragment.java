/*
 * Hosts a tab strip and pager of information tabs inside the main activity. A transaction tab is
 * added only when Consts.hide_business_event is "0", followed by notice, file manager and favorite
 * tabs. The nested adapter creates every tab fragment as soon as it is added and stores typed
 * references to the notice, file and transaction tabs in this fragment's public fields. Menu
 * preparation and item clicks are forwarded to the tab under the indicator. The selected index is
 * written to the activity's informationSelectedItem and read back when the view is built again.
 * Data-source requests built here always carry the current account as usernumber and usercode.
 */
package com.ixrenix.xtion.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.viewpagerindicator.CustomViewPager;
import com.viewpagerindicator.LazyViewPager;
import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.TitleProvider;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.ui.fragment.BusinessMessageFragment;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

import java.util.ArrayList;
import java.util.Vector;

import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.BusinessMessage;
import ixrenix.software.easyinfo.logic.DataSourceParams;
import ixrenix.software.model.Entity;

public class InformationIndexFragment extends BasicFragment implements ViewPagerIndicatorActivity.EventMsgUIView{

    /**
     * The adapter sets this when a transaction tab is created or replaced, so it stays null while
     * that tab is hidden; updateEventMessageList checks for that.
     */
    public BusinessMessageFragment mBusinessMessageFragment;
    public InformationNoticeFragment infoNoticeFragment;
    public InformationFileFragment infoFileFragment;

	/**
	 * Holds the first non-null menu passed to onPrepareOptionsMenu, so a later page change can
	 * refill it for the new tab; it stays null until the system has prepared the menu once.
	 */
	private Menu menu = null;
    private InformationTabAdapter mAdapter;
    public TabPageIndicator mIndicator;
    private CustomViewPager mPager;
    private ViewPagerIndicatorActivity mainActivity;

    private LinearLayout mainView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            //有menu时必须调用此方法
    	setHasOptionsMenu(true);

    	 // Stored here because onCreateView and initViews inflate with it and write the selected
    	 // tab back to it; the cast requires the host to be a ViewPagerIndicatorActivity.
    	 mainActivity = (ViewPagerIndicatorActivity)getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	mainView = (LinearLayout) LayoutInflater.from(mainActivity).inflate(R.layout.information_layout, container, false);

        // Must run before the touch listener below, because mPager is only assigned inside
        // initViews.
        initViews();

        mPager.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(mAdapter != null){
                    // Every tab is notified of any touch, not only the visible one, and each must
                    // be an InfoFragment for the cast to hold; returning false leaves the event to
                    // the pager so swiping still works.
                    for (int i = 0; i < mAdapter.getCount(); i++) {
                        InfoFragment fragment = (InfoFragment) mAdapter.getItem(i);
                        fragment.onTabFragmentChanged();
                    }
                }
                return false;
            }
        });

        return mainView;
    }


    @Override
	public void onPrepareOptionsMenu( Menu menu ){
    	if(menu != null){
    		if(this.menu == null)
    			this.menu = menu;
			// The tab at the indicator's current index fills the menu, so the actions shown belong
			// to the visible tab.
			Fragment fragment = mAdapter.getItem(mIndicator.getCurrentIndex());
			fragment.onPrepareOptionsMenu(menu);
    	}
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Fragment fragment = mAdapter.getItem(mIndicator.getCurrentIndex());
		return fragment.onOptionsItemSelected(item);

	}

    private void initViews() {

    	try {

	    	// Inflated with no parent and attached to mainView only at the end, after the pager
	    	// and indicator are wired; if any step throws, the exception is printed and the tabs
	    	// are never added.
	    	View mChildView = LayoutInflater.from(mainActivity).inflate(R.layout.information_tab_fragment, null);
            mAdapter = new InformationTabAdapter(getChildFragmentManager(), mainActivity);

            // While the transaction tab is hidden the other tabs move down one place, so index 0
            // is then the notice tab.
            if(Consts.hide_business_event.equals("0")){
	        mAdapter.addFragment(XtionApplication.getInstance().getResources().getString(R.string.base_iif_transaction_information), BusinessMessageFragment.class, null);
            }
	        mAdapter.addFragment(XtionApplication.getInstance().getResources().getString(R.string.base_iif_information_note), InformationNoticeFragment.class, null);
	        mAdapter.addFragment(XtionApplication.getInstance().getResources().getString(R.string.base_iif_file_manager), InformationFileFragment.class, null);
	        mAdapter.addFragment(XtionApplication.getInstance().getResources().getString(R.string.base_iif_favorite), InformationFavoriteFragment.class, null);

	        mPager = (CustomViewPager)mChildView.findViewById(R.id.pager);
	        mIndicator = (TabPageIndicator)mChildView.findViewById(R.id.indicator);
	        mPager.setAdapter(mAdapter);
	        mIndicator.setViewPager(mPager);
	        mPager.setOffscreenPageLimit(2);

	        //viewpager滚动监听器
	        mIndicator.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {

                    mainActivity.informationSelectedItem = position;
					InfoFragment fragment = (InfoFragment) mAdapter.getItem(position);
					fragment.initTabImage();

					// This passes the cached field, so the newly selected tab refills the menu; a
					// null field is ignored by onPrepareOptionsMenu.
					onPrepareOptionsMenu(menu);

	            }

				@Override
	            public void onPageScrolled(int arg0, float arg1, int arg2) {

	            }
				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
	        });
	        // 从通知进入时打开它所报的标签
	        mIndicator.setCurrentItem(mainActivity.informationSelectedItem);

	        mainView.addView(mChildView);

    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}

    /**
     * Starting from null values, addUserNumber yields only the usernumber and usercode entries, so
     * the query is filtered by the user alone. Returns the response rows, or null when no response
     * comes back.
     */
    public Entity.RowObj[] requestDataSource(String dsid) {
        Entity.RowObj[] rows = null;
        Entity.DictionaryObj[] values = null;
        values = this.addUserNumber(values);
        Entity.DataSourceMessageOutputObj dsmoo = requestDataSource(dsid, values, AppContext.getInstance().getDefaultEnterprise());
        if (dsmoo != null) {
            rows = dsmoo.Values;
        }

        return rows;
    }

    /**
     * The result starts with usernumber and usercode, both set to the account number, followed by
     * the caller's entries in order, minus nulls and any whose code matches either name ignoring
     * case. For example, [usercode=7, name=x] becomes [usernumber=acct, usercode=acct, name=x], so
     * a caller cannot change the user.
     */
    private Entity.DictionaryObj[] addUserNumber(Entity.DictionaryObj[] values) {
        Vector<Entity.DictionaryObj> v = new Vector<Entity.DictionaryObj>();
        Entity.DictionaryObj  dicobj = new Entity().new DictionaryObj();
        dicobj.Itemcode = "usernumber";
        dicobj.Itemname = "" + AppContext.getInstance().getEAccount();
        v.add(dicobj);
        Entity.DictionaryObj  dicobj1 = new Entity().new DictionaryObj();
        dicobj1.Itemcode = "usercode";
        dicobj1.Itemname = "" + AppContext.getInstance().getEAccount();
        v.add(dicobj1);
        if (values != null) {
            for (Entity.DictionaryObj dictionaryObj : values) {
                if (dictionaryObj != null)
                    if (!("usernumber".equalsIgnoreCase(dictionaryObj.Itemcode) || "usercode".equalsIgnoreCase(dictionaryObj.Itemcode)))
                        v.add(dictionaryObj);
            }
        }
        return v.toArray(new Entity.DictionaryObj[] {});
    }

    /**
     * Everything except the data source id, values and enterprise is fixed: OperateType 0, empty
     * conditions, no relations, no form id, and compression and encryption off.
     */
    private Entity.DataSourceMessageOutputObj requestDataSource(String dsid, Entity.DictionaryObj[] values, int enterprisenumber) {
        Entity.DatasourceMessageInputObj dsmio = new Entity().new DatasourceMessageInputObj();
        dsmio.DataSourceID = dsid;
        dsmio.Values = values;
        dsmio.OperateType = 0;
        dsmio.Conditions = "";
        dsmio.Relations = null;
        BusinessMessage msg = new BusinessMessage();
        DataSourceParams dsp = new DataSourceParams();
        dsp.setEnterprisenumber(enterprisenumber);
        dsp.setAppException(null);
        dsp.setUpoladEnc(false);
        dsp.setDownloadEnc(false);
        dsp.setInputobject(dsmio);
        dsp.setDatacompress(false);
        dsp.setFormid(null);
        Entity.DataSourceMessageOutputObj dsmoo = msg.requestDataSource(dsp);
        return dsmoo;
    }
    
	public class InformationTabAdapter extends FragmentPagerAdapter implements TitleProvider {
	    private Context mContext;
	    
	    /**
	     * Each entry describes one tab: tag is the title returned by getPageTitle and getTitle,
	     * while clazz and args are used to create the fragment.
	     */
	    protected final class FragmentInfo {
	        private final String tag;
	        private final Class<?> clazz;
	        private final Bundle args;
	 
	        protected FragmentInfo(String tag, Class<?> clazz, Bundle args) {
	            this.tag = tag;
	            this.clazz = clazz;
	            this.args = args;
	        }
	    }
	 
	    /**
	     * addFragment appends to both lists together, so index i refers to the same tab in each.
	     */
	    private final ArrayList<FragmentInfo> fragmentInfos;
	    private ArrayList<Fragment> fragments;
	    
		public InformationTabAdapter(FragmentManager fm, Context context) {
			super(fm);
			mContext = context;
			fragmentInfos = new ArrayList<FragmentInfo>();
			fragments = new ArrayList<Fragment>();
		}
		
		public void addFragment(String tag, Class<?> clazz, Bundle args) {
	        FragmentInfo mFragmentInfo = new FragmentInfo(tag, clazz, args);
	        fragmentInfos.add(mFragmentInfo);
	        // The fragment is created immediately rather than in getItem, so getItem and the typed
	        // fields reach a tab before the pager has shown it.
	        Fragment fragment = Fragment.instantiate(mContext, mFragmentInfo.clazz.getName(), mFragmentInfo.args);
	        setTypedField(fragment);
	        fragments.add(fragment);
	    }

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The manager may hand back a restored tab instead of the stored one, so keep the one shown.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			if (fragments.get(position) != fragment) {
				fragments.set(position, fragment);
				setTypedField(fragment);
			}
			return fragment;
		}

		private void setTypedField(Fragment fragment) {
	        // Exact class names are compared, so a subclass of these tabs is not recorded; the
	        // favorite tab has no field and is skipped.
	        if(fragment.getClass().getName().equals(InformationNoticeFragment.class.getName())){
                infoNoticeFragment = (InformationNoticeFragment)fragment;
		    }else if(fragment.getClass().getName().equals(InformationFileFragment.class.getName())){
                infoFileFragment = (InformationFileFragment)fragment;
		    }else if(fragment.getClass().getName().equals(BusinessMessageFragment.class.getName())){
                mBusinessMessageFragment = (BusinessMessageFragment)fragment;
		    }
	    }

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
		
	    @Override
	    public CharSequence getPageTitle(int position) {
	        return fragmentInfos.get(position).tag;
	    }

		@Override
		public int getItemPosition(Object object) {
			// Every page is reported as no longer at its position, so when the data set changes
			// the pager drops its pages and instantiates them again.
			return POSITION_NONE;
		}

		@Override
		public String getTitle(int position) {
			return fragmentInfos.get(position).tag;
		}
	}


    @Override
    public void updateEventMessageList() {

        // Forwards only when the transaction tab exists and the same flag used to build the tabs
        // still enables it.
        if(mBusinessMessageFragment != null){
            if(Consts.hide_business_event.equals("0")){
                mBusinessMessageFragment.updateEventMessageList();
            }
        }

    }
}
