/*
 * Turns a transit route search result into list rows, one per route line. For each route, getView
 * writes the vehicle titles chained with " -> " on the top line, and the estimated time, total
 * distance and walking distance on the bottom line. Inflated rows are reused through a HolderView
 * stored as the row's tag, so its views are looked up only once per row. The route list is read
 * from the stored result on every call, so positions always follow the result's order.
 */
package com.ixrenix.xtion.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

import java.util.List;

import ixrenix.software.easyinfo.logic.AppContext;

/*
 * 公交搜索结果列表对应的
 */
public class BusLinesListAdapter extends BaseAdapter {
	/**
	 * Search result that backs every row; getCount and getItem both read its route lines directly,
	 * so no copy can drift out of sync with it.
	 */
	private TransitRouteResult res;
private LayoutInflater mInflater;

         public BusLinesListAdapter(TransitRouteResult data, Context context) {
                   this.res = data;
                   mInflater = LayoutInflater.from(context);
        }

         /**
          * One row per route line in the result.
          */
         public int getCount() {
                   return res.getRouteLines().size();
        }

         public TransitRouteLine getItem(int position) {
                   return res.getRouteLines().get(position);
        }

         /**
          * The id is the position, so it has no meaning beyond the current order of the result.
          */
         public long getItemId(int position) {
                   return position;
        }

         public View getView( int position, View convertView, ViewGroup parent) {
                  // When a recycled row arrives, the holder saved in its tag is reused; a new row
                  // gets a fresh holder with its three views found once.
                  HolderView holder = null;
                   if (convertView == null) {
                            holder = new HolderView();
                            convertView = mInflater.inflate(
                                        R.layout.list_item_busplan, parent, false );
                            holder.top = (TextView) convertView
                                                 .findViewById(R.id.tv_item_top);
                            holder.bottom = (TextView) convertView
                                                 .findViewById(R.id.tv_item_below);
                            // The img view is looked up and kept in the holder, but getView never
                            // gives it text.
                            holder.img = (TextView) convertView
                                                 .findViewById(R.id.iv_huanchen);
                            convertView.setTag(holder);
                  } else {
                            holder = (HolderView) convertView.getTag();
                  }
                   //step表示出行的每个阶段。//
                   String topdata = "" ;
          	     String bottomdata = "" ;
                   
                  TransitRouteLine planObj= getItem( position);
                   List <TransitRouteLine.TransitStep> steps = planObj.getAllStep();
                   // Walking figure shown in meters; it is set only from a walking step, so a
                   // route whose only step is a ride reports 0.
                   int walkDistance = 0; //步行距离
                   //换乘
                   if (steps.size() == 1) {
                          TransitRouteLine.TransitStep step = steps.get(0);
                          TransitRouteLine.TransitStep.TransitRouteStepType stepType = step.getStepType();
                           if (stepType == TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE || stepType == TransitRouteLine.TransitStep.TransitRouteStepType.SUBWAY) {
						VehicleInfo vInfo = step.getVehicleInfo();
						topdata = vInfo.getTitle();
                          } else {
                               // A lone walking step gives its distance to the walking figure and
                               // leaves the top line empty.
                               walkDistance = step.getDistance();
                           }
                           
                           
                          int nDistance = step.getDistance();
                          int nTime = step.getDuration();
                          // Bottom line: the "yue" string, the formatted time, then distance, then
                          // the walking string, the walking meters and the meter string, separated
                          // by "   |   ".
                          bottomdata = XtionApplication.getInstance().getResources().getString(R.string.yue) + AppContext.getTimes(nTime) + "   |   " + AppContext.getDistance(nDistance) + "   |   " +XtionApplication.getInstance().getResources().getString(R.string.walking) + walkDistance + XtionApplication.getInstance().getResources().getString(R.string.meter);
                  } else {
                          // With several steps, step 0 seeds both the top line and the running
                          // distance and time totals.
                          TransitRouteLine.TransitStep step = steps.get(0);
                          TransitRouteLine.TransitStep.TransitRouteStepType stepType = step.getStepType();
                           if (stepType == TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE || stepType == TransitRouteLine.TransitStep.TransitRouteStepType.SUBWAY) {
						VehicleInfo vInfo = step.getVehicleInfo();
						topdata = vInfo.getTitle();
                          } else {
                        	  walkDistance = step.getDistance();
                               // A first step that is not a ride shows the walking string plus its
                               // meters at the start of the top line.
                               topdata = XtionApplication.getInstance().getResources().getString(R.string.walking) + walkDistance ;
                          }
                          int nDistance = step.getDistance();
                          int nTime = step.getDuration();

                           int nstepsize = steps.size();
                           // The loop starts at 1 because step 0 is already in the totals;
                           // starting at 0 would count it twice.
                           for (int i = 1; i < nstepsize; i++) {
                                  step = steps.get(i);
                                  stepType = step.getStepType();
                                   // Later non-ride steps still add to the totals, but they add
                                   // nothing to the top line or the walking figure.
                                   if (stepType == TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE || stepType == TransitRouteLine.TransitStep.TransitRouteStepType.SUBWAY) {
								VehicleInfo vInfo = step.getVehicleInfo();
								topdata += " -> " + vInfo.getTitle();
                                  }
                                  nDistance += step.getDistance();
                                  nTime += step.getDuration();
                           }
                          // Example: walk 300 m/240 s, bus "5" 4000 m/900 s, walk 200 m/150 s
                          // gives top "walking300 -> 5", distance 4500, time 1290 and walking 300.
                          bottomdata = XtionApplication.getInstance().getResources().getString(R.string.yue) + AppContext.getTimes(nTime) + "   |   " + AppContext.getDistance(nDistance)+ "   |   " +XtionApplication.getInstance().getResources().getString(R.string.walking) + walkDistance  + XtionApplication.getInstance().getResources().getString(R.string.meter);
                  }
                  holder.top.setText(topdata);
                   holder.bottom.setText(bottomdata);
                   
                    return convertView;
        }

         /**
          * Holds the row's views so a recycled row needs no findViewById calls.
          */
         class HolderView {
                   public TextView top;
                   public TextView bottom;
                   public TextView img;
        }
}
