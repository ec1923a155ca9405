/*
 * A NestedScrollView whose single ViewGroup child holds three views: a header, a second view and a
 * third view. On layout it sizes the third view to fill the viewport below the second view and the
 * toolbar, and on scroll it fades the toolbar background in as the header leaves. Touch
 * interception lets this view do the scrolling while the header is still partly shown, and a
 * downward drag at the exact boundary animates back to the top through mScroller and
 * computeScroll. firstChid and mChid are set only in onLayout, and the other callbacks read them.
 */
package com.jalmedor.signature.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class MultiScrollView extends NestedScrollView {
    ViewGroup mChid;//NestedScrollView下的唯一子view

    View firstChid;//NestedScrollView第一个子view
    private Toolbar mToolbar;
    View secondChid;//NestedScrollView第二个子view
    View thirdChid;//NestedScrollView第三个子view
    View  destineView;
    /**
     * Drives the 500 ms scroll back to the top; computeScroll reads its position on each frame.
     */
    Scroller mScroller;
    public MultiScrollView(Context context) {
        this(context, null, 0);
    }
    public MultiScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public MultiScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
    }
    /**
     * The toolbar's height is subtracted in layout and in the touch thresholds, so setting it
     * after layout has run takes effect only on the next layout pass.
     */
    public void setToolbar(Toolbar toolbar) {
        this.mToolbar = toolbar;
    }
    public void setDestineView(View v){
        destineView=v;
    }

    /**
     * 设置ScrollView中子view的高度：
     *  如果childview的个数为3，则修改第3个的高度
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        mChid=(ViewGroup) getChildAt(0);//必须放到measure方法之后
        if(mChid!=null&&mChid.getChildCount()==3){
            firstChid=mChid.getChildAt(0);
            secondChid=mChid.getChildAt(1);
            thirdChid=mChid.getChildAt(2);
            // The third view's height is reset only when it differs from height minus second and
            // toolbar, which stops a relayout loop.
            if(getHeight()-mChid.getChildAt(1).getMeasuredHeight()-(mToolbar==null?0:mToolbar.getMeasuredHeight())!=mChid.getChildAt(2).getMeasuredHeight()){
                // For example, with a view height of 1000, a second view of 100 and a toolbar of
                // 56, the third view gets 844.
                int listviewHeight=getHeight()-secondChid.getMeasuredHeight()-(mToolbar==null?0:mToolbar.getMeasuredHeight());
                // Setting new layout params requests another layout, and on that pass the check
                // above finds matching heights and stops.
                thirdChid.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, listviewHeight));

            }


        }
    }

    /**
     * 这个方法是view自带的回调，当view的滚动条位置发生变化时会调用本方法
     *     用于监听滚动条位置 ,并根据滚动条的战位，设置toolbar的透明度
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // firstChid is null until onLayout has found exactly three children, so no fading happens
        // before then.
        if (mToolbar!=null&&firstChid!=null) {
            // t * 255 is computed before the integer division; with a header 400 tall the divisor
            // is 200, so t = 100 gives 127, and t = 200 or more is clamped to 255 below.
            int alpha = t * 255 / (firstChid.getMeasuredHeight() / 2);
            mToolbar.getBackground().setAlpha(Math.min(255, alpha));
        }
    }
    /**
     * 根据条件决定要不要拦截touch事件，即是否开启自己的滑动。
     * 向上滑动时：如果第一个子view还没完全滑出，就拦截，否则不拦截。
     * 向下滑动时：
     *     如果正好滑到第一个子view的底部，则平滑复位并拦截，否则不拦截。
     */
    float startY;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Move deltas are measured from this down point, not from the previous move event.
                startY=ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float y =ev.getY();
                float delt=y-startY;
                if(delt<0){//上滑
                    // With a header of 400 and a toolbar of 56, upward drags are intercepted while
                    // scrollY is below 344.
                    if(getScrollY()<mChid.getChildAt(0).getMeasuredHeight()-(mToolbar==null?0:mToolbar.getMeasuredHeight()))
                        return true;
                    return false;
                }else if(delt>0){//下滑
                    // Uses exact equality, so the reset starts only when scrollY sits exactly on
                    // the boundary, for example 344 in the case above.
                    if(getScrollY()==firstChid.getMeasuredHeight()-(mToolbar==null?0:mToolbar.getMeasuredHeight())){
                        // Scrolls by -scrollY, ending at 0; computeScroll applies the positions.
                        mScroller.startScroll(0, getScrollY(), 0, -getScrollY(), 500);
                        return true;
                    }
                    return false;
                }
                // A zero delta is neither up nor down and falls through to the parent's decision.
                break;
            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Keeps redrawing until the Scroller animation ends; otherwise the parent runs its own
        // fling.
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            scrollTo(0, y);
            invalidate();
        } else {
            super.computeScroll();
        }
    }



}
