/*
 * Stand-in for AppIntro (com.github.paolorotolo:appintro, not served here): one slide, built
 * from a SliderPage: its title, image and description on its background colour.
 */
package com.github.paolorotolo.appintro;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.model.SliderPage;

public class AppIntroFragment extends Fragment {

    private static final String TITLE = "title";
    private static final String DESCRIPTION = "description";
    private static final String IMAGE = "imageDrawable";
    private static final String BG_COLOR = "bgColor";

    public static AppIntroFragment newInstance(SliderPage sliderPage) {
        Bundle args = new Bundle();
        args.putCharSequence(TITLE, sliderPage.getTitle());
        args.putCharSequence(DESCRIPTION, sliderPage.getDescription());
        args.putInt(IMAGE, sliderPage.getImageDrawable());
        args.putInt(BG_COLOR, sliderPage.getBgColor());
        AppIntroFragment fragment = new AppIntroFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        Bundle args = requireArguments();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());

        LinearLayout slide = new LinearLayout(context);
        slide.setOrientation(LinearLayout.VERTICAL);
        slide.setGravity(Gravity.CENTER);
        slide.setPadding(padding, padding, padding, padding);
        slide.setBackgroundColor(args.getInt(BG_COLOR));

        TextView title = new TextView(context);
        title.setText(args.getCharSequence(TITLE));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        // Fixed white here, where the library applies the colour set on the slide page.
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        slide.addView(title);

        if (args.getInt(IMAGE) != 0) {
            ImageView image = new ImageView(context);
            image.setImageResource(args.getInt(IMAGE));
            image.setPadding(0, padding, 0, padding);
            slide.addView(image);
        }

        TextView description = new TextView(context);
        description.setText(args.getCharSequence(DESCRIPTION));
        description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        description.setTextColor(Color.WHITE);
        description.setGravity(Gravity.CENTER);
        slide.addView(description);
        return slide;
    }
}
