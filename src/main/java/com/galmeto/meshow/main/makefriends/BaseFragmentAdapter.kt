package com.galmeto.meshow.main.makefriends

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class BaseFragmentAdapter protected constructor(fm: FragmentManager) :
    FragmentPagerAdapter(fm) {
    private var fragments: List<Fragment>? = null
    private var titles: List<String>? = null
    override fun getItem(position: Int): Fragment {
        // fragments must be set before the pager asks for pages; while null this throws.
        return fragments!![position]
    }

    override fun getCount(): Int {
        return fragments!!.size
    }

    /**
     * Return the title of the item at `position`. This is important as what this
     * method returns is what is displayed in the [PagerTabStrip]. If you
     * don't wish to display any title with the given item then you should return an empty string.
     * @param position the position of the title requested
     * @return title of the given position
     */
    override fun getPageTitle(position: Int): CharSequence {
        // Without titles every page shows an empty title; with titles, the list must be at least
        // as long as fragments.
        return if (titles != null) titles!![position] else ""
    }
}
