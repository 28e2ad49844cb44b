/*
 * Horizontal scroll bar of icon items, all kept in the inner LinearLayout m_host, which is added
 * to the scroll view the first time the view attaches. The add methods append children to m_host.
 * An item added without its own click listener uses m_itemClickHandler, which forwards the click
 * to the AdapterView.OnItemClickListener set through setOnItemClickListener. The listener receives
 * the child's index in m_host and the hash of its tag. CollisionImageView items forward
 * onCollision calls to an optional CollisionListener.
 */
package com.ixrenix.xtion.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OptionsPane extends HorizontalScrollView {

    /**
     * Field initializers run after the View constructor, so getContext() is already valid here.
     */
    public LinearLayout m_host = new LinearLayout(getContext());

    private AdapterView.OnItemClickListener m_itemsClickHandler;

    public OptionsPane(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public ImageView addImageView(String caption, int iconId, View.OnClickListener clickHandler) {
        ImageView image = new ImageView(getContext());
        image.setBackgroundResource(iconId);
        image.setTag(caption);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (clickHandler != null) image.setOnClickListener(clickHandler);
        else image.setOnClickListener(m_itemClickHandler);
        m_host.addView(image);
        return image;
    }
    /**
     * 碰撞监听
     */
    public interface CollisionListener {
        void collision( Object[]pram,View view);
    }

    /**
     * 带碰撞监听的ImageView ，
     */
    public  class CollisionImageView extends ImageView{
        /**
         * Optional listener; without it onCollision does nothing.
         */
        private CollisionListener itemState;

        public  CollisionImageView(Context context)
        {
            super(context);
        }

        public void onCollision( Object[]pram,View view ){
            if(itemState != null){
                itemState.collision(pram, view);
            }
        }
        /*
         *该方法可对CollisionImageView进行碰撞监听
         */
        public void setCollisionListener(CollisionListener itemState){
            this.itemState = itemState;
        }
    }

    /**
     * Adds an image and then a caption TextView, both tagged with num, and returns the m_host
     * container rather than the image. Each call adds two children, so after two calls the
     * children are image0, text0, image1, text1, and a click on the second image reports position
     * 2.
     */
    public View addImageViewandTextVIew(int num, String caption, int iconId, View.OnClickListener clickHandler,boolean isCollisionListener) {
        ImageView image;
        if(isCollisionListener){
            image= new CollisionImageView(getContext());
        }else{
            image = new ImageView(getContext());
        }

        image.setBackgroundResource(iconId);
        image.setTag(num);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        TextView textView_sign=new TextView(getContext());
        textView_sign.setText(caption);
        textView_sign.setTag(num);

        if (clickHandler != null) image.setOnClickListener(clickHandler);
        else image.setOnClickListener(m_itemClickHandler);

        m_host.addView(image);
        m_host.addView(textView_sign);
        return m_host;
    }

    public ImageView addImageView(String caption, int iconId) {
        return addImageView(caption, iconId, null);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickHandler) {
        m_itemsClickHandler = itemClickHandler;
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return m_itemsClickHandler;
    }

    @Override
    protected void onAttachedToWindow() {
        m_host.setPadding(0, 0, 0, 10);
        // The parent check stops m_host from being added a second time when the view is detached
        // and attached again.
        if (m_host.getParent() == null) addView(m_host);

        super.onAttachedToWindow();
    }

    private View.OnClickListener m_itemClickHandler = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (m_itemsClickHandler != null) {
                // The parent argument is null. The position comes from getViewIndex and the id is
                // the tag's hashCode: an Integer tag of 5 gives 5, and a String caption gives its
                // String hash.
                m_itemsClickHandler.onItemClick(null, v, getViewIndex(v), v.getTag().hashCode());
            }
        }
    };

    /**
     * Finds the view among m_host's direct children by identity and returns -1 when it is not one
     * of them.
     */
    private int getViewIndex(View view) {
        int childrenCount = m_host.getChildCount();
        for (int i = 0; i < childrenCount; i++) {
            if (view == m_host.getChildAt(i)) return i;
        }
        return -1;
    }

}
