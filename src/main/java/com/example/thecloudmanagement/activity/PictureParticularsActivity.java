/*
 * Shows a swipeable full-screen gallery of the "img_url" strings from the intent extras. initViews
 * reads the extras. initData then attaches PictureAdapter, jumps to the start page and fills the
 * counter. The page listener keeps the counter current as the user swipes. Each page is a
 * PhotoView that is built when the pager asks for it.
 */
package com.example.thecloudmanagement.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.base.BaseActivity;
import com.example.thecloudmanagement.utils.ImagUtils;
import com.luck.picture.lib.photoview.OnPhotoTapListener;
import com.luck.picture.lib.photoview.PhotoView;

/**
 * 浏览图片: pages through the "img_url" pictures, opening on "index". Tapping a photo closes it.
 */
public class PictureParticularsActivity extends BaseActivity {

    private ViewPager vp_picture;
    private TextView tv_index;
    private String[] img_url;
    private int index;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_picture_particulars);
        vp_picture = findView(R.id.vp_picture);
        tv_index = findView(R.id.tv_index);
        Bundle bundle = getIntent().getExtras();
        img_url = bundle.getStringArray("img_url");
        // When "index" is missing, the gallery opens at the first picture.
        index = bundle.getInt("index", 0);
    }

    @Override
    public void initData() {
        vp_picture.setAdapter(new PictureAdapter());
        // This call must follow setAdapter, because a pager without an adapter has no pages to
        // select.
        vp_picture.setCurrentItem(index);
        // The counter is one-based: index 2 of five pictures shows "3/5".
        tv_index.setText((index + 1) + "/" + img_url.length);
    }

    @Override
    public void initListener() {
        vp_picture.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tv_index.setText((position + 1) + "/" + img_url.length);
            }
        });
    }

    @Override
    public void processClick(View v) {
    }

    class PictureAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return img_url.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the PhotoView itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(getContext());
            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    finish();
                }
            });
            // The stored string passes through ImagUtils.setProductImgUrl before Glide loads it
            // into the page.
            Glide.with(PictureParticularsActivity.this).load(ImagUtils.setProductImgUrl(img_url[position])).into(photoView);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // This removes the view added in instantiateItem, since the key object is that same
            // view.
            container.removeView((View) object);
        }
    }
}
