// A plain stand-in for the photo picker library, written for this project.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Lists the image files under external storage Pictures and DCIM (newest first) and returns the
 * checked ones, at most MAX_COUNT, as absolute paths in the ArrayList&lt;String&gt; extra
 * "SELECTED_PHOTOS" with RESULT_OK. Back returns RESULT_CANCELED without data.
 */
public class PhotoPickerActivity extends Activity implements AdapterView.OnItemClickListener {
    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    private static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    private static final Pattern IMAGE = Pattern.compile(".*\\.(jpe?g|png|gif|bmp|webp)");

    private final List<File> photos = new ArrayList<File>();
    private ListView list;
    private Button done;
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        maxCount = Math.max(1, getIntent().getIntExtra(EXTRA_MAX_COUNT, 9));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        Collections.sort(photos, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        List<String> names = new ArrayList<String>();
        for (File photo : photos) {
            String path = photo.getAbsolutePath();
            names.add(path.startsWith(root) ? path.substring(root.length()) : path);
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_multiple_choice, names));
        list.setOnItemClickListener(this);
        TextView empty = new TextView(this);
        empty.setText("没有找到图片");
        empty.setPadding(32, 32, 32, 32);
        list.setEmptyView(empty);
        done = new Button(this);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnChecked();
            }
        });
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(empty);
        layout.addView(done);
        setContentView(layout);
        updateDone();
    }

    private void collect(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isDirectory()) {
                if (!name.startsWith(".")) {
                    collect(file);
                }
            } else if (IMAGE.matcher(name).matches()) {
                photos.add(file);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (list.getCheckedItemCount() > maxCount) {
            list.setItemChecked(position, false);
            Toast.makeText(this, "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
        } else if (maxCount == 1) {
            returnChecked();
            return;
        }
        updateDone();
    }

    private void updateDone() {
        int count = list.getCheckedItemCount();
        done.setText("完成(" + count + "/" + maxCount + ")");
        done.setEnabled(count > 0);
    }

    private void returnChecked() {
        ArrayList<String> chosen = new ArrayList<String>();
        SparseBooleanArray checked = list.getCheckedItemPositions();
        for (int i = 0; i < photos.size(); i++) {
            if (checked.get(i)) {
                chosen.add(photos.get(i).getAbsolutePath());
            }
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(KEY_SELECTED_PHOTOS, chosen));
        finish();
    }
}
