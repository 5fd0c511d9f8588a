/*
 * Shows one image that Glide loads from whatever icon model was set, with an optional click
 * handler. setIcon must come before the view is created, since the image is loaded once in
 * onViewCreated; the click handler may be set before or after.
 */
package com.pelvitra.SmartSite.HomePack.View.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.pelvitra.SmartSite.BasePack.BaseFragment;

public class NewOpenFragment extends BaseFragment {

    Object icon;
    ImageView iv;
    View.OnClickListener click;

    /**
     * Returns this so the icon can be set in the same expression that builds the fragment.
     */
    public NewOpenFragment setIcon(Object icon) {
        this.icon = icon;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        iv = new ImageView(getContext());
        if (null != click) {
            iv.setOnClickListener(click);
        }
        return iv;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Glide.with(getContext())
                .load(icon)
                .into(iv);
    }

    /**
     * Stores the listener for onCreateView and applies it at once if the image view already
     * exists.
     */
    public void setOnCLick(View.OnClickListener click) {

        this.click = click;
        if (null != this.iv) {
            this.iv.setOnClickListener(click);
        }
    }
}
