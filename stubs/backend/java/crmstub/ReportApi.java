// Part of the stand-in for the CRM backend that the app talks to: the home screen's figures —
// enquiries by loan type, follow-ups split into today, past and future, the team's and the
// sources' results, and the counters of the option row — all counted from the leads.
package crmstub;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static crmstub.Json.arr;
import static crmstub.Json.obj;

final class ReportApi {

    /** Statuses that carry a next-contact date: follow up, meeting, not reachable, ringing, DOC pickup. */
    static final List<String> FOLLOW_UP = Arrays.asList("3", "6", "7", "8", "9");

    private final CrmState state;

    ReportApi(CrmState state) {
        this.state = state;
    }

    void register(Map<String, Function<CrmBackend.Req, JsonObject>> routes) {
        routes.put("/crm/api/enquiries", this::enquiries);
        routes.put("/crm/api/followup_data", this::followUps);
        routes.put("/crm/api/team_data", this::team);
        routes.put("/crm/api/source_data", this::sources);
    }

    /** The caller's leads created within start_date..end_date (either may be empty). */
    private List<CrmState.Lead> inRange(CrmBackend.Req r) {
        LocalDate from = Json.date(r.s("start_date")), to = Json.date(r.s("end_date"));
        List<CrmState.Lead> out = new ArrayList<>();
        for (CrmState.Lead l : state.visible(state.caller(r.json))) {
            LocalDate created = LocalDate.parse(l.created.substring(0, 10));
            if ((from == null || !created.isBefore(from)) && (to == null || !created.isAfter(to))) {
                out.add(l);
            }
        }
        return out;
    }

    /** The answer when the caller has no leads in the range: status "0", nothing to show. */
    private static JsonObject noData() {
        return Json.fail("meassage", "No data found");
    }

    /**
     * The option row's counters: enquiries (leads in the range), follow-ups due today, leads sent
     * to banks, telecallers in the team, sources the leads came from.
     */
    private JsonObject counted(CrmBackend.Req r, List<CrmState.Lead> leads) {
        CrmState.User u = state.caller(r.json);
        JsonObject o = Json.ok("meassage", "Data found");
        o.addProperty("enquiry_count", leads.size());
        o.addProperty("followup_count", state.visible(u).stream().filter(l -> due(l, 0)).count());
        o.addProperty("bank_count", leads.stream().filter(l -> l.bank_status != null).count());
        o.addProperty("team_count", u == null ? 0 : state.team(u.dsa_id, "tellecaller").size());
        o.addProperty("source_count", leads.stream().map(l -> l.source_id).filter(s -> !s.isEmpty()).distinct().count());
        return o;
    }

    /** Whether the lead has a follow-up before (-1), on (0) or after (1) today. */
    private static boolean due(CrmState.Lead l, int when) {
        if (!FOLLOW_UP.contains(l.status) || l.status_date.isEmpty()) {
            return false;
        }
        return Integer.signum(LocalDate.parse(l.status_date).compareTo(LocalDate.now())) == when;
    }

    /** enquiries (ModelEnquiries): per loan type the leads, their loan amounts and share. */
    JsonObject enquiries(CrmBackend.Req r) {
        List<CrmState.Lead> leads = inRange(r);
        if (leads.isEmpty()) {
            return noData();
        }
        JsonObject o = counted(r, leads);
        o.addProperty("all_lead_count", state.visible(state.caller(r.json)).size());
        o.add("enquiry_data", arr(state.products, p -> {
            long count = leads.stream().filter(l -> l.loan_type.equals(p.name)).count();
            double amount = leads.stream().filter(l -> l.loan_type.equals(p.name)).mapToDouble(l -> Json.num(l.get("l_loan_amount"))).sum();
            return obj("enquiry_name", p.name, "count", String.valueOf(count), "loan_amount", Json.amount(amount),
                    "percentage", String.valueOf(leads.isEmpty() ? 0 : Math.round(count * 100.0 / leads.size())));
        }));
        return o;
    }

    /** followup_data (ModelTodayFollowUp): the caller's follow-ups, soonest first in each list. */
    JsonObject followUps(CrmBackend.Req r) {
        List<CrmState.Lead> leads = state.visible(state.caller(r.json));
        leads.sort(Comparator.comparing((CrmState.Lead l) -> l.status_date).thenComparing(l -> l.meeting_time));
        JsonObject o = counted(r, inRange(r));
        String[] keys = {"past_followup", "current_followup", "future_followup"};
        for (int when = -1; when <= 1; when++) {
            final int w = when;
            o.add(keys[when + 1], arr(leads.stream().filter(l -> due(l, w)).collect(Collectors.toList()),
                    l -> obj("dsa_id", l.dsa_id, "l_id", l.id, "l_status", l.status, "follow_up_date", Json.dmy(l.status_date),
                            "follow_up_time", l.meeting_time, "l_cont_name", l.get("name"), "l_cont_mobile", l.get("mobile_no"),
                            "is_verify_number", l.data.getOrDefault("is_verify_number", "0"), "loan_type", l.loan_type)));
        }
        return o;
    }

    /** team_data (ModelTeam): per telecaller of the DSA the leads they hold and how far they got. */
    JsonObject team(CrmBackend.Req r) {
        List<CrmState.Lead> leads = inRange(r);
        if (leads.isEmpty()) {
            return noData();
        }
        CrmState.User u = state.caller(r.json);
        JsonObject o = counted(r, leads);
        o.add("telecaller_data", arr(u == null ? new ArrayList<>() : state.team(u.dsa_id, "tellecaller"),
                t -> results("telecaller_name", t.username, leads, l -> l.telecaller_id.equals(t.id))));
        return o;
    }

    /** source_data (ModelSources): per source its leads and how far they got. */
    JsonObject sources(CrmBackend.Req r) {
        List<CrmState.Lead> leads = inRange(r);
        if (leads.isEmpty()) {
            return noData();
        }
        JsonObject o = counted(r, leads);
        o.add("source_data", arr(state.sources, s -> results("source_name", s.name, leads, l -> l.source_id.equals(s.id))));
        return o;
    }

    /** A result row: all leads, and those that reached meeting (6), login (4) and disbursal (5). */
    private static JsonObject results(String nameKey, String name, List<CrmState.Lead> leads, Predicate<CrmState.Lead> of) {
        return obj(nameKey, name, "all_leads", count(leads, of, null), "meeting", count(leads, of, "6"),
                "login", count(leads, of, "4"), "disbursed", count(leads, of, "5"));
    }

    private static String count(List<CrmState.Lead> leads, Predicate<CrmState.Lead> of, String reached) {
        return String.valueOf(leads.stream().filter(of)
                .filter(l -> reached == null || l.status.equals(reached) || l.history.stream().anyMatch(h -> reached.equals(h.status)))
                .count());
    }
}
