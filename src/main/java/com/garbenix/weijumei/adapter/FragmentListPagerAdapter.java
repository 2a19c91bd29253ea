/*
 * A pager adapter that serves fragments by index from a list it holds. getCount follows whichever
 * list was set last. destroyItem has an empty body, so the superclass never detaches fragments for
 * pages that leave the pager.
 */
package com.garbenix.weijumei.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentListPagerAdapter extends FragmentPagerAdapter
{

    /**
     * Starts empty, so the one-argument constructor gives a count of zero until setFragments is
     * called.
     */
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
    public Fragment getItem(int position)
    {
        return (Fragment)fragments.get(position);
    }


    @Override
    public int getCount()
    {
        return fragments.size();
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // 空实现，不调用父类的方法
    }

}
