/*
 * Shows the image list held by the ImagePreview singleton in a ViewPager, with one Glide-loaded
 * ImageView per page. A page-change listener keeps a current/total counter in step. The start page
 * comes from the same singleton, clamped to the list, and tapping any image closes the screen.
 */
package com.pelvitra.SmartSite.MyViews;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.R;

import java.util.ArrayList;
import java.util.List;

import cc.shinichi.library.ImagePreview;

/**
 * 全屏看图：显示 ImagePreview 中设置的图片列表，从设置的位置开始，左右滑动切换，点击图片关闭
 */
public class MyImagePreviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the value is already set when BaseActivity's onCreate
        // runs.
        setTitle_color_id(R.color.black);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_image_preview);
        // A null list becomes an empty one, so getCount and the counter work without null checks.
        final List<String> images = ImagePreview.getInstance().getImageList() == null
                ? new ArrayList<String>() : ImagePreview.getInstance().getImageList();
        ViewPager vp = findViewById(R.id.preview_vp);
        final TextView indexTv = findViewById(R.id.preview_index_tv);
        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page key is the ImageView returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(container.getContext());
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                Glide.with(MyImagePreviewActivity.this).load(images.get(position)).into(iv);
                container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The counter is 1-based, so position 0 of 5 reads 1/5.
                indexTv.setText((position + 1) + "/" + images.size());
            }
        });
        // Clamps the stored index into the list: index 7 with 3 images gives 2 and shows 3/3, and
        // with no images size - 1 is -1, so the result is 0.
        int index = Math.max(0, Math.min(ImagePreview.getInstance().getIndex(), images.size() - 1));
        vp.setCurrentItem(index, false);
        // The text is set here directly instead of through the listener, and an empty list shows
        // an empty counter.
        indexTv.setText(images.isEmpty() ? "" : (index + 1) + "/" + images.size());
    }
}
