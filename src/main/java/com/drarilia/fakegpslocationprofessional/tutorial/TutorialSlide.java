/*
 * Shows one tutorial page as a fragment: newInstance stores the layout, text and image resource
 * ids in the arguments bundle, onCreate reads the layout id from it, and onCreateView inflates
 * that layout and fills its image and text views.
 */
package com.drarilia.fakegpslocationprofessional.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.drarilia.fakegpslocationprofessional.R;

public class TutorialSlide extends Fragment {
    public int layoutResId;

    /**
     * Ids go into the arguments bundle so the framework can restore them when it recreates the
     * fragment.
     */
    public static TutorialSlide newInstance(int layoutResId, int txtID, int drawableID) {

        TutorialSlide sampleSlide = new TutorialSlide();

        // Supply layout, text and drawable ids as arguments.
        Bundle args = new Bundle();
        args.putInt("layoutResId", layoutResId);
        args.putInt("txtID", txtID);
        args.putInt("drawableID", drawableID);

        sampleSlide.setArguments(args);
        return sampleSlide;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the argument, layoutResId keeps its default of 0.
        if (getArguments() != null && getArguments().containsKey("layoutResId"))
            layoutResId = getArguments().getInt("layoutResId");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout resource that's passed in the arguments.
        View view = inflater.inflate(layoutResId, container, false);
        View tempView;
        int drawableID;

        drawableID = getArguments().getInt("drawableID");
        // A drawable id of -1 marks a slide without an image, so iv_image is only looked up
        // otherwise.
        if (drawableID != -1) {
        tempView = view.findViewById(R.id.iv_image);
        ((ImageView) tempView).setImageResource(drawableID);
        }

        int txtID = getArguments().getInt("txtID");
        // Likewise, -1 skips setting tv_txt.
        if (txtID != -1) {
            tempView = view.findViewById(R.id.tv_txt);
            ((TextView) tempView).setText(txtID);
        }


        return view;
    }
}
