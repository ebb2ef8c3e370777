/*
 * Robolectric tests drive UploaderForLead.uploadFiles against TestBackend with two CSV files
 * written to a temporary folder. The callback records progress, finish and error calls in fields
 * that each test checks after waiting. upload() reads the user type, user id and DSA id from
 * PreferenceUtils, so each test signs in before calling it. The second test points
 * AppConst.BASE_UPLOAD_URL at a port on the local machine, so the connection fails.
 */
package com.zalrofen.fileuploader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalrofen.TestBackend;
import com.zalrofen.api.AppConst;
import com.zalrofen.utils.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UploaderTest {

    @Rule
    public TestBackend backend = new TestBackend();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The callback writes these; finished stays null until onFinish runs, and the tests wait on
     * that.
     */
    final List<String> progress = new ArrayList<>();
    String[] finished;
    int errors;

    final UploaderForLead.FileUploaderCallback callback = new UploaderForLead.FileUploaderCallback() {
        @Override
        public void onError() {
            errors++;
        }

        @Override
        public void onFinish(String[] responses) {
            finished = responses;
        }

        @Override
        public void onProgressUpdate(int currentpercent, int totalpercent, int filenumber) {
            // Each entry is "file:total", so the first update of file 1 at 0 percent reads "1:0".
            progress.add(filenumber + ":" + totalpercent);
        }
    };

    File csv(String name, String text) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Uploads two lead files as the signed-in user, with that user's fields for each file. */
    void upload() throws Exception {
        File first = csv("first.csv", "name,mobile,loan type,city,amount,income\nNeha Shah,9876511111,Personal Loan,Pune,300000,40000\n");
        // Past 2048 bytes, so the second file is sent in more than one chunk.
        File second = csv("second.csv", "Amit Rao,9876522222,Home Loan,Mumbai,5000000,90000\n"
                + "Ravi Kumar,9876533333,Business Loan,Nagpur,800000,\n" + "#\n".repeat(1200));
        PreferenceUtils pref = new PreferenceUtils(RuntimeEnvironment.getApplication());
        // Each array holds one entry per file, with the same signed-in values for both files.
        String[] type = {pref.getUserType(), pref.getUserType()}, user = {pref.getUserId(), pref.getUserId()},
                dsa = {pref.getDSAId(), pref.getDSAId()};
        new UploaderForLead().uploadFiles("/crm/api/lead_upload", "file", new File[]{first, second},
                new String[]{"first.csv", "second.csv"}, type, user, dsa, callback);
    }

    @Test
    public void uploadFilesSendsEachFileInOrderWithItsFieldsAndReportsProgress() throws Exception {
        TestBackend.signIn("partner@zalrofen.test", "partner123");
        upload();
        TestBackend.waitFor(() -> finished != null);
        assertEquals(2, finished.length);
        assertTrue(finished[0], finished[0].contains("\"message\":\"1 leads uploaded\"") && finished[0].contains("first.csv"));
        assertTrue(finished[1], finished[1].contains("\"message\":\"2 leads uploaded\"") && finished[1].contains("second.csv"));
        // Progress comes file by file, the overall share never going back.
        assertEquals("1:0", progress.get(0));
        List<String> sorted = new ArrayList<>(progress);
        // Sorts by the total percent after the colon. List.sort is stable, so equal totals keep
        // their order, and the equality check below holds only if totals never fall.
        sorted.sort((a, b) -> Integer.parseInt(a.split(":")[1]) - Integer.parseInt(b.split(":")[1]));
        assertEquals(sorted, progress);
        // At least three updates are needed, and the last one must come from file 2.
        assertTrue(progress.toString(), progress.size() >= 3 && progress.get(progress.size() - 1).startsWith("2:"));
        assertEquals(0, errors);
    }

    @Test
    public void aFailedConnectionCallsOnErrorAndStops() throws Exception {
        TestBackend.signIn("partner@zalrofen.test", "partner123");
        // Port 1 on the loopback address makes the upload connection fail.
        AppConst.BASE_UPLOAD_URL = "http://127.0.0.1:1/";
        upload();
        TestBackend.waitFor(() -> errors > 0);
        // A second wait lets any further callbacks run, so a repeated onError would show up as a
        // count of 2.
        TestBackend.waitFor(() -> true);
        assertEquals(1, errors);
        // No onFinish follows the failure.
        assertNull(finished);
    }
}
