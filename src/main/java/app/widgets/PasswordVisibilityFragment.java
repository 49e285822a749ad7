package app.widgets;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Fragment whose view FlashUpdateListener fades in the animators' default branch (alpha as Float).
 */
public class PasswordVisibilityFragment extends Fragment {
    public View view;
}
