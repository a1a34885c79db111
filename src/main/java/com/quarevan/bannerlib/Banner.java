/*
 * An auto-scrolling image carousel: load turns the BannerModel list into itemCount + 2 pages, with
 * a copy of the last item at page 0 and a copy of the first at page itemCount + 1, so swiping past
 * either end lands on a copy that is silently swapped for the real page once scrolling stops. A
 * row of dots mirrors the selected item, with a scale animation on each change. A Handler reposts
 * autoPlayRunnable to advance currentPosition every delay milliseconds, paused while the user
 * drags. Most setters only take effect at the next load, and release stops the timer.
 */
package com.quarevan.bannerlib;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class Banner extends RelativeLayout {

    private static final String TAG = Banner.class.getSimpleName();
    private List<BannerModel> modelList;
    private Context context;
    private ViewPager viewPager;
    private LinearLayout dotLayout;
    /**
     * dotSize and dotSpace are pixels, used directly as dot layout sizes and margins.
     */
    private int dotSize = 12;
    private int dotSpace = 12;
    /**
     * Read by autoPlayRunnable on each tick; false while the user drags, so the timer skips
     * advancing.
     */
    private boolean autoPlay;
    private Handler handler;
    /**
     * Number of real items, taken from the list size at load; the pager holds itemCount + 2 pages.
     */
    private int itemCount;
    /**
     * Milliseconds between auto-advances, read on every repost, so a change applies from the next
     * tick without a new load.
     */
    private int delay = 1000;
    /**
     * One instance each, retargeted to whichever dot changes just before it is started.
     */
    private Animator scaleUpAnimator;
    private Animator scaleDownAnimator;
    /**
     * Whether each dot is currently scaled up, so animations run only when a dot actually changes
     * state.
     */
    private SparseBooleanArray dotStates;
    /**
     * The page autoPlayRunnable shows next, kept in the range 1 to itemCount + 1.
     */
    private int currentPosition;
    private List<View> viewList;
    private RequestOptions glideOptions = new RequestOptions();
    private int itemLeftMargin, itemTopMargin, itemRightMargin, itemBottomMargin;
    private int titleTextColor = Color.BLACK;
    private OnBannerItemClickListener onItemClickListener;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
        initAnimators();
        initModelList();
    }

    /**
     * @param left   单位像素
     * @param top    px
     * @param right  px
     * @param bottom px
     */
    public void setItemMargins(int left, int top, int right, int bottom) {
        this.itemLeftMargin = left;
        this.itemTopMargin = top;
        this.itemRightMargin = right;
        this.itemBottomMargin = bottom;
    }

    public void setBannerModelList(List<BannerModel> modelList) {
        this.modelList = modelList;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setDotSize(int dotSize) {
        this.dotSize = dotSize;
    }

    public void setDotSpace(int dotSpace) {
        this.dotSpace = dotSpace;
    }

    public void setGlideOptions(RequestOptions options) {
        this.glideOptions = options;
    }

    public void setOnItemClickListener(OnBannerItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setTitleTextColor(int color) {
        this.titleTextColor = color;
    }

    private void initAnimators() {
        scaleUpAnimator = AnimatorInflater.loadAnimator(context, R.animator.banner_scale_to_large);
        scaleDownAnimator = AnimatorInflater.loadAnimator(context, R.animator.banner_scale_to_small);
    }

    private void initModelList() {
        modelList = new ArrayList<>();
    }

    private void initView() {
        LayoutInflater.from(this.context).inflate(R.layout.banner, this, true);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        dotLayout = (LinearLayout) findViewById(R.id.ll_dot);
    }

    private void setViewPager(List<BannerModel> modelList) {
        setViewList(modelList);
        BannerPagerAdapter adapter = new BannerPagerAdapter();
        viewPager.setAdapter(adapter);
        // The listener is added after this jump, so it receives no onPageSelected for page 1;
        // initDots lights the first dot itself.
        currentPosition = 1;
        viewPager.setCurrentItem(currentPosition);
        // A second load replaces the listener of the first.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < dotLayout.getChildCount(); i++) {
                    // Page p maps to dot p - 1; pages 0 and itemCount + 1 match no dot, leaving
                    // all dots unselected until the silent jump to the real page selects one.
                    if (i == position - 1) {
                        dotLayout.getChildAt(i).setBackgroundResource(R.drawable.banner_dot_selected);
                        if (!dotStates.get(i)) {
                            scaleUpAnimator.setTarget(dotLayout.getChildAt(i));
                            scaleUpAnimator.start();
                            dotStates.put(i, true);
                        }
                    } else {
                        dotLayout.getChildAt(i).setBackgroundResource(R.drawable.banner_dot_unselected);
                        if (dotStates.get(i)) {
                            scaleDownAnimator.setTarget(dotLayout.getChildAt(i));
                            scaleDownAnimator.start();
                            dotStates.put(i, false);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    // A drag pauses auto-advance; settling turns it back on before the page comes
                    // to rest.
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        // 正在拖动
                        autoPlay = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        autoPlay = true;
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        // 空闲状态，当切换到头部和尾部两个特殊位置时，进行调节
                        if (viewPager.getCurrentItem() == 0) {
                            // Page 0 shows the last item, so the real last page, itemCount,
                            // replaces it without animation; likewise the end copy is replaced by
                            // page 1.
                            viewPager.setCurrentItem(itemCount, false);
                        } else if (viewPager.getCurrentItem() == itemCount + 1) {
                            viewPager.setCurrentItem(1, false);
                        }
                        // Resyncs the auto-advance target to the page after the one actually shown
                        // after a drag or jump.
                        currentPosition = viewPager.getCurrentItem() + 1;
                        autoPlay = true;
                        break;
                }
            }
        });
    }

    private void setViewList(List<BannerModel> modelList) {
        viewList = new ArrayList<>();
        // For page i the model shown is itemCount - 1 when i is 0, 0 when i is itemCount + 1, and
        // otherwise i - 1; with 3 items, pages 0 to 4 show items 2, 0, 1, 2, 0.
        for (int i = 0; i < itemCount + 2; i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
            TextView textView = (TextView) view.findViewById(R.id.tv_title);
            // The cast requires the image to sit directly in a RelativeLayout in item_banner.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            params.leftMargin = itemLeftMargin;
            params.topMargin = itemTopMargin;
            params.rightMargin = itemRightMargin;
            params.bottomMargin = itemBottomMargin;
            imageView.setLayoutParams(params);
            textView.setTextColor(titleTextColor);
            if (i == 0) {
                Glide.with(context).load(modelList.get(itemCount - 1).getImageUrl()).apply(glideOptions).into(imageView);
                textView.setText(modelList.get(itemCount - 1).getTitle());
            } else if (i == itemCount + 1) {
                Glide.with(context).load(modelList.get(0).getImageUrl()).apply(glideOptions).into(imageView);
                textView.setText(modelList.get(0).getTitle());
            } else {
                Glide.with(context).load(modelList.get(i - 1).getImageUrl()).apply(glideOptions).into(imageView);
                textView.setText(modelList.get(i - 1).getTitle());
            }
            viewList.add(view);
        }
    }

    class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Pages are not built here but taken from viewList, so destroyItem only detaches the
            // same prebuilt view.
            View view = viewList.get(position);
            // onItemClickListener is called without a null check, so one must be set before any
            // page is tapped.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Converts the page to a model index, so page 1 reports item 0; the copies at
                    // either end report the item they show.
                    onItemClickListener.onItemClick(v, position == 0 ? itemCount - 1 : position == itemCount + 1 ? 0 : position - 1);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }

    }

    private void initDots() {
        dotStates = new SparseBooleanArray();
        dotLayout.removeAllViews();
        // One dot per real item; the two copy pages get none.
        for (int i = 0; i < itemCount; i++) {
            View dotView = new View(context);
            dotView.setBackgroundResource(R.drawable.banner_dot_unselected);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotSize, dotSize);
            // Half the spacing on each side gives dotSpace between neighbours; integer division
            // turns an odd 13 into 6 per side, so 12 in between.
            layoutParams.leftMargin = dotSpace / 2;
            layoutParams.rightMargin = dotSpace / 2;
            layoutParams.topMargin = dotSpace / 2;
            layoutParams.bottomMargin = dotSpace / 2;
            dotLayout.addView(dotView, layoutParams);
            dotStates.put(i, false);
        }
        // Page 1 is shown first, so dot 0 starts selected and scaled up here, because the page
        // listener never reported that page.
        dotLayout.getChildAt(0).setBackgroundResource(R.drawable.banner_dot_selected);
        scaleUpAnimator.setTarget(dotLayout.getChildAt(0));
        scaleUpAnimator.start();
        dotStates.put(0, true);
    }

    private void setupAutoPlay() {
        // A second load stops the first one's auto-play.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // With one item there is nothing to cycle: the timer is not started and swiping is turned
        // off. The casts require the layout's view_pager to be a NoSlidingViewPager.
        if (itemCount < 2) {
            autoPlay = false;
            ((NoSlidingViewPager) viewPager).setScrollable(false);
        } else {
            autoPlay = true;
            // Handler() binds to the calling thread's Looper, so load must run on a thread that
            // has one, normally the UI thread.
            handler = new Handler();
            handler.postDelayed(autoPlayRunnable, delay);
            ((NoSlidingViewPager) viewPager).setScrollable(true);
        }
    }

    private Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            if (autoPlay) {
                viewPager.setCurrentItem(currentPosition);
                // Advances after showing the page and wraps after itemCount + 1: with 3 items the
                // targets run 1, 2, 3, 4, 1, where page 4 is the copy of item 0 that the idle
                // handler swaps for page 1, resetting the next target to 2. The very first tick
                // targets page 1, which is already shown.
                currentPosition = currentPosition % (itemCount + 1) + 1;
                handler.postDelayed(autoPlayRunnable, delay);
            } else {
                // While paused the runnable keeps polling every 5 seconds instead of stopping, so
                // auto-advance resumes without a new post.
                handler.postDelayed(autoPlayRunnable, 5 * 1000);
            }
        }
    };

    public void load() {
        // A null or empty list only logs; the previous pages, dots and timer stay as they were.
        if (modelList != null && !modelList.isEmpty()) {
            // itemCount is set first because page building, dot creation and the single-item check
            // all read it.
            itemCount = modelList.size();
            setViewPager(modelList);
            initDots();
            setupAutoPlay();
        } else {
            Log.e(TAG, "数据为空");
        }
    }

    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        context = null;
    }

    /**
     * Receives the model index, from 0 to itemCount - 1, not the pager page.
     */
    public interface OnBannerItemClickListener {
        void onItemClick(View view, int position);
    }
}
