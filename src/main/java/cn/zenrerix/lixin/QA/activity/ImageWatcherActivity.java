/*
 * Opens a full-screen pager of images. The static start methods put the list and the first index
 * into the Intent, and onCreate reads them back into images. The pager adapter uses images for its
 * page count and for each page's source. Each page is an ImageView built on demand and filled
 * through ImageLoader, and tapping any page closes the activity.
 */
package cn.zenrerix.lixin.QA.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.zenrerix.lixin.util.ImageLoader;
import cn.zenrerix.lixin.util.IntentHelper;

import java.util.ArrayList;

/**
 * Shows images full screen, one page each, opened at the given index. A tap on an image closes
 * it. The entries are URLs or local paths.
 */
public class ImageWatcherActivity extends AppCompatActivity {
    /**
     * Set in onCreate before the adapter is attached and never null after that, so getCount and
     * instantiateItem read it without checks.
     */
    private ArrayList<String> images;

    /**
     * The list and index travel under the keys IMAGES and POSITION, which onCreate reads back with
     * the same names; position is the page shown first.
     */
    public static void start(Context context, ArrayList<String> images, int position) {
        Intent intent = new Intent(context, ImageWatcherActivity.class);
        IntentHelper.prepare(context, intent);
        intent.putStringArrayListExtra("IMAGES", images);
        intent.putExtra("POSITION", position);
        context.startActivity(intent);
    }

    /**
     * Wraps one image in a one-element list and opens it at index 0.
     */
    public static void start(Context context, String image) {
        ArrayList<String> images = new ArrayList<>();
        images.add(image);
        start(context, images, 0);
    }

    /**
     * Same as the single-image start.
     */
    public static void launch(Context context, String image) {
        start(context, image);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images = getIntent().getStringArrayListExtra("IMAGES");
        // A missing extra gives an empty pager with count 0 instead of a null list in getCount.
        if (images == null) images = new ArrayList<>();
        ViewPager viewPager = new ViewPager(this);
        viewPager.setBackgroundColor(Color.BLACK);
        setContentView(viewPager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader.loadImage(ImageWatcherActivity.this, imageView, images.get(position));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The page must be added to the container here, because the pager only keeps the
                // returned object.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Undoes the addView of instantiateItem for pages the pager drops.
                container.removeView((View) object);
            }
        });
        // Runs after setAdapter, so the pager has a count to place the index against; the default
        // 0 is the first page.
        viewPager.setCurrentItem(getIntent().getIntExtra("POSITION", 0));
    }
}
