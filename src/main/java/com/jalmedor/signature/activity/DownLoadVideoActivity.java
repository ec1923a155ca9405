/*
 * Lists the device's videos from the MediaStore, newest first, and opens PlayVideoActivity for a
 * tapped one. onCreate checks write-storage permission: if granted it queries at once, otherwise
 * it requests both storage permissions and onRequestPermissionsResult fills the list when the
 * first one is granted. getLoads turns each cursor row into a Load with name, formatted size, file
 * path and thumbnail, and the same loads list backs both the adapter and the click handler.
 */
package com.jalmedor.signature.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalmedor.signature.R;
import com.jalmedor.signature.adapter.DownLoadAdapter;
import com.jalmedor.signature.entity.Load;

import java.util.ArrayList;
import java.util.List;

public class DownLoadVideoActivity extends AppCompatActivity {

    private ListView loadList;
    /**
     * Filled by getLoads and read by the item click handler, so list positions map directly onto
     * its entries.
     */
    private List<Load> loads = new ArrayList<>();
    Context context = this;
    private LinearLayout xiazai_back;
    private String[] per = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_load_video);
        initView();

        // Only write permission is checked, but both entries of per are requested; request code 1
        // is matched in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, per, 1);

        } else {
            loads = getLoads();
            DownLoadAdapter adapter = new DownLoadAdapter(loads, context);
            loadList.setAdapter(adapter);
        }
    }

    private void initView() {
        loadList = (ListView) findViewById(R.id.loadList);
        loadList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, PlayVideoActivity.class);
                // The position indexes loads, the list given to the adapter, and that entry's
                // getLongl() value is sent under the flashUrl key.
                intent.putExtra("flashUrl", loads.get(position).getLongl());
                startActivity(intent);
            }
        });
        xiazai_back = (LinearLayout) findViewById(R.id.xiazai_back);
        xiazai_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults[0] answers the first entry of per, write storage; a denial or an empty
        // result leaves the list without an adapter.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loads = getLoads();
            loadList.setAdapter(new DownLoadAdapter(loads, context));
        }
    }

    private List<Load> getLoads() {
        ContentResolver resolver = getContentResolver();
        // Queries every external video with all columns, ordered by DATE_ADDED descending; a null
        // cursor returns the list unchanged.
        Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null,
                null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME));
                long sizes = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE));
                String paths = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                // A thumbnail is decoded for each row as the cursor is walked; it may be null when
                // no frame can be extracted.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(paths, MediaStore.Images.Thumbnails.MINI_KIND);
                Log.d("ss", MediaStore.Files.FileColumns.DATA);
                String size = getSize(sizes);
                Load audios = new Load(name, size, paths, bitmap);
                loads.add(audios);
            }
            cursor.close();
        }
        return loads;
    }

    /**
     * 获取文件大小
     */
    private static String getSize(float size) {
        // Thresholds are powers of 1024; e.g. 500 gives "500 B", 1536 gives "1.50 KB" and 5242880
        // gives "5.00 MB", with two decimals for every unit above bytes.
        int unit = 1024;
        String value = "";
        float KB = unit;
        float MB = unit * unit;
        float GB = unit * unit * unit;
        if (size < KB) {
            value = String.format("%d B", (int) size);
        } else if (size < MB) {
            value = String.format("%.2f KB", size / KB);
        } else if (size < GB) {
            value = String.format("%.2f MB", size / MB);
        } else {
            value = String.format("%.2f GB", size / GB);
        }
        return value;
    }
}
