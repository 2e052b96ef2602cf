/*
 * Lets the user pick a gradient fill for the host activity's main text from ten fixed presets, or
 * from a random pair of palette colours. Each list row shows the name typed into the host's
 * change_text, drawn with that row's gradient, and tapping a row's text or checkbox puts the same
 * gradient on mainText's paint. The adapter keeps the selected row in selectedPosition and
 * rebuilds its rows on every change, so only one checkbox is ticked at a time. A single
 * TextWatcher on change_text keeps the row previews in step with the typed name. The host, cast in
 * onAttach, must be an AddText, because onCreateView and every listener use its mainText and
 * change_text views.
 */
package best.live_wallpapers.independence_day_greetings_2015.Fragements;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import best.live_wallpapers.independence_day_greetings_2015.AddText;
import best.live_wallpapers.independence_day_greetings_2015.R;

import java.util.ArrayList;
import java.util.Random;

/**
 * Host activity, list, adapter and name watcher are held here, so the click listeners and the
 * adapter's rows all act on the same mainText and change_text views.
 */
public class GradientFragment extends Fragment {
    /**
     * Set in onCreateView from R.id.gradient_listview, once the layout has been inflated.
     */
    private ListView list_view;
    /**
     * Created in onCreateView; the name watcher calls its notifyDataSetChanged so that every row
     * is rebuilt with the new name.
     */
    private Gradient_Adapter gradient_adapter;
    /**
     * Button that applies a random two-colour linear gradient to mainText.
     */
    ImageButton autoChangeButton;
    /**
     * Reassigned on every getView call, so it always refers to the row built most recently, not
     * to any particular position.
     */
    public TextView textView;
    /**
     * The one name watcher on change_text; each getView replaces it, and onDestroyView removes it.
     */
    private TextWatcher nameWatcher;
    /**
     * Raw list that backs the adapter; only its size, ten, matters, because getView never reads
     * its entries.
     */
    ArrayList textList = new ArrayList();
    private Typeface mFont, font_typeface;
    /**
     * Host activity, which owns mainText (the text being styled) and change_text (the name input);
     * it stays null if the cast in onAttach fails.
     */
    AddText addTextActivity;
    /**
     * Palette of 23 hex colour strings, indices 0 to 22, parsed with Color.parseColor; the random
     * button picks any index, and presets 5 to 9 use the fixed indices 1 to 12.
     */
    String[] colors = {"#3F51B5", "#FF4081", "#000000", "#FFFF00", "#FF4500", "#FF00FF", "#DC143C", "#C71585",
            "#BA55D3", "#000080", "#006400", "#00BFFF", "#191970", "#8B4513", "#F0DC82", "#FF007F",
            "#DE5D83", "#FF9966", "#7FFFD4", "#008B8B", "#872657", "#FF1C00", "#002147",};

    /**
     * Captures the host activity before any view is built, so it is ready when onCreateView fills
     * the list from mainText.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host is not an AddText, the exception is swallowed and addTextActivity stays
        // null. Since every later step dereferences it, the fragment needs an AddText host.
        try {
            addTextActivity = (AddText) getActivity();
        } catch (ClassCastException e) {
        }
    }

    /**
     * Inflates the tab, wires the random button, fills the ten-row list and wires item clicks to
     * the same presets the rows preview; the view is returned unattached.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        View rootView = inflater.inflate(R.layout.gradient_tab, container, false);
        autoChangeButton = (ImageButton) rootView.findViewById(R.id.autochange);

        // Each tap replaces mainText's shader with a new random vertical gradient; nothing is
        // stored, so the list selection stays as it was.
        autoChangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                autoChangeButton.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.btn_bounce));
                // Random two-colour gradient on the main text
                Random random = new Random();
                // Both indices range over 0 to 22 independently and may be equal. For example
                // rand1 = rand2 = 7 gives two identical stops, so the text looks one flat colour.
                int rand1 = random.nextInt(colors.length);
                int rand2 = random.nextInt(colors.length);
                int[] color1 = new int[]{Color.parseColor(colors[rand1]), Color.parseColor(colors[rand2])};
                // Stops at 0 and 1 put the first colour at the gradient's start and the second at
                // its end.
                float[] position = new float[]{0, 1};
                int tileMode = random.nextInt(3);

                // Vertical gradient from y = 0 to y = 50 in the text's pixel space. MIRROR
                // reflects it past the end, so 0 to 50 px runs first to second colour, 50 to 100
                // px runs back again, and so on down tall text.
                Shader shader = new LinearGradient(0, 0, 0, 50, color1, position, Shader.TileMode.MIRROR);
                // Draws mainText through a software layer before its Paint gets the shader; every
                // preset path repeats this same step.
                addTextActivity.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                // The shader is set on mainText's own Paint, so it stays for every later draw
                // until another shader replaces it.
                addTextActivity.mainText.getPaint().setShader(shader);
                // Changing the Paint directly does not schedule a redraw, so invalidate asks
                // mainText to draw again with the new shader.
                addTextActivity.mainText.invalidate();
            }
        });
        // Ten entries, for positions 0 through 9, one per preset in the switches below. Only the
        // count matters for display, because getView sets each row's text itself. The list is
        // cleared first, so a second onCreateView on the same instance keeps ten rows.
        textList.clear();
        for (int i = 0; i <= 9; i++)
            textList.add(addTextActivity.mainText.getText().toString());
        // The list is bound only after textList holds its ten entries, so the adapter reports a
        // count of ten from the start.
        list_view = (ListView) rootView.findViewById(R.id.gradient_listview);
        // The single-choice resource goes to ArrayAdapter's constructor, but the overridden
        // getView inflates gradient_list_layout1 for every row.
        gradient_adapter = new Gradient_Adapter(getActivity(), android.R.layout.simple_list_item_single_choice, textList);
        list_view.setAdapter(gradient_adapter);
        gradient_adapter.notifyDataSetChanged();
        // A list item click applies the preset for its position to mainText, using the same colour
        // choices as the row previews. It does not change the adapter's selectedPosition.
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Shader shader;
                // Positions 0 to 3 give vertical linear gradients over 50 px, and positions 4 to 9
                // give radial gradients centred on the text's top-left corner.
                switch (position) {
                    case 0:
                        int[] colors0 = new int[]{Color.DKGRAY, Color.CYAN};
                        float[] position2 = new float[]{0, 1};
                        // A null positions array spreads the colours evenly, which for two colours
                        // is the same as stops at 0 and 1.
                        Shader shader2 = new LinearGradient(0, 0, 0, 50, colors0, null, Shader.TileMode.MIRROR);
                        addTextActivity.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        addTextActivity.mainText.getPaint().setShader(shader2);
                        addTextActivity.mainText.invalidate();
                        break;
                    case 1:
                        int[] color1 = new int[]{Color.parseColor("#DD5E89"), Color.parseColor("#F7BB97")};
                        float[] position1 = new float[]{0, 1};
                        shader = new LinearGradient(0, 0, 0, 50, color1, position1, Shader.TileMode.MIRROR);
                        addTextActivity.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        addTextActivity.mainText.getPaint().setShader(shader);
                        break;
                    case 2:
                        int[] color2 = new int[]{Color.parseColor("#4CB8C4"), Color.parseColor("#3CD3AD")};
                        float[] position3 = new float[]{0, 1};
                        shader = new LinearGradient(0, 0, 0, 50, color2, position3, Shader.TileMode.MIRROR);
                        addTextActivity.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        addTextActivity.mainText.getPaint().setShader(shader);
                        break;
                    case 3:
                        int[] color3 = new int[]{Color.parseColor("#1D2B64"), Color.parseColor("#F8CDDA")};
                        float[] position4 = new float[]{0, 1};
                        shader = new LinearGradient(0, 0, 0, 50, color3, position4, Shader.TileMode.MIRROR);
                        addTextActivity.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        addTextActivity.mainText.getPaint().setShader(shader);
                        break;
                    case 4:
                        int[] colors4 = new int[]{Color.parseColor("#FF512F"), Color.parseColor("#F09819")};
                        float[] position5 = new float[]{0, 1};
                        // Radius 3 with MIRROR makes rings 3 px wide that repeat out from the
                        // corner. At distance 0 to 3 px the colour goes from first to second, and
                        // at 3 to 6 px it goes back.
                        shader = new RadialGradient(0, 0, 3, colors4, position5, Shader.TileMode.MIRROR);
                        addTextActivity.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        addTextActivity.mainText.getPaint().setShader(shader);
                        break;

                    case 5:
                        // Presets 5 to 9 take two palette entries by fixed index; here they are
                        // colors[1] and colors[2].
                        int[] colors5 = new int[]{Color.parseColor(colors[1]), Color.parseColor(colors[2])};
                        float[] position6 = new float[]{0, 1};
                        shader = new RadialGradient(0, 0, 3, colors5, position6, Shader.TileMode.MIRROR);
                        addTextActivity.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        addTextActivity.mainText.getPaint().setShader(shader);
                        break;
                    case 6:
                        int[] colors6 = new int[]{Color.parseColor(colors[3]), Color.parseColor(colors[4])};
                        float[] position7 = new float[]{0, 1};
                        shader = new RadialGradient(0, 0, 3, colors6, position7, Shader.TileMode.MIRROR);
                        addTextActivity.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        addTextActivity.mainText.getPaint().setShader(shader);
                        break;
                    case 7:
                        int[] colors7 = new int[]{Color.parseColor(colors[5]), Color.parseColor(colors[6])};
                        float[] position8 = new float[]{0, 1};
                        shader = new RadialGradient(0, 0, 3, colors7, position8, Shader.TileMode.MIRROR);
                        addTextActivity.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        addTextActivity.mainText.getPaint().setShader(shader);
                        break;
                    case 8:
                        int[] colors8 = new int[]{Color.parseColor(colors[12]), Color.parseColor(colors[8])};
                        float[] position9 = new float[]{0, 1};
                        shader = new RadialGradient(0, 0, 3, colors8, position9, Shader.TileMode.MIRROR);
                        addTextActivity.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        addTextActivity.mainText.getPaint().setShader(shader);
                        break;
                    case 9:
                        int[] colors9 = new int[]{Color.parseColor(colors[9]), Color.parseColor(colors[10])};
                        float[] position10 = new float[]{0, 1};
                        shader = new RadialGradient(0, 0, 3, colors9, position10, Shader.TileMode.MIRROR);
                        addTextActivity.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        addTextActivity.mainText.getPaint().setShader(shader);
                        break;
                    // Only positions 0 to 9 exist, because textList has exactly ten entries; any
                    // other position leaves mainText unchanged.
                    default:
                }

            }
        });
        return rootView;
    }

    /**
     * Detaches the name watcher from change_text so that later typing no longer touches this
     * fragment's destroyed rows or adapter.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        addTextActivity.change_text.removeTextChangedListener(nameWatcher);
    }

    /**
     * Adapter whose rows each preview one preset on the current name with a checkbox beside it. A
     * tap on a row's text or checkbox applies the preset to mainText and rebuilds the rows, so the
     * ticks follow selectedPosition.
     */
    public class Gradient_Adapter extends ArrayAdapter {
        private Context context;
        /**
         * Index of the ticked row. It starts at 0, so the first row shows ticked before any tap,
         * even though this fragment has not yet set a shader on mainText.
         */
        int selectedPosition = 0;

        /**
         * The list passed in only sets the row count; the row text comes from change_text.
         */
        public Gradient_Adapter(Context context, int textViewResourceId, ArrayList object) {
            super(context, textViewResourceId, object);
            this.context = context;
        }

        /**
         * Delegates to getView, so getDropDownView's rows are built the same way as list rows.
         */
        public View getCustomView(final int position, View convertView, ViewGroup parent) {
            return getView(position, convertView, parent);
        }

        @Override
        public View getDropDownView(final int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * Builds a row for position: it ticks the box if the position is selected, shows the name
         * with that position's gradient, re-registers the shared name watcher, and attaches two
         * click listeners that apply the preset to mainText.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // convertView is never reused. Each call inflates a new row with its own TextView,
            // CheckBox and listeners, so a recycled row never keeps a listener bound to another
            // position.
            View convertView1 = getActivity().getLayoutInflater().inflate(R.layout.gradient_list_layout1, parent, false);
            textView = (TextView) convertView1.findViewById(R.id.gradient_font1);
            final CheckBox checkBox = (CheckBox) convertView1.findViewById(R.id.gradient_checkbox1);
            // Ticks the box only for the stored selection, so after notifyDataSetChanged exactly
            // one visible row is ticked.
            checkBox.setChecked(position == selectedPosition);

            // Placeholder text shown until change_text is edited; then the row shows the name.
            textView.setText(addTextActivity.change_text.getText().length() == 0 ? "Your Name" : addTextActivity.change_text.getText().toString());
            // Removing the previous watcher before adding the new one keeps a single watcher on
            // change_text, however many times getView runs.
            addTextActivity.change_text.removeTextChangedListener(nameWatcher);
            // The assignment inside the argument stores the new watcher in nameWatcher, so the
            // next getView or onDestroyView can remove it.
            addTextActivity.change_text.addTextChangedListener(nameWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Writes the text into the most recently built row at once.
                    // notifyDataSetChanged then has the list rebuild its rows, and each rebuilt
                    // row reads change_text afresh.
                    textView.setText(addTextActivity.change_text.getText().toString());
                    gradient_adapter.notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Sets the same text again once the edit is complete, on whichever row
                    // textView refers to at that moment.
                    textView.setText(addTextActivity.change_text.getText().toString());

                }
            });
            Shader shader;
            // Each row's preview gradient is chosen by its position. The radial cases use radius 1
            // or 3, so their rings repeat every 1 or 3 px from the row text's top-left corner.
            switch (position) {
                case 0:
                    int[] colors0 = new int[]{Color.DKGRAY, Color.CYAN};
                    float[] position2 = new float[]{0, 1};
                    // Same vertical 0 to 50 px mirrored gradient as the apply paths, set here on
                    // the row's own TextView instead of mainText.
                    shader = new LinearGradient(0, 0, 0, 50, colors0, position2, Shader.TileMode.MIRROR);
                    textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textView.getPaint().setShader(shader);
                    break;
                case 1:
                    int[] color1 = new int[]{Color.parseColor("#DD5E89"), Color.parseColor("#F7BB97")};
                    float[] position1 = new float[]{0, 1};
                    shader = new LinearGradient(0, 0, 0, 50, color1, position1, Shader.TileMode.MIRROR);
                    textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textView.getPaint().setShader(shader);
                    break;
                case 2:
                    int[] color2 = new int[]{Color.parseColor("#4CB8C4"), Color.parseColor("#3CD3AD")};
                    float[] position3 = new float[]{0, 1};
                    shader = new LinearGradient(0, 0, 0, 50, color2, position3, Shader.TileMode.MIRROR);
                    textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textView.getPaint().setShader(shader);
                    break;
                case 3:
                    int[] color3 = new int[]{Color.parseColor("#1D2B64"), Color.parseColor("#F8CDDA")};
                    float[] position4 = new float[]{0, 1};
                    shader = new LinearGradient(0, 0, 0, 50, color3, position4, Shader.TileMode.MIRROR);
                    textView.setLayerType(View.LAYER_TYPE_NONE, null);
                    textView.getPaint().setShader(shader);
                    break;
                case 4:
                    int[] colors4 = new int[]{Color.parseColor("#FF512F"), Color.parseColor("#F09819")};
                    float[] position5 = new float[]{0, 1};
                    shader = new RadialGradient(0, 0, 1, colors4, position5, Shader.TileMode.MIRROR);
                    textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textView.getPaint().setShader(shader);
                    break;

                case 5:
                    int[] colors5 = new int[]{Color.parseColor(colors[1]), Color.parseColor(colors[2])};
                    float[] position6 = new float[]{0, 1};
                    shader = new RadialGradient(0, 0, 1, colors5, position6, Shader.TileMode.MIRROR);
                    textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textView.getPaint().setShader(shader);
                    break;
                case 6:
                    int[] colors6 = new int[]{Color.parseColor(colors[3]), Color.parseColor(colors[4])};
                    float[] position7 = new float[]{0, 1};
                    shader = new RadialGradient(0, 0, 3, colors6, position7, Shader.TileMode.MIRROR);
                    textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textView.getPaint().setShader(shader);
                    break;
                case 7:
                    int[] colors7 = new int[]{Color.parseColor(colors[5]), Color.parseColor(colors[6])};
                    float[] position8 = new float[]{0, 1};
                    shader = new RadialGradient(0, 0, 3, colors7, position8, Shader.TileMode.MIRROR);
                    textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textView.getPaint().setShader(shader);
                    break;
                case 8:
                    int[] colors8 = new int[]{Color.parseColor(colors[12]), Color.parseColor(colors[8])};
                    float[] position9 = new float[]{0, 1};
                    shader = new RadialGradient(0, 0, 3, colors8, position9, Shader.TileMode.MIRROR);
                    textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textView.getPaint().setShader(shader);
                    break;
                case 9:
                    int[] colors9 = new int[]{Color.parseColor(colors[9]), Color.parseColor(colors[10])};
                    float[] position10 = new float[]{0, 1};
                    shader = new RadialGradient(0, 0, 3, colors9, position10, Shader.TileMode.MIRROR);
                    textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textView.getPaint().setShader(shader);
                    break;
                default:
            }
            // Tapping the row's text selects that row and applies its preset to mainText, just as
            // ticking its checkbox would.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting false and then true leaves the box ticked whatever its state was, so
                    // the isChecked test below passes on this path.
                    checkBox.setChecked(false);
                    checkBox.setChecked(true);
                    if (checkBox.isChecked()) {
                        // Storing the position before notifyDataSetChanged means the rebuilt rows
                        // tick this row and untick the one ticked before.
                        selectedPosition = position;
                        Shader shader;
                        // The preset colours and geometry match the item-click switch in
                        // onCreateView, so a tap on the text gives the same mainText look as an
                        // item click.
                        switch (position) {
                            case 0:
                                int[] colors0 = new int[]{Color.DKGRAY, Color.CYAN};
                                float[] position2 = new float[]{0, 1};
                                Shader shader2 = new LinearGradient(0, 0, 0, 50, colors0, position2, Shader.TileMode.MIRROR);
                                addTextActivity.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                addTextActivity.mainText.getPaint().setShader(shader2);
                                addTextActivity.mainText.invalidate();
                                break;
                            case 1:
                                int[] color1 = new int[]{Color.parseColor("#DD5E89"), Color.parseColor("#F7BB97")};
                                float[] position1 = new float[]{0, 1};
                                shader = new LinearGradient(0, 0, 0, 50, color1, position1, Shader.TileMode.MIRROR);
                                addTextActivity.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                addTextActivity.mainText.getPaint().setShader(shader);
                                break;
                            case 2:
                                int[] color2 = new int[]{Color.parseColor("#4CB8C4"), Color.parseColor("#3CD3AD")};
                                float[] position3 = new float[]{0, 1};
                                shader = new LinearGradient(0, 0, 0, 50, color2, position3, Shader.TileMode.MIRROR);
                                addTextActivity.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                addTextActivity.mainText.getPaint().setShader(shader);
                                break;
                            case 3:
                                int[] color3 = new int[]{Color.parseColor("#1D2B64"), Color.parseColor("#F8CDDA")};
                                float[] position4 = new float[]{0, 1};
                                shader = new LinearGradient(0, 0, 0, 50, color3, position4, Shader.TileMode.MIRROR);
                                addTextActivity.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                addTextActivity.mainText.getPaint().setShader(shader);
                                break;
                            case 4:
                                int[] colors4 = new int[]{Color.parseColor("#FF512F"), Color.parseColor("#F09819")};
                                float[] position5 = new float[]{0, 1};
                                shader = new RadialGradient(0, 0, 3, colors4, position5, Shader.TileMode.MIRROR);
                                addTextActivity.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                addTextActivity.mainText.getPaint().setShader(shader);
                                break;

                            case 5:
                                int[] colors5 = new int[]{Color.parseColor(colors[1]), Color.parseColor(colors[2])};
                                float[] position6 = new float[]{0, 1};
                                shader = new RadialGradient(0, 0, 3, colors5, position6, Shader.TileMode.MIRROR);
                                addTextActivity.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                addTextActivity.mainText.getPaint().setShader(shader);
                                break;
                            case 6:
                                int[] colors6 = new int[]{Color.parseColor(colors[3]), Color.parseColor(colors[4])};
                                float[] position7 = new float[]{0, 1};
                                shader = new RadialGradient(0, 0, 3, colors6, position7, Shader.TileMode.MIRROR);
                                addTextActivity.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                addTextActivity.mainText.getPaint().setShader(shader);
                                break;
                            case 7:
                                int[] colors7 = new int[]{Color.parseColor(colors[5]), Color.parseColor(colors[6])};
                                float[] position8 = new float[]{0, 1};
                                shader = new RadialGradient(0, 0, 3, colors7, position8, Shader.TileMode.MIRROR);
                                addTextActivity.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                addTextActivity.mainText.getPaint().setShader(shader);
                                break;
                            case 8:
                                int[] colors8 = new int[]{Color.parseColor(colors[12]), Color.parseColor(colors[8])};
                                float[] position9 = new float[]{0, 1};
                                shader = new RadialGradient(0, 0, 3, colors8, position9, Shader.TileMode.MIRROR);
                                addTextActivity.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                addTextActivity.mainText.getPaint().setShader(shader);
                                break;
                            case 9:
                                int[] colors9 = new int[]{Color.parseColor(colors[9]), Color.parseColor(colors[10])};
                                float[] position10 = new float[]{0, 1};
                                shader = new RadialGradient(0, 0, 3, colors9, position10, Shader.TileMode.MIRROR);
                                addTextActivity.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                addTextActivity.mainText.getPaint().setShader(shader);
                                break;
                            default:
                        }
                    } else
                        selectedPosition = 0;
                    // Rebuilding the rows re-reads selectedPosition, which keeps one tick in the
                    // list.
                    notifyDataSetChanged();
                }
            });

            // CompoundButton toggles the box before calling this listener, so isChecked already
            // shows the state after the tap.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ticking a box selects its row and applies that row's preset to mainText.
                    if (checkBox.isChecked()) {
                        selectedPosition = position;
                        Shader shader;
                        switch (position) {
                            case 0:
                                int[] colors0 = new int[]{Color.DKGRAY, Color.CYAN};
                                float[] position2 = new float[]{0, 1};
                                Shader shader2 = new LinearGradient(0, 0, 0, 50, colors0, position2, Shader.TileMode.MIRROR);
                                addTextActivity.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                addTextActivity.mainText.getPaint().setShader(shader2);
                                addTextActivity.mainText.invalidate();
                                break;
                            case 1:
                                int[] color1 = new int[]{Color.parseColor("#DD5E89"), Color.parseColor("#F7BB97")};
                                float[] position1 = new float[]{0, 1};
                                shader = new LinearGradient(0, 0, 0, 50, color1, position1, Shader.TileMode.MIRROR);
                                addTextActivity.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                addTextActivity.mainText.getPaint().setShader(shader);
                                break;
                            case 2:
                                int[] color2 = new int[]{Color.parseColor("#4CB8C4"), Color.parseColor("#3CD3AD")};
                                float[] position3 = new float[]{0, 1};
                                shader = new LinearGradient(0, 0, 0, 50, color2, position3, Shader.TileMode.MIRROR);
                                addTextActivity.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                addTextActivity.mainText.getPaint().setShader(shader);
                                break;
                            case 3:
                                int[] color3 = new int[]{Color.parseColor("#1D2B64"), Color.parseColor("#F8CDDA")};
                                float[] position4 = new float[]{0, 1};
                                shader = new LinearGradient(0, 0, 0, 50, color3, position4, Shader.TileMode.MIRROR);
                                addTextActivity.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                addTextActivity.mainText.getPaint().setShader(shader);
                                break;
                            case 4:
                                int[] colors4 = new int[]{Color.parseColor("#FF512F"), Color.parseColor("#F09819")};
                                float[] position5 = new float[]{0, 1};
                                shader = new RadialGradient(0, 0, 3, colors4, position5, Shader.TileMode.MIRROR);
                                addTextActivity.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                addTextActivity.mainText.getPaint().setShader(shader);
                                break;

                            case 5:
                                int[] colors5 = new int[]{Color.parseColor(colors[1]), Color.parseColor(colors[2])};
                                float[] position6 = new float[]{0, 1};
                                shader = new RadialGradient(0, 0, 3, colors5, position6, Shader.TileMode.MIRROR);
                                addTextActivity.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                addTextActivity.mainText.getPaint().setShader(shader);
                                break;
                            case 6:
                                int[] colors6 = new int[]{Color.parseColor(colors[3]), Color.parseColor(colors[4])};
                                float[] position7 = new float[]{0, 1};
                                shader = new RadialGradient(0, 0, 3, colors6, position7, Shader.TileMode.MIRROR);
                                addTextActivity.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                addTextActivity.mainText.getPaint().setShader(shader);
                                break;
                            case 7:
                                int[] colors7 = new int[]{Color.parseColor(colors[5]), Color.parseColor(colors[6])};
                                float[] position8 = new float[]{0, 1};
                                shader = new RadialGradient(0, 0, 3, colors7, position8, Shader.TileMode.MIRROR);
                                addTextActivity.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                addTextActivity.mainText.getPaint().setShader(shader);
                                break;
                            case 8:
                                int[] colors8 = new int[]{Color.parseColor(colors[12]), Color.parseColor(colors[8])};
                                float[] position9 = new float[]{0, 1};
                                shader = new RadialGradient(0, 0, 3, colors8, position9, Shader.TileMode.MIRROR);
                                addTextActivity.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                addTextActivity.mainText.getPaint().setShader(shader);
                                break;
                            case 9:
                                int[] colors9 = new int[]{Color.parseColor(colors[9]), Color.parseColor(colors[10])};
                                float[] position10 = new float[]{0, 1};
                                shader = new RadialGradient(0, 0, 3, colors9, position10, Shader.TileMode.MIRROR);
                                addTextActivity.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                addTextActivity.mainText.getPaint().setShader(shader);
                                break;
                            default:
                        }
                    } else
                        selectedPosition = 0;
                    // Rebuilding the rows makes the ticks follow the updated selectedPosition.
                    notifyDataSetChanged();
                }
            });
            // Returns the newly inflated row; the passed-in convertView is discarded.
            return convertView1;
        }
    }
}
