// Part of the stand-in for the CRM backend that the app talks to: a lead's banks (eligibility by
// each bank's rule, applying to sanction banks and NBFCs, tracking an application) and a lead's
// documents (the list per loan type, uploads, deleting one file).
package crmstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import static crmstub.Json.arr;
import static crmstub.Json.obj;

final class BankApi {

    private final CrmState state;

    BankApi(CrmState state) {
        this.state = state;
    }

    void register(Map<String, Function<CrmBackend.Req, JsonObject>> routes) {
        routes.put("/crm/api/checkEligibility", this::eligibility);
        routes.put("/crm/api/applysactionbanks", this::applySanction);
        routes.put("/crm/api/applynbfcbanks", this::applyNbfc);
        routes.put("/crm/api/trackapplication", this::track);
        routes.put("/crm/api/document_data", this::documents);
        routes.put("/crm/api/document_upload", this::upload);
        routes.put("/crm/api/deleteImg", this::deleteFile);
    }

    /** Monthly income: the salary, else a twelfth of the yearly profit or turnover; 0 when unknown. */
    static double income(Map<String, String> d) {
        for (String key : new String[]{"net_salary", "l_monthly_salary"}) {
            if (Json.num(d.getOrDefault(key, "")) > 0) {
                return Json.num(d.get(key));
            }
        }
        for (String key : new String[]{"net_profit_per_year", "l_annual_income"}) {
            if (Json.num(d.getOrDefault(key, "")) > 0) {
                return Json.num(d.get(key)) / 12;
            }
        }
        return 0;
    }

    /** Age from the date of birth, else the top of the chosen age_tbl range; null when unknown. */
    Integer age(Map<String, String> d) {
        LocalDate born = Json.date(d.getOrDefault("date_of_birth", ""));
        if (born != null) {
            return Period.between(born, LocalDate.now()).getYears();
        }
        String chosen = d.getOrDefault("l_applicant_age", "");
        for (JsonElement e : state.options.getAsJsonArray("age_tbl")) {
            if (Json.s(e.getAsJsonObject(), "id").equals(chosen)) {
                String[] numbers = Json.s(e.getAsJsonObject(), "age").replaceAll("\\D+", " ").trim().split(" ");
                return numbers[0].isEmpty() ? null : Integer.valueOf(numbers[numbers.length - 1]);
            }
        }
        return null;
    }

    /** The bank's rule against the lead's data: null when eligible, else the reason. */
    String reason(CrmState.Bank b, Map<String, String> d) {
        Integer age = age(d);
        if (income(d) < b.min_income) {
            return "Minimum monthly income Rs. " + Json.amount(b.min_income);
        }
        return age != null && age > b.max_age ? "Maximum age " + b.max_age + " years" : null;
    }

    private List<CrmState.Bank> banksFor(CrmState.Lead l, String type) {
        List<CrmState.Bank> out = new ArrayList<>();
        for (CrmState.Bank b : state.banks) {
            if (b.type.equals(type) && b.products.contains(l.loan_type)) {
                out.add(b);
            }
        }
        return out;
    }

    /**
     * checkEligibility (ModelEligibility): the posted form laid over the stored lead (nothing is
     * saved), then per bank serving the loan type: applied, eligible or not eligible with a reason.
     */
    JsonObject eligibility(CrmBackend.Req r) {
        CrmState.Lead l = state.lead(r.s("lead_id"));
        if (l == null) {
            return Json.fail("message", "Lead not found");
        }
        Map<String, String> d = new HashMap<>(l.data);
        LeadApi.applyForm(d, r.json, false);
        JsonObject answer = Json.ok("message", "Eligibility checked");
        answer.add("sanction_banks", group(l, d, "sanction", l.sanction_applied));
        JsonObject nbfc = group(l, d, "nbfc", l.nbfc_applied);
        nbfc.addProperty("old_bank_id", l.old_bank_id);
        answer.add("nbfc_banks", nbfc);
        return answer;
    }

    private JsonObject group(CrmState.Lead l, Map<String, String> d, String type, Set<String> applied) {
        String productId = state.product(l.loan_type) == null ? "" : state.product(l.loan_type).id;
        JsonArray done = new JsonArray(), yes = new JsonArray(), no = new JsonArray();
        for (CrmState.Bank b : banksFor(l, type)) {
            String reason = reason(b, d);
            if (applied.contains(b.id)) {
                done.add(obj("bank_id", b.id, "bank_name", b.bank_name, "lead_id", l.id, "product_id", productId));
            } else if (reason == null) {
                yes.add(obj("bank_id", b.id, "bank_name", b.bank_name, "bank_api_msg", "Eligible"));
            } else {
                no.add(obj("bank_id", b.id, "bank_name", b.bank_name, "reason", reason, "bank_api_msg", reason));
            }
        }
        return obj("lead_id", l.id, "remark_id", l.id, "applied_banks", done, "eligible_banks", yes, "not_eligible_banks", no);
    }

    /** applysactionbanks: refer_bank_id {"0": id, ...}; the lead is referred (bank status 10). */
    JsonObject applySanction(CrmBackend.Req r) {
        CrmState.Lead l = state.lead(r.s("lead_id"));
        List<String> names = new ArrayList<>();
        for (String id : Json.ids(r.json, "refer_bank_id")) {
            CrmState.Bank b = state.bank(id);
            if (l != null && b != null && b.type.equals("sanction") && l.sanction_applied.add(id)) {
                names.add(b.bank_name);
            }
        }
        if (names.isEmpty()) {
            return Json.fail("meassage", l == null ? "Lead not found" : "Please select banks to apply to");
        }
        l.is_lead_refered = "1";
        sentToBank(l, "10", "Referred to " + String.join(", ", names));
        return Json.ok("meassage", "Applied to " + String.join(", ", names));
    }

    /** applynbfcbanks: appoint_bank_id, old_bank_id; an appointment with the NBFC (bank status 14). */
    JsonObject applyNbfc(CrmBackend.Req r) {
        CrmState.Lead l = state.lead(r.s("lead_id"));
        CrmState.Bank b = state.bank(r.s("appoint_bank_id"));
        if (l == null || b == null || !b.type.equals("nbfc")) {
            return Json.fail("meassage", l == null ? "Lead not found" : "Unknown NBFC");
        }
        if (!l.nbfc_applied.add(b.id)) {
            return Json.fail("meassage", "Already applied to " + b.bank_name);
        }
        l.old_bank_id = b.id;
        sentToBank(l, "14", "Appointment with " + b.bank_name);
        return Json.ok("meassage", "Applied to " + b.bank_name);
    }

    private void sentToBank(CrmState.Lead l, String bankStatus, String remark) {
        l.bank_status = bankStatus;
        l.bank_status_date = LocalDate.now().toString();
        l.modified = CrmState.now();
        state.remark(l, bankStatus, remark, l.modified);
    }

    /**
     * trackapplication (ModelTrackApp): lead_id, bank_id. Soft approval follows the bank's rule
     * today; final approval follows the lead's status (sanction, disbursal, rejected).
     */
    JsonObject track(CrmBackend.Req r) {
        CrmState.Lead l = state.lead(r.s("lead_id"));
        CrmState.Bank b = state.bank(r.s("bank_id"));
        if (l == null || b == null || !(l.nbfc_applied.contains(b.id) || l.sanction_applied.contains(b.id))) {
            return Json.fail("message", "No application with this bank");
        }
        String decided = l.status.equals("13") ? "Approved" : l.status.equals("5") ? "Disbursed"
                : l.status.equals("12") ? "Rejected" : "Pending";
        return obj("status", "1", "nbfc", obj("bank", b.bank_name, "bank_name", b.bank_name,
                "soft_approval", reason(b, l.data) == null ? "Approved" : "Rejected", "final_approval", decided,
                "amount", l.get("l_loan_amount")));
    }

    /** document_data (ModelDocument): loan_type, lead_id; the loan type's documents and their files. */
    JsonObject documents(CrmBackend.Req r) {
        CrmState.Lead l = state.lead(r.s("lead_id"));
        CrmState.Product p = state.product(r.s("loan_type").isEmpty() && l != null ? l.loan_type : r.s("loan_type"));
        if (l == null || p == null) {
            return Json.fail("message", "Data not found");
        }
        return obj("status", "1", "doc_data", arr(p.documents, doc -> obj("doc_id", doc.doc_id, "doc_name", doc.doc_name,
                "doc_desc", doc.doc_desc, "product_id", p.id,
                "attachments", arr(l.docs.getOrDefault(doc.doc_id, new LinkedHashMap<>()).keySet(), n -> obj("attachment_name", n)))));
    }

    /**
     * document_upload (UploaderForDocument): a file part and a metadata part {lead_id, dsa_id,
     * product_id, doc_id, fileName}. The file is kept under its document by fileName.
     */
    JsonObject upload(CrmBackend.Req r) {
        CrmState.Lead l = state.lead(r.s("lead_id"));
        if (l == null || r.files.isEmpty() || r.s("doc_id").isEmpty()) {
            return Json.fail("message", l == null ? "Lead not found" : "No file or document received");
        }
        for (CrmBackend.Upload u : r.files) {
            String name = r.s("fileName").isEmpty() || r.files.size() > 1 ? u.fileName : r.s("fileName");
            l.docs.computeIfAbsent(r.s("doc_id"), k -> new LinkedHashMap<>()).put(name, u.bytes);
        }
        return Json.ok("message", "Document uploaded");
    }

    /** deleteImg: lead_id, doc_id, doc_name (the file's name). */
    JsonObject deleteFile(CrmBackend.Req r) {
        CrmState.Lead l = state.lead(r.s("lead_id"));
        Map<String, byte[]> files = l == null ? null : l.docs.get(r.s("doc_id"));
        if (files == null || files.remove(r.s("doc_name")) == null) {
            return Json.fail("message", "Document not found");
        }
        return Json.ok("message", "Document deleted");
    }
}
