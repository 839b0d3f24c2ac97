/*
 * Scans external storage on a background executor, sorts what it finds by size, and posts the
 * result back to the UI thread. There, show() rebuilds both the files list and the adapter's
 * labels in the same order. The files list and the adapter rows share indexes, so the checked
 * positions the ListView reports map straight onto files. deleteChecked relies on that and passes
 * the surviving files back through show().
 */
package cleaner.extrasupport;

import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrobex.spaceplus.R;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.util.SizeFormatter;
import com.ralsadex.mig.commonframework.util.TaskExecutors;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Big file clean: lists the files of 10 MB or more on the external storage, largest first, and
 * deletes the checked ones.
 */
public class BigFileActivity extends BaseActivity {

    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes. A file of exactly that length is listed, because the
     * test in collect is >=.
     */
    static final long MIN_SIZE = 10L * 1024 * 1024;

    private final List<File> files = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageTitle(R.string.junk_label_junk_bigfile_clean);
        setContentView(R.layout.big_file_activity);
        listView = (ListView) findViewById(R.id.big_file_list);
        emptyView = (TextView) findViewById(R.id.big_file_empty);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        ((Button) findViewById(R.id.big_file_delete)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteChecked();
            }
        });
        // A scan starts on every creation, because no result of an earlier scan is kept.
        scan();
    }

    private void scan() {
        emptyView.setText(R.string.big_file_scanning);
        // Read on the UI thread before the hand-off, so the worker only walks the tree.
        final File root = Environment.getExternalStorageDirectory();
        TaskExecutors.execute(new Runnable() {
            @Override
            public void run() {
                final List<File> found = new ArrayList<>();
                collect(root, found);
                // The arguments are reversed so that larger lengths sort first: a 50 MB file comes
                // ahead of a 12 MB one.
                Collections.sort(found, new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        return Long.compare(b.length(), a.length());
                    }
                });
                // The adapter and views may only be touched on the UI thread, so the result hops
                // back before show() runs.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        show(found);
                    }
                });
            }
        });
    }

    private static void collect(File dir, List<File> found) {
        File[] children = dir.listFiles();
        // listFiles returns null for an unreadable directory or on an I/O error. That subtree is
        // skipped without a message.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, found);
            } else if (child.length() >= MIN_SIZE) {
                found.add(child);
            }
        }
    }

    private void show(List<File> found) {
        files.clear();
        files.addAll(found);
        adapter.clear();
        for (File file : files) {
            adapter.add(file.getName() + "  " + SizeFormatter.toShortString(file.length()));
        }
        // Without this, old checks would point at whatever file now sits at those positions.
        listView.clearChoices();
        emptyView.setText(R.string.big_file_none);
    }

    private void deleteChecked() {
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        List<File> left = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            // A file stays when it was not checked or its delete failed, so a failed delete stays
            // listed. For example, with A, B and C listed and B checked and deleted, A and C
            // remain.
            if (!checked.get(i) || !files.get(i).delete()) {
                left.add(files.get(i));
            }
        }
        show(left);
    }
}
