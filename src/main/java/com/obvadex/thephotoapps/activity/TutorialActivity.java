/*
 * Shows a swipeable series of tutorial images with a dot indicator. onCreate turns the image names
 * listed in a string-array resource into drawable ids, and the pager adapter makes one
 * ImageFragment per id.
 */
package com.obvadex.thephotoapps.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvadex.thephotoapps.R;
import com.obvadex.thephotoapps.fragment.ImageFragment;

import me.relex.circleindicator.CircleIndicator;

public class TutorialActivity extends AppCompatActivity {

    int[] tutorialImages;

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.indicator)
    CircleIndicator indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        ButterKnife.bind(this);
        String[] resArray = getResources().getStringArray(R.array.tutorial_images);
        tutorialImages = new int[resArray.length];
        for (int i = 0; i < resArray.length; i++) {
            // getIdentifier returns 0 when no drawable has that name, so such an entry gives a
            // page with id 0.
            tutorialImages[i] = getResources().getIdentifier(resArray[i], "drawable", getPackageName());
        }
        // tutorialImages must be filled before the adapter is set, because getCount and getItem
        // read it.
        viewPager.setAdapter(new TutorialAdapter(getSupportFragmentManager()));
        indicator.setViewPager(viewPager);
    }

    /**
     * The page count equals the number of resolved ids, and the position indexes that array
     * directly.
     */
    private class TutorialAdapter extends FragmentStatePagerAdapter {

        public TutorialAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return ImageFragment.newInstance(tutorialImages[position]);
        }

        @Override
        public int getCount() {
            return tutorialImages.length;
        }
    }
}
