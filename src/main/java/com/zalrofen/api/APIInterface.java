/*
 * Declares the Retrofit endpoints of the CRM backend. Each one is a POST that takes an okhttp
 * RequestBody built by the caller and returns a Call parsed into a model type. Nothing is sent
 * until the caller executes or enqueues the returned Call, and the request format lives entirely
 * in the body the caller builds. Several endpoints share response types, so ModelLogin and
 * ModelCommon each cover more than one action.
 */
package com.zalrofen.api;

import com.zalrofen.model.ModelAddLeadMaster;
import com.zalrofen.model.ModelAdwords;
import com.zalrofen.model.ModelCommon;
import com.zalrofen.model.ModelDocument;
import com.zalrofen.model.ModelEligibility;
import com.zalrofen.model.ModelEnquiries;
import com.zalrofen.model.ModelGetLeadStatusData;
import com.zalrofen.model.ModelLeadData;
import com.zalrofen.model.ModelLeadList;
import com.zalrofen.model.ModelLogin;
import com.zalrofen.model.ModelMarketingDashboard;
import com.zalrofen.model.ModelPaymentProcess;
import com.zalrofen.model.ModelServerCallLog;
import com.zalrofen.model.ModelSources;
import com.zalrofen.model.ModelTeam;
import com.zalrofen.model.ModelTodayFollowUp;
import com.zalrofen.model.ModelTrackApp;
import com.zalrofen.model.ModelTransactionHistory;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Every path starts with a slash, so Retrofit resolves it from the root of the base URL's host and
 * drops any path segment the base URL might carry.
 */
public interface APIInterface {

    @POST("/crm/api/check_authentication")
    Call<ModelLogin> login(@Body RequestBody body);

    @POST("/crm/api/source_data")
    Call<ModelSources> getSourceData(@Body RequestBody body);

    @POST("/crm/api/team_data")
    Call<ModelTeam> getTeamData(@Body RequestBody body);

    @POST("/crm/api/followup_data")
    Call<ModelTodayFollowUp> getTodayFollowUp(@Body RequestBody body);

    @POST("/crm/api/lead_listing")
    Call<ModelLeadList> getLeadList(@Body RequestBody body);

    @POST("/crm/api/enquiries")
    Call<ModelEnquiries> getEnquiries(@Body RequestBody body);

    /**
     * Saving lead data answers with the same ModelLogin shape as authentication, so callers read
     * its result through that type.
     */
    @POST("/crm/api/save_lead_Data")
    Call<ModelLogin> saveLeadData(@Body RequestBody body);

    @POST("/crm/api/marketing_dashboard")
    Call<ModelMarketingDashboard> getMarketingDashboard(@Body RequestBody body);

    /**
     * Upload, assign and delete actions all reply with the shared ModelCommon type rather than a
     * model of their own.
     */
    @POST("/crm/api/upload_leads")
    Call<ModelCommon> addNewLead(@Body RequestBody body);

    @POST("/crm/api/assign_leads_telecaller")
    Call<ModelCommon> assignTelecaller(@Body RequestBody body);

    @POST("/crm/api/delete_leads")
    Call<ModelCommon> deleteLeads(@Body RequestBody body);

    @POST("/crm/api/getleadData")
    Call<ModelLeadData> getLeadData(@Body RequestBody body);

    @POST("/crm/api/getPaymentProcess")
    Call<ModelPaymentProcess> getPaymentProcessData(@Body RequestBody body);

    @POST("/crm/api/postPaymentProcess")
    Call<ModelCommon> postPayment(@Body RequestBody body);

    @POST("/crm/api/getUpload_leads")
    Call<ModelAddLeadMaster> getUploadLeadData(@Body RequestBody body);

    /**
     * Status data is read and written through a pair of endpoints: the get returns
     * ModelGetLeadStatusData and the post answers with ModelCommon.
     */
    @POST("/crm/api/getStatusData")
    Call<ModelGetLeadStatusData> getLeadStatusData(@Body RequestBody body);

    @POST("/crm/api/postStatusData")
    Call<ModelCommon> postLeadStatusData(@Body RequestBody body);

    @POST("/crm/api/document_data")
    Call<ModelDocument> getDocument(@Body RequestBody body);

    @POST("/crm/api/status_history")
    Call<ModelServerCallLog> getCallHistory(@Body RequestBody body);

    @POST("/crm/api/deleteImg")
    Call<ModelCommon> deleteDocument(@Body RequestBody body);

    @POST("/crm/api/transaction_history")
    Call<ModelTransactionHistory> getTransactionHistory(@Body RequestBody body);

    @POST("/crm/api/forward_leads_to_dsauser")
    Call<ModelCommon> forwardLeads(@Body RequestBody body);

    @POST("/crm/api/postAdwordsData")
    Call<ModelCommon> postAdwordsData(@Body RequestBody body);

    @POST("/crm/api/getAdwordData")
    Call<ModelAdwords> getAdwordData(@Body RequestBody body);

    @POST("/crm/api/checkEligibility")
    Call<ModelEligibility> checkEligibility(@Body RequestBody body);

    /**
     * Both bank-application endpoints answer with ModelLogin, the same type as login and
     * saveLeadData.
     */
    @POST("/crm/api/applynbfcbanks")
    Call<ModelLogin> applyNbfcBanks(@Body RequestBody body);

    @POST("/crm/api/applysactionbanks")
    Call<ModelLogin> applySactionBanks(@Body RequestBody body);

    @POST("/crm/api/trackapplication")
    Call<ModelTrackApp> trackApp(@Body RequestBody body);
}
