/*
 * Edits the drop shadow of the static AddText.mainText from four controls: a radius bar, x and y
 * offset bars, and a colour taken either from a colour seek bar or from an AmbilWarnaDialog. The
 * current values live in shadowRadius, shadowDx, shadowDy and shadowColor, and every listener
 * updates its own value and then reapplies all four through setShadowLayer, so each change keeps
 * the others. The offset and colour-bar handlers also clear any shader on the text paint first.
 */
package best.live_wallpapers.independence_day_greetings_2015.Fragements;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;

import best.live_wallpapers.independence_day_greetings_2015.AddText;
import best.live_wallpapers.independence_day_greetings_2015.ColorPickerSeekBar;
import best.live_wallpapers.independence_day_greetings_2015.R;

import yuku.ambilwarna.AmbilWarnaDialog;

public class Shadow_fragment extends Fragment {
    ImageView colorPickerButton;
    SeekBar radiusSeekBar;
    SeekBar xSeekBar;
    SeekBar ySeekBar;
    ColorPickerSeekBar colorSeekBar;
    AmbilWarnaDialog colorDialog;
    /**
     * Blur radius taken straight from the radius bar's progress; 0 until a bar sets it.
     */
    int shadowRadius;
    /**
     * Horizontal offset after mapping the x bar's progress onto -10..10; see the x listener.
     */
    int shadowDx;
    int shadowDy;
    /**
     * Shadow colour used until the colour bar or dialog sets one.
     */
    int shadowColor = Color.BLACK;

    View rootView;
    /**
     * Display size in pixels, read in onCreateView; only the width is used, to size the colour
     * bar.
     */
    int screenWidth,screenHeight;

    AddText addTextActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A failed cast is swallowed silently, leaving addTextActivity null.
            addTextActivity = (AddText) getActivity();
        } catch (ClassCastException e) {

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.shadow_fragment,container,false);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
         screenWidth = displaymetrics.widthPixels;
         screenHeight = displaymetrics.heightPixels;

        colorPickerButton = (ImageView)rootView.findViewById(R.id.picker2);
        colorPickerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                colorPickerButton.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.btn_bounce));
                // The dialog opens on the current shadow colour.
                colorDialog = new AmbilWarnaDialog(getActivity(), shadowColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        // Kept so later bar moves reuse the picked colour; cancelling leaves the
                        // colour as it was.
                        shadowColor = color;
                        AddText.mainText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);

                    }
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {

                    }
                });
                colorDialog.show();
                // Multiplies the dialog background's colour channels by zero and adds white, so
                // the background draws white whatever its theme colour.
                colorDialog.getDialog().getWindow().getDecorView().getBackground().setColorFilter(new LightingColorFilter(Color.BLACK,Color.WHITE));
            }
        });

       colorSeekBar = (ColorPickerSeekBar)rootView.findViewById(R.id.sc);
        ViewGroup.LayoutParams layoutParams = colorSeekBar.getLayoutParams();
        // The colour bar gets 80% of the screen width, truncated to int: a 1080 px wide screen
        // gives 864 px. The params object is changed in place before the view is first laid out.
        layoutParams.width = (int) (screenWidth * 0.8) ;

        radiusSeekBar = (SeekBar)rootView.findViewById(R.id.radius);
        xSeekBar=(SeekBar)rootView.findViewById(R.id.x);
        ySeekBar=(SeekBar)rootView.findViewById(R.id.y);

        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A radius of 0 removes the shadow layer, so dragging this bar to its start hides
                // the shadow whatever the offsets and colour.
                shadowRadius = progress ;
                AddText.mainText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        colorSeekBar.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
            @Override
            public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {

                // first use: no offset or radius set yet, so default ones let the colour show
                if(shadowDx==0&&shadowDy==0&&shadowRadius==0)
                {
                    shadowDx=2;
                    shadowDy=2;
                    shadowRadius=1;
                }
                // Removes any shader set on the text paint before the new shadow colour is
                // applied.
                AddText.mainText.getPaint().setShader(null);
                shadowColor=color;
                AddText.mainText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        xSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                AddText.mainText.getPaint().setShader(null);
                shadowDx = progress;

                // Maps progress onto an offset centred on 10, i.e. offset = progress - 10:
                // progress 10 gives 0, 13 gives 3, 7 gives -3, 0 gives -10 and 20 gives 10.
                // Progress outside 0..20 matches no branch and is used unchanged.
                if (shadowDx==10)shadowDx=0;
                else {
                    if (shadowDx==11) shadowDx=1;
                    else if (shadowDx==12) shadowDx=2;
                    else if (shadowDx==13) shadowDx=3;
                    else if (shadowDx==14) shadowDx=4;
                    else if (shadowDx==15) shadowDx=5;
                    else if (shadowDx==16) shadowDx=6;
                    else if (shadowDx==17) shadowDx=7;
                    else if (shadowDx==18) shadowDx=8;
                    else if (shadowDx==19) shadowDx=9;
                    else if (shadowDx==20) shadowDx=10;
                    else if (shadowDx==9) shadowDx=-1;
                    else if (shadowDx==8) shadowDx=-2;
                    else if (shadowDx==7) shadowDx=-3;
                    else if (shadowDx==6) shadowDx=-4;
                    else if (shadowDx==5) shadowDx=-5;
                    else if (shadowDx==4) shadowDx=-6;
                    else if (shadowDx==3) shadowDx=-7;
                    else if (shadowDx==2) shadowDx=-8;
                    else if (shadowDx==1) shadowDx=-9;
                    else if (shadowDx==0) shadowDx=-10;
                }
                // Reapplied with all four current values, so moving x keeps the chosen radius, y
                // offset and colour.
                AddText.mainText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        ySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                AddText.mainText.getPaint().setShader(null);
                shadowDy = progress ;

                // Same centring as the x bar: progress 15 gives an offset of 5 and progress 5
                // gives -5, with positive values moving the shadow down.
                if (shadowDy==10)shadowDy=0;
                else {
                    if (shadowDy==11) shadowDy=1;
                    else if (shadowDy==12) shadowDy=2;
                    else if (shadowDy==13) shadowDy=3;
                    else if (shadowDy==14) shadowDy=4;
                    else if (shadowDy==15) shadowDy=5;
                    else if (shadowDy==16) shadowDy=6;
                    else if (shadowDy==17) shadowDy=7;
                    else if (shadowDy==18) shadowDy=8;
                    else if (shadowDy==19) shadowDy=9;
                    else if (shadowDy==20) shadowDy=10;
                    else if (shadowDy==9) shadowDy=-1;
                    else if (shadowDy==8) shadowDy=-2;
                    else if (shadowDy==7) shadowDy=-3;
                    else if (shadowDy==6) shadowDy=-4;
                    else if (shadowDy==5) shadowDy=-5;
                    else if (shadowDy==4) shadowDy=-6;
                    else if (shadowDy==3) shadowDy=-7;
                    else if (shadowDy==2) shadowDy=-8;
                    else if (shadowDy==1) shadowDy=-9;
                    else if (shadowDy==0) shadowDy=-10;
                }
                AddText.mainText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        return rootView;
    }

}
