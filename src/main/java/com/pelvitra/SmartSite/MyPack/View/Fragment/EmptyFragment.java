/*
 * Builds a pull-to-refresh list screen that makes no request and loads no data. It inflates the
 * shared fragment_onlyreplace layout and gives the recycler a vertical layout and an adapter built
 * from the host activity's "userStatus" extra. It then forces the empty placeholder visible.
 * Pulling down shows the refresh header, and a task posted on a Handler closes it half a second
 * later.
 */
package com.pelvitra.SmartSite.MyPack.View.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.pelvitra.SmartSite.BasePack.BaseFragment;
import com.pelvitra.SmartSite.MyPack.View.Adapter.MyApperovalAdapter;
import com.pelvitra.SmartSite.R;

/**
 * State is limited to the three views found in intoView, and every later step depends on them
 * being set first.
 */
public class EmptyFragment extends BaseFragment {
    SmartRefreshLayout replace;
    RecyclerView recycler;
    View empty_view;

    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {return LayoutInflater.from(getContext()).inflate(R.layout.fragment_onlyreplace,container,false);}

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: the views must be looked up before intoDate and intoLisener use them.
        intoView(view);
        intoDate();
        intoLisener();
        // The placeholder is shown once setup is done, and nothing in this class hides it again.
        empty_view.setVisibility(View.VISIBLE);
    }

    private void intoView(View view) {
        replace=view.findViewById(R.id.replace);
        recycler=view.findViewById(R.id.recycler);
        empty_view=view.findViewById(R.id.empty_view);
    }

    private void intoDate() {
        // Only a header is installed, so the screen supports pull-down refresh but has no
        // load-more footer.
        replace.setRefreshHeader(new ClassicsHeader(getContext()));
        recycler.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        // The adapter receives the user status string exactly as it appears in the host activity's
        // Intent.
        recycler.setAdapter(new MyApperovalAdapter(getActivity(),getActivity().getIntent().getStringExtra("userStatus")));
    }

    private void intoLisener() {
        replace.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A Handler made with no arguments posts to the current thread's Looper, here the
                // main thread, so finishRefresh runs on the UI thread after 500 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Any exception thrown by finishRefresh is swallowed and does not
                        // propagate out of the delayed task.
                        try{
                            replace.finishRefresh();
                        }catch (Exception e){}
                    }
                },500);

            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This only delegates to the base class, and the screen ignores activity results.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
