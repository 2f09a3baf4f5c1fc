// Stand-in for XBanner written for this app: a ViewPager of ImageViews that advances by itself while playing.
package com.stx.xhb.xbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class XBanner extends ViewPager {
    private static final long INTERVAL = 3000;

    public interface XBannerAdapter {
        /** view is the page's ImageView; position indexes the list given to setData. */
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    private XBannerAdapter bannerAdapter;
    private List<?> models = new ArrayList<>();
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Past the last page this scrolls back across every page to page 0, and swiping cannot
            // pass either end. XBanner loops its pages endlessly.
            if (models.size() > 1) setCurrentItem((getCurrentItem() + 1) % models.size());
            postDelayed(this, INTERVAL);
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmAdapter(XBannerAdapter adapter) {
        bannerAdapter = adapter;
    }

    /** One page per model; the tips are not shown. */
    public void setData(List<?> models, List<String> tips) {
        this.models = models == null ? new ArrayList<>() : models;
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return XBanner.this.models.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView page = new ImageView(getContext());
                page.setScaleType(ImageView.ScaleType.CENTER_CROP);
                container.addView(page, new LayoutParams());
                if (bannerAdapter != null) bannerAdapter.loadBanner(XBanner.this, XBanner.this.models.get(position), page, position);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void startAutoPlay() {
        removeCallbacks(next);
        postDelayed(next, INTERVAL);
    }

    public void stopAutoPlay() {
        removeCallbacks(next);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }
}
