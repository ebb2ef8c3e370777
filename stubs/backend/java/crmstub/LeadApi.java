// Part of the stand-in for the CRM backend that the app talks to: leads — the paged list, details
// and their save, adding (one by one or a file of them), status and its history, and the checked
// leads' actions (assign, delete, forward).
package crmstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import static crmstub.Json.arr;
import static crmstub.Json.obj;

final class LeadApi {

    /** Rows per page of lead_listing; the app's lists ask for more 15 rows before their end. */
    static final int PAGE_SIZE = 20;

    /**
     * The form keys the details screens post (save and eligibility) and the lead_data keys they
     * read back: "sent=stored", or one name when both are the same. A key may be stored twice:
     * the LAP form shows net_salary as l_monthly_salary.
     */
    static final String[][] FORM = pairs("contact_name=name,contact_mobile_no=mobile_no,required_la=l_loan_amount,"
            + "mode_of_salary,resi_type=residence_type,employment_type_c=l_employment_type,"
            + "relation_status=l_relationship_status_type,work_experience,existing_loan=l_existing_loan,PAN_number,"
            + "nature_of_busi=l_nature_of_business,business_age=l_business_vintage,company_type=l_company_type,"
            + "applicant_age=l_applicant_age,tenure_of_loan=l_tenure_of_loan,date_of_birth,gender,email_address,"
            + "company_name=l_company_name,net_salary,emp_salary=l_monthly_salary,net_salary=l_monthly_salary,l_have_cibil,l_cibil_tenure,"
            + "residence_from=residence_since,address_city=l_residence_from,state_name=state,have_default_emi,"
            + "have_defaultemi=have_default_emi,when_have_default_emi,bank_name,PropertyValue=l_property_value,"
            + "co_applicant=l_co_applicant,coa_relationship=l_co_app_relationship,co_applicant_work=l_is_co_app_working,"
            + "coa_salary=l_co_app_monthly_sal,co_applicant_age=l_co_app_age,min_carpetarea_property,hl_property_type,"
            + "hl_make_property_type,hl_mahada_property_type,exi_emi_1=l_emi,type_of_property=l_type_of_property,"
            + "property_identification=l_identified_property,PropertyLocation=l_property_location,"
            + "aanual_income=l_annual_income,net_profit=net_profit_per_year,ITR=l_is_itr_file,itr_return=itr_return_age,"
            + "company_establishment_year,company_pan_number,gst_no");

    /** The option lists of getleadData that the details screens read. */
    static final String[] OPTIONS = {"duration", "bounce_year", "property_type", "relationship", "company_type", "tenure",
            "nature_of_business", "profile", "age_tbl", "residence", "salary_bank_list", "relationship_status", "salary_mode"};

    private final CrmState state;

    LeadApi(CrmState state) {
        this.state = state;
    }

    void register(Map<String, Function<CrmBackend.Req, JsonObject>> routes) {
        routes.put("/crm/api/lead_listing", this::list);
        routes.put("/crm/api/getleadData", this::details);
        routes.put("/crm/api/save_lead_Data", this::save);
        routes.put("/crm/api/upload_leads", this::add);
        routes.put("/crm/api/lead_upload", this::addFromFile);
        routes.put("/crm/api/getStatusData", this::statusData);
        routes.put("/crm/api/postStatusData", this::postStatus);
        routes.put("/crm/api/status_history", this::history);
        routes.put("/crm/api/assign_leads_telecaller", r -> handOver(r, "assign"));
        routes.put("/crm/api/delete_leads", r -> handOver(r, "delete"));
        routes.put("/crm/api/forward_leads_to_dsauser", r -> handOver(r, "forward"));
    }

    static String[][] pairs(String spec) {
        String[] items = spec.split(",");
        String[][] out = new String[items.length][];
        for (int i = 0; i < items.length; i++) {
            String[] kv = items[i].split("=");
            out[i] = new String[]{kv[0], kv.length > 1 ? kv[1] : kv[0]};
        }
        return out;
    }

    /**
     * Copies the posted form into a lead's data. keepBlank: a save stores "" as sent; an
     * eligibility check only lays the filled values over the stored ones.
     */
    static void applyForm(Map<String, String> data, JsonObject req, boolean keepBlank) {
        for (String[] kv : FORM) {
            JsonElement e = req.get(kv[0]);
            // The app sends "" + null as "null": that is no value, never stored.
            if (e != null && e.isJsonPrimitive() && !e.getAsString().equals("null")
                    && (keepBlank || !e.getAsString().trim().isEmpty())) {
                data.put(kv[1], e.getAsString().trim());
            }
        }
        if (req.has("pincode")) {
            data.put("address", String.join(",", Json.s(req, "address_street"), Json.s(req, "address_city"),
                    Json.s(req, "state_name"), Json.s(req, "pincode")));
        }
    }

    /** lead_listing: filters product_type, lead_status, search_data, the date range; pages by page. */
    JsonObject list(CrmBackend.Req r) {
        CrmState.User u = state.caller(r.json);
        LocalDate from = Json.date(r.s("search_from_date")), to = Json.date(r.s("search_to_date"));
        String product = r.s("product_type"), status = r.s("lead_status"), search = r.s("search_data").toLowerCase();
        List<CrmState.Lead> rows = new ArrayList<>();
        for (CrmState.Lead l : state.visible(u)) {
            LocalDate created = LocalDate.parse(l.created.substring(0, 10));
            if ((product.isEmpty() || product.equals("All") || product.equalsIgnoreCase(l.loan_type))
                    && (status.isEmpty() || status.equals("All") || status.equals(l.status))
                    && (from == null || !created.isBefore(from)) && (to == null || !created.isAfter(to))
                    && (search.isEmpty() || matches(l, search))) {
                rows.add(l);
            }
        }
        rows.sort(Comparator.comparing((CrmState.Lead l) -> l.created).thenComparing(l -> Integer.parseInt(l.id)).reversed());
        int first = (int) Json.num(r.s("page")) * PAGE_SIZE;
        List<CrmState.Lead> page = rows.subList(Math.min(first, rows.size()), Math.min(first + PAGE_SIZE, rows.size()));
        JsonObject answer = page.isEmpty() ? Json.fail("meassage", "Data not found.") : Json.ok("meassage", "Lead list");
        answer.add("lead_list_data", arr(page, this::row));
        answer.add("telecaller_list", arr(u == null ? new ArrayList<>() : state.team(u.dsa_id, "tellecaller"),
                t -> obj("id", t.id, "username", t.username, "email", t.email, "mobile_no", t.mobile_no)));
        return answer;
    }

    private boolean matches(CrmState.Lead l, String search) {
        return (l.id + " " + l.get("name") + " " + l.get("mobile_no") + " " + l.get("email_address") + " "
                + CrmState.name(state.cities, l.city_id)).toLowerCase().contains(search);
    }

    JsonObject row(CrmState.Lead l) {
        CrmState.User partner = state.user(l.partner_id), admin = state.admin(l.dsa_id);
        String salary = l.get("net_salary").isEmpty() ? l.get("l_monthly_salary") : l.get("net_salary");
        return obj("lead_id", l.id, "dsa_id", l.dsa_id, "partner_id", l.partner_id, "user_name", l.get("name"),
                "is_verify_number", l.data.getOrDefault("is_verify_number", "0"), "user_mobile_no", l.get("mobile_no"),
                "loan_amount", l.data.get("l_loan_amount"), "city_name", CrmState.name(state.cities, l.city_id),
                "source_name", CrmState.name(state.sources, l.source_id), "lead_created_date", l.created,
                "net_salary", salary.isEmpty() ? null : salary, "is_lead_refered", l.is_lead_refered,
                "is_lead_forwarded", l.is_lead_forwarded, "lead_status", l.status, "loan_type", l.loan_type,
                "bank_status", l.bank_status, "bank_status_modified_date", l.bank_status_date == null ? null : Json.dmy(l.bank_status_date),
                "partner_name", partner == null ? "" : partner.username, "website_name", admin == null ? "" : admin.website_name);
    }

    /** getleadData (ModelLeadData): the lead's status part, its form, and the option lists. */
    JsonObject details(CrmBackend.Req r) {
        CrmState.Lead l = state.lead(r.s("lead_id"));
        if (l == null) {
            return Json.fail("meassage", "Lead not found");
        }
        JsonObject form = obj("l_id", l.id, "dsa_id", l.dsa_id, "loan_type", l.loan_type);
        l.data.forEach(form::addProperty);
        // The Home Loan and LAP forms select their city by this name (sent as address_city).
        form.addProperty("l_residence_from", CrmState.name(state.cities, l.city_id));
        JsonArray leadData = new JsonArray();
        leadData.add(form);
        JsonObject answer = obj("status", "1", "meassage", "Lead data", "personal_data", statusPart(l), "lead_data", leadData,
                "city_list", arr(state.cities, c -> obj("id", c.id, "name", c.name)),
                "state", arr(state.states, s -> obj("id", s.id, "state_name", s.name)),
                "sales_data", arr(state.team(l.dsa_id, "sales"), s -> obj("id", s.id, "username", s.username, "email", s.email)));
        for (String option : OPTIONS) {
            answer.add(option, state.options.get(option));
        }
        return answer;
    }

    private JsonObject statusPart(CrmState.Lead l) {
        return obj("lr_id", l.id, "l_id", l.id, "dsa_id", l.dsa_id, "name", l.get("name"), "mobile_no", l.get("mobile_no"),
                "is_verify_number", l.data.getOrDefault("is_verify_number", "0"), "city_name", CrmState.name(state.cities, l.city_id),
                "lr_status", l.status, "lr_date", Json.dmy(l.status_date), "lr_modified_date", l.modified,
                "lr_tel_remark", l.remark, "lr_login_banks", l.login_banks, "lr_meeting_time", l.meeting_time,
                "lr_meeting_address", l.meeting_address, "lr_sales_status", l.sales_status,
                "lr_sales_status_date", Json.dmy(l.sales_status_date), "lr_sales_meeting_time", l.sales_meeting_time,
                "lr_sales_meeting_address", l.sales_meeting_address, "lr_sales_remark", l.sales_remark);
    }

    /** save_lead_Data: the details form, and its status part. Answered as ModelLogin. */
    JsonObject save(CrmBackend.Req r) {
        CrmState.Lead l = state.lead(r.s("lead_id"));
        if (l == null) {
            return Json.fail("meassage", "Lead not found");
        }
        applyForm(l.data, r.json, true);
        if (CrmState.named(state.cities, r.s("current_location_c")) != null) {
            l.city_id = r.s("current_location_c");
        }
        applyStatus(l, r.json, r.s("user_type").equals("sales"));
        return Json.ok("meassage", "Lead saved");
    }

    /**
     * The status part of a post (the status form or a save). A sales user's status is kept apart
     * from the lead's own status. A new status or remark is added to the history.
     */
    void applyStatus(CrmState.Lead l, JsonObject r, boolean sales) {
        String status = first(r, "sales_status", "status"), remark = first(r, "sales_remark", "telecaler_remark");
        LocalDate date = Json.date(first(r, "sales_status_date", "sdate"));
        String iso = date == null ? "" : date.toString();
        String time = first(r, "sales_meeting_time", "meeting_time"), address = first(r, "sales_meeting_address", "meeting_address");
        boolean changed;
        if (sales) {
            changed = !status.isEmpty() && !status.equals(l.sales_status) || !remark.equals(l.sales_remark);
            l.sales_status = status.isEmpty() ? l.sales_status : status;
            l.sales_status_date = iso;
            l.sales_meeting_time = time;
            l.sales_meeting_address = address;
            l.sales_remark = remark;
        } else {
            changed = !status.isEmpty() && !status.equals(l.status) || !remark.equals(l.remark);
            l.status = status.isEmpty() ? l.status : status;
            l.status_date = iso;
            l.meeting_time = time;
            l.meeting_address = address;
            l.login_banks = Json.s(r, "login_banks");
            l.remark = remark;
            CrmState.User salesPerson = state.user(Json.s(r, "sales_person"));
            if (salesPerson != null && salesPerson.user_type.equals("sales")) {
                l.sales_id = salesPerson.id;
            }
        }
        l.modified = CrmState.now();
        if (changed) {
            state.remark(l, sales ? l.sales_status : l.status, remark, l.modified);
        }
    }

    private static String first(JsonObject r, String key, String otherKey) {
        return Json.s(r, r.has(key) ? key : otherKey);
    }

    /** upload_leads: one lead from the add-lead form (loan_type is the product's name). */
    JsonObject add(CrmBackend.Req r) {
        CrmState.User u = state.caller(r.json);
        String missing = u == null ? "Please sign in again" : r.s("name").isEmpty() ? "Please enter name"
                : r.s("mobile_no").length() < 10 ? "Please enter correct mobile number"
                : state.product(r.s("loan_type")) == null ? "Please select lead type"
                : CrmState.named(state.cities, r.s("city")) == null ? "Please select city"
                : CrmState.named(state.sources, r.s("source")) == null ? "Please select source" : null;
        if (missing != null) {
            return Json.fail("message", missing);
        }
        for (CrmState.Lead l : state.leads) {
            if (l.dsa_id.equals(u.dsa_id) && l.get("mobile_no").equals(r.s("mobile_no")) && l.loan_type.equalsIgnoreCase(r.s("loan_type"))) {
                return Json.fail("message", "A " + l.loan_type + " lead with this mobile number already exists");
            }
        }
        CrmState.Lead l = newLead(u, state.product(r.s("loan_type")).name, r.s("city"), r.s("source"));
        l.data.put("name", r.s("name"));
        l.data.put("mobile_no", r.s("mobile_no"));
        l.data.put("l_loan_amount", r.s("loan_amount"));
        l.data.put("l_monthly_salary", r.s("monthly_salary"));
        l.data.put("net_salary", r.s("monthly_salary"));
        l.data.put("l_employment_type", r.s("emloyement_type"));
        return Json.ok("message", "Lead added");
    }

    /** A new lead of the user's DSA, in the hands of the partner or telecaller who adds it. */
    CrmState.Lead newLead(CrmState.User u, String product, String cityId, String sourceId) {
        CrmState.Lead l = new CrmState.Lead();
        l.id = state.nextLeadId();
        l.dsa_id = u.dsa_id;
        l.partner_id = u.user_type.equals("partner") ? u.id : "";
        l.telecaller_id = u.user_type.equals("tellecaller") ? u.id : "";
        l.sales_id = u.user_type.equals("sales") ? u.id : "";
        l.loan_type = product;
        l.city_id = cityId;
        l.source_id = sourceId;
        l.created = l.modified = CrmState.now();
        CrmState.Named city = CrmState.named(state.cities, cityId);
        if (city != null) {
            l.data.put("state", CrmState.name(state.states, city.state_id));
            l.data.put("address", "," + city.name + "," + l.data.get("state") + ",");
        }
        l.data.put("is_verify_number", "0");
        state.leads.add(l);
        state.remark(l, l.status, "Lead added", l.created);
        return l;
    }

    /**
     * lead_upload (UploaderForLead: a file part plus user_type, user_id, dsa_id, file_name): a CSV
     * text file, one lead a line: name, mobile number, loan type, city, loan amount, monthly
     * income. Lines that are not leads (a header) are skipped.
     */
    JsonObject addFromFile(CrmBackend.Req r) {
        CrmState.User u = state.caller(r.json);
        if (u == null || r.files.isEmpty()) {
            return Json.fail("message", u == null ? "Please sign in again" : "No file received");
        }
        int added = 0;
        for (String line : new String(r.files.get(0).bytes, StandardCharsets.UTF_8).split("\\r?\\n")) {
            String[] c = (line + ",,,,,").split(",", -1);
            CrmState.Product product = state.product(c[2].trim());
            CrmState.Named city = state.cityByName(c[3]);
            if (c[0].trim().isEmpty() || !c[1].trim().matches("\\d{10,}") || product == null || city == null) {
                continue;
            }
            CrmState.Lead l = newLead(u, product.name, city.id, "");
            l.data.put("name", c[0].trim());
            l.data.put("mobile_no", c[1].trim());
            l.data.put("l_loan_amount", c[4].trim());
            l.data.put("l_monthly_salary", c[5].trim());
            l.data.put("net_salary", c[5].trim());
            added++;
        }
        JsonObject answer = added == 0 ? Json.fail("message", "No leads found in the file")
                : Json.ok("message", added + " leads uploaded");
        answer.addProperty("file_name", r.s("file_name").isEmpty() ? r.files.get(0).fileName : r.s("file_name"));
        return answer;
    }

    /** getStatusData (ModelGetLeadStatusData); a sales user gets their own status of the lead. */
    JsonObject statusData(CrmBackend.Req r) {
        CrmState.Lead l = state.lead(r.s("lead_id"));
        if (l == null) {
            return Json.fail("message", "Data not found");
        }
        boolean sales = r.s("user_type").equals("sales");
        CrmState.Product product = state.product(l.loan_type);
        JsonObject status = obj("lr_id", l.id, "l_id", l.id, "dsa_id", l.dsa_id, "product_id", product == null ? "" : product.id,
                "lr_status", sales ? l.sales_status : l.status, "lr_date", Json.dmy(sales ? l.sales_status_date : l.status_date),
                "lr_meeting_time", sales ? l.sales_meeting_time : l.meeting_time,
                "lr_meeting_address", sales ? l.sales_meeting_address : l.meeting_address,
                "lr_tel_remark", sales ? l.sales_remark : l.remark, "lr_login_banks", l.login_banks,
                "lr_modified_date", l.modified, "assigned_sales_person", l.sales_id);
        return obj("status", "1", "message", "Status data", "status_data", status,
                "bank_list", arr(state.banks, b -> obj("id", b.id, "bank_name", b.bank_name)),
                "sales_users_list", arr(state.team(l.dsa_id, "sales"), s -> obj("id", s.id, "username", s.username)));
    }

    JsonObject postStatus(CrmBackend.Req r) {
        CrmState.Lead l = state.lead(r.s("lead_id"));
        if (l == null) {
            return Json.fail("message", "Lead not found");
        }
        applyStatus(l, r.json, r.s("user_type").equals("sales"));
        return Json.ok("message", "Status updated");
    }

    /** status_history (ModelServerCallLog): the lead's status changes, newest first. */
    JsonObject history(CrmBackend.Req r) {
        CrmState.Lead l = state.lead(r.s("lead_id"));
        if (l == null) {
            return Json.fail("message", "Lead not found");
        }
        List<CrmState.Remark> list = new ArrayList<>(l.history);
        list.sort(Comparator.comparing((CrmState.Remark h) -> h.at).reversed());
        return obj("status", "1", "message", "Status history", "data", arr(list, h -> {
            LocalDateTime at = LocalDateTime.parse(h.at, CrmState.STAMP);
            return obj("date", at.format(DateTimeFormatter.ofPattern("dd")),
                    "time", at.format(DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH)),
                    "month", at.format(DateTimeFormatter.ofPattern("MMM", Locale.ENGLISH)),
                    "year", String.valueOf(at.getYear()), "remark", h.remark, "status", h.status);
        }));
    }

    /**
     * The checked leads' actions, on leads the caller holds: assign to a telecaller of the DSA,
     * delete, or forward to the DSA (the partner no longer holds them).
     */
    JsonObject handOver(CrmBackend.Req r, String action) {
        CrmState.User u = state.caller(r.json);
        List<CrmState.Lead> mine = state.visible(u), picked = new ArrayList<>();
        for (String id : Json.ids(r.json, "lead_id")) {
            CrmState.Lead l = state.lead(id);
            if (l != null && mine.contains(l)) {
                picked.add(l);
            }
        }
        CrmState.User telecaller = state.user(r.s("telecaller_id"));
        if (picked.isEmpty()) {
            return Json.fail("message", "Please select leads");
        }
        if (action.equals("assign") && (telecaller == null || !telecaller.user_type.equals("tellecaller") || !telecaller.dsa_id.equals(u.dsa_id))) {
            return Json.fail("message", "Please select a telecaller");
        }
        for (CrmState.Lead l : picked) {
            if (action.equals("delete")) {
                state.leads.remove(l);
            } else if (action.equals("assign")) {
                l.telecaller_id = telecaller.id;
                state.remark(l, l.status, "Assigned to " + telecaller.username, CrmState.now());
            } else {
                l.partner_id = "";
                l.is_lead_forwarded = "1";
                state.remark(l, l.status, "Forwarded to the DSA", CrmState.now());
            }
        }
        return Json.ok("message", picked.size() + (action.equals("delete") ? " leads deleted"
                : action.equals("assign") ? " leads assigned" : " leads forwarded"));
    }
}
