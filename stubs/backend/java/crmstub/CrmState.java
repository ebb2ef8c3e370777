// Part of the stand-in for the CRM backend that the app talks to: its in-memory state, loaded from
// the seed file crm-seed.json, with the look-ups that every area shares.
package crmstub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

final class CrmState {

    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static final class User {
        String id, dsa_id, user_type, username, email, password, mobile_no = "", logo = "", website_name = "";
    }

    /** A state, city (with its state_id) or lead source. */
    static final class Named {
        String id, name, state_id = "";
    }

    static final class Product {
        String id, name;
        List<Doc> documents = new ArrayList<>();
    }

    static final class Doc {
        String doc_id, doc_name, doc_desc;
    }

    /** A sanction bank or an NBFC (type "nbfc") with its rule: minimum monthly income, maximum age. */
    static final class Bank {
        String id, bank_name, type;
        List<String> products = new ArrayList<>();
        double min_income;
        int max_age;
    }

    /** One entry of a lead's status history; at is a STAMP time. */
    static final class Remark {
        String at, status, remark;
    }

    static final class Lead {
        String id, dsa_id, partner_id = "", telecaller_id = "", sales_id = "", loan_type, city_id = "", source_id = "";
        String status = "0", status_date = "", meeting_time = "", meeting_address = "", login_banks = "", remark = "";
        String sales_status = "0", sales_status_date = "", sales_meeting_time = "", sales_meeting_address = "", sales_remark = "";
        String bank_status, bank_status_date, created, modified, is_lead_refered = "0", is_lead_forwarded = "0", old_bank_id = "";
        /** Seed only: days from today for created and status_date. */
        Integer created_days, status_days;
        /** The lead's form, keyed as getleadData's lead_data spells it (name, mobile_no, l_loan_amount...). */
        Map<String, String> data = new LinkedHashMap<>();
        List<Remark> history = new ArrayList<>();
        Set<String> sanction_applied = new LinkedHashSet<>(), nbfc_applied = new LinkedHashSet<>();
        /** doc_id to the files uploaded under it, by name. */
        Map<String, Map<String, byte[]>> docs = new LinkedHashMap<>();

        String get(String key) {
            return data.getOrDefault(key, "");
        }
    }

    static final class Balance {
        String dsa_id, product_id;
        double balance;
    }

    static final class Adword {
        String dsa_id, product_id, city_id;
    }

    /** A wallet transaction; total is the wallet after it. */
    static final class Txn {
        String dsa_id, date, reason;
        Integer days;
        double deposit, withdraw, total;
    }

    List<User> users = new ArrayList<>();
    List<Named> states = new ArrayList<>(), cities = new ArrayList<>(), sources = new ArrayList<>();
    List<Product> products = new ArrayList<>();
    List<Bank> banks = new ArrayList<>();
    /** The option lists getleadData hands out as they are (duration, tenure, age_tbl...). */
    JsonObject options = new JsonObject();
    List<Lead> leads = new ArrayList<>();
    List<Balance> balances = new ArrayList<>();
    List<Adword> adwords = new ArrayList<>();
    List<Txn> transactions = new ArrayList<>();

    /** Reads the seed from the classpath and turns its day offsets into dates from today. */
    static CrmState load() {
        try (Reader in = new InputStreamReader(CrmState.class.getResourceAsStream("/crm-seed.json"), StandardCharsets.UTF_8)) {
            CrmState s = new Gson().fromJson(in, CrmState.class);
            LocalDate today = LocalDate.now();
            for (Lead l : s.leads) {
                l.created = today.plusDays(l.created_days == null ? 0 : l.created_days).atTime(10, 0).format(STAMP);
                l.modified = l.created;
                if (l.status_days != null) {
                    l.status_date = today.plusDays(l.status_days).toString();
                }
                s.remark(l, l.status, l.remark, l.created);
            }
            Map<String, Double> running = new LinkedHashMap<>();
            for (Txn t : s.transactions) {
                t.date = today.plusDays(t.days == null ? 0 : t.days).toString();
                t.total = running.merge(t.dsa_id, t.deposit - t.withdraw, Double::sum);
            }
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /crm-seed.json", e);
        }
    }

    static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    void remark(Lead l, String status, String text, String at) {
        Remark r = new Remark();
        r.at = at;
        r.status = status;
        r.remark = text;
        l.history.add(r);
    }

    User user(String id) {
        return users.stream().filter(u -> u.id.equals(id)).findFirst().orElse(null);
    }

    User admin(String dsaId) {
        return users.stream().filter(u -> u.dsa_id.equals(dsaId) && u.user_type.equals("dsaadmin")).findFirst().orElse(null);
    }

    /** Who asks: the user_id sent, else the admin of the dsa_id sent. */
    User caller(JsonObject req) {
        User u = user(Json.s(req, "user_id"));
        return u != null ? u : admin(Json.s(req, "dsa_id"));
    }

    List<User> team(String dsaId, String type) {
        return users.stream().filter(u -> u.dsa_id.equals(dsaId) && u.user_type.equals(type)).collect(Collectors.toList());
    }

    /** The leads a user works on: an admin all of the DSA's, others those in their hands. */
    List<Lead> visible(User u) {
        List<Lead> out = new ArrayList<>();
        if (u == null) {
            return out;
        }
        for (Lead l : leads) {
            boolean mine;
            switch (u.user_type) {
                case "dsaadmin": mine = l.dsa_id.equals(u.dsa_id); break;
                case "partner": mine = l.partner_id.equals(u.id); break;
                case "tellecaller": mine = l.telecaller_id.equals(u.id); break;
                case "sales": mine = l.sales_id.equals(u.id); break;
                default: mine = false;
            }
            if (mine) {
                out.add(l);
            }
        }
        return out;
    }

    Lead lead(String id) {
        return leads.stream().filter(l -> l.id.equals(id)).findFirst().orElse(null);
    }

    String nextLeadId() {
        return String.valueOf(leads.stream().mapToInt(l -> Integer.parseInt(l.id)).max().orElse(0) + 1);
    }

    static Named named(List<Named> list, String id) {
        return list.stream().filter(n -> n.id.equals(id)).findFirst().orElse(null);
    }

    static String name(List<Named> list, String id) {
        Named n = named(list, id);
        return n == null ? "" : n.name;
    }

    Named cityByName(String name) {
        return cities.stream().filter(c -> c.name.equalsIgnoreCase(name.trim())).findFirst().orElse(null);
    }

    /** A product by id or by its name (the loan type the app sends). */
    Product product(String idOrName) {
        return products.stream().filter(p -> p.id.equals(idOrName) || p.name.equalsIgnoreCase(idOrName)).findFirst().orElse(null);
    }

    Bank bank(String id) {
        return banks.stream().filter(b -> b.id.equals(id)).findFirst().orElse(null);
    }

    Balance balance(String dsaId, String productId) {
        for (Balance b : balances) {
            if (b.dsa_id.equals(dsaId) && b.product_id.equals(productId)) {
                return b;
            }
        }
        Balance b = new Balance();
        b.dsa_id = dsaId;
        b.product_id = productId;
        balances.add(b);
        return b;
    }
}
