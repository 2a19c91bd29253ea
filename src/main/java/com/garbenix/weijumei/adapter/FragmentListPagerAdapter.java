package com.garbenix.weijumei.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ad;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentListPagerAdapter extends ad
{

    private ArrayList fragments = new ArrayList();


    public FragmentListPagerAdapter(FragmentManager fm)
    {
        super(fm);
    }

    public FragmentListPagerAdapter(FragmentManager fm, ArrayList list)
    {
        super(fm);
        fragments = list;
    }


    public void setFragments(ArrayList list)
    {
        fragments = list;
    }


    @Override
    public Fragment a(int position)
    {
        return (Fragment)fragments.get(position);
    }


    @Override
    public int b()
    {
        return fragments.size();
    }


    @Override
    public void a(ViewGroup container, int position, Object object)
    {
        // 空实现，不调用父类的方法
    }

}
