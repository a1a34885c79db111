/*
 * The course detail screen. initViews reads the course id, wires the play overlay, and puts three
 * fragments (directory, introduction, quiz) in a pager with tabs titled from TAB_TITLES. The
 * overlay asks the directory fragment for its current lesson. playVideo hides the overlay and
 * resolves the URL through ApiUrls.getFullUrl; it and getContentLocation are public for use
 * outside this class. The quiz restores its data each time its tab is selected, and playback
 * pauses with the activity.
 */
package com.dalvalix.edu.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dalvalix.edu.R;
import com.dalvalix.edu.config.ApiUrls;
import com.dalvalix.edu.fragment.CourseDirectoryFragment;
import com.dalvalix.edu.fragment.CourseIntroduceFragment;
import com.dalvalix.edu.fragment.CourseQuestionFragment;
import com.dalvalix.edu.fragment.CustomFragmentPagerAdapter;
import com.dalvalix.edu.model.LessonModel;
import com.dalvalix.edu.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情: the lesson video on top, then lessons, introduction and quiz in tabs. Extra
 * "COURSE_ID" (int).
 */
public class CourseDetailActivity extends BaseActivity {
    /**
     * The order must match the fragment list below, since index i titles page i.
     */
    private static final String[] TAB_TITLES = {"目录", "简介", "测验"};

    private VideoView videoView;
    private ViewPager viewPager;
    private CourseDirectoryFragment directoryFragment;
    private CourseQuestionFragment questionFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_detail;
    }

    @Override
    protected void initViews() {
        // A missing extra gives 0, which is passed on as the course id.
        int courseId = getIntent().getIntExtra("COURSE_ID", 0);
        headView.getTitleTextView().setText(R.string.course);
        videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        // Before any lesson was chosen, a tap on the player plays the current lesson.
        findViewById(R.id.videoPlay).setOnClickListener(v -> {
            // directoryFragment is assigned further down, but this lambda runs only on a tap,
            // after initViews has finished. If there is no current lesson, the tap does nothing.
            LessonModel lesson = directoryFragment.getCurrentLesson();
            if (lesson != null) {
                // This plays from 0 ms, starts at once and does not loop.
                playVideo(lesson.getVideoUrl(), 0, true, false);
            }
        });

        directoryFragment = CourseDirectoryFragment.newInstance(courseId);
        questionFragment = new CourseQuestionFragment();
        Bundle args = new Bundle();
        args.putInt("COURSE_ID", courseId);
        // The quiz fragment gets the id through arguments; the other two get it through
        // newInstance.
        questionFragment.setArguments(args);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(directoryFragment);
        fragments.add(CourseIntroduceFragment.newInstance(courseId));
        fragments.add(questionFragment);

        viewPager = findViewById(R.id.viewPager);
        // With three pages the limit is 2, which keeps every page alive. Switching tabs then never
        // recreates a fragment or loses its state.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setAdapter(new CustomFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Index 2 is questionFragment, the third entry in the fragment list.
                if (position == 2) {
                    questionFragment.restoreData();
                }
            }
        });
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager makes one tab per adapter page, and this loop then overwrites their
        // titles. getTabAt would return null if the pager had fewer pages than TAB_TITLES.
        for (int i = 0; i < TAB_TITLES.length; i++) {
            tabLayout.getTabAt(i).setText(TAB_TITLES[i]);
        }
    }

    /**
     * Where the tab pages start on screen, {x, y}.
     */
    public int[] getContentLocation() {
        return DisplayUtils.getViewLocation(viewPager);
    }

    /**
     * Plays a lesson video in the player on top, from position (ms).
     */
    public void playVideo(String url, int position, boolean autoPlay, boolean loop) {
        // Hiding the overlay leaves the player and its media controller reachable.
        findViewById(R.id.videoPlay).setVisibility(View.GONE);
        // The MediaPlayer exists only once the video is prepared, so looping has to be set in this
        // listener. It is set before setVideoURI so it is already in place for this source.
        videoView.setOnPreparedListener(mp -> mp.setLooping(loop));
        videoView.setVideoURI(Uri.parse(ApiUrls.getFullUrl(url)));
        // VideoView keeps a seek made before preparation and applies it once the video is
        // prepared.
        videoView.seekTo(position);
        if (autoPlay) {
            videoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops when the screen leaves the foreground and does not resume by itself on
        // return.
        videoView.pause();
    }
}
