package com.zalrofen.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalrofen.activity.LeadDetailsActivity;
import com.zalrofen.fragment.FragmentBanks;
import com.zalrofen.fragment.FragmentBusinessLeadDetails;
import com.zalrofen.fragment.FragmentDocument;
import com.zalrofen.fragment.FragmentHomeLeadDetails;
import com.zalrofen.fragment.FragmentLAPLeadDetails;
import com.zalrofen.fragment.FragmentLeadDetails;

/**
 * The pages of a lead: Details, Documents and Banks, titled with the fragments' TITLE fields.
 * The Details page is the form of LeadDetailsActivity.strLoanType, which must be set before the
 * adapter is built (Personal Loan's form when it is not one of the other three loan types).
 * The Details forms fill LeadDetailsActivity's header views, so only that activity asks for the
 * Details page; DocumentsActivity gets the Documents and Banks pages of the lead last opened.
 */
public class DocumentViewPagerAdapter extends FragmentPagerAdapter {

    private final boolean withDetails;

    public DocumentViewPagerAdapter(FragmentManager fm) {
        // Without details there are two pages, Documents then Banks.
        this(fm, false);
    }

    public DocumentViewPagerAdapter(FragmentManager fm, boolean withDetails) {
        // Only the page in view is resumed. Its neighbours stay started, so onResume work runs for
        // one page at a time.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.withDetails = withDetails;
    }

    @Override
    public Fragment getItem(int position) {
        // The shift maps both layouts onto the same cases. Without details, position 0 is case 1
        // (Documents) and 1 is case 2 (Banks). With details, position 0 falls to default
        // (Details).
        switch (withDetails ? position : position + 1) {
            case 1:
                return FragmentDocument.newInstance();
            case 2:
                return FragmentBanks.newInstance();
            default:
                // strLoanType is read on each call. A null type matches none of these and gives
                // the Personal Loan form.
                if ("Home Loan".equals(LeadDetailsActivity.strLoanType)) {
                    return FragmentHomeLeadDetails.newInstance();
                } else if ("Business Loan".equals(LeadDetailsActivity.strLoanType)) {
                    return FragmentBusinessLeadDetails.newInstance();
                } else if ("Loan Against Property".equals(LeadDetailsActivity.strLoanType)) {
                    return FragmentLAPLeadDetails.newInstance();
                }
                return FragmentLeadDetails.newInstance();
        }
    }

    @Override
    public int getCount() {
        // Must match the cases above: three with details, two without.
        return withDetails ? 3 : 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (withDetails ? position : position + 1) {
            case 1:
                return FragmentDocument.TITLE;
            case 2:
                return FragmentBanks.TITLE;
            default:
                // All four Details forms share one title.
                return FragmentLeadDetails.TITLE;
        }
    }
}
