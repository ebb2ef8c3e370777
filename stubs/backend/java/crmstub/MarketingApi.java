// Part of the stand-in for the CRM backend that the app talks to: marketing — each product's
// balance, the ad cities per product, topping up a balance through the billing service (unpaid
// unless a test says otherwise) and the wallet's transactions.
package crmstub;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import static crmstub.Json.arr;
import static crmstub.Json.obj;

final class MarketingApi {

    /** Rows per page of transaction_history. */
    static final int PAGE_SIZE = 20;

    private final CrmState state;
    /** What the billing service answers for a payment; see CrmBackend.setPaymentsPaid. */
    volatile boolean paymentsPaid;

    MarketingApi(CrmState state) {
        this.state = state;
    }

    void register(Map<String, Function<CrmBackend.Req, JsonObject>> routes) {
        routes.put("/crm/api/marketing_dashboard", this::dashboard);
        routes.put("/crm/api/getAdwordData", this::adwords);
        routes.put("/crm/api/postAdwordsData", this::saveAdwords);
        routes.put("/crm/api/getPaymentProcess", this::paymentData);
        routes.put("/crm/api/postPaymentProcess", this::pay);
        routes.put("/crm/api/transaction_history", this::transactions);
    }

    private List<CrmState.Adword> adwordsOf(String dsaId, String productId) {
        return state.adwords.stream().filter(a -> a.dsa_id.equals(dsaId) && (productId == null || a.product_id.equals(productId)))
                .collect(Collectors.toList());
    }

    /**
     * marketing_dashboard (ModelMarketingDashboard): dsa_id. Per product its balance, and for the
     * products with ads their cities, the leads from those cities and their share of all leads.
     */
    JsonObject dashboard(CrmBackend.Req r) {
        String dsa = r.s("dsa_id");
        List<CrmState.Lead> leads = state.leads.stream().filter(l -> l.dsa_id.equals(dsa)).collect(Collectors.toList());
        JsonObject o = Json.ok("message", "Marketing dashboard");
        o.add("current_balance", arr(state.products, p -> obj("product_name", p.name,
                "product_balance", Json.amount(state.balance(dsa, p.id).balance))));
        List<CrmState.Product> advertised = state.products.stream().filter(p -> !adwordsOf(dsa, p.id).isEmpty()).collect(Collectors.toList());
        o.add("adwords_data", arr(advertised, p -> {
            List<String> cityIds = adwordsOf(dsa, p.id).stream().map(a -> a.city_id).collect(Collectors.toList());
            long count = leads.stream().filter(l -> l.loan_type.equals(p.name) && cityIds.contains(l.city_id)).count();
            return obj("product", p.name, "total_leads", String.valueOf(count),
                    "city_list", cityIds.stream().map(id -> CrmState.name(state.cities, id)).collect(Collectors.joining(", ")),
                    "product_percentage", String.valueOf(leads.isEmpty() ? 0 : Math.round(count * 100.0 / leads.size())));
        }));
        return o;
    }

    /** getAdwordData (ModelAdwords): dsa_id; the products, the cities and the ad city of each product. */
    JsonObject adwords(CrmBackend.Req r) {
        return obj("status", "1", "products", arr(state.products, p -> obj("id", p.id, "name", p.name)),
                "citylist", arr(state.cities, c -> obj("id", c.id, "name", c.name)),
                "mappingData", arr(adwordsOf(r.s("dsa_id"), null), a -> obj("du_product_id", a.product_id, "du_city_id", a.city_id)));
    }

    /** postAdwordsData: product_id, city_id {"0": id, ...}, dsa_id; the product's cities become these. */
    JsonObject saveAdwords(CrmBackend.Req r) {
        String dsa = r.s("dsa_id"), product = r.s("product_id");
        if (state.product(product) == null || state.admin(dsa) == null) {
            return Json.fail("message", "Unknown product");
        }
        state.adwords.removeAll(adwordsOf(dsa, product));
        for (String city : Json.ids(r.json, "city_id")) {
            if (CrmState.named(state.cities, city) != null) {
                CrmState.Adword a = new CrmState.Adword();
                a.dsa_id = dsa;
                a.product_id = product;
                a.city_id = city;
                state.adwords.add(a);
            }
        }
        return Json.ok("message", "Data saved");
    }

    /** getPaymentProcess (ModelPaymentProcess): dsa_id; the products that can be topped up. */
    JsonObject paymentData(CrmBackend.Req r) {
        String dsa = r.s("dsa_id");
        JsonObject o = Json.ok("message", "Payment data");
        o.add("product_list", arr(state.products, p -> obj("product_id", p.id, "product_name", p.name,
                "product_balance", Json.amount(state.balance(dsa, p.id).balance))));
        return o;
    }

    /**
     * postPaymentProcess: dsa_id, product_id, amount. Unpaid unless the billing service is set
     * to pay; a paid top-up raises the product's balance and is kept as a transaction.
     */
    JsonObject pay(CrmBackend.Req r) {
        String dsa = r.s("dsa_id");
        CrmState.Product p = state.product(r.s("product_id"));
        double amount = Json.num(r.s("amount"));
        if (p == null || amount <= 0 || state.admin(dsa) == null) {
            return Json.fail("message", p == null ? "Please select a product" : amount <= 0 ? "Please enter an amount" : "Unknown DSA");
        }
        if (!paymentsPaid) {
            return Json.fail("message", "Payment not completed: the billing service did not confirm it");
        }
        state.balance(dsa, p.id).balance += amount;
        CrmState.Txn t = new CrmState.Txn();
        t.dsa_id = dsa;
        t.date = LocalDate.now().toString();
        t.deposit = amount;
        t.reason = "Added money to " + p.name;
        t.total = state.transactions.stream().filter(x -> x.dsa_id.equals(dsa)).mapToDouble(x -> x.deposit - x.withdraw).sum() + amount;
        state.transactions.add(t);
        return Json.ok("message", "Payment successful");
    }

    /** transaction_history (ModelTransactionHistory): dsa_id, page; newest first. */
    JsonObject transactions(CrmBackend.Req r) {
        List<CrmState.Txn> all = new ArrayList<>();
        for (CrmState.Txn t : state.transactions) {
            if (t.dsa_id.equals(r.s("dsa_id"))) {
                all.add(0, t);
            }
        }
        all.sort(Comparator.comparing((CrmState.Txn t) -> t.date).reversed());
        int first = (int) Json.num(r.s("page")) * PAGE_SIZE;
        List<CrmState.Txn> page = all.subList(Math.min(first, all.size()), Math.min(first + PAGE_SIZE, all.size()));
        JsonObject o = page.isEmpty() ? Json.fail("message", "Data not found.") : Json.ok("message", "Transactions");
        o.add("transation_data", arr(page, t -> obj("date", Json.dmy(t.date), "withdraw_amount", Json.amount(t.withdraw),
                "deposite_amount", Json.amount(t.deposit), "total_amount", Json.amount(t.total), "reason", t.reason)));
        return o;
    }
}
