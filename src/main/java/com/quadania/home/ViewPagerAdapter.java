/*
 * Pages a ViewPager through a list of subcategory groups, one page per list entry. Each page's
 * fragment is built from its position and that entry's subCatObjList, and its tab title is the
 * entry's name.
 */
package com.quadania.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quadania.subcategory.SubCategoriesListObject;
import com.quadania.subcategory.SubCategoryFragment;

import java.util.ArrayList;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    ArrayList<SubCategoriesListObject> objList;

    public ViewPagerAdapter(FragmentManager fm, ArrayList<SubCategoriesListObject> objList) {
        super(fm);
        // The caller's list is kept by reference, so the page count always follows its current
        // size.
        this.objList = objList;
    }

    @Override
    public Fragment getItem(int position) {
        return SubCategoryFragment.newInstance(position, objList.get(position).subCatObjList);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return objList.get(position).name;
    }

    @Override
    public int getCount() {
        return objList.size();
    }
}
