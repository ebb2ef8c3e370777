// Part of the stand-in for the CRM backend that the app talks to: sign-in, and the master lists of
// the add-lead form.
package crmstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.function.Function;

import static crmstub.Json.arr;
import static crmstub.Json.obj;

final class UserApi {

    private final CrmState state;

    UserApi(CrmState state) {
        this.state = state;
    }

    void register(Map<String, Function<CrmBackend.Req, JsonObject>> routes) {
        routes.put("/crm/api/check_authentication", this::login);
        routes.put("/crm/api/getUpload_leads", this::uploadMaster);
    }

    /** {"email" (or "username"): email or user name, "password"} answered as ModelLogin. */
    JsonObject login(CrmBackend.Req r) {
        String who = r.s("email").isEmpty() ? r.s("username") : r.s("email");
        if (who.isEmpty() || r.s("password").isEmpty()) {
            return Json.fail("meassage", "Please enter email and password");
        }
        for (CrmState.User u : state.users) {
            if ((u.email.equalsIgnoreCase(who) || u.username.equalsIgnoreCase(who)) && u.password.equals(r.s("password"))) {
                JsonObject ok = Json.ok("meassage", "Login successful");
                ok.addProperty("user_id", u.id);
                ok.addProperty("dsa_id", u.dsa_id);
                ok.addProperty("user_type", u.user_type);
                ok.addProperty("logo", u.logo);
                ok.addProperty("username", u.username);
                ok.addProperty("website_name", u.website_name);
                return ok;
            }
        }
        return Json.fail("meassage", "Invalid email or password");
    }

    /**
     * ModelAddLeadMaster. Each list starts with a "Select ..." entry whose id is "", which is what
     * FragmentUploadLead's checks take for nothing chosen.
     */
    JsonObject uploadMaster(CrmBackend.Req r) {
        JsonArray cities = new JsonArray();
        cities.add(obj("id", "", "city_name", "Select City"));
        cities.addAll(arr(state.cities, c -> obj("id", c.id, "city_name", c.name)));
        JsonArray sources = new JsonArray();
        sources.add(obj("s_id", "", "s_name", "Select Source"));
        sources.addAll(arr(state.sources, s -> obj("s_id", s.id, "s_name", s.name)));
        JsonArray products = new JsonArray();
        products.add(obj("id", "", "product_name", "Select Lead Type"));
        products.addAll(arr(state.products, p -> obj("id", p.id, "product_name", p.name)));
        return obj("status", "1", "city_list", cities, "source_list", sources, "product_list", products);
    }
}
