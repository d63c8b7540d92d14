/*
 * Supplies a pager with one SliderImageFragment per Slider. The list is padded with a copy of the
 * last slide in front and the first slide at the end, so the pager can wrap around. getCount
 * reports the padded size, while getItemCount reports the real size.
 */
package com.ib.xmlshop.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ib.xmlshop.data.model.Slider;
import com.ib.xmlshop.fragments.SliderImageFragment;

import java.util.List;

public class SliderAdapter extends FragmentStatePagerAdapter {

    List<Slider> sliderItemList;

    public SliderAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public SliderAdapter(FragmentManager fragmentManager, List<Slider> sliderItemsList) {
        super(fragmentManager);
        this.sliderItemList = sliderItemsList;
    }

    @Override
    public Fragment getItem(int position) {
        //logic to get correct item
        Slider slider;
        // Maps padded positions back to list indexes: with 3 slides, positions 0 to 4 give items
        // 2, 0, 1, 2, 0. An empty list would make position 0 call get(-1), and the one-argument
        // constructor leaves the list null.
        if (position == 0)
            slider = sliderItemList.get(sliderItemList.size() - 1);
        else if (position == sliderItemList.size() + 1)
            slider = sliderItemList.get(0);
        else
            slider = sliderItemList.get(position - 1);
        return SliderImageFragment.newInstance(slider.getSlideImg(), slider.getSlideType(), slider.getSlideLink());
    }

    @Override
    public int getCount() {
        //logic to count of items
        return sliderItemList.size()+2;
    }

    public int getItemCount(){
        return sliderItemList.size();
    }
}
