/*
 * Feeds a ViewPager with one page per rulesinfo entry, each showing an image and up to three rule
 * lines. Pages are created and destroyed as in LibraryCollections: the page view is its own key,
 * and no state is saved. Tapping a page's image opens LibraryRulesFragment as a dialog tagged
 * "dialog1". It sets notAlertDialog1, so that fragment's onCreateDialog returns the superclass
 * Dialog.
 */
package com.bribefen.bribefen_developer.mopac;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

public class LibraryRules extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;


    List<rulesinfo> ri;

    public LibraryRules(Context context, List<rulesinfo> list){
        // Must be an Activity, since the image click handler casts it to reach the
        // FragmentManager.
        this.context = context;
        this.ri = list;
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
        return ri.size();
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.libraryrules_layout,container,false);

        ImageView imageView = view.findViewById(R.id.image1);
        TextView rules1 =(TextView)view.findViewById(R.id.r1);
        TextView rules2 =(TextView)view.findViewById(R.id.r2);
        TextView rules3 =(TextView)view.findViewById(R.id.r3);

        Glide.with(context).load(ri.get(position).getImage()).into(imageView);

        // The rule getters must not return null, since isEmpty is called on them. An empty rule
        // leaves its line blank with no icon. A non-empty one gets the finger drawable on its
        // left; for example, rules2 "No food" shows the icon beside that text.
        if(ri.get(position).getRules1().isEmpty()){
            rules1.setText("");
        }else {
            rules1.setText(ri.get(position).getRules1());
            rules1.setCompoundDrawablesWithIntrinsicBounds( R.drawable.finger, 0, 0, 0);
        }
        if(ri.get(position).getRules2().isEmpty()){
            rules2.setText("");
        }else {
            rules2.setText(ri.get(position).getRules2());
            rules2.setCompoundDrawablesWithIntrinsicBounds( R.drawable.finger, 0, 0, 0);
        }
        if(ri.get(position).getRules3().isEmpty()){
            rules3.setText("");
        }else {
            rules3.setText(ri.get(position).getRules3());
            rules3.setCompoundDrawablesWithIntrinsicBounds( R.drawable.finger, 0, 0, 0);
        }

        container.addView(view,0);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fm = ((Activity) context).getFragmentManager();
                DialogFragment newFragment = new LibraryRulesFragment();
                Bundle args = new Bundle();
                // With this flag, LibraryRulesFragment.onCreateDialog returns the superclass
                // Dialog rather than an empty AlertDialog.
                args.putBoolean("notAlertDialog1", true);
                newFragment.setArguments(args);

                final FragmentTransaction ft = fm.beginTransaction();
                fm.findFragmentByTag("dialog1");
                // show adds the fragment under the tag "dialog1" and commits the transaction ft.
                newFragment.show(ft, "dialog1");

            }
        });

        return view;
    }


}
