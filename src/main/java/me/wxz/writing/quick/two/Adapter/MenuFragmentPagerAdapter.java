/*
 * Serves a fixed list of fragments to a ViewPager and pairs each fragment with the title at the
 * same index. That title is used as the page title and passed as a "name" argument.
 */
package me.wxz.writing.quick.two.Adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MenuFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;
    private FragmentManager fm;

    public MenuFragmentPagerAdapter(FragmentManager fm){
        super(fm);
        this.fm = fm;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        if (titles!=null && titles.size()!=0)
            bundle.putString("name", titles.get(position));
        fragments.get(position).setArguments(bundle);
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // addTitlesAndFragments must run before the pager asks for a count, since titles is null
        // until then. Both lists need equal length.
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    public void addTitlesAndFragments(List<String> titles, List<Fragment> fragments) {
        this.titles = titles;
        this.fragments = fragments;
    }
}
