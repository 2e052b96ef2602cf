/*
 * Provides the four tabs of a text styling pager: Fonts, Color, Gradient and Shadow. getCount
 * comes from the title array, and getItem builds a new fragment for each position the pager asks
 * for. The title and fragment for a position share the same index.
 */
package best.live_wallpapers.independence_day_greetings_2015;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import best.live_wallpapers.independence_day_greetings_2015.Fragements.Color_fragment;
import best.live_wallpapers.independence_day_greetings_2015.Fragements.FontFragment;
import best.live_wallpapers.independence_day_greetings_2015.Fragements.GradientFragment;
import best.live_wallpapers.independence_day_greetings_2015.Fragements.Shadow_fragment;

public class Pager_text_adapter extends FragmentStatePagerAdapter {




    /**
     * The order must match the switch in getItem, since index i names the fragment built for
     * position i.
     */
    private String[] tabTitles = { "Fonts", "Color","Gradient","Shadow" };

    public Pager_text_adapter(FragmentManager fm, int numTabs) {
        super(fm);
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }
    private final FontFragment fontFragment = new FontFragment();



    /**
     * A new fragment is created on every call, and FragmentStatePagerAdapter decides when to call
     * again after dropping pages.
     */
    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new FontFragment();
            case 1:
                return new Color_fragment();
            case 2:
                return new GradientFragment();
            case 3:
                return new Shadow_fragment();

            // Unreachable while getCount stays at 4.
            default:
                return null;
        }


    }

    /**
     * Position must be 0 to 3, or the array access throws.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }


}
