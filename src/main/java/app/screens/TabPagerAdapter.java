/*
 * Builds pages from the array that s.f_2.c(3) returns: c gives its length, and d turns r1_2.g of
 * an element into a title via getString. e inflates the layout r1_2.f gives into the container and
 * returns that view as the page key. a removes the view, and f matches a view to its key by
 * identity.
 */
package app.screens;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.r1_2;

public class TabPagerAdapter extends p1.a_2 {
    public Context context;

    public TabPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int c() {
        return s.f_2.c(3).length;
    }

    @Override
    public CharSequence d(int position) {
        return context.getString(r1_2.g(s.f_2.c(3)[position]));
    }

    @Override
    public Object e(ViewGroup collection, int position) {
        ViewGroup layout = (ViewGroup) LayoutInflater.from(this.context).inflate(r1_2.f(s.f_2.c(3)[position]), collection, false);
        collection.addView(layout);
        return layout;
    }

    @Override
    public void a(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public boolean f(View view, Object object) {
        return view == object;
    }
}
