/*
 * Builds the emotion panel in code. Names from the emotion_names string array become EmotionBeans,
 * and these are cut into pages of PAGE_SIZE. Each page is a four-column EmotionGridView held by a
 * ScrollerViewPager. The pager adapter hands out page views built up front. Each grid shows the
 * images and, through bindEmotions, reports a pressed emotion to whatever send listener is set at
 * that moment.
 */
package cn.zenrerix.lixin.input.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseFragment2;
import cn.zenrerix.lixin.input.bean.EmotionBean;
import cn.zenrerix.lixin.input.view.EmotionGridView;
import cn.zenrerix.lixin.input.view.ScrollerViewPager;
import cn.zenrerix.lixin.util.EmojiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoticon page of the input panel: pages of 2 x 4 emotions; a tap sends the emotion's content
 * through the send listener (isText false).
 */
public class EmotionFragment extends BaseFragment2 {
    /**
     * Eight per page fits the four-column grid with two rows, since each cell is half the grid's
     * height.
     */
    private static final int PAGE_SIZE = 8;

    /**
     * Read only when an emotion is tapped, so it may be set after the view exists; while it is
     * null, taps are dropped.
     */
    private InputFragment.SendListener sendListener;
    private ScrollerViewPager viewPager;

    public void setSendListener(InputFragment.SendListener sendListener) {
        this.sendListener = sendListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewPager = new ScrollerViewPager(getActivity());
        viewPager.setIsSlide(true);
        List<EmotionBean> emotions = new ArrayList<>();
        for (String name : getResources().getStringArray(R.array.emotion_names)) {
            emotions.add(new EmotionBean(name));
        }
        final List<View> pages = new ArrayList<>();
        // Cuts the names into slices of eight: with 20 names, i takes 0, 8 and 16, and the pages
        // hold 8, 8 and 4. An empty array gives no pages.
        for (int i = 0; i < emotions.size(); i += PAGE_SIZE) {
            pages.add(createPage(emotions.subList(i, Math.min(i + PAGE_SIZE, emotions.size()))));
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page view itself is the key object that instantiateItem returns, so an
                // identity check finds it.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are built once and reused, so each view is added when instantiated and
                // removed in destroyItem; a view that still had a parent could not be added again.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        return viewPager;
    }

    private View createPage(final List<EmotionBean> emotions) {
        EmotionGridView gridView = new EmotionGridView(getActivity());
        gridView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        gridView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // a cell is a group with the image as its first child (EmotionGridView presses it)
                FrameLayout cell = new FrameLayout(parent.getContext());
                // The height is half of the grid's current height when the holder is created,
                // which gives two rows per page.
                cell.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        parent.getHeight() / 2));
                ImageView image = new ImageView(parent.getContext());
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                String name = emotions.get(position).getName();
                // The image is the cell's first child, exactly as onCreateViewHolder built it.
                ImageView image = (ImageView) ((ViewGroup) holder.itemView).getChildAt(0);
                // Drops the extension before the lookup, so "emotion_smile.gif" becomes
                // "emotion_smile". Names must contain a dot, because lastIndexOf returns -1
                // otherwise and substring throws.
                image.setImageResource(EmojiUtils.getResourceId(holder.itemView.getContext(),
                        name.substring(0, name.lastIndexOf('.'))));
            }

            @Override
            public int getItemCount() {
                return emotions.size();
            }
        });
        // The grid gets the same slice and the pager, so it can map a press to its EmotionBean.
        gridView.bindEmotions(emotions, viewPager, new EmotionGridView.OnEmotionSelectedListener() {
            @Override
            public void onEmotionSelected(EmotionBean emotion) {
                if (sendListener != null) {
                    sendListener.onSend(emotion.getContent(), false);
                }
            }
        });
        return gridView;
    }
}
