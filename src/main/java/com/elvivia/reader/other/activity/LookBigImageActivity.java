package com.elvivia.reader.other.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseActivity;
import com.elvivia.reader.other.uiUtils.MyGlide;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen photo viewer. It gets the pictures as the "snsShowPictures" extra (addresses or
 * local paths) and starts at "click_position"; the pictures are swiped through, the counter shows
 * "current/total", and a tap on a picture closes the viewer.
 */
public class LookBigImageActivity extends BaseActivity {

    private ViewPager viewPager;
    private TextView indexText;
    private final List<String> pictures = new ArrayList<>();

    @Override
    public int initContentView() {
        fullScreen = true;
        return R.layout.activity_look_big_image;
    }

    @Override
    public void bindView(View view) {
        viewPager = view.findViewById(R.id.activity_look_big_image_viewpager);
        indexText = view.findViewById(R.id.activity_look_big_image_index);
    }

    @Override
    public void initView() {
        List<String> extra = intent.getStringArrayListExtra("snsShowPictures");
        if (extra != null) {
            pictures.addAll(extra);
        }
        int position = intent.getIntExtra("click_position", 0);
        if (position < 0 || position >= pictures.size()) {
            position = 0;
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pictures.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int index) {
                ImageView imageView = new ImageView(activity);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> finish());
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                MyGlide.GlideImageNoSize(activity, pictures.get(index), imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int index, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                showIndex(index);
            }
        });
        viewPager.setCurrentItem(position, false);
        showIndex(position);
    }

    private void showIndex(int index) {
        indexText.setText(pictures.isEmpty() ? "" : (index + 1) + "/" + pictures.size());
    }

    @Override
    public void initData() {
    }

    @Override
    public void initInfo(String result) {
    }
}
