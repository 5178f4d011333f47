/*
 * Gives a ViewPager one inflated page per LibraryImagesInfo, with the image loaded by Glide. The
 * inflated view itself is the key object for its page: instantiateItem returns it,
 * isViewFromObject compares against it, and destroyItem removes it from the container.
 */
package com.bribefen.bribefen_developer.mopac;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Pager adapter for the library's images, one image a page, as LibraryCollections shows the
 * collections.
 */
public class SlidingImage_Adapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    List<LibraryImagesInfo> li;

    public SlidingImage_Adapter(Context context, List<LibraryImagesInfo> list) {
        this.context = context;
        this.li = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // True only when the pager's view is the very view instantiateItem returned for that page.
        return view.equals(object);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Uses the list's current size. After the list changes, notifyDataSetChanged must be
        // called before the pager sees the new count.
        return li.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.librarycollections_layout, container, false);
        ImageView imageView = view.findViewById(R.id.image2);
        Glide.with(context).load(li.get(position).getImage()).into(imageView);
        // Added to the container before it is returned as the page key. destroyItem later removes
        // this same view.
        container.addView(view, 0);
        return view;
    }
}
