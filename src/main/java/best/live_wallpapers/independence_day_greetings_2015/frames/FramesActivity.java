package best.live_wallpapers.independence_day_greetings_2015.frames;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import best.live_wallpapers.independence_day_greetings_2015.R;
import best.live_wallpapers.independence_day_greetings_2015.appgallery.OfflineAdapter;
import best.live_wallpapers.independence_day_greetings_2015.unified.RecyclerItemClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Grid of the frame thumbnails. A tap remembers the frame and picks a photo from the gallery; the
 * photo is copied to a file and Edit_Activity opens with its path (imagePath) and the frame
 * (imagepos, an index into Edit_Activity.frames).
 */
public class FramesActivity extends Activity {

    /**
     * Same order as Edit_Activity.frameicons, so a grid position is an index into its frames.
     */
    int[] frameicons = {R.drawable.frame_ic15, R.drawable.frame_ic16, R.drawable.frame_ic1, R.drawable.frame_ic2, R.drawable.frame_ic3, R.drawable.frame_ic4, R.drawable.frame_ic5, R.drawable.frame_ic6, R.drawable.frame_ic7, R.drawable.frame_ic8, R.drawable.frame_ic9, R.drawable.frame_ic10, R.drawable.frame_ic11, R.drawable.frame_ic12, R.drawable.frame_ic13, R.drawable.frame_ic14, R.drawable.frame_ic17, R.drawable.frame_ic18};
    private int selectedFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frames_activity);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        recyclerView.setAdapter(new OfflineAdapter(getApplicationContext(), false, frameicons));
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectedFrame = position;
                try {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 123);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Gallery Activity Not Found", Toast.LENGTH_LONG).show();
                }
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 123 || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The picked photo may be a content uri with no file behind it, so it is copied to a file
        // of the app's own.
        File photo = new File(getCacheDir(), "picked_photo");
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(photo)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Could not open the photo", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(getApplicationContext(), Edit_Activity.class);
        intent.putExtra("imagePath", photo.getAbsolutePath());
        intent.putExtra("imagepos", selectedFrame);
        startActivity(intent);
        overridePendingTransition(R.anim.layout_left, R.anim.layout_right);
    }
}
