/*
 * Shows a list in the shared more-function layout with a fixed title and without the return icon.
 * Filling the RecyclerView is handed to HomeFunctionMessage, which is built with the host
 * activity.
 */
package com.pelvitra.SmartSite.HomePack.View.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseFragment;
import com.pelvitra.SmartSite.FunctionPack.Presenter.HomeFunctionMessage;
import com.pelvitra.SmartSite.R;

public class HomeFunctionFragment extends BaseFragment {

    RecyclerView recycler;
    HomeFunctionMessage functionMessage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.more_function_layout, container,false);
        // GONE hides the return icon and also frees its layout space.
        view.findViewById(R.id.return_img).setVisibility(View.GONE);
        TextView title_name = view.findViewById(R.id.title_name);
        title_name.setText("巡检记录");
        recycler = view.findViewById(R.id.recycler);
        // The host must be a BaseActivity for this cast to succeed.
        functionMessage = new HomeFunctionMessage((BaseActivity) getActivity());
        functionMessage.loadAdapter(recycler);

        return view;
    }
}
