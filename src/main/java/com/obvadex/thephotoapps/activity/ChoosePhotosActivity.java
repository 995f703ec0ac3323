/*
 * Lets the user pick between two and six images from external media storage and returns their file
 * paths. onCreate copies every image's path and ID from MediaStore into parallel arrays. It hands
 * them, with an all-false selection array, to PhotosAdapter for the grid, and the adapter's
 * selection callbacks keep an on-screen counter current. Done joins the selected paths into one
 * "urls" extra under RESULT_OK, while Back returns RESULT_CANCELED.
 */
package com.obvadex.thephotoapps.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvadex.thephotoapps.R;
import com.obvadex.thephotoapps.adapter.PhotosAdapter;
import com.obvadex.thephotoapps.utils.GalleryImageListener;

public class ChoosePhotosActivity extends AppCompatActivity implements GalleryImageListener {

    @BindView(R.id.gv_photos) GridView gvPhotos;
    @BindView(R.id.txt_selected_images) TextView txtSelectedImages;

    private PhotosAdapter photosAdapter;
    private int selectedCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_photos);
        ButterKnife.bind(this);

        // Columns to read: file path and image ID
        String[] projection = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media._ID};
        //Create a cursor to query database
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
                null, MediaStore.Images.Media._ID);

        //Handle null cursor
        if (cursor == null) return;

        int image_column_index = cursor.getColumnIndex(MediaStore.Images.Media._ID);
        int count = cursor.getCount();
        // The three arrays are indexed by cursor position, so index i names the same image in
        // each, ordered by ascending _ID.
        String photoPaths[] = new String[count];
        // New Java boolean arrays are all false, so nothing starts selected; the adapter updates
        // this array and onDoneClicked reads it back.
        boolean[] isSelected = new boolean[count];
        int[] ids = new int[count];
        for (int i = 0; i < count; i++) {
            cursor.moveToPosition(i);

            ids[i] = cursor.getInt(image_column_index);
            photoPaths[i] = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        }

        txtSelectedImages.setText(getString(R.string.images_selected, "" + selectedCount));

        //Create UI from this array
        photosAdapter = new PhotosAdapter(this);
        photosAdapter.setGalleryImageListener(this);
        photosAdapter.setPhotoUrls(photoPaths);
        photosAdapter.setSelected(isSelected);
        photosAdapter.setIds(ids);

        gvPhotos.setAdapter(photosAdapter);

        // The cursor is closed only after every row has been copied into the arrays.
        cursor.close();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @OnClick(R.id.txt_button_done)
    public void onDoneClicked() {
        String selectedPhotosUrl = "";
        int count = 0;
        boolean[] isSelected = photosAdapter.getSelected();
        String[] photoPaths = photosAdapter.getPhotoUrls();

        int photoCount = isSelected.length;
        for (int i = 0; i < photoCount; i++) {
            if (isSelected[i]) {
                // Every selected path, including the last, is followed by "|"; for example,
                // picking a.jpg and b.jpg gives "a.jpg|b.jpg|".
                selectedPhotosUrl += photoPaths[i] + "|";
                count++;
            }
        }

        // With one or seven selections, a message is shown and the activity stays open.
        if (count < 2 || count > 6) {
            Toast.makeText(this, R.string.message_incorrect_photos_count, Toast.LENGTH_LONG).show();
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("urls", selectedPhotosUrl);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onImageSelected() {
        // This counter depends on the adapter reporting each select and deselect. onDoneClicked
        // recounts from the selection array instead of using it.
        selectedCount++;
        txtSelectedImages.setText(getString(R.string.images_selected, "" + selectedCount ));
    }

    @Override
    public void onImageDeselected() {
        selectedCount--;
        txtSelectedImages.setText(getString(R.string.images_selected, "" + selectedCount));
    }
}
