/*
 * A two-column grid screen with a search bar on top. initSearchView inflates a row holding a group
 * spinner and a SearchView, restyles the SearchView's inner frame and icon, and appends a scan
 * button to its plate. The constructor then adds the GridView below that row. The setters replace
 * fields only and leave the views already on screen in place.
 */
package com.ixrenix.xtion.widget.views;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v7.internal.widget.TintImageView;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.util.DisplayUtils;
import com.ixrenix.xtion.widget.presenters.IPresenter;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

@TargetApi(Build.VERSION_CODES.FROYO)
public class GridListView extends LinearLayout implements IView {

    private LinearLayout searchLayout;
    private Spinner groupView;// 分组view
    private TintImageView barcodeButton;
    private Rtx rtx;
    private GridView gridView;
    private SearchView searchView;
    /**
     * Column count for the grid, fixed at two.
     */
    private static final int NUM_COLUMNS = 2;

    public GridListView(Rtx rtx) {
        super(rtx.getContext());
        this.rtx = rtx;
        setOrientation(VERTICAL);
        // Runs before the grid is added, so the search row becomes the first child and stacks
        // above the grid.
        initSearchView();

        gridView = new GridView(rtx.getContext());
        gridView.setNumColumns(NUM_COLUMNS);
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Fills the rest of the screen under the search row.
        this.addView(gridView,params);
    }

    @Override
    public IPresenter getPresenter() {
        return null;
    }

    private void initSearchView() {
        // Inflated with no parent, so its root layout params are dropped. The params passed to
        // addView at the end of this method set its size instead.
        searchLayout = (LinearLayout) LayoutInflater.from(rtx.getContext()).inflate(R.layout.foldllist_item,null);

        groupView = (Spinner) searchLayout.findViewById(R.id.foldlist_group_view);

        searchView = (SearchView) searchLayout.findViewById(R.id.foldlist_search_view);// 外面的查询框
        searchView.setIconifiedByDefault(false); // 设置搜索图标是否显示在搜索框内
        // Expanding opens the query field, and clearing focus right after keeps it from holding
        // focus at start.
        searchView.onActionViewExpanded();
        searchView.clearFocus();

        LinearLayout searchEditFrame = (LinearLayout) searchView.findViewById(R.id.search_edit_frame);// 设置边框
        LinearLayout.LayoutParams searchEditFrameParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        // Vertical margins of 2 dp, converted to pixels for the current screen.
        searchEditFrameParams.setMargins(0, DisplayUtils.dip2px(rtx.getContext(), 2), 0, DisplayUtils.dip2px(rtx.getContext(), 2));
        searchEditFrame.setLayoutParams(searchEditFrameParams);
        searchEditFrame.setOrientation(LinearLayout.HORIZONTAL);
        // The params object is already attached, so this gravity applies at the next layout pass.
        searchEditFrameParams.gravity = Gravity.CENTER_VERTICAL;

        ImageView search_mag_icon = (ImageView) searchView.findViewById(R.id.search_mag_icon);
        LinearLayout.LayoutParams cartButtonparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        cartButtonparams.setMargins(DisplayUtils.dip2px(rtx.getContext(), 2), 0, 0, DisplayUtils.dip2px(rtx.getContext(), 2));
        cartButtonparams.gravity = Gravity.CENTER_VERTICAL;
        search_mag_icon.setLayoutParams(cartButtonparams);
        search_mag_icon.setImageResource(R.drawable.address_serch_icon);
        search_mag_icon.setScaleType(ImageView.ScaleType.FIT_CENTER);// 宽高和图片保持一致

        // 设置SearchView二维码
        LinearLayout search_plateLayout = (LinearLayout) searchView.findViewById(R.id.search_plate);
        barcodeButton = new TintImageView(rtx.getContext());
        LinearLayout.LayoutParams barcodeButtonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        barcodeButton.setLayoutParams(barcodeButtonParams);
        barcodeButton.setImageResource(R.drawable.scan_code);
        // Padding of 2 dp on each side. As the plate's last child, the button sits after the text
        // field.
        barcodeButton.setPadding(DisplayUtils.dip2px(rtx.getContext(), 2), 0, DisplayUtils.dip2px(rtx.getContext(), 2), 0);
        search_plateLayout.addView(barcodeButton);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        // Full width and wrapped height, so the row takes only the height it needs above the grid.
        this.addView(searchLayout,params);
    }

    public Spinner getGroupView() {
        return groupView;
    }

    public void setGroupView(Spinner groupView) {
        this.groupView = groupView;
    }

    public LinearLayout getSearchLayout() {
        return searchLayout;
    }

    public void setSearchLayout(LinearLayout searchLayout) {
        this.searchLayout = searchLayout;
    }

    public GridView getGridView() {
        return gridView;
    }

    public TintImageView getBarcodeButton() {
        return barcodeButton;
    }

    public void setBarcodeButton(TintImageView barcodeButton) {
        this.barcodeButton = barcodeButton;
    }

    public SearchView getSearchView() {
        return searchView;
    }

    public void setSearchView(SearchView searchView) {
        this.searchView = searchView;
    }
}
