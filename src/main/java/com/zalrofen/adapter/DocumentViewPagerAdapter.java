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
 */
public class DocumentViewPagerAdapter extends FragmentPagerAdapter {

    public DocumentViewPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return FragmentDocument.newInstance();
            case 2:
                return FragmentBanks.newInstance();
            default:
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
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 1:
                return FragmentDocument.TITLE;
            case 2:
                return FragmentBanks.TITLE;
            default:
                return FragmentLeadDetails.TITLE;
        }
    }
}
