/*
 * Builds its whole view in code as one vertical-list RecyclerView with no layout resource, and
 * exposes setters so the host can swap the layout manager and supply the adapter. Those setters
 * use the view created in onCreateView, so they work only after the fragment's view exists.
 */
package com.pelvitra.SmartSite.BasePack.BaseFragmentPack;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitra.SmartSite.BasePack.BaseFragment;

public class RecyclerFraagment extends BaseFragment {
    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(getContext());
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // 新建的RecyclerView还没有LayoutParams
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Width and height are set again for both branches, giving wrap_content width and
        // match_parent height.
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        recyclerView.setLayoutParams(layoutParams);
        // Vertical and not reversed until setLayoutManger replaces it.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        return recyclerView;
    }

    public void setLayoutManger(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }
}
