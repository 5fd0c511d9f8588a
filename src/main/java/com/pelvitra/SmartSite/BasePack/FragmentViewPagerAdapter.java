/*
 * Pager adapter that serves BaseFragment pages from a list and uses each fragment's title as the
 * page title.
 */
package com.pelvitra.SmartSite.BasePack;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentViewPagerAdapter extends FragmentPagerAdapter {
    List<BaseFragment> list = new ArrayList<>();
    Context context;

    @Override
    public Fragment getItem(int position) {

        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    public FragmentViewPagerAdapter(FragmentManager fm, Context c, List<BaseFragment> l) {
        super(fm);
        context = c;
        // The caller's list is kept by reference, so upDate clears and refills that same object;
        // passing the adapter's own list to upDate leaves it empty.
        list = l;
    }

    public void upDate(List<BaseFragment> l) {
        list.clear();
        list.addAll(l);
        notifyDataSetChanged();

    }


    @Override
    public CharSequence getPageTitle(int position) {
        return MyTextUtils.getNotNullString(list.get(position).getTitle());
    }
}
