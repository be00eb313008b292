/*
 * Serves fragments to a ViewPager, with one BooksInfoModel per page supplying the tab title, and
 * can swap in a whole new fragment set at runtime. setFragments removes the old fragments from the
 * FragmentManager. POSITION_NONE together with hash-based item ids then makes the pager rebuild
 * every page.
 */
package me.wxz.writing.quick.two.Adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.telririx.bklib.bean.BooksInfoModel;

import java.util.List;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<BooksInfoModel> titles;
    private FragmentManager fm;

    public MyFragmentPagerAdapter(FragmentManager fm){
        super(fm);
        this.fm = fm;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        if (titles!=null && titles.size()!=0) {
            bundle.putString("name", titles.get(position).getTitle());
            bundle.putSerializable("tab", titles.get(position).getId());
        }
        fragments.get(position).setArguments(bundle);
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position).getTitle();
    }

    public void addTitlesAndFragments(List<BooksInfoModel> titles, List<Fragment> fragments) {
        this.titles = titles;
        this.fragments = fragments;
    }


    @Override
    public int getItemPosition(Object object) {
        // Every page reports as changed, so notifyDataSetChanged makes the pager call getItem
        // again for all positions.
        return POSITION_NONE;
    }

    public void setFragments(List<Fragment> fragments){
        if (this.fragments != null) {
            // Old fragments are removed and the transaction is run at once with
            // executePendingTransactions, so they are gone before the pager asks for the new ones.
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : this.fragments) {
                ft.remove(f);
            }
            ft.commit();
            fm.executePendingTransactions();
        }

        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The id is the fragment's hash code, so a new fragment at the same position gets a
        // different id and the pager does not reuse the old instance's tag.
        return fragments.get(position).hashCode();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
