/*
 * Lets the user pick one of 32 bundled fonts for the static AddText.mainText view. onCreateView
 * fills the list with 32 entries and attaches Fonts_Fragment_Adapter, whose rows each preview
 * their own font loaded from assets. A tap on a list item, row label or checkbox passes the row
 * position to changeMainTextTypeFace, which loads the matching asset and sets it on
 * AddText.mainText. The adapter keeps the chosen row in selectedPosition and redraws after each
 * tap so only that row's box shows checked. The asset paths are listed twice, here and in getView,
 * and must stay in the same order for a row's preview to match the font it applies.
 */
package best.live_wallpapers.independence_day_greetings_2015.Fragements;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import best.live_wallpapers.independence_day_greetings_2015.AddText;
import best.live_wallpapers.independence_day_greetings_2015.R;

import java.util.ArrayList;

/**
 * Fragment hosted by AddText; AddText.mainText must already hold a view before onCreateView runs,
 * because the list entries are read from that view's text.
 */
public class FontFragment extends Fragment {

    /**
     * Assigned only inside the adapter's getView.
     */
    public TextView textView;
    /**
     * Host activity cast in onAttach; it stays null if the host is not an AddText, since the cast
     * failure is caught and only logged.
     */
    AddText addTextActivity;
    private Fonts_Fragment_Adapter adapter;
    private ListView list_view;
    private Typeface mFont;
    /**
     * Written both when a font is applied and when row 31 is drawn, so it need not match the main
     * text's current font.
     */
    private Typeface font_typeface;
    /**
     * Raw list backing the adapter; only its size matters to the rows, since getView shows a fixed
     * label instead of these strings.
     */
    ArrayList fontPreviewTexts = new ArrayList();

    /**
     * Loads the font for index from the app's assets and applies it to AddText.mainText, also
     * keeping it in font_typeface. Indices 0 to 31 match the adapter rows; any other index falls
     * through the switch and leaves the text's font unchanged. Each call reads the asset again
     * rather than reusing an earlier Typeface. It calls getActivity(), so it must run while the
     * fragment is attached. Example: index 4 loads fonts/Arizonia-Regular.ttf and sets it on the
     * main text.
     */
    private void changeMainTextTypeFace(int index) {
        System.out.println("sadasdasd          " + index);
        switch (index) {
            case 0:
                // Index 0 is the only font read from the assets root; every other path is under
                // fonts/.
                font_typeface =
                        Typeface.createFromAsset(getActivity().getAssets(), "moon.otf");
                AddText.mainText.setTypeface(font_typeface);
                break;
            case 1:
                font_typeface =
                        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Adler.ttf");
                AddText.mainText.setTypeface(font_typeface);
                break;
            case 2:
                font_typeface =
                        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Windsong.ttf");
                AddText.mainText.setTypeface(font_typeface);
                break;
            case 3:
                font_typeface =
                        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Sail.ttf");
                AddText.mainText.setTypeface(font_typeface);
                break;
            case 4:
                font_typeface =
                        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Arizonia-Regular.ttf");
                AddText.mainText.setTypeface(font_typeface);
                break;
            case 5:
                font_typeface =
                        Typeface.createFromAsset(getActivity().getAssets(), "fonts/arabella.ttf");
                AddText.mainText.setTypeface(font_typeface);
                break;
            case 6:
                font_typeface =
                        Typeface.createFromAsset(getActivity().getAssets(), "fonts/SEASRN.ttf");
                AddText.mainText.setTypeface(font_typeface);
                break;
            case 7:
                font_typeface =
                        Typeface.createFromAsset(getActivity().getAssets(), "fonts/brushscriptstd.ttf");
                AddText.mainText.setTypeface(font_typeface);
                break;
            case 8:
                font_typeface =
                        Typeface.createFromAsset(getActivity().getAssets(), "fonts/earwigfactoryrg.ttf");
                AddText.mainText.setTypeface(font_typeface);
                break;
            case 9:
                font_typeface =
                        Typeface.createFromAsset(getActivity().getAssets(), "fonts/GoodDog.ttf");
                AddText.mainText.setTypeface(font_typeface);
                break;
            case 10:
                font_typeface =
                        Typeface.createFromAsset(getActivity().getAssets(), "fonts/If.ttf");
                AddText.mainText.setTypeface(font_typeface);
                break;
            case 11:
                font_typeface =
                        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Sickness.ttf");
                AddText.mainText.setTypeface(font_typeface);
                break;
            case 12:
                font_typeface =
                        Typeface.createFromAsset(getActivity().getAssets(), "fonts/forte.ttf");
                AddText.mainText.setTypeface(font_typeface);
                break;
            case 13:
                font_typeface =
                        Typeface.createFromAsset(getActivity().getAssets(), "fonts/glazkrak.ttf");
                AddText.mainText.setTypeface(font_typeface);
                break;
            case 14:
                font_typeface =
                        Typeface.createFromAsset(getActivity().getAssets(), "fonts/gladifilthefte.ttf");
                AddText.mainText.setTypeface(font_typeface);
                break;
            case 15:
                font_typeface =
                        Typeface.createFromAsset(getActivity().getAssets(), "fonts/punk_kid.ttf");
                AddText.mainText.setTypeface(font_typeface);
                break;
            case 16:
                font_typeface =
                        Typeface.createFromAsset(getActivity().getAssets(), "fonts/immortal.ttf");
                AddText.mainText.setTypeface(font_typeface);
                break;
            case 17:
                // The path is matched exactly, upper-case extension included, so the asset file
                // must be named the same way.
                font_typeface =
                        Typeface.createFromAsset(getActivity().getAssets(), "fonts/BRICK.TTF");
                AddText.mainText.setTypeface(font_typeface);
                break;
            case 18:
                font_typeface =
                        Typeface.createFromAsset(getActivity().getAssets(), "fonts/MetalMacabre.ttf");
                AddText.mainText.setTypeface(font_typeface);
                break;
            case 19:
                font_typeface =
                        Typeface.createFromAsset(getActivity().getAssets(), "fonts/chant.ttf");
                AddText.mainText.setTypeface(font_typeface);
                break;
            case 20:
                font_typeface =
                        Typeface.createFromAsset(getActivity().getAssets(), "fonts/lithos.ttf");
                AddText.mainText.setTypeface(font_typeface);
                break;
            case 21:
                font_typeface =
                        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Sniglet-ExtraBold.ttf");
                AddText.mainText.setTypeface(font_typeface);
                break;
            case 22:
                font_typeface =
                        Typeface.createFromAsset(getActivity().getAssets(), "fonts/modeschrift.ttf");
                AddText.mainText.setTypeface(font_typeface);
                break;
            case 23:
                font_typeface =
                        Typeface.createFromAsset(getActivity().getAssets(), "fonts/lvnm.ttf");
                AddText.mainText.setTypeface(font_typeface);
                break;
            case 24:
                font_typeface =
                        Typeface.createFromAsset(getActivity().getAssets(), "fonts/rumburak.ttf");
                AddText.mainText.setTypeface(font_typeface);
                break;
            case 25:
                font_typeface =
                        Typeface.createFromAsset(getActivity().getAssets(), "fonts/trajanpro.ttf");
                AddText.mainText.setTypeface(font_typeface);
                break;
            case 26:
                font_typeface =
                        Typeface.createFromAsset(getActivity().getAssets(), "fonts/rundkursiv.ttf");
                AddText.mainText.setTypeface(font_typeface);
                break;
            case 27:
                font_typeface =
                        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Quikhand.ttf");
                AddText.mainText.setTypeface(font_typeface);
                break;
            case 28:
                // The file name contains a space, and the path must match it character for
                // character.
                font_typeface =
                        Typeface.createFromAsset(getActivity().getAssets(), "fonts/still time.ttf");
                AddText.mainText.setTypeface(font_typeface);
                break;
            case 29:
                font_typeface =
                        Typeface.createFromAsset(getActivity().getAssets(), "fonts/njnaruto.ttf");
                AddText.mainText.setTypeface(font_typeface);
                break;
            case 30:
                font_typeface =
                        Typeface.createFromAsset(getActivity().getAssets(), "fonts/blacker.text-regular.ttf");
                AddText.mainText.setTypeface(font_typeface);
                break;
            case 31:
                font_typeface =
                        Typeface.createFromAsset(getActivity().getAssets(), "fonts/barbatrick.ttf");
                AddText.mainText.setTypeface(font_typeface);
                break;
        }
    }

    /**
     * Runs before onCreateView, so the host is known by the time the list is built.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // super.onAttach has already run, so getActivity() returns the host here; a host of
            // another type throws ClassCastException, which is caught so attaching goes on with
            // addTextActivity null.
            addTextActivity = (AddText) getActivity();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to container; the fragment manager adds the returned view
        // itself.
        View rootView = inflater.inflate(R.layout.font_tab, container, false);
        // Adds 32 copies of the current main text, one for each font index from 0 to 31, so the
        // list has as many rows as the font switches handle. The list is cleared first, so a
        // second onCreateView on the same instance keeps 32 rows.
        fontPreviewTexts.clear();
        for (int i = 0; i <= 31; i++) {
            fontPreviewTexts.add(AddText.mainText.getText().toString());
        }

        list_view = (ListView) rootView.findViewById(R.id.font_listview);
        // The platform single-choice layout id only reaches the ArrayAdapter superclass, because
        // getView inflates font_list_layout1 for every row itself.
        adapter = new Fonts_Fragment_Adapter(getActivity(),
                android.R.layout.simple_list_item_single_choice,
                fontPreviewTexts
        );

        list_view.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Position runs 0 to 31 and maps one to one onto the font switch. This path applies the
        // font but does not touch the adapter's selectedPosition, so the checked box stays where
        // it was.
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                changeMainTextTypeFace(position);
                AddText.mainText.invalidate();
            }
        });
        return rootView;
    }
    /**
     * ArrayAdapter that builds one row per entry, each with a checkbox and a label drawn in its
     * own font; it tracks the checked row and forwards selections to the outer fragment. As a
     * non-static inner class it reaches getActivity() and changeMainTextTypeFace of the fragment
     * that created it.
     */
    public class Fonts_Fragment_Adapter extends ArrayAdapter {
        /**
         * Initialised when the adapter is constructed inside onCreateView, after onAttach, so
         * getActivity() already returns the host here.
         */
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        /**
         * Row whose checkbox shows checked; it starts from the stored "position" value and changes
         * on taps.
         */
        int selectedPosition;
        private Context context;

        public Fonts_Fragment_Adapter(Context context, int resource,
                                      ArrayList data) {
            super(context, resource, data);
            this.context = context;
            // Reads the saved index under "position", or 0 when nothing is stored, so the first
            // row is checked by default. This only sets the checkmark; it does not apply that font
            // to the main text.
            selectedPosition = preferences.getInt("position", 0);
        }

        /**
         * Returns getView's row unchanged; getDropDownView routes through it so drop-down and
         * normal rows look the same.
         */
        public View getCustomView(final int position, View convertView,
                                  ViewGroup parent) {
            return this.getView(position, convertView, parent);
        }

        @Override
        public View getDropDownView(final int position, View convertView,
                                    ViewGroup parent) {
            return this.getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Builds every row from scratch: convertView is ignored, so each call inflates a new
            // layout and loads a font asset again.
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View adapterView = inflater.inflate(R.layout.font_list_layout1, parent, false);
            // This field is overwritten for every row that is built. After a layout pass it
            // points to whichever row was inflated last, not to the selected one.
            textView = (TextView) adapterView.findViewById(R.id.text_font1);
            final CheckBox checkBox = (CheckBox) adapterView.findViewById(R.id.checkbox1);
            // The box state is recomputed from selectedPosition on every build, which keeps only
            // one row checked after notifyDataSetChanged redraws the list. Example: with
            // selectedPosition 3, only row 3's box is checked.
            checkBox.setChecked(position == selectedPosition);
            // Every row shows the same label; only the typeface tells rows apart, and the list
            // entry strings are not displayed.
            textView.setText("Text Font");
            // preview typeface for this row; only the last font is also stored in font_typeface
            Typeface typeface;
            // Same index-to-asset order as changeMainTextTypeFace, so row n previews the font that
            // tapping it applies. A position past 31 would keep the layout's default font.
            switch (position) {
                case 0:
                    typeface =
                            Typeface.createFromAsset(getContext().getAssets(), "moon.otf");
                    textView.setTypeface(typeface);
                    break;
                case 1:
                    typeface =
                            Typeface.createFromAsset(getContext().getAssets(), "fonts/Adler.ttf");
                    textView.setTypeface(typeface);
                    break;
                case 2:
                    typeface =
                            Typeface.createFromAsset(getContext().getAssets(), "fonts/Windsong.ttf");
                    textView.setTypeface(typeface);
                    break;
                case 3:
                    typeface =
                            Typeface.createFromAsset(getContext().getAssets(), "fonts/Sail.ttf");
                    textView.setTypeface(typeface);
                    break;
                case 4:
                    typeface =
                            Typeface.createFromAsset(getContext().getAssets(), "fonts/Arizonia-Regular.ttf");
                    textView.setTypeface(typeface);
                    break;
                case 5:
                    typeface =
                            Typeface.createFromAsset(getContext().getAssets(), "fonts/arabella.ttf");
                    textView.setTypeface(typeface);
                    break;
                case 6:
                    typeface =
                            Typeface.createFromAsset(getContext().getAssets(), "fonts/SEASRN.ttf");
                    textView.setTypeface(typeface);
                    break;
                case 7:
                    typeface =
                            Typeface.createFromAsset(getContext().getAssets(), "fonts/brushscriptstd.ttf");
                    textView.setTypeface(typeface);
                    break;
                case 8:
                    typeface =
                            Typeface.createFromAsset(getContext().getAssets(), "fonts/earwigfactoryrg.ttf");
                    textView.setTypeface(typeface);
                    break;
                case 9:
                    typeface =
                            Typeface.createFromAsset(getContext().getAssets(), "fonts/GoodDog.ttf");
                    textView.setTypeface(typeface);
                    break;
                case 10:
                    typeface =
                            Typeface.createFromAsset(getContext().getAssets(), "fonts/If.ttf");
                    textView.setTypeface(typeface);
                    break;
                case 11:
                    typeface =
                            Typeface.createFromAsset(getContext().getAssets(), "fonts/Sickness.ttf");
                    textView.setTypeface(typeface);
                    break;
                case 12:
                    typeface =
                            Typeface.createFromAsset(getContext().getAssets(), "fonts/forte.ttf");
                    textView.setTypeface(typeface);
                    break;
                case 13:
                    typeface =
                            Typeface.createFromAsset(getContext().getAssets(), "fonts/glazkrak.ttf");
                    textView.setTypeface(typeface);
                    break;
                case 14:
                    typeface =
                            Typeface.createFromAsset(getContext().getAssets(), "fonts/gladifilthefte.ttf");
                    textView.setTypeface(typeface);
                    break;
                case 15:
                    typeface =
                            Typeface.createFromAsset(getContext().getAssets(), "fonts/punk_kid.ttf");
                    textView.setTypeface(typeface);
                    break;
                case 16:
                    typeface =
                            Typeface.createFromAsset(getContext().getAssets(), "fonts/immortal.ttf");
                    textView.setTypeface(typeface);
                    break;
                case 17:
                    typeface =
                            Typeface.createFromAsset(getContext().getAssets(), "fonts/BRICK.TTF");
                    textView.setTypeface(typeface);
                    break;
                case 18:
                    typeface =
                            Typeface.createFromAsset(getContext().getAssets(), "fonts/MetalMacabre.ttf");
                    textView.setTypeface(typeface);
                    break;
                case 19:
                    typeface =
                            Typeface.createFromAsset(getContext().getAssets(), "fonts/chant.ttf");
                    textView.setTypeface(typeface);
                    break;
                case 20:
                    typeface =
                            Typeface.createFromAsset(getContext().getAssets(), "fonts/lithos.ttf");
                    textView.setTypeface(typeface);
                    break;
                case 21:
                    typeface =
                            Typeface.createFromAsset(getContext().getAssets(), "fonts/Sniglet-ExtraBold.ttf");
                    textView.setTypeface(typeface);
                    break;
                case 22:
                    typeface =
                            Typeface.createFromAsset(getContext().getAssets(), "fonts/modeschrift.ttf");
                    textView.setTypeface(typeface);
                    break;
                case 23:
                    typeface =
                            Typeface.createFromAsset(getContext().getAssets(), "fonts/lvnm.ttf");
                    textView.setTypeface(typeface);
                    break;
                case 24:
                    typeface =
                            Typeface.createFromAsset(getContext().getAssets(), "fonts/rumburak.ttf");
                    textView.setTypeface(typeface);
                    break;
                case 25:
                    typeface =
                            Typeface.createFromAsset(getContext().getAssets(), "fonts/trajanpro.ttf");
                    textView.setTypeface(typeface);
                    break;
                case 26:
                    typeface =
                            Typeface.createFromAsset(getContext().getAssets(), "fonts/rundkursiv.ttf");
                    textView.setTypeface(typeface);
                    break;
                case 27:
                    typeface =
                            Typeface.createFromAsset(getContext().getAssets(), "fonts/Quikhand.ttf");
                    textView.setTypeface(typeface);
                    break;
                case 28:
                    typeface =
                            Typeface.createFromAsset(getContext().getAssets(), "fonts/still time.ttf");
                    textView.setTypeface(typeface);
                    break;
                case 29:
                    typeface =
                            Typeface.createFromAsset(getContext().getAssets(), "fonts/njnaruto.ttf");
                    textView.setTypeface(typeface);
                    break;
                case 30:
                    typeface =
                            Typeface.createFromAsset(getContext().getAssets(), "fonts/blacker.text-regular.ttf");
                    textView.setTypeface(typeface);
                    break;
                case 31:
                    font_typeface =
                            Typeface.createFromAsset(getActivity().getAssets(), "fonts/barbatrick.ttf");
                    textView.setTypeface(font_typeface);
                    break;
            }
            // A tap on the label selects this row as if its box had been ticked.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unchecking then checking leaves the box checked whatever its earlier state,
                    // so the test below is true on every label tap.
                    checkBox.setChecked(false);
                    checkBox.setChecked(true);

                    if (checkBox.isChecked()) {
                        // Stored before the redraw so getView checks this row and unchecks the
                        // rest.
                        selectedPosition = position;
                        // Applies the font to AddText.mainText right away, then asks that view to
                        // redraw.
                        getFontFragment().changeMainTextTypeFace(position);
                        AddText.mainText.invalidate();
                    } else {
                        selectedPosition = 0;
                        // fallback
                    }
                    // Rebuilds the visible rows so the checkmarks follow selectedPosition.
                    notifyDataSetChanged();
                }
            });
            // A checkbox toggles its own checked state before its click listener runs, so
            // isChecked here already reflects the tap that was just made.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on a box that is already checked unchecks it. The selection falls back
                    // to row 0, and the main text takes row 0's font with it.
                    if (checkBox.isChecked()) {
                        selectedPosition = position;
                        getFontFragment().changeMainTextTypeFace(position);
                        AddText.mainText.invalidate();
                    } else {
                        // fallback
                        selectedPosition = 0;
                        getFontFragment().changeMainTextTypeFace(0);
                    }
                    // Needed so both the row that lost the check and the row that gained it are
                    // redrawn with the new state.
                    notifyDataSetChanged();
                }
            });

            return adapterView;
        }

        /**
         * Inside the anonymous listeners, this names the listener, so this accessor is how they
         * reach the enclosing fragment.
         */
        final FontFragment getFontFragment() {
            return FontFragment.this;
        }

    }
}
