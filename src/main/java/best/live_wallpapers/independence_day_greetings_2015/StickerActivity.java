/*
 * Lets a caller started with startActivityForResult pick a sticker. The stick drawable ids go to
 * OfflineAdapter in a three-column grid, RecyclerItemClickListener reports the tapped item's
 * adapter position, and that position is sent back and the screen closes.
 */
package best.live_wallpapers.independence_day_greetings_2015;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import best.live_wallpapers.independence_day_greetings_2015.appgallery.OfflineAdapter;
import best.live_wallpapers.independence_day_greetings_2015.unified.RecyclerItemClickListener;

/**
 * Grid of the stickers. A tap finishes with RESULT_OK and the sticker's index as "position", in
 * the order of the editors' stick arrays.
 */
public class StickerActivity extends Activity {

    /**
     * A returned index means a slot in this array, so reordering, inserting or removing entries
     * shifts the meaning of every index the caller receives.
     */
    int[] stick = {R.drawable.sticker1, R.drawable.sticker2, R.drawable.sticker3, R.drawable.sticker4, R.drawable.sticker5, R.drawable.sticker6, R.drawable.sticker7, R.drawable.sticker8, R.drawable.sticker9, R.drawable.sticker10, R.drawable.sticker12, R.drawable.sticker13, R.drawable.sticker14, R.drawable.sticker15, R.drawable.sticker16, R.drawable.sticker17, R.drawable.sticker18, R.drawable.sticker19, R.drawable.sticker20, R.drawable.sticker21, R.drawable.sticker22, R.drawable.sticker23, R.drawable.sticker24};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_activity);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        recyclerView.setAdapter(new OfflineAdapter(getApplicationContext(), false, stick));
        // The first tap sets the result and finishes, so only one pick is ever returned per
        // launch.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                // The caller reads the pick under the "position" key; the extra carries the raw
                // adapter position.
                intent.putExtra("position", position);
                setResult(RESULT_OK, intent);
                finish();
            }
        }));
    }
}
