package best.live_wallpapers.independence_day_greetings_2015.Fragements;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import best.live_wallpapers.independence_day_greetings_2015.AddText;
import best.live_wallpapers.independence_day_greetings_2015.ColorAdapter1;
import best.live_wallpapers.independence_day_greetings_2015.ColorAdapter2;
import best.live_wallpapers.independence_day_greetings_2015.R;
import best.live_wallpapers.independence_day_greetings_2015.interfaces.ColorAdapterInterface;
import best.live_wallpapers.independence_day_greetings_2015.interfaces.ColorAdapterInterface2;

/**
 * The Color tab of AddText: a row of base colours and, below it, a row of shades of the picked
 * one. Either tap colours AddText.mainText.
 */
public class Color_fragment extends Fragment implements ColorAdapterInterface, ColorAdapterInterface2 {
    int[] colors = {Color.BLACK, Color.WHITE, Color.parseColor("#FF9933"), Color.parseColor("#138808"), Color.parseColor("#000080"),
            Color.RED, Color.parseColor("#FF4081"), Color.parseColor("#9C27B0"), Color.BLUE, Color.CYAN, Color.GREEN,
            Color.YELLOW, Color.parseColor("#795548"), Color.GRAY};
    /**
     * Shades per base colour: from dark through the colour itself to light.
     */
    static final int SHADES = 9;

    ColorAdapter2 shadesAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.color_fragment, container, false);

        RecyclerView colorsView = (RecyclerView) rootView.findViewById(R.id.colors_recycler);
        colorsView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        colorsView.setAdapter(new ColorAdapter1(this, getActivity(), colors));

        RecyclerView shadesView = (RecyclerView) rootView.findViewById(R.id.shades_recycler);
        shadesView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        shadesAdapter = new ColorAdapter2(this, getActivity(), shades(colors[ColorAdapter1.position]));
        shadesView.setAdapter(shadesAdapter);
        return rootView;
    }

    /**
     * A colour replaces any gradient, which would otherwise be drawn instead of it.
     */
    private void setTextColor(int color) {
        AddText.mainText.getPaint().setShader(null);
        AddText.mainText.setTextColor(color);
    }

    @Override
    public void colorClick(View view, int position) {
        setTextColor(colors[position]);
        shadesAdapter.changeColor(shades(colors[position]));
    }

    @Override
    public void colorChanged(View view, int position) {
        setTextColor(shadesAdapter.colors[position]);
    }

    /**
     * The colour blended towards black for the first shades and towards white for the last ones,
     * with the colour itself in the middle.
     */
    static int[] shades(int color) {
        int[] shades = new int[SHADES];
        int middle = SHADES / 2;
        for (int i = 0; i < SHADES; i++) {
            int target = i < middle ? Color.BLACK : Color.WHITE;
            float amount = Math.abs(i - middle) / (float) (middle + 1);
            shades[i] = ColorUtils.blendARGB(color, target, amount);
        }
        return shades;
    }
}
