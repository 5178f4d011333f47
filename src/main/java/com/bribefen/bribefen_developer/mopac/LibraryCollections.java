/*
 * Feeds a ViewPager with one image page per LibraryCollectionInfo entry. instantiateItem inflates
 * the page layout, has Glide load the entry's image string into it and adds the page to the
 * container. The page view itself is the key object, which is why isViewFromObject compares by
 * equality and destroyItem removes that same view. saveState returns null and restoreState does
 * nothing, so no pager state is kept across recreation.
 */
package com.bribefen.bribefen_developer.mopac;

import android.content.Context;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

public class LibraryCollections  extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;


    /**
     * Held by reference from the constructor, not copied; its size is the page count.
     */
    List<LibraryCollectionInfo> lc;

    public LibraryCollections(Context context, List<LibraryCollectionInfo> list){
        this.context = context;
        this.lc = list;
        inflater = LayoutInflater.from(context);
    }



    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return lc.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.librarycollections_layout,container,false);

        ImageView imageView = view.findViewById(R.id.image2);
        Glide.with(context).load(lc.get(position).getImage()).into(imageView);

        container.addView(view,0);
        return view;
    }


}
