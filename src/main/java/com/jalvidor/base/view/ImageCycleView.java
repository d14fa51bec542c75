/*
 * Builds its own children: a full-size ViewPager and, pinned to the bottom, a caption column with
 * a title over a row of dots. setImageResources replaces the data, makes one dot per url, installs
 * a new adapter and selects page 0. Every later page change, from a swipe or the timer, calls
 * showPosition to restyle the dots and swap the title. startImageCycle starts a runnable that
 * reposts itself and advances one page every CYCLE_DELAY. Detaching from the window stops it, so
 * it must be started again after reattaching.
 */
package com.jalvidor.base.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.ui.home.entity.EliteAd;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner that turns to its next image by itself every few seconds, with one dot per image and
 * the image's title below it. The host hands in the image urls and a listener that loads each
 * image and handles taps; adItems holds the ads the images stand for.
 */
public class ImageCycleView extends FrameLayout {

    public interface ImageCycleListener {
        /**
         * position is the page index into the urls last given to setImageResources.
         */
        void onImageClick(int position, View imageView);

        /**
         * Called each time the pager creates a page, so one url may be loaded again when a page is
         * recreated.
         */
        void loadImage(String imageURL, SimpleDraweeView imageView);
    }

    /**
     * Milliseconds between automatic page turns.
     */
    private static final long CYCLE_DELAY = 4000;

    public List<EliteAd> adItems = new ArrayList<>();

    private final ViewPager pager;
    private final LinearLayout dots;
    private final TextView titleView;
    /**
     * Holds the caller's list as given; the adapter and the timer read it on each call.
     */
    private List<String> imageUrls = new ArrayList<>();
    private List<String> imageTitles = new ArrayList<>();
    private ImageCycleListener listener;

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            // With one image or none there is nothing to turn to. Otherwise the page wraps, e.g.
            // at page 2 of 3, (2+1)%3 gives 0.
            if (imageUrls.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % imageUrls.size());
            }
            // Reposts even when no page turned, so the cycle resumes if more images are set later;
            // only removeCallbacks stops it.
            postDelayed(this, CYCLE_DELAY);
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        // A fixed id lets the ViewPager save and restore its state with the view hierarchy.
        pager.setId(R.id.image_cycle_pager);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.VERTICAL);
        bottom.setGravity(Gravity.CENTER_HORIZONTAL);
        bottom.setBackgroundColor(getResources().getColor(R.color.image_cycle_caption_bg));
        titleView = new TextView(context);
        titleView.setTextColor(getResources().getColor(R.color.image_cycle_caption_text));
        bottom.addView(titleView);
        dots = new LinearLayout(context);
        bottom.addView(dots);
        // Added after the pager, so the caption draws on top of the images.
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
    }

    /**
     * Shows these images from the first; titles may be shorter than urls or null.
     */
    public void setImageResources(ArrayList<String> urls, ArrayList<String> titles, ImageCycleListener cycleListener) {
        // Null inputs become empty lists, so getCount and showPosition never meet null.
        imageUrls = urls == null ? new ArrayList<String>() : urls;
        imageTitles = titles == null ? new ArrayList<String>() : titles;
        listener = cycleListener;
        // Dots from an earlier call are dropped so their count always equals the number of urls.
        dots.removeAllViews();
        int size = getResources().getDimensionPixelSize(R.dimen.image_cycle_dot_size);
        for (int i = 0; i < imageUrls.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Half the dot size on each side, e.g. 8 px dots get 4 px margins, so neighbouring
            // dots sit one dot apart.
            params.setMargins(size / 2, size / 2, size / 2, size / 2);
            dots.addView(dot, params);
        }
        // A new adapter rebuilds all pages; showPosition(0) is called directly because setting an
        // adapter does not report page 0 as selected.
        pager.setAdapter(new CycleAdapter());
        showPosition(0);
    }

    public void startImageCycle() {
        // Removing first stops repeated calls from stacking runnables that would turn pages
        // faster.
        removeCallbacks(cycle);
        postDelayed(cycle, CYCLE_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so the pending runnable does not keep the detached view alive.
        removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }

    private void showPosition(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            // Dots match pages by index: dot i is highlighted for page i.
            dots.getChildAt(i).setBackgroundResource(i == position ? R.drawable.image_cycle_dot_selected : R.drawable.image_cycle_dot);
        }
        // With 3 urls and 2 titles, page 2 shows no title.
        String title = position < imageTitles.size() ? imageTitles.get(position) : null;
        titleView.setText(title);
        // Hidden for a null or empty title, leaving only the dots in the caption bar.
        titleView.setVisibility(title == null || title.length() == 0 ? GONE : VISIBLE);
    }

    private class CycleAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key is its own view, because instantiateItem returns the view itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final SimpleDraweeView image = new SimpleDraweeView(getContext());
            if (listener != null) {
                listener.loadImage(imageUrls.get(position), image);
            }
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(position, image);
                    }
                }
            });
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages leaving the pager's offscreen limit are removed, then recreated and reloaded
            // when needed again.
            container.removeView((View) object);
        }
    }
}
