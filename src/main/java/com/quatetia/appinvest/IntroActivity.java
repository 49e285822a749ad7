/*
 * Shows a three-slide introduction covering the asset list, favorites and item details, with the
 * skip button hidden and a custom done label. Pressing done writes a flag to the "APPINVEST"
 * preferences and closes the activity, while skipping only closes it.
 */
package com.quatetia.appinvest;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.github.paolorotolo.appintro.model.SliderPage;

public class IntroActivity extends AppIntro {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        // Just set a title, description, background and image. AppIntro will do the rest.
        SliderPage sliderPage = new SliderPage();

        sliderPage = new SliderPage();
        // All three slides share the same image and background colour; only the title and
        // description differ.
        sliderPage.setTitle("Lista de Ativos");
        sliderPage.setDescription("Encontre todos os ativos de seu interesse utilizando nossa lista de ativos.");
        sliderPage.setImageDrawable(R.drawable.lixeira);
        sliderPage.setBgColor(getResources().getColor(R.color.Amarelo));
        addSlide(AppIntroFragment.newInstance(sliderPage));

        sliderPage = new SliderPage();
        sliderPage.setTitle("Favorite");
        sliderPage.setDescription("Favorite seus ativos para ver tudo o que precisa de maneira mais rápida e fácil.");
        sliderPage.setImageDrawable(R.drawable.lixeira);
        sliderPage.setBgColor(getResources().getColor(R.color.Amarelo));
        addSlide(AppIntroFragment.newInstance(sliderPage));

        sliderPage = new SliderPage();
        sliderPage.setTitle("Mais Informações");
        sliderPage.setDescription("Toque no item para ver mais informações");
        sliderPage.setImageDrawable(R.drawable.lixeira);
        sliderPage.setBgColor(getResources().getColor(R.color.Amarelo));
        addSlide(AppIntroFragment.newInstance(sliderPage));


        // OPTIONAL METHODS
        // Override bar/separator color.
        setBarColor(getResources().getColor(R.color.colorPrimary));
        setSeparatorColor(getResources().getColor(R.color.colorPrimary));
        showSkipButton(false);
        setDoneText("Entendi");
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        // Closes without touching the preferences, unlike onDonePressed, so a skipped tutorial
        // leaves the "tutorial" value as it was.
        finish();
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        // The tutorial is not shown again after it is completed.
        SharedPreferences preferences = getSharedPreferences("APPINVEST", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("tutorial",false);
        // apply writes to disk asynchronously, but the in-memory preferences already hold the new
        // value, so finish() can follow at once.
        editor.apply();

        finish();
    }

    @Override
    public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
        // Only delegates to AppIntro and adds no behaviour of its own.
        super.onSlideChanged(oldFragment, newFragment);
    }
}
