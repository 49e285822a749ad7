package app.widgets;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Fragment whose view FlashUpdateListener and FlashUpdateListenerExtended fade in the animators'
 * default branch (alpha as Float).
 */
public class ClearableSearchFragment extends Fragment {
    public View view;
}
