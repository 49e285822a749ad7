/*
 * Stand-in for AppIntro (com.github.paolorotolo:appintro, not served here): an activity that
 * shows the slides added with addSlide in a ViewPager, above a bar with a skip button, a next
 * button and, on the last slide, a done button. Subclasses hear of skip, done and slide changes
 * through onSkipPressed, onDonePressed and onSlideChanged.
 */
package com.github.paolorotolo.appintro;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows no dot indicator of the current slide, which the library shows by default.
 */
public abstract class AppIntro extends AppCompatActivity {

    /** Fixed, so that the pager's slides are found again when the activity is recreated. */
    private static final int PAGER_ID = 0x00a1f001;

    private final List<Fragment> slides = new ArrayList<>();
    private ViewPager pager;
    private SlidesAdapter adapter;
    private View separator;
    private LinearLayout bar;
    private Button skipButton;
    private Button nextButton;
    private Button doneButton;
    private int currentSlide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int barHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        pager = new ViewPager(this);
        pager.setId(PAGER_ID);
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        separator = new View(this);
        separator.setBackgroundColor(Color.GRAY);
        root.addView(separator, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(Color.DKGRAY);
        // Labels are fixed Portuguese text here, whereas the library takes them from its own
        // string resources, translated per locale.
        skipButton = barButton("PULAR");
        nextButton = barButton("PRÓXIMO");
        doneButton = barButton("CONCLUÍDO");
        bar.addView(skipButton);
        bar.addView(new View(this), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(nextButton);
        bar.addView(doneButton);
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, barHeight));
        setContentView(root);

        skipButton.setOnClickListener(v -> onSkipPressed(currentFragment()));
        nextButton.setOnClickListener(v -> pager.setCurrentItem(pager.getCurrentItem() + 1));
        doneButton.setOnClickListener(v -> onDonePressed(currentFragment()));

        adapter = new SlidesAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Fragment oldFragment = currentFragment();
                currentSlide = position;
                showButtons();
                onSlideChanged(oldFragment, currentFragment());
            }
        });
        showButtons();
    }

    public void addSlide(Fragment fragment) {
        slides.add(fragment);
        adapter.notifyDataSetChanged();
        showButtons();
    }

    public void setBarColor(int color) {
        bar.setBackgroundColor(color);
    }

    public void setSeparatorColor(int color) {
        separator.setBackgroundColor(color);
    }

    public void showSkipButton(boolean show) {
        skipButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void setDoneText(CharSequence text) {
        doneButton.setText(text);
    }

    public void onSkipPressed(Fragment currentFragment) {
    }

    public void onDonePressed(Fragment currentFragment) {
    }

    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
    }

    private Fragment currentFragment() {
        return currentSlide < slides.size() ? slides.get(currentSlide) : null;
    }

    /** Next on every slide but the last, done on the last. */
    private void showButtons() {
        boolean last = currentSlide >= slides.size() - 1;
        nextButton.setVisibility(last ? View.GONE : View.VISIBLE);
        doneButton.setVisibility(last ? View.VISIBLE : View.GONE);
    }

    private Button barButton(String text) {
        Button button = new Button(this, null, android.R.attr.borderlessButtonStyle);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        return button;
    }

    private final class SlidesAdapter extends FragmentPagerAdapter {

        SlidesAdapter(FragmentManager fragmentManager) {
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            return slides.get(position);
        }

        @Override
        public int getCount() {
            return slides.size();
        }
    }
}
