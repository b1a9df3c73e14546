/*
 * Supplies one ImageView page per picture URL to a ViewPager. Glide loads each page when the pager
 * asks for it, and the page is dropped when the pager lets it go.
 */
package com.zaldevo.administrator.hotel;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ViewPagerAdapter extends PagerAdapter {

    private final Context context;
    private final String[] image;

    public ViewPagerAdapter(Context context, String[] image) {
        this.context = context;
        this.image = image;
    }

    @Override
    public int getCount() {
        return image.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key that instantiateItem returns, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = (ImageView) LayoutInflater.from(context).inflate(R.layout.slide, container, false);
        Glide.with(context).load(image[position]).into(page);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added, so the container does not keep pages the
        // pager has left.
        container.removeView((View) object);
    }
}
