/*
 * Robolectric tests cover the Documents and Banks tabs of LeadDetailsActivity and
 * DocumentsActivity, run against TestBackend. They use open, bind, rebind and banks from
 * LeadDetailsActivityTest. page finds a tab's fragment and loaded waits until one of its lists has
 * rows. The tests list, apply, track, upload a picked file, delete, reuse an NBFC row view, and
 * check behaviour when the server answers 500. FragmentDocument.list and FragmentDocument.pDialog
 * are static and outlive each activity, so tests clear the list before opening a lead and call
 * FragmentDocument.callWS without an instance.
 */
package com.zalrofen.fragment;

import static com.zalrofen.activity.LeadDetailsActivityTest.banks;
import static com.zalrofen.activity.LeadDetailsActivityTest.bind;
import static com.zalrofen.activity.LeadDetailsActivityTest.open;
import static com.zalrofen.activity.LeadDetailsActivityTest.rebind;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zalrofen.R;
import com.zalrofen.TestBackend;
import com.zalrofen.activity.DocumentsActivity;
import com.zalrofen.activity.LeadDetailsActivity;
import com.zalrofen.utils.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DocumentAndBanksTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Looks only at fragments held directly by the activity's support fragment manager and returns
     * the first of the wanted class. If none is found it throws AssertionError, so a tab that
     * never attached fails at once rather than with a null later.
     */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Waits until the list has an adapter with at least one item, so an empty answer keeps the
     * wait going.
     */
    static RecyclerView loaded(Fragment page, int list) {
        RecyclerView view = page.getView().findViewById(list);
        TestBackend.waitFor(() -> view.getAdapter() != null && view.getAdapter().getItemCount() > 0);
        return view;
    }

    @Test
    public void banksTabListsTheLeadsBanksAppliesAndTracks() {
        TestBackend.signIn("admin@zalrofen.test", "admin123");
        LeadDetailsActivity lead = open("Rahul Patil");
        ((TabLayout) lead.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // The Banks page is found only after tab index 2 has been selected above.
        FragmentBanks banks = page(lead, FragmentBanks.class);
        assertEquals(List.of("Sahyadri Bank: Eligible", "Deccan Bank: Eligible"), banks(loaded(banks, R.id.banksList)));
        RecyclerView nbfc = loaded(banks, R.id.nbfcList);
        assertEquals(List.of("Western Finance: Eligible", "Malabar Capital: Eligible", "Godavari Credit: Eligible"), banks(nbfc));

        // The Apply button of the first NBFC row reads "Checked" once the server accepts the
        // application.
        TextView apply = bind(nbfc, 0).findViewById(R.id.btn);
        apply.performClick();
        TestBackend.waitFor(() -> apply.getText().toString().equals("Checked"));
        bind(nbfc, 0).findViewById(R.id.txtTrackApp).performClick();
        // A one-element array lets the lambda keep the dialog it found for the asserts below.
        Dialog[] track = new Dialog[1];
        // Requiring txtSoftApprove skips any other latest dialog, such as a progress dialog, until
        // the tracking dialog itself is showing.
        TestBackend.waitFor(() -> (track[0] = ShadowDialog.getLatestDialog()) != null
                && track[0].findViewById(R.id.txtSoftApprove) != null);
        assertEquals("Western Finance", ((TextView) track[0].findViewById(R.id.txtBankName)).getText().toString());
        assertEquals("Approved", ((TextView) track[0].findViewById(R.id.txtSoftApprove)).getText().toString());
        assertEquals("Pending", ((TextView) track[0].findViewById(R.id.txtFinalApprove)).getText().toString());

        // The tab's request is the lead JSON stored by the Details form; an unknown lead is refused.
        new PreferenceUtils(lead).setLeadJSON("{\"lead_id\":\"999\"}");
        // The stored lead id 999 is unknown to the backend, so its refusal finishes the activity
        // and shows the server's message.
        banks.callEligibilityWS();
        TestBackend.waitFor(lead::isFinishing);
        assertEquals("Lead not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void documentsTabUploadsAPickedFileAndDeletesIt() throws Exception {
        TestBackend.signIn("admin@zalrofen.test", "admin123");
        // The static list would otherwise still hold rows from an earlier lead or test.
        FragmentDocument.list.clear();
        LeadDetailsActivity lead = open("Rahul Patil");
        ((TabLayout) lead.findViewById(R.id.tabLayout)).getTabAt(1).select();
        RecyclerView documents = loaded(page(lead, FragmentDocument.class), R.id.documentList);
        // This lead has four document types; index 2 is the one the upload below targets.
        assertEquals(4, documents.getAdapter().getItemCount());
        assertEquals("Salary Slips", ((TextView) bind(documents, 2).findViewById(R.id.txtDocumentName)).getText().toString());

        bind(documents, 2).findViewById(R.id.imgUpload).performClick();
        // The upload icon starts a chooser for a result, and the test answers it with a file URI.
        ShadowActivity.IntentForResult chooser = shadowOf(lead).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        File slip = new File(lead.getCacheDir(), "slip-march.pdf");
        // The file holds 5000 'x' bytes. The asserts below expect the progress dialog to show at
        // once, end at 100 and be closed once the attachment appears.
        byte[] bytes = new byte[5000];
        Arrays.fill(bytes, (byte) 'x');
        Files.write(slip.toPath(), bytes);
        shadowOf(lead).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(slip)));
        assertTrue(FragmentDocument.pDialog.isShowing());
        TestBackend.waitFor(() -> FragmentDocument.list.get(2).getAttachments().size() == 1);
        assertEquals("slip-march.pdf", FragmentDocument.list.get(2).getAttachments().get(0).getAttachment_name());
        assertEquals(100, FragmentDocument.pDialog.getProgress());
        assertFalse(FragmentDocument.pDialog.isShowing());

        RecyclerView attachments = bind(documents, 2).findViewById(R.id.attachmentList);
        bind(attachments, 0).findViewById(R.id.deleteLayout).performClick();
        TestBackend.waitFor(() -> "Document deleted".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing and reloading from the server shows that the deletion was stored, not only
        // removed from the local row.
        FragmentDocument.list.clear();
        FragmentDocument.callWS();
        TestBackend.waitFor(() -> FragmentDocument.list.size() == 4);
        assertTrue(FragmentDocument.list.get(2).getAttachments().isEmpty());
    }

    @Test
    public void documentsActivityShowsTheDocumentAndBankPagesOfTheLeadLastOpened() {
        TestBackend.signIn("admin@zalrofen.test", "admin123");
        // Opening Imran Shaikh's lead and finishing it leaves it as the lead last opened, which
        // DocumentsActivity shows next.
        open("Imran Shaikh").finish();
        FragmentDocument.list.clear();
        DocumentsActivity documents = Robolectric.buildActivity(DocumentsActivity.class).setup().get();
        TabLayout tabs = documents.findViewById(R.id.tabLayout);
        // DocumentsActivity has only two tabs, Documents then Banks, with no Details tab.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Documents", tabs.getTabAt(0).getText());
        assertEquals("Banks", tabs.getTabAt(1).getText());
        RecyclerView list = loaded(page(documents, FragmentDocument.class), R.id.documentList);
        assertEquals("Company PAN Card", ((TextView) bind(list, 0).findViewById(R.id.txtDocumentName)).getText().toString());
        assertEquals(List.of("Deccan Bank: Eligible", "Konkan Co-op Bank: Eligible"),
                banks(loaded(page(documents, FragmentBanks.class), R.id.banksList)));
        // A lead the server knows leaves the activity open.
        assertFalse(documents.isFinishing());
    }

    /** What an NBFC row shows: its status texts and button, each with its colour, or hidden. */
    static String looks(View row) {
        StringBuilder shown = new StringBuilder();
        for (int id : new int[] {R.id.txtBankStatus, R.id.txtApplyStatus, R.id.btn}) {
            TextView text = row.findViewById(id);
            shown.append(text.getVisibility() != View.VISIBLE ? "hidden" : text.getText() + " " + text.getCurrentTextColor()).append("; ");
        }
        return shown.toString();
    }

    @Test
    public void aReusedNbfcRowShowsItsOwnStatus() {
        TestBackend.signIn("admin@zalrofen.test", "admin123");
        LeadDetailsActivity lead = open("Arjun Nair");
        ((TabLayout) lead.findViewById(R.id.tabLayout)).getTabAt(2).select();
        RecyclerView nbfc = loaded(page(lead, FragmentBanks.class), R.id.nbfcList);
        TextView apply = bind(nbfc, 0).findViewById(R.id.btn);
        apply.performClick();
        TestBackend.waitFor(() -> apply.getText().toString().equals("Checked"));
        // After the apply, the rows come back with Western Finance showing an empty status and
        // Malabar Capital as Not Eligible, so the list holds applied, eligible and not eligible
        // rows.
        assertEquals(List.of("Western Finance: ", "Godavari Credit: Eligible", "Malabar Capital: Not Eligible"), banks(nbfc));
        // One row view goes through applied, eligible and not eligible rows in turn.
        RecyclerView.ViewHolder holder = nbfc.getAdapter().createViewHolder(nbfc, 0);
        // The order 0, 1, 2, 1, 0, 2 moves the reused view between each pair of row states in both
        // directions.
        for (int position : new int[] {0, 1, 2, 1, 0, 2}) {
            assertEquals("row " + position, looks(bind(nbfc, position)), looks(rebind(nbfc, holder, position)));
        }
    }

    @Test
    public void banksTabShowsHttpErrorsAndMayBeLeftBeforeItsAnswer() throws Exception {
        TestBackend.signIn("admin@zalrofen.test", "admin123");
        FragmentDocument.list.clear();
        LeadDetailsActivity lead = open("Rahul Patil");
        // The document list is loaded first so that its request is done before the Banks steps
        // below.
        TestBackend.waitFor(() -> !FragmentDocument.list.isEmpty());
        ((TabLayout) lead.findViewById(R.id.tabLayout)).getTabAt(2).select();
        FragmentBanks banks = page(lead, FragmentBanks.class);
        RecyclerView nbfc = loaded(banks, R.id.nbfcList);
        // The NBFC rows listed from now on apply and track through a server that answers 500.
        backend.answerWithStatus(500, "/crm/api/applynbfcbanks", "/crm/api/trackapplication");
        // A refresh installs a new adapter, so waiting for a different adapter means the rows
        // listed after the 500 routes were set are in.
        RecyclerView.Adapter<?> before = nbfc.getAdapter();
        banks.callEligibilityWS();
        TestBackend.waitFor(() -> nbfc.getAdapter() != before);
        View row = bind(nbfc, 0);
        row.findViewById(R.id.btn).performClick();
        TestBackend.answered();
        // The failed apply shows the HTTP reason as a toast and leaves the button as "Apply".
        assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());
        assertEquals("Apply", ((TextView) row.findViewById(R.id.btn)).getText().toString());
        row.findViewById(R.id.txtTrackApp).performClick();
        TestBackend.answered();
        // The failed tracking request leaves a ProgressDialog as the latest dialog; no tracking
        // dialog opens.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        // The user leaves the page before the list comes.
        banks.callEligibilityWS();
        // The fragment is removed before its answer arrives, and the late answer must not finish
        // the activity.
        lead.getSupportFragmentManager().beginTransaction().remove(banks).commitNow();
        TestBackend.answered();
        assertFalse(lead.isFinishing());

        // Now the eligibility request itself answers 500, so a freshly opened lead's Banks tab
        // finishes the activity with the reason as a toast.
        backend.answerWithStatus(500, "/crm/api/checkEligibility");
        lead = open("Rahul Patil");
        ((TabLayout) lead.findViewById(R.id.tabLayout)).getTabAt(2).select();
        TestBackend.waitFor(lead::isFinishing);
        assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void documentsTabShowsHttpErrorsAndKeepsItsRows() throws Exception {
        TestBackend.signIn("admin@zalrofen.test", "admin123");
        FragmentDocument.list.clear();
        LeadDetailsActivity lead = open("Rahul Patil");
        ((TabLayout) lead.findViewById(R.id.tabLayout)).getTabAt(1).select();
        RecyclerView documents = loaded(page(lead, FragmentDocument.class), R.id.documentList);
        // A file is uploaded to row 0 first so that there is an attachment to delete.
        bind(documents, 0).findViewById(R.id.imgUpload).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(lead).getNextStartedActivityForResult();
        File pan = new File(lead.getCacheDir(), "pan.pdf");
        Files.write(pan.toPath(), new byte[100]);
        shadowOf(lead).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pan)));
        TestBackend.waitFor(() -> FragmentDocument.list.get(0).getAttachments().size() == 1);

        // Attachment rows listed from now on delete through a server that answers 500.
        backend.answerWithStatus(500, "/crm/api/deleteImg");
        RecyclerView attachments = bind(documents, 0).findViewById(R.id.attachmentList);
        bind(attachments, 0).findViewById(R.id.deleteLayout).performClick();
        TestBackend.answered();
        assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());
        // The failed delete keeps the attachment row.
        assertEquals(1, attachments.getAdapter().getItemCount());

        // A lead opened now gets 500 for its document list and keeps the rows it has.
        backend.answerWithStatus(500, "/crm/api/document_data");
        lead = open("Rahul Patil");
        // The list is not cleared here, so the 500 answer to the reload leaves the 4 rows already
        // loaded.
        FragmentDocument.callWS();
        TestBackend.answered();
        assertEquals(4, FragmentDocument.list.size());
        assertFalse(lead.isFinishing());
    }
}
