/*
 * Shows configured charts in a chart view, built from the chart configuration and row data that
 * AppContext holds. initDefault wires up the drag layer, the chart tools, the chart's look, the
 * default series, the options panes, the 3D checkbox and the zoom buttons. addSeriView turns a
 * column spec into series and records nothing itself; the callers set istopshow ("chart_g:N" or
 * "chart_gd:N") so that taps and gotoViewData can find the configured item. execute maps the task
 * codes that the panes pass to UICore.eventTask onto getChartData, which fetches rows and posts a
 * ChartUtil to locateHandler for changeSeriView, and onto gotoViewData, which opens a linked form.
 */
package com.ixrenix.xtion.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.steema.teechart.TChart;
import com.steema.teechart.axis.Axis;
import com.steema.teechart.drawing.Color;
import com.steema.teechart.events.ChartMouseEvent;
import com.steema.teechart.events.ChartMouseListener;
import com.steema.teechart.events.SeriesMouseEvent;
import com.steema.teechart.events.SeriesMouseListener;
import com.steema.teechart.legend.LegendAlignment;
import com.steema.teechart.legend.LegendStyle;
import com.steema.teechart.legend.LegendTextStyle;
import com.steema.teechart.styles.Bar;
import com.steema.teechart.styles.ColorList;
import com.steema.teechart.styles.Line;
import com.steema.teechart.styles.MarksStyle;
import com.steema.teechart.styles.Pie;
import com.steema.teechart.styles.Points;
import com.steema.teechart.styles.Series;
import com.steema.teechart.styles.SeriesCollection;
import com.steema.teechart.themes.ThemesList;
import com.steema.teechart.tools.MarksTip;
import com.steema.teechart.tools.Rotate;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.ui.base.RtxFragmentActivity;
import com.ixrenix.xtion.util.ChartUtil;
import com.ixrenix.xtion.util.Chart_gc;
import com.ixrenix.xtion.util.Chart_gc.ChartItem_g;
import com.ixrenix.xtion.util.Chart_gc.ChartItem_gd;
import com.ixrenix.xtion.util.Chart_gc.ChartItem_p;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.FragmentNavigation;
import com.ixrenix.xtion.util.Navigation;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.UICore;
import com.ixrenix.xtion.util.Util;
import com.ixrenix.xtion.util.chart.DragController;
import com.ixrenix.xtion.util.chart.DragLayer;
import com.ixrenix.xtion.util.chart.PanAxis;
import com.ixrenix.xtion.util.chart.PanChart;
import com.ixrenix.xtion.util.chart.PanData;
import com.ixrenix.xtion.util.chart.ZoomChart;
import com.ixrenix.xtion.util.chart.ZoomData;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

import java.lang.reflect.InvocationTargetException;
import java.util.UUID;
import java.util.Vector;

import ixrenix.exception.AppException;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.model.Entity;
import ixrenix.software.model.Entity.DataSourceMessageOutputObj;
import ixrenix.software.model.Entity.DictionaryObj;
import ixrenix.software.model.Entity.RowObj;

/**
 * 
 * 画布窗口类
 *
 */

@SuppressLint("UseValueOf")
public class TeeChartActivity extends BasicSherlockActivity {
    /**
     * Task codes handed to UICore.eventTask and matched again in execute; ViewOtherChart is the
     * Message.what that locateHandler acts on.
     */
    private final int getdatasource = 1;
    private final int gotoViewData = 2;
    private final int ViewOtherChart = 11;
	/**
	 * Set to true near the end of initDefault; if an earlier setup step throws, it stays false.
	 */
	private boolean init = false;

	public static final double AXIS_SHIFT_PORTION = 0.3;

	private static final int CHANGE = 0;
	/**
	 * Minimum pixel distance between the fling's start and end before onFling classes it as
	 * horizontal or vertical.
	 */
	private static final int FLING_MAJOR_MOVE = 60;
	/**
	 * Zoom step in pixels; zoomIn and zoomOut convert it into axis units using the axis' pixel
	 * size.
	 */
	private static final int ZOOM_SCALE = 30;
	/**
	 * Vibration length in milliseconds given to Vibrator.vibrate when a series point is tapped.
	 */
	private static final int VIBRATE_DURATION = 35;
	
	/**
	 * The chart view from the layout; every series, axis setting and tool in this class works on
	 * it or on its getChart().
	 */
	private TChart          topshow            = null;
	/**
	 * Created in onCreate with no looper argument, so it runs on the main thread; getChartData
	 * posts fetched data here so the redraw happens on that thread.
	 */
	public Handler locateHandler;
	/**
	 * Chart configuration taken from AppContext in initDefault; it must be set before
	 * defaultSeriView and initContent run, as both read it.
	 */
	private Chart_gc gc = null;
	/**
	 * Row data currently drawn: the AppContext default from defaultSeriView, or fetched data from
	 * changeSeriView; series values, tap fields and gotoViewData read it.
	 */
	private ChartUtil defultCharUtil = null;
	/**
	 * 1-based index into gc.g_index, parsed from gc.l; the entry it picks decides which configured
	 * item is drawn.
	 */
	private int defseri;
	private int deffouce = -1;
	/**
	 * Column whose title equals gc.s; its cells become the x labels. If no title matches, it keeps
	 * its earlier value, starting at 0.
	 */
	private int seri_id;
	private String datasource = null;
	private String showtips   = null;
	
	private Rotate          rotateChart;
	private PanChart        panChart;
	private PanAxis         panAxis;
	private PanData         panData;
	private ZoomData        zoomData;
	private ZoomChart       zoomChart;
	/**
	 * One label per row, filled before any series is added, because addSeriView reads it by row
	 * index.
	 */
	private Vector<String>  x_label      = new Vector<String>();
	
	private Point           m_tPoint     = new Point();
	private DragController mDragController;   // Object that sends out drag-drop events while a view is being moved.
	private DragLayer mDragLayer;			  // The ViewGroup that supports drag-drop.
	private ImageView dragview;
	
	//图表监听器
	private MarksTip marksTip;
	/* 图表数据*/
	private String hitpoint_label = null;
	private String hitpoint_seriname = null;
	private String hitpoint_value = null;
	private Toast tips = null;
	//序列样式
	final Class [] basicStyles ={ Bar.class, Line.class, Pie.class, Points.class, null };
	//功能选项面板
	private OptionsPane m_rootOptionsPane;
	private OptionsPane m_actionOptionsPane;
	private OptionsPane m_datafilter;
	private OptionsPane m_viewData;
	/**
	 * Pane last made visible by bringOptionsPaneToView; onKeyDown compares it with the root pane
	 * to decide whether Back goes up a pane or leaves.
	 */
	private View m_activePane;
	/**
	 * Collects the collision image views found in the root pane; it is cleared before each scan so
	 * entries are not added twice.
	 */
	private Vector<Object> myDatafilterOption = new Vector<Object>();
	private Vector<Object> myViewDataOption = new Vector<Object>();
	private int optionsPaneId = 0;
	
	/* 手势识别器 */
	private GestureDetector m_flingGestureDetector;
	/* 手势识别冲突在屏幕上提示 */
	private Toast m_gestureToast;
	private ImageView m_gestureImage;
	
	/*当前显示的图表，格式 类型:序号**/
	private String  istopshow = "chart_g:0";
	/**
	 * Last spec string handed to addSeriView, in the comma-separated "title:name" form that method
	 * parses.
	 */
	private String selectseri = "";
	private Vibrator mVibrator;//震动

	@Override
	public void onCreate(Bundle savedInstanceState) {
		iskeyguard = false;
		super.onCreate(savedInstanceState);
		
		// Layout, chart and panes are set up only once; the handler is made after initDefault, so
		// it stays null until setup has run.
		if (!init) {
            setContentView(R.layout.etionchart);
            initDefault();
            locateHandler = new Handler() {
				// Messages that arrive after finish() are dropped by the isFinishing check;
				// exceptions from a redraw are only printed.
				public void handleMessage(Message msg) {
					try {
						if (!isFinishing()) {
							switch (msg.what) {	
							    case ViewOtherChart:
							    	changeSeriView((ChartUtil)msg.obj);
							    	break;
							    default:
							    	break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
		}
		//震动
		mVibrator = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);
  	}

    /**
     * 进行初始化
     */
	private void initDefault() {
		try{	
			// Initializes the custom drag-drop framework.
			mDragController = new DragController(this);
			mDragLayer = (DragLayer) findViewById(R.id.drag_layer);
		    mDragLayer.setDragController(mDragController);
		    mDragController.addDropTarget(mDragLayer);
		  
		    dragview = (ImageView) findViewById(R.id.dragview);
			RelativeLayout CP = (RelativeLayout) findViewById(R.id.ChartPanel);
			topshow = (TChart)CP.findViewById(R.id.chartView); 			
			// Order matters: the tools need topshow, applyTools(0) needs the tools, and
			// AppContext's configuration must be loaded before defaultSeriView and initContent
			// read it.
			createTools();	
			initChart();
			applyTools(0);
			gc = AppContext.getInstance().getChart_gc();
			defaultSeriView();
			initContent();//初始化菜单
			// Starts checked to match setView3D(true) in initChart; toggling it switches the
			// chart's 3D view.
			final CheckBox checkbox_3D = (CheckBox) findViewById(R.id.checkbox_3d);
			checkbox_3D.setChecked(true);
			checkbox_3D.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					topshow.getAspect().setView3D(isChecked);
				}
			});
			ZoomControls zoomControls = (ZoomControls) findViewById(R.id.zoomControls);
			zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// Zoom acts only on the axes of the first series; with no series, or a series
					// that does not use axes, the click does nothing.
					if(topshow.getSeriesCount()>0){
					Series s = topshow.getSeries(0);
					// check series uses axis
					if (s.useAxis) {
						// yes. Zoom-in each axis
						zoomIn(s.getHorizAxis());
						zoomIn(s.getVertAxis());
					}
					}
				}
			});
			zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					if(topshow.getSeriesCount()>0){
					Series s = topshow.getSeries(0);
					// check series uses axis
					if (s.useAxis) {
						// yes. Zoom-out each axis
						zoomOut(s.getHorizAxis());
						zoomOut(s.getVertAxis());
					}}
				}}
			); 
			init = true;
			//默认是不可见的
			findViewById(R.id.optionsPane).setVisibility(View.GONE);
			
		}catch(Exception e) {
			                // Any failure stops the rest of setup and is only printed, so later
			                // steps and init = true are skipped.
			                e.printStackTrace();
        
        }
		
	}
	
	/**
	 * Rebuilds the chart from AppContext's default data. It resolves gc.g_index[defseri-1], draws
	 * the matching chart_gd group if one exists, otherwise the matching chart_g item, and notes
	 * which one in istopshow; the "back to origin" data-filter entry also calls it.
	 */
	private void defaultSeriView(){
		istopshow = "chart_g:0";
		x_label.removeAllElements();
		defultCharUtil = AppContext.getInstance().getChartu();
		String [] parts = gc.l.split(":");
		if(parts!=null && parts.length>1)
					defseri = Integer.parseInt(parts[0]);
		else{
					if(!gc.l.equals("")) defseri = Integer.parseInt(gc.l);
		}
		if(defseri == 0 ) defseri = 1;
		if(parts!=null && parts.length>2)
					defseri = Integer.parseInt(parts[1]);
					 
		// Returns before the series are cleared and before datasource, showtips and seri_id are
		// refreshed.
		if(defseri>gc.g_index.size()) return;
		  datasource = gc.ds;
		  showtips   = gc.sd;

		  for( int i=0; i<defultCharUtil.titles.length; i++ ) 
		  {
 			  // If several titles equal gc.s, the last one wins.
 			  if (defultCharUtil.titles[i].equals(gc.s)) {seri_id = i;}
	      }
	      for (int i = 0; i<defultCharUtil.row_point.size(); i++) 
	      {
		      // Each row contributes the cell of column seri_id as its x label.
		      x_label.add(defultCharUtil.row_point.elementAt(i).seri_point.elementAt(seri_id).value);
	      }
		  topshow.getSeries().clear();
		  boolean isFind = false;
		  String gi = gc.g_index.elementAt(defseri-1);
		  if(gc.chart_gd!=null && gc.chart_gd.size()>0){
			  ChartItem_gd gd = null;
			  // Provisional value; it is replaced by the matching group's index, or by a chart_g
			  // index if no group matches.
			  istopshow = "chart_gd:0";
		      for (int i = 0; i<gc.chart_gd.size(); i++) {
		    	  if(gc.chart_gd.elementAt(i).gi.equals(gi)){ gd=gc.chart_gd.elementAt(i); istopshow = "chart_gd:"+i; break;}
		      }
		      if(gd!=null){
		    	  isFind = true;
		    	  for (int j = 0; j<gd.g_V.size(); j++) {
		    		  ChartItem_g g = gd.g_V.elementAt(j);
				      // g.m is an integer type code (2 line, 4 bar, 8 pie, anything else line);
				      // all items of a group are drawn as series on one chart.
				      addSeriView(g.s,Integer.parseInt(g.m));
		    	  }
		      }
		  }
		  if(!isFind){
			  ChartItem_g g= null;
			  // Only reached when no group matched; if no chart_g item matches either, the chart
			  // stays empty.
			  for (int i = 0; i<gc.chart_g.size(); i++) {
				  if(gc.chart_g.elementAt(i).gi.equals(gi)){ g=gc.chart_g.elementAt(i);break; }
			  }
			  if(g!=null){
				  istopshow = "chart_g:"+gc.chart_g.indexOf(g);
				  isFind = true;
				  addSeriView(g.s,Integer.parseInt(g.m));
			  }
		  else
				  return;
		  }
	}
	
	/**
	 * 
	 * 
	 * 改变画布序列时
	 * 
	 * */
	private void changeSeriView(ChartUtil ctu){
		// Runs on the main thread from locateHandler with freshly fetched rows; replacing
		// defultCharUtil means later taps and gotoViewData read the new rows.
		defultCharUtil = ctu;
	    x_label.removeAllElements();

        // Same parsing as defaultSeriView: an empty gc.l leaves defseri as it was. istopshow
        // follows the group drawn below.
        String [] parts = gc.l.split(":");
		if(parts!=null && parts.length>1)
					defseri = Integer.parseInt(parts[0]);
		else
					if(!gc.l.equals("")) defseri = Integer.parseInt(gc.l);
		if(defseri == 0) defseri = 1;
		if(parts!=null && parts.length>2)
					defseri = Integer.parseInt(parts[1]);
        datasource = gc.ds;
        showtips   = gc.sd;
        
        for( int i=0; i<ctu.titles.length; i++ ) 
		{
		  if (ctu.titles[i].equals(gc.s)) {seri_id = i;}
	    }
	    for( int i = 0; i<ctu.row_point.size(); i++ ) 
	    {
		      x_label.add(ctu.row_point.elementAt(i).seri_point.elementAt(seri_id).value);
	    }
	   
		  // The old series are cleared before the lookup, so if neither list matches gi, the chart
		  // is left empty and istopshow is left unchanged.
		  topshow.getSeries().clear();
		  boolean isFind = false;
		  String gi = gc.g_index.elementAt(defseri-1);
		  if(gc.chart_gd!=null && gc.chart_gd.size()>0){
			  ChartItem_gd gd = null;
		      for (int i = 0; i<gc.chart_gd.size(); i++) {
		    	  if(gc.chart_gd.elementAt(i).gi.equals(gi)){ gd=gc.chart_gd.elementAt(i); break;}
		      }
		      // Unlike defaultSeriView, istopshow changes only once a group actually matches.
		      if(gd!=null){isFind = true; istopshow = "chart_gd:"+gc.chart_gd.indexOf(gd);
		    	  for (int j = 0; j<gd.g_V.size(); j++) {
		    		  ChartItem_g g = gd.g_V.elementAt(j);
				      addSeriView(g.s,Integer.parseInt(g.m));
		    	  }
		      }
		  }
		  if(!isFind){
			  ChartItem_g g= null;
			  for (int i = 0; i<gc.chart_g.size(); i++) {
				  if(gc.chart_g.elementAt(i).gi.equals(gi)){ g=gc.chart_g.elementAt(i);break; }
			  }
			  if(g!=null){
				  istopshow = "chart_g:"+gc.chart_g.indexOf(g);
				  isFind = true;
				  addSeriView(g.s,Integer.parseInt(g.m));
			  }
		  else
				  return;
		  }
		
	}
    /**
     *初始化容器
     */
    private void initContent() {
     // Setup options panes
         m_activePane = m_rootOptionsPane = (OptionsPane)findViewById(R.id.rootOptionsPane);
         // The root pane starts as the active pane; each pane is filled once here from gc, and the
         // gesture detector is then built for onTouchEvent.
         initRootOptionsPane(m_rootOptionsPane);
         m_actionOptionsPane = (OptionsPane)findViewById(R.id.actionOptionsPane);
         initActionOptionsPane(m_actionOptionsPane);
         m_datafilter = (OptionsPane)findViewById(R.id.datafilter);
         initdataFilterOptionsPane(m_datafilter);
      // Add gesture recognizers for the main drawing area
         initFlingGestureDetector();
      // Setup small gesture icon
         initGestureToast();
	}  

	/**
	 * Touches that no child view takes go to the fling detector; returns false before it exists or
	 * if it throws.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			if (m_flingGestureDetector != null) {
				return m_flingGestureDetector.onTouchEvent(event);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Add options to the root options pane
	 * 
	 * @param optionsView
	 *            - An OptionsPane object to which options should be added
	 */
	private void initRootOptionsPane(OptionsPane optionsView) {
		/**
		 * 增加数据源
		 * 
		 * */
		if(gc.chart_p.size()>0){
		  // The data-source entry (id 110) exists only when gc.chart_p is not empty; it opens the
		  // data-filter pane.
		  optionsView.addImageViewandTextVIew(110, XtionApplication.getInstance().getResources().getString(R.string.ui_tca_select_data), R.drawable.ico_default,
				new View.OnClickListener() {
					public void onClick(View v) {
						bringOptionsPaneToView(m_datafilter);
						optionsPaneId = 1;
					}
				}, false);
		}
		// Scans what the root pane holds at this point. Each CollisionImageView gets a listener
		// that starts the gotoViewData task with the collision's object array, which gotoViewData
		// reads as value, label, extra text and row fields.
		myDatafilterOption.removeAllElements();
		for (int i = 0; i < optionsView.m_host.getChildCount(); i++) {
			View child = optionsView.m_host.getChildAt(i);
			if (child instanceof OptionsPane.CollisionImageView) {
				// And add drop listeners to all targets
				final OptionsPane.CollisionImageView cimageview = (OptionsPane.CollisionImageView)child;
				myDatafilterOption.add(child);
				// Attach the collision listener
				cimageview.setCollisionListener(new OptionsPane.CollisionListener() {
					@SuppressWarnings("unchecked")
                    public void collision(Object[] obj, View v) {
						System.out.println("--------------collision----");
						UICore.eventTask(TeeChartActivity.this,TeeChartActivity.this,gotoViewData, XtionApplication.getInstance().getResources().getString(R.string.ui_tca_proggressMsg),obj);
					}
				});
			}
		}
		ChartItem_g g= null;
		// Entry 112 opens the action pane that holds the chart tools.
		optionsView.addImageViewandTextVIew(112, XtionApplication.getInstance().getResources().getString(R.string.ui_tca_switching_action), R.drawable.ico_default,
				new View.OnClickListener() {
					public void onClick(View v) {
						bringOptionsPaneToView(m_actionOptionsPane);
					}
				}, false);
		// Local index into c_seriesIcons that shadows the field: type 2 gives 0 (line icon), type
		// 4 gives 1 (columns), and any other type gives 2 (pie).
		int selectseri = 0;
		for (int i = 0; i<gc.chart_g.size(); i++) {
 			  g=gc.chart_g.elementAt(i);
              if(Integer.parseInt(g.m)==2) selectseri=0;
              else if(Integer.parseInt(g.m)==4) selectseri=1;
              else selectseri=2;
              // The tag is set to the chart_g index and read back on click to choose the item; the
              // left axis is made automatic again so an earlier zoom range is dropped.
              optionsView.addImageViewandTextVIew(i, g.value, c_seriesIcons[selectseri],
                      new View.OnClickListener() {
                          public void onClick(View v) {
                          	try{
                              	topshow.getSeries().clear();
                              	topshow.getAxes().getLeft().setAutomatic(true);
                              	int num = Integer.parseInt(v.getTag().toString());
                              	istopshow = "chart_g:"+num;
                              	addSeriView(gc.chart_g.elementAt(num).s,Integer.parseInt(gc.chart_g.elementAt(num).m));
                              
                              }catch(Exception e){
                              	e.printStackTrace();
                              }
                             }
					}, false).setTag(i);
	
		}
		
			// Each entry's icon is picked from the first item of its own group.
			for (int i = 0; i<gc.chart_gd.size(); i++) {
				  // Reads the first item of each group, so each group needs at least one item, or
				  // the index lookup throws.
				  if(Integer.parseInt(gc.chart_gd.elementAt(i).g_V.elementAt(0).m)==2) selectseri = 0;
				  else if(Integer.parseInt(gc.chart_gd.elementAt(i).g_V.elementAt(0).m)==4) selectseri = 1;
				  else selectseri=2;
				  
				// These entries reuse ids 0..n-1, the same as the chart_g entries; the click uses
				// the tag, which is the chart_gd index.
				optionsView.addImageViewandTextVIew(i, gc.chart_gd.elementAt(i).c, c_seriesIcons[selectseri],
                        new View.OnClickListener() {
                            public void onClick(View v) {
                            	try{
                                Chart_gc.ChartItem_gd gd = null;
                                topshow.getSeries().clear();
                            	topshow.getAxes().getLeft().setAutomatic(true);
                            	int num = Integer.parseInt(v.getTag().toString());
                            	istopshow = "chart_gd:"+num;
                            	System.out.println("----chart_gd be clicked---istopshow ="+istopshow);
                                gd= gc.chart_gd.elementAt(num);
                            	// Every item of the chosen group is added as its own series on the
                            	// cleared chart.
                            	for (int i = 0; i<gd.g_V.size(); i++) {
                					ChartItem_g g = gd.g_V.elementAt(i);
                					addSeriView(g.s,Integer.parseInt(g.m));
                                }
                                
                            	}catch(Exception e){
                            		e.printStackTrace();
                            	}

                            }
						}, false).setTag(i);
			}
	
	}

	/**
	 * Add options to the action select menu
	 * 
	 * @param optionsView
	 *            - An OptionsPane object to which options should be added
	 */
	private void initActionOptionsPane(OptionsPane optionsView) {
		// Back entry returns to the root pane. Each following entry's number (1 to 4) matches an
		// applyTools case, and each click passes the view's tag to applyTools.
		optionsView.addImageView("back", R.drawable.ico_up, m_backActionListener);

		optionsView.addImageViewandTextVIew(1,  XtionApplication.getInstance().getResources().getString(R.string.ui_tca_rotating_panel), R.drawable.sleep_palette,
				new View.OnClickListener() {
					public void onClick(View v) {
						applyTools(Integer.parseInt(v.getTag().toString()));
						Toast.makeText(TeeChartActivity.this, XtionApplication.getInstance().getResources().getString(R.string.ui_tca_sliding_screen_rotating_panel), Toast.LENGTH_SHORT).show();
					}
				}, false);
		optionsView.addImageViewandTextVIew(2,XtionApplication.getInstance().getResources().getString(R.string.ui_tca_zoom_chart), R.drawable.grayscale_palette,
				new View.OnClickListener() {
					public void onClick(View v) {
						System.out.println(v.getTag().toString());
						applyTools(Integer.parseInt(v.getTag().toString()));
						Toast.makeText(TeeChartActivity.this, XtionApplication.getInstance().getResources().getString(R.string.ui_tca_updown_sliding_zoom_chart), Toast.LENGTH_SHORT).show();
					}
				}, false);
		optionsView.addImageViewandTextVIew(3,  XtionApplication.getInstance().getResources().getString(R.string.ui_tca_move_panel), R.drawable.sleep_palette,
				new View.OnClickListener() {
					public void onClick(View v) {
						applyTools(Integer.parseInt(v.getTag().toString()));
						Toast.makeText(TeeChartActivity.this, XtionApplication.getInstance().getResources().getString(R.string.ui_tca_right_left_sliding_zoom_panel), Toast.LENGTH_SHORT).show();
					}
				}, false);
		optionsView.addImageViewandTextVIew(4, XtionApplication.getInstance().getResources().getString(R.string.ui_tca_translation_chart), R.drawable.solid_palette,
				new View.OnClickListener() {
					public void onClick(View v) {
						applyTools(Integer.parseInt(v.getTag().toString()));
						Toast.makeText(TeeChartActivity.this, XtionApplication.getInstance().getResources().getString(R.string.ui_tca_right_left_sliding_zoom_chart), Toast.LENGTH_SHORT).show();
					}
				}, false);
	}

	//! Listener for the back action
	/**
	 * Back被点Back时发生push listener 设置选项面板为主要显示面板
	 */
	private final View.OnClickListener m_backActionListener = new View.OnClickListener() {
		// Also called from onKeyDown with a null view, so it must not use v; it restores the
		// default PanData tool and shows the root pane.
		public void onClick(View v) {
			applyTools(0);
			bringOptionsPaneToView(m_rootOptionsPane);
			optionsPaneId = 0;
		}
	};

//##########图表方法######################
	/**
	 * 初始化图表
	 */
	private void initChart(){
       // Fixed axis offsets, header, legend and theme; the left axis stays automatic so each new
       // series rescales it.
       topshow.getAspect().setView3D(true); //是否显示空阴影边框
       topshow.getPanel().setBorderRound(20); //画布的外边框
       topshow.getAxes().getLeft().setAutomatic(true);
       topshow.getAxes().getBottom().setMaximumOffset(10);
       topshow.getAxes().getBottom().setMinimumOffset(10);
       topshow.getAxes().getBottom().adjustMaxMin();
       topshow.getAxes().getLeft().setMaximumOffset(10);
       topshow.getHeader().setText(XtionApplication.getInstance().getResources().getString(R.string.ui_tca_report_form));
       topshow.getHeader().getFont().setSize(15);
       topshow.getLegend().setTransparency(50);
       topshow.getLegend().setVertMargin(100);
       topshow.getLegend().setAlignment(LegendAlignment.LEFT);
       /** 换肤功能 */
       ThemesList.applyTheme(topshow.getChart(), 1);
       // Chart-level clicks have empty handlers; taps on data points are handled per series in
       // addSeriView.
       topshow.addChartMouseListener(new ChartMouseListener() {
          @Override
          public void axesClicked(ChartMouseEvent arg0) {
          }
          @Override
          public void backgroundClicked(ChartMouseEvent arg0) {
          }
		@Override
		public void legendClicked(ChartMouseEvent arg0) {
		}
		@Override
		public void titleClicked(ChartMouseEvent arg0) {
		}
       });
       }
	
	/**
	 * Data of the last tapped point, as {value, series name, label, row fields}; the dialog's
	 * confirm button passes it to the gotoViewData task.
	 */
	private Object obj[];
//-----------------图表序列时事件---------------
	/**
	 * 添加系列
	 */
	
	/**序列参数*/
	String value = null;
	/**
	 * Overwritten on every tap by whichever series listener fires; they are shared by all series.
	 */
	String labelValue = null;
	String serieName =null;
	
	/**
	 * Spec example: titles ["Month","Sales","Cost"] and spec "Sales:Revenue,Cost:Spend" give
	 * columns 1 and 2 named Revenue and Spend, so two series. Parts whose title matches nothing
	 * are skipped, and a matching part needs a ":name" after the title.
	 */
	private void addSeriView(String selectseri,int type){
		this.selectseri = selectseri;
		SeriesCollection series  = topshow.getSeries();
		String [] seri_s = selectseri.split(",");
		Vector<String> select_column = new Vector<String>();
		Vector<String> select_column_name = new Vector<String>();
		for(int i=0;i<seri_s.length;i++){
			String [] nxy = seri_s[i].split(":");
			for(int j=0;j<defultCharUtil.titles.length;j++)
				if(nxy[0].equals(defultCharUtil.titles[j]))
				{
					select_column.add(""+j);
					select_column_name.add(nxy[1]);
				}
		}
		for(int i=0;i<select_column.size();i++){
			try {

				        // Type code to style: 2 Line, 4 Bar, 8 Pie, anything else Line; the Points
				        // entry of basicStyles is never picked here.
				        Series serie = Series.createNewSeries(topshow.getChart(), 
						             type==2 ? basicStyles[1]:
		                        (type==4 ? basicStyles[0] : 
				            (type==8 ? basicStyles[2] : basicStyles[1])), null);
				        serie.setTitle(select_column_name.elementAt(i));
						int count_point = defultCharUtil.row_point.size();
						for(int j = 0; j<count_point; j++ ){
							double value = 0;
							// A cell that fails to parse is plotted as 0.
							try{value = Double.parseDouble(defultCharUtil.row_point.elementAt(j).seri_point.elementAt(Integer.parseInt(select_column.elementAt(i))).value);
							  }catch(Exception e){e.printStackTrace();}
			            	if(type!=8){
			            	serie.add(value, x_label.elementAt(j)); 
			            	}
			            	else{
			            		serie.add(value, x_label.elementAt(j),Color.random()); 
			            	}
						 }
						/** 序列样式 */
				         serie.getMarks().setVisible(true);

				         // Legend settings are chart-wide, so the last series added decides the
				         // legend style and title.
				         if(type ==8 ){
				        	 serie.getMarks().setStyle(MarksStyle.LABEL);
				        	 topshow.getLegend().setLegendStyle(LegendStyle.VALUES);
				        	 topshow.getLegend().getTitle().setVisible(true);
				        	 // The pie legend title is always the first selected column's name,
				        	 // whichever series this is.
				        	 topshow.getLegend().getTitle().setText(select_column_name.elementAt(0));
				         }
				         else{
				        	 serie.setColor(Color.random());
				        	 serie.getMarks().setStyle(MarksStyle.VALUE);
				        	 topshow.getLegend().setLegendStyle(LegendStyle.SERIES);
				        	 topshow.getLegend().getTitle().setText("");
				         }
				         
				         	// One MarksTip is created lazily for the first series and reused by
				         	// every series after it.
				         	if(marksTip == null) marksTip = new MarksTip(topshow.getChart());
							serie.addSeriesMouseListener(new SeriesMouseListener() {
					            @SuppressWarnings({ "unused", "deprecation" })
								@Override
					            public void seriesClicked(SeriesMouseEvent e) {
							       // Points the shared tip at the series that was tapped, with no
							       // hover delay.
							       marksTip.setMouseDelay(0);
							       marksTip.setSeries(serie);
						    // value
								 if(type == 8){
								 // For pies the value comes from the legend text of the slice; for
								 // other types from the mark text of the point.
								 value = e.getSeries().getLegendString(e.getValueIndex(), LegendTextStyle.VALUE);
								  }
								 else{
								 value = e.getSeries().getValueMarkText(e.getValueIndex());
							   }
							// labelValue
							 labelValue = e.getSeries().getLabels().getString(e.getValueIndex());
							// seriesName
							 serieName =e.getSeries().toString();
							 /* 显示内容  */
							 String show = gc.sd.replace("SS", serieName).trim().replace("XX", labelValue.trim()).trim().replace("YY", value).trim();
							 // Fields of the tapped row; if that row cannot be read, field stays
							 // null and is stored that way in obj.
							 Entity.DictionaryObj[] field = null;
							 try{
							 field = defultCharUtil.row_point.elementAt(e.getValueIndex()).field;
							 }catch(Exception e2){e2.printStackTrace();}
							 System.out.println("value="+value+"---serieName="+serieName+"----labelValue="+labelValue);
							 System.out.println("gc.sd = "+gc.sd);
							 System.out.println("show="+show);
							 // Saved in the field rather than captured, so the dialog's button
							 // sends the most recent tap.
							 obj = new Object[] {value,serieName,labelValue,field};
							 System.out.println("obj:" + obj[0] + "---" + obj[1] + "---" + obj[2]);
							 //操作提示
							 mVibrator.vibrate(VIBRATE_DURATION);
							 //序列点击提示
							 Toast.makeText(TeeChartActivity.this, XtionApplication.getInstance().getResources().getString(R.string.ui_tca_series)+ serieName+ "  X:"
								 + labelValue + " Y:" + value, Toast.LENGTH_LONG).show();
								 AlertDialog dialog = new AlertDialog.Builder(TeeChartActivity.this).create();
								 dialog.setMessage(XtionApplication.getInstance().getResources().getString(R.string.ui_tca_check_detail));
								 dialog.setButton(XtionApplication.getInstance().getResources().getString(R.string.ui_tca_ensure) , new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface arg0, int arg1) {
										  UICore.eventTask(TeeChartActivity.this,TeeChartActivity.this,gotoViewData, XtionApplication.getInstance().getResources().getString(R.string.ui_tca_proggressMsg),obj);
									   }
									 });
								 dialog.setButton2(XtionApplication.getInstance().getResources().getString(R.string.ui_tca_cancel), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										
									  }
		                        });
								 ChartItem_g chart_g = null;
								 // istopshow decides which configured item is consulted: a chart_g
								 // entry directly, or the first item of a chart_gd group.
								 String [] isShow = istopshow.split(":");
								 if(isShow[0].equals("chart_g"))	  chart_g = gc.chart_g.elementAt(Integer.parseInt(isShow[1]));
								 else if(isShow[0].equals("chart_gd")){
									 ChartItem_gd gd = gc.chart_gd.elementAt(Integer.parseInt(isShow[1]));
									 chart_g = gd.g_V.elementAt(0);
								 }
								 if(chart_g!=null && StringUtil.isNotBlank(chart_g.h))dialog.show();
						}
							@Override
							public void seriesEntered(SeriesMouseEvent e) {
							    System.out.println("----seriesEntered");
							}
					                @Override
					                public void seriesExited(SeriesMouseEvent e) {
									    System.out.println("----seriesExited");
					                }
					});
					// The series is added only after its listener is attached; a reflection
					// failure in createNewSeries skips just that column.
					series.add(serie);
							
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 创建随机调色板
	 * 
	 * @return
	 */
	private ColorList createRandomColors(int colorNum) {
		ColorList colors = null;
		for (int i = 0; i < colorNum; i++)
			colors.set(colorNum,new Color(new Double((Math.random() * 128)).intValue() + 128, new Double((Math.random() * 128)).intValue()+ 128,
					new Double((Math.random() * 128)).intValue() + 128));
		return colors;
	}
	/** 创建随机颜色 */
	private Color createRandomColor() {
		return new Color(new Double((Math.random() * 128)).intValue() + 128,new Double((Math.random() * 128)).intValue() + 128,
				new Double((Math.random() * 128)).intValue() + 128);
	}

	//! Bring an arbitrary pane to view
	/**
	 * Bring an arbitrary pane to view
	 * @param pane - Pane to display
	 */
	private void bringOptionsPaneToView(OptionsPane pane) 
	{
			 // Hides every child of the options container, then shows the given pane, so one pane
			 // is visible at a time; m_activePane tracks it for Back.
			 LinearLayout optionsPanel = (LinearLayout)findViewById(R.id.optionsPane);
		     for (int i = 0; i < optionsPanel.getChildCount(); i++) 
		     {
		    	 optionsPanel.getChildAt(i).setVisibility(View.GONE);
		     }
		     pane.setVisibility(View.VISIBLE);
		     m_activePane = pane;
	}
	
	
	/**
	 * 增加数据源
	 * @param optionsView
	 */
	private void initdataFilterOptionsPane(OptionsPane optionsView){
		// A back entry, then one entry per gc.chart_p item; each click starts the getdatasource
		// task with {item, "", ""}, so the key and value are blank.
		optionsView.addImageView("back", R.drawable.ico_up, m_backActionListener);
		for(int i = 0; i<gc.chart_p.size(); i++ )
		{
			final ChartItem_p  chart_p = gc.chart_p.elementAt(i);
			optionsView.addImageViewandTextVIew(i, chart_p.value, R.drawable.ico_default,
					new View.OnClickListener() {
					    public void onClick(View v) {
							UICore.eventTask(TeeChartActivity.this,TeeChartActivity.this,getdatasource, XtionApplication.getInstance().getResources().getString(R.string.ui_tca_proggressMsg), new Object[]{chart_p,"",""});
							
						}
					}, false);
		}
		// The extra last entry, id gc.chart_p.size(), redraws the default data at once, with no
		// fetch.
		if(gc.chart_p.size()>0){
		optionsView.addImageViewandTextVIew(gc.chart_p.size(), XtionApplication.getInstance().getResources().getString(R.string.ui_tca_back_origin), R.drawable.ico_default,
		new View.OnClickListener() {
		    public void onClick(View v) {
		    	defaultSeriView();
			}
				}, false);
		}
	}

	@Override
	public void execute(int mes, Object obj) {
		try {
			switch (mes) {
			case getdatasource:
				getChartData(((Object[]) obj));//获取数据源
				break;
			case gotoViewData:
				System.out.println("----gotoViewData-----");
				gotoViewData(((Object[]) obj));
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Resolves the current item from istopshow, merges gc.formKeyValue with the tapped row's
	 * fields, lets ConditionUtil turn the item's h into a form UUID, and opens that form or shows
	 * an error.
	 */
	private void gotoViewData(Object obj[]){
		ChartItem_g chart_g = null;
		String [] isShow = istopshow.split(":");

		System.out.println("----gotoViewData---istopshow="+istopshow);
		if(isShow[0].equals("chart_g"))	  chart_g = gc.chart_g.elementAt(Integer.parseInt(isShow[1]));
		else if(isShow[0].equals("chart_gd")){
			 ChartItem_gd gd = gc.chart_gd.elementAt(Integer.parseInt(isShow[1]));
			 chart_g = gd.g_V.elementAt(0);
		 }
		
		DictionaryObj formKeyValue[] = gc.formKeyValue;
		Vector<DictionaryObj> keyValues = new Vector<DictionaryObj>();
		if(formKeyValue!=null){
		  for(int i=0;i<formKeyValue.length;i++){
		      keyValues.add(formKeyValue[i]);
		   }
		}
		
		String serieName = defultCharUtil.titles[seri_id];
		String labelValue = (String)obj[1];
		String value = obj[0]+"";
		
		String one = "";
		if(obj[2]!=null) one = obj[2]+"";
		
		// obj[3] must be a non-null array, since it is iterated below.
		DictionaryObj field[] = (DictionaryObj[])obj[3];
		
		ConditionUtil link = new ConditionUtil(gc.rtx);
		link.setH(chart_g.h);
		link.setField(field);
		
		// The row fields go after the form key values in the list handed to ConditionUtil.
		for(DictionaryObj f : field){
		  keyValues.add(f);
		}
		
		link.setListSendParCode(keyValues);
		UUID uuid =  link.parseH();
		
		// The parameter object is stored before the result is checked, so it is set even when
		// parseH fails.
		com.ixrenix.xtion.util.Navigation.getInstance().setRowObj(link.getParamObj());//获取条件数据
		
		System.out.println("uuid:"+uuid);
		
		// A null UUID is reported by success code: 0 means the condition did not match, 2 means a
		// malformed expression, and any other code means the target form is missing.
		if(uuid==null) {
			if(link.getSucCode()==0){
	    		setSystemHanderMes(258,XtionApplication.getInstance().getResources().getString(R.string.ui_tca_condition_inconformity), 0);
	    	}else if(2==link.getSucCode()){
	    		setSystemHanderMes(258,XtionApplication.getInstance().getResources().getString(R.string.ui_tca_conditional_expression_format_error), 0);
			}else {
	    		setSystemHanderMes(258,"目标表单不存在", 258);
	    	}
			
		}else{
			// The target activity gets the UUID as "workflowid" plus the default enterprise; the
			// row fields are handed over through FragmentNavigation.
			Intent intent = new Intent(TeeChartActivity.this,RtxFragmentActivity.class);
			FragmentNavigation.getInstance().setRefreshObj(field);
			intent.putExtra("workflowid", uuid);
			intent.putExtra("enterprisenumber", AppContext.getInstance().getDefaultEnterprise());
			intent.putExtra("title", "");
			intent.putExtra("showResult", false);
			startActivity(intent);
			
			// When gc.ts equals "1", navigation is cleared and this screen closes behind the new
			// one.
			if(gc.ts.equals("1"))
			{
				com.ixrenix.xtion.util.Navigation.getInstance().clearNavigation();
				this.finish();
			}
			
		}
	}
	
	
	// 序列图标
    private static final int[] c_seriesIcons = 
    { 
       R.drawable.ico_line,
       R.drawable.ico_columns,R.drawable.ico_pie };
	
	/**
	 * 获取图表数据源
	 * 
	 * @param obj
	 *            {图表参数, 参数键, 参数值}
	 * @return
	 */
	public DataSourceMessageOutputObj getChartData(Object[] obj) {
		// obj is {chart item, key, value}; without an item or its cont string, the request is sent
		// with only the user parameters added by addUserNumber.
		ChartItem_p  chart_p  = (ChartItem_p)obj[0];
		String key = (String)obj[1];
		String value = (String)obj[2];
		
		DictionaryObj formKeyValue[] = gc.formKeyValue;
		String dataSourceID = gc.ds;
		DataSourceMessageOutputObj values_t = null;
		System.out.println("TeeChartAct:getChartData----dataSourceID="+dataSourceID);
		try {
			RowObj[] values_ro = null;
			
//			 初始化数据源参数
			if (chart_p==null || chart_p.cont == null || "".equals(chart_p)) {

				if(!AppContext.getInstance().isOnLine()){
					setSysMes(XtionApplication.getInstance().getResources().getString(R.string.ui_tca_request_data_failure_current_offline));
					return null;
				}
				values_t = getDataSouresByServers(AppContext.getInstance().getEAccount(), dataSourceID, null);
				if(values_t!=null){
					values_ro = values_t.Values;
				}
			} else {
				Vector<DictionaryObj> temp = new Vector<DictionaryObj>();
				String[] strs = StringUtil.split(chart_p.cont, ';');
				for (int i = 0; i < strs.length; i++) {
					String[] cont = StringUtil.split(strs[i], '=');
					if (cont == null || cont.length <= 0) {
						continue;
					}
					DictionaryObj dicobj = (new Entity()).new DictionaryObj();
					dicobj.Itemcode = cont[0];
                    
					if (dicobj.Itemcode.trim().equals(key.trim())) {
						dicobj.Itemname = value;
					} else {
						if (cont.length > 1 && (cont[1] != null && !"".equals(cont[1]))) {
							dicobj.Itemname = cont[1];
						}else{
							// With formKeyValue present but no entry matching, Itemname stays
							// unset; only a null formKeyValue gives an empty string.
							if(formKeyValue!=null){
							  for(int j=0;j<formKeyValue.length;j++)
							  {
								  if(formKeyValue[j]==null || "".equals(formKeyValue[j].Itemcode)) continue;
								  if(formKeyValue[j].Itemcode.equals(cont[0])) {
									  dicobj.Itemname = formKeyValue[j].Itemname;
									  break;
								  }
							  }
						     }else{
							   dicobj.Itemname = "";
						     }
			
						}
					}
					temp.add(dicobj);
				}
				// Offline is checked after the parameters are built but before any request; it
				// returns null with a message.
				if(!AppContext.getInstance().isOnLine()){
					setSysMes(XtionApplication.getInstance().getResources().getString(R.string.ui_tca_request_data_failure_current_offline));
					return null;
				}
				values_t = getDataSouresByServers(AppContext.getInstance().getEAccount(), dataSourceID, temp.toArray(new DictionaryObj[0]));
				if(values_t!=null){
					values_ro = values_t.Values;
				}
			}
			

			// A null result and an empty row array each show their own message and return null
			// without touching the chart.
			if (values_ro == null) {
				setSysMes(XtionApplication.getInstance().getResources().getString(R.string.ui_tca_request_data_failed));
				return null;
			} else if (values_ro != null && values_ro.length == 0) {
				setSysMes(XtionApplication.getInstance().getResources().getString(R.string.ui_tca_without_data));
				return null;
			}

			// The rows become a ChartUtil posted to locateHandler, so changeSeriView redraws on
			// the main thread; the raw response is returned, or null if anything throws.
			ChartUtil ctu = new ChartUtil();
			ctu.setChartData(values_ro);
			
			//把取过来的数据显示在图表上面
			Message msg = Message.obtain(locateHandler,ViewOtherChart,ctu);
			locateHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return values_t;
	}
	/**
	 * 获取数据源 默认
	 * 
	 * @param eAccount
	 *            当前用户账号
	 * @param dataSourceID
	 *            数据源ID
	 * @param values
	 *            初始化条件参数
	 * @return
	 * @throws AppException
	 */
	public DataSourceMessageOutputObj getDataSouresByServers(int eAccount,
			String dataSourceID,DictionaryObj[] values) throws AppException {
		// Sends the data source request with the user parameters added and the default enterprise;
		// a null response is returned as null.
		DataSourceMessageOutputObj datasource=null;
		datasource = Util.requestDataSource(dataSourceID, addUserNumber(values), AppContext.getInstance().getDefaultEnterprise(), null);
		if(datasource==null) {
			 datasource=null;
		}
		return datasource;
	}
	
	
	public DictionaryObj[] addUserNumber(DictionaryObj[] values){
		// Example: for [usercode=7, region=x] the result is [usernumber=acct, usercode=acct,
		// region=x], with acct the current account. Null entries and caller copies of either user
		// code (any letter case) are dropped; a null input yields only the two user entries.
		Vector<DictionaryObj> temp = new Vector<DictionaryObj>();
		DictionaryObj usernumber = (new Entity()).new DictionaryObj();
		usernumber.Itemcode = "usernumber";
		usernumber.Itemname = AppContext.getInstance().getEAccount()+"";
		temp.add(usernumber);
		DictionaryObj usercode = (new Entity()).new DictionaryObj();
		usercode.Itemcode = "usercode";
		usercode.Itemname = AppContext.getInstance().getEAccount()+"";
		temp.add(usercode);
		if(values!=null)
		for(int i=0;i<values.length;i++){
			if(values[i]==null) continue;
			// 用户号与用户编码已在上面加入，不重复添加
			if("usernumber".equalsIgnoreCase(values[i].Itemcode) || "usercode".equalsIgnoreCase(values[i].Itemcode))
				continue;
			temp.add(values[i]);
		}
		return temp.toArray(new DictionaryObj[0]);
	}
	
	
	private void prepareWindowForView() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	
	
  //---------- Gesture Detection ----------
    /**
     * Initialize system for fling gesture detection
     */
    private void initFlingGestureDetector() 
    {
		// Detect fling gestures throughout the whole application
		 m_flingGestureDetector = 
		    new GestureDetector(
		    new GestureDetector.SimpleOnGestureListener()
		    {
		        // Called when a fling gesture is detected
		        public boolean onFling(MotionEvent e1, MotionEvent e2,
		            float velocityX, float velocityY)
		        {
		            // Example: dx 80 with |velocityX| above |velocityY| takes the horizontal
		            // branch; neither branch acts, and returning false leaves the event
		            // unconsumed.
		            int dx = (int)(e2.getX() - e1.getX());
		            int dy = (int)(e2.getY() - e1.getY());
		            if ((java.lang.Math.abs(dx) > FLING_MAJOR_MOVE) 
		               && (java.lang.Math.abs(velocityX) > java.lang.Math.abs(velocityY)) )
		            {
		                // Fling left or right 水平，不处理
		            }
		            else if((java.lang.Math.abs(dy) > FLING_MAJOR_MOVE) 
			               && (java.lang.Math.abs(velocityY) > java.lang.Math.abs(velocityX)) )
		            {
		                // Fling up or down 垂直，不处理
		            }
		            return false;
		        }
		    });
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// A single item with id 0, always shown in the action bar; onOptionsItemSelected toggles
		// the options pane with it.
		menu.add(0, 0, 0, XtionApplication.getInstance().getResources().getString(R.string.ui_tca_system_setting))
				.setIcon(R.drawable.abs__ic_menu_moreoverflow_holo).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item 0 toggles the options pane and home closes with a slide; true is returned for every
		// item, handled or not.
		switch (item.getItemId()) {
		case 0:
			// 显示或隐藏选项面板
			View optionsPanel = findViewById(R.id.optionsPane);
			if (optionsPanel.getVisibility() == View.VISIBLE) {
				System.out.println("menu disappear");
				optionsPanel.setVisibility(View.GONE);
			} else {
				System.out.println("menu appear");
				optionsPanel.setVisibility(View.VISIBLE);
			}
			break;
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.translate_left_out, R.anim.translate_right_out);
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("key press" + keyCode);
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 子面板时返回主面板
			if (m_activePane != m_rootOptionsPane) {
				m_backActionListener.onClick(null);
				return true;
			}
			return super.onKeyDown(keyCode, event);
		case KeyEvent.KEYCODE_MENU:
			// The Menu key toggles the pane the same way as menu item 0.
			View optionsPanel = findViewById(R.id.optionsPane);
			if (optionsPanel.getVisibility() == View.VISIBLE) {
				System.out.println("menu disappear");
				optionsPanel.setVisibility(View.GONE);
			} else {
				System.out.println("menu appear");
				optionsPanel.setVisibility(View.VISIBLE);
			}
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	
	// Create the small gesture icon's toast
	/**
	 *  Create the small gesture icon's toast
	 */
	@SuppressLint("ShowToast")
	private void initGestureToast() 
	{
		 m_gestureToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		 m_gestureImage = new ImageView(this);
		 m_gestureImage.setScaleType(ImageView.ScaleType.MATRIX);
		 m_gestureToast.setView(m_gestureImage);
	}

	/**
	 * 显示提示，内容为空时显示未设置提示
	 */
	private void showtips(String s) {
		if (s != null && !s.equals("")) {
			tips = Toast.makeText(this, s, Toast.LENGTH_LONG);
			tips.show();
		} else {
			tips = Toast.makeText(this, XtionApplication.getInstance().getResources().getString(R.string.ui_tca_without_setting_hint), Toast.LENGTH_LONG);
			tips.show();
		}
	}
    

	 /**
	  *  Zoom in on the axis
	  */
	 private void zoomIn(Axis a) 
	 {
		          double size;
		          double min, max;
		         
	     // Work out zoom step in units of the axis range
		          size = (ZOOM_SCALE*a.getRange())/a.iAxisSize;
	   
		          min = a.getMinimum();
		          max = a.getMaximum();
		          min += size;
		          max -= size;
	     // Set new range
		         a.setMinMax(min, max);
	 }
	 
	 /**
	  *  Zoom out of the axis
	  */
	 private void zoomOut(Axis a) 
	 {
		          double size;
		          double min, max;
		         
	     // Work out zoom step in units of the axis range
		          size = (ZOOM_SCALE*a.getRange())/a.iAxisSize;
		         
		          min = a.getMinimum();
		          max = a.getMaximum();
		          min -= size;
		          max += size;
	     // Set new range
		         a.setMinMax(min, max);
	 }
	

	/**
	 * 创建画布设置
	 */
	private void createTools() {
		// All tools are built once against the chart; applyTools then decides which one stays
		// attached.
		rotateChart = new Rotate(topshow.getChart());
		panAxis = new PanAxis(topshow.getChart());
		panChart = new PanChart(topshow.getChart());
		panData = new PanData(topshow.getChart());
		zoomData = new ZoomData(topshow.getChart());
		zoomChart = new ZoomChart(topshow.getChart()); 	
	}
/**
* Manages the tools that can act on the chart 
*/
private void applyTools(int toolNum) 
{
	// Every tool is detached first, so at most one is active; 0 PanData, 1 Rotate, 2 ZoomChart, 3
	// PanChart, 4 ZoomData, and any other number leaves none.
	rotateChart.setChart(null);
	panChart.setChart(null);
	panAxis.setChart(null);
	panData.setChart(null);
	zoomChart.setChart(null);
	zoomData.setChart(null);

    switch (toolNum) {

    case 0:
	panData.setChart(topshow.getChart());
	  break;

    case 1:
	rotateChart.setChart(topshow.getChart());
	   break;

    case 2:
	zoomChart.setChart(topshow.getChart());
	break;

    case 3:
	panChart.setChart(topshow.getChart());
	break;

    case 4:
	zoomData.setChart(topshow.getChart());
		
     }
}

  @Override
  protected boolean onBackClick() {
	    	// Without an upper workflow UUID the navigation stack is cleared; the screen then
	    	// finishes unless it is already finishing, and false is returned.
	    	String uuid = com.ixrenix.xtion.util.Navigation.getInstance().getUpUUID();//获取工作流出口
	    	if(uuid==null) com.ixrenix.xtion.util.Navigation.getInstance().clearNavigation();	
	    	if(!this.isFinishing()) this.finish();
		return false;
	}
	 /**
	  * oDestroy
	  */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Logs the instance on stop; the other lifecycle overrides only call through to the base
		// class.
		System.out.println(this.toString()+"-----onStop");
	}
}
