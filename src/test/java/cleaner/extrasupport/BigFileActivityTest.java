/*
 * Creates files of set sizes on external storage around BigFileActivity.MIN_SIZE, starts the
 * activity and waits for its list. It then checks the list order and that only checked rows are
 * deleted.
 */
package cleaner.extrasupport;

import android.os.Environment;
import android.widget.ListView;

import com.ralrobex.spaceplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BigFileActivityTest {

    private static File file(String path, long size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        // setLength gives the file its full size without writing its bytes.
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        return file;
    }

    @Test
    public void listsBigFilesLargestFirstAndDeletesTheChecked() throws Exception {
        File big = file("Movies/big.mp4", BigFileActivity.MIN_SIZE);
        File bigger = file("Download/bigger.zip", BigFileActivity.MIN_SIZE * 2);
        // One byte under the threshold, so it must stay off the list while the file of exactly
        // MIN_SIZE is listed, which shows the limit is inclusive.
        File small = file("small.txt", BigFileActivity.MIN_SIZE - 1);
        BigFileActivity activity = Robolectric.buildActivity(BigFileActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.big_file_list);
        // The list fills asynchronously, so the test idles the main looper in 20 ms steps and
        // gives up after about two seconds (100 × 20 ms).
        for (int i = 0; i < 100 && list.getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(2, list.getCount());
        assertTrue(list.getItemAtPosition(0).toString().startsWith("bigger.zip"));

        // Checks only the top row, bigger.zip. Delete must then remove just that file and drop its
        // row.
        list.setItemChecked(0, true);
        activity.findViewById(R.id.big_file_delete).performClick();
        assertFalse(bigger.exists());
        assertTrue(big.exists() && small.exists());
        assertEquals(1, list.getCount());
    }
}
