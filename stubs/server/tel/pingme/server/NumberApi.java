/* Stands for the app's API server: area codes, numbers on offer, plans, number and code-number subscriptions, membership. */
package tel.pingme.server;

import static tel.pingme.server.ApiServer.done;
import static tel.pingme.server.ApiServer.failIf;
import static tel.pingme.server.ApiServer.m;
import static tel.pingme.server.State.DAY;
import static tel.pingme.server.State.money;
import static tel.pingme.server.State.now;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import tel.pingme.server.ApiServer.ApiError;
import tel.pingme.server.ApiServer.Req;
import tel.pingme.server.State.Account;
import tel.pingme.server.State.Owned;

final class NumberApi {
    record Country(String code, String name, String telCode, Map<String, Map<String, List<String>>> types) {
    }

    record Plan(String id, String name, String rent, String period, int days) {
    }

    static final List<Country> COUNTRIES = List.of(
        new Country("US", "United States", "1", Map.of(
            "Local", Map.of("California", List.of("213", "415"), "New York", List.of("212", "646")),
            "TollFree", Map.of("Toll-free", List.of("800", "888")))),
        new Country("CA", "Canada", "1", Map.of("Local", Map.of("Ontario", List.of("416", "647")))),
        new Country("GB", "United Kingdom", "44", Map.of("Local", Map.of("England", List.of("20", "161")))));
    static final List<String> KYC_TEL_CODES = List.of("44");
    static final List<Plan> PLANS = List.of(new Plan("1", "Monthly", "4.99", "month", 30), new Plan("2", "Yearly", "49.99", "year", 365));
    static final List<Plan> MEMBERSHIPS = List.of(new Plan("1", "1 month", "2.99", "month", 30), new Plan("2", "1 year", "19.99", "year", 365));
    static final List<String> APPS = List.of("WhatsApp", "Telegram", "Google");
    static final BigDecimal CODE_NUMBER_RENT = money("1.99");
    static final BigDecimal CODE_RATE = money("0.10");
    static final long LOCK_TIME = 10 * 60_000L;

    static void register(ApiServer s) {
        State st = s.state;
        s.on("getAreaCodeV2", true, r -> {
            List<Object> countries = new ArrayList<>();
            for (Country c : COUNTRIES) {
                List<Object> types = new ArrayList<>();
                c.types.forEach((type, provinces) -> {
                    List<Object> list = new ArrayList<>();
                    provinces.forEach((name, codes) -> list.add(m("name", name, "areaCodes", codes)));
                    types.add(m("name", type, "provinces", list));
                });
                countries.add(m("code", c.code, "name", c.name, "telCode", c.telCode, "type", types));
            }
            return m("needSetPhone", !r.acc.registered(), "profileStatus", -1, "areaCodeTree", m("countrys", countries),
                "default", m("areaCode", "415", "country", "US", "type", "Local", "province", "California", "telCode", "1"));
        });
        s.on("getVirtualPhoneByAreaCode", true, r -> {
            String area = AccountApi.digitsOf(r.s("areaCode"));
            List<String> numbers = new ArrayList<>();
            for (int i = 0; numbers.size() < 5 && i < 50 && !area.isEmpty(); i++) {
                String phone = area + String.format("%07d", 5550100 + i * 37);
                if (st.ownerOf(r.s("telCode") + phone) == null) {
                    numbers.add(phone);
                }
            }
            return m("monthRent", PLANS.get(0).rent, "numbers", numbers, "isEmpty", numbers.isEmpty(), "tip", numbers.isEmpty() ? "No numbers left in this area" : "");
        });
        s.on("getPlanList", true, r -> m("planList", plans()));
        s.on("app/getManagePlanList", true, r -> m("planList", plans(), "profileStatus", -1, "needSetPhone", false));
        s.on("subVirtualPhone", true, r -> {
            Account a = r.registered();
            String telCode = r.s("telCode");
            String phone = AccountApi.digitsOf(r.s("phone"));
            if (KYC_TEL_CODES.contains(telCode) && AccountApi.kycStatus(a) != 2) {
                throw new ApiError(100027, "Numbers in this country need an identity check", m("kycStatus", a.kycStatus == 1 ? 1 : 100));
            }
            String type = offered(telCode, phone);
            failIf(type == null || st.ownerOf(telCode + phone) != null, 300010, "This number is no longer available");
            Plan plan = plan(r.s("planId"));
            Owned o = new Owned();
            o.telCode = telCode;
            o.phone = phone;
            o.type = type.equals("TollFree") ? "TollFree" : "Hosting";
            subscribe(st, a, o, plan, a.numbers, 1);
            return m("subHint", "+" + o.full() + " is yours until " + State.time(o.nextPayment), "needSetPhone", false);
        });
        s.on("reSubVirtualPhone", true, r -> resubscribe(st, r, r.acc.numbers, 1));
        s.on("unSubVirtualPhone", true, r -> {
            Owned o = r.acc.numbers.remove(r.s("telCode") + AccountApi.digitsOf(r.s("phone")));
            failIf(o == null, 300011, "This number isn't on your account");
            r.acc.subscriptions.add(0, m("_id", st.id(), "charge", 0, "date", State.time(now()), "doc_type", "unsubscribe",
                "phone", o.phone, "telCode", o.telCode, "type", 100, "planId", o.planId));
            return null;
        });
        s.on("getVirtualPhoneByAccount", true, r -> {
            List<Object> list = new ArrayList<>();
            r.acc.numbers.values().forEach(o -> list.add(virtualPhone(o)));
            return m("virtualPhones", list, "myOwnPhone", r.acc.phone, "myOwnTelCode", r.acc.telCode, "canForward", true, "canVoicemail", true,
                "forwardStatus", r.acc.forward, "voicemailStatus", r.acc.voicemail, "isEmpty", list.isEmpty());
        });
        s.on("setForward", true, r -> done(() -> {
            r.acc.forward = r.i("forward", 0);
            r.acc.voicemail = r.acc.forward == 1 ? 0 : r.acc.voicemail;
        }));
        s.on("setVoicemail", true, r -> done(() -> {
            r.acc.voicemail = r.i("voicemail", 0);
            r.acc.forward = r.acc.voicemail == 1 ? 0 : r.acc.forward;
        }));
        s.on("app/updateNumberInfo", true, r -> rename(r, r.acc.numbers));
        s.on("app/updateCodeNumberInfo", true, r -> rename(r, r.acc.codeNumbers));
        s.on("app/preChangePlan", true, r -> {
            owned(r.acc.numbers, r.s("virtualNumber"));
            Plan p = plan(r.s("planId"));
            return m("changeList", List.of(m("planName", p.name, "planId", p.id, "payAmount", money(p.rent).floatValue(),
                "rule", "The new plan starts now and runs " + p.days + " days", "tip", "", "type", 1)));
        });
        s.on("app/changePlan", true, r -> {
            Owned o = owned(r.acc.numbers, r.s("virtualNumber"));
            Plan p = plan(r.s("planId"));
            st.debit(r.acc, money(p.rent), 5, m("number", o.full(), "days", p.days, "text", "change plan"));
            o.planId = p.id;
            o.rent = money(p.rent);
            o.nextPayment = now() + p.days * DAY;
            return m("planHint", p.name, "successHint", "Plan changed to " + p.name + " until " + State.time(o.nextPayment));
        });
        s.on("app/getNumberBanner", true, r -> m("bannerPicUrl", "", "url", "", "virtualPhones", List.of()));
        s.on("app/getNumberBannerRedirectUrl", true, r -> m("url", ""));

        s.on("getMembershipPlanList", true, r -> {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < MEMBERSHIPS.size(); i++) {
                Plan p = MEMBERSHIPS.get(i);
                list.add(m("type", i + 1, "days", p.days, "title", p.name, "rent", p.rent, "tip", ""));
            }
            return m("benefits", "No ads while a membership runs", "planList", list);
        });
        s.on("subMembership", true, r -> {
            Account a = r.registered();
            int type = r.i("type", 1);
            failIf(type < 1 || type > MEMBERSHIPS.size(), 300012, "Unknown membership plan");
            Plan p = MEMBERSHIPS.get(type - 1);
            st.debit(a, money(p.rent), 9, m("days", p.days, "text", "membership " + p.name));
            a.membershipUntil = Math.max(now(), a.membershipUntil) + p.days * DAY;
            return m("tipList", List.of("Membership " + p.name, p.rent + " paid from your balance", "Membership active until " + State.time(a.membershipUntil)));
        });

        s.on("getAppList", false, r -> m("appList", apps(APPS), "countrys", codeCountries()));
        s.on("getAppListByAccount", false, r -> {
            if (r.s("callpin").isEmpty()) {
                return m("appList", List.of(), "countrys", codeCountries());
            }
            st.session(r);
            return m("appList", apps(r.acc.codeNumbers.values().stream().map(o -> o.app).distinct().toList()), "countrys", codeCountries());
        });
        s.on("getCodeNumberListByAccount", true, r -> {
            List<Object> list = new ArrayList<>();
            r.acc.codeNumbers.values().stream().filter(o -> o.app.equalsIgnoreCase(r.s("app"))).forEach(o -> list.add(m("app", o.app,
                "codeRate", CODE_RATE.toPlainString(), "monthRent", CODE_NUMBER_RENT.toPlainString(), "name", o.numberName,
                "nextPaymentDate", o.subscribed ? State.time(o.nextPayment) : "", "phone", o.phone, "telCode", o.telCode,
                "subRent", CODE_NUMBER_RENT.toPlainString(), "subStatus", o.subscribed ? 1 : 0, "numberType", 1, "code", "",
                "numberName", o.numberName, "notes", o.notes)));
            return m("numbers", list);
        });
        s.on("getVerificationCodePhoneListV2", false, r -> {
            if (!r.s("callpin").isEmpty()) {
                st.session(r);
            }
            List<Object> list = new ArrayList<>();
            for (String full : codePool(r.s("code"))) {
                Account owner = st.ownerOf(full);
                Owned o = owner == null ? null : owner.codeNumbers.get(full);
                boolean free = o == null || owner == r.acc || (!o.subscribed && o.lockedUntil < now());
                String telCode = telCode(r.s("code"));
                list.add(m("phone", full.substring(telCode.length()), "telCode", telCode, "tip", free ? "" : "In use",
                    "subStatus", 1, "canGetNumber", free, "numberType", 1, "numberName", ""));
            }
            return m("numbers", list, "realNumberIndex", list.isEmpty() ? -1 : 0);
        });
        s.on("lockVerificationCodePhone", true, r -> {
            Account a = r.acc;
            String full = codeNumber(r.s("number"));
            Account owner = st.ownerOf(full);
            Owned held = owner == null ? null : owner.codeNumbers.get(full);
            failIf(held != null && owner != a && (held.subscribed || held.lockedUntil > now()), 300015, "This number is in use, please pick another");
            if (owner != null && owner != a) {
                owner.codeNumbers.remove(full);
            }
            Owned last = a.codeNumbers.get(codeNumber(r.s("lastNumber")));
            if (last != null && !last.subscribed && !last.full().equals(full)) {
                a.codeNumbers.remove(last.full());
            }
            Owned o = a.codeNumbers.computeIfAbsent(full, k -> codeOwned(st, k));
            o.app = r.s("app");
            o.lockedUntil = now() + LOCK_TIME;
            return m("number", lockNumber(o));
        });
        s.on("subVerificationCodePhone", true, r -> {
            Account a = r.registered();
            Owned o = a.codeNumbers.get(codeNumber(r.s("number")));
            failIf(o == null, 300016, "Lock the number before subscribing");
            o.app = r.s("app").isEmpty() ? o.app : r.s("app");
            subscribe(st, a, o, new Plan("code", "Code number", CODE_NUMBER_RENT.toPlainString(), "month", 30), a.codeNumbers, 3);
            return null;
        });
        s.on("unSubVerificationCodePhone", true, r -> {
            Owned o = r.acc.codeNumbers.remove(codeNumber(r.s("number")));
            failIf(o == null, 300011, "This number isn't on your account");
            if (o.subscribed) {
                r.acc.codeSubscriptions.add(0, m("_id", st.id(), "charge", 0, "date", State.time(now()), "doc_type", "unsubscribe",
                    "phone", o.phone, "telCode", o.telCode, "type", 100, "app", o.app, "nextPaymentDate", State.time(o.nextPayment)));
            }
            return null;
        });
        s.on("app/reSubVerificationCodePhone", true, r -> resubscribe(st, r, r.acc.codeNumbers, 3));
        s.on("getVerificationCodeSmsList", true, r -> {
            String full = codeNumber(r.s("number"));
            return m("smsList", r.acc.codeSms.stream().filter(x -> full.equals(x.get("number"))
                && (r.s("app").isEmpty() || r.s("app").equalsIgnoreCase((String) x.get("app")))).toList());
        });
        s.on("app/getSubCodeNumberList", true, r -> {
            List<Map<String, Object>> all = r.acc.codeSubscriptions.stream().filter(x -> String.valueOf(x.get("date")).startsWith(r.s("ym"))).toList();
            int from = r.i("nextPage", 0);
            int size = r.i("pageSize", 20);
            return m("list", all.stream().skip(from).limit(size).toList(), "nextPage", from + size < all.size() ? String.valueOf(from + size) : "");
        });

        s.on("app/getVerificationCodeApi", true, r -> m("guideUrl", "", "verificationCodeInfo", codeApi(r.acc)));
        s.on("app/createOrUpdateVerificationCodeApi", true, r -> {
            Map<String, Object> info = codeApi(r.registered());
            int type = r.i("type", 1);
            if (type == 1 && String.valueOf(info.get("key")).isEmpty()) {
                info.put("key", ApiServer.md5(r.acc.callpin + now()).substring(0, 16));
            }
            if (type != 3) {
                info.put("callBackUrl", r.s("callBackUrl"));
            }
            info.put("status", type == 3 ? 0 : 1);
            return m("verificationCodeInfo", info);
        });
        s.on("app/applyNewCodePlatform", true, r -> done(() -> st.platformRequests.add(Map.of("name", r.s("name"), "url", r.s("url"),
            "example", r.s("example"), "account", r.acc.callpin))));
    }

    private static List<Object> plans() {
        List<Object> list = new ArrayList<>();
        for (Plan p : PLANS) {
            list.add(m("planId", Integer.parseInt(p.id), "planName", p.name, "planRent", p.rent, "planRentPeriod", p.period,
                "planSubRentPeriod", p.period, "chargeType", p.period, "planDescList", List.of(m("title", p.name, "items",
                    List.of("Calls and SMS on your own number", p.days + " days"))), "planBriefList", List.of(), "urlDict", Map.of()));
        }
        return list;
    }

    private static Plan plan(String id) {
        return PLANS.stream().filter(p -> p.id.equals(id)).findFirst().orElse(PLANS.get(0));
    }

    private static String offered(String telCode, String phone) {
        for (Country c : COUNTRIES) {
            if (!c.telCode.equals(telCode)) {
                continue;
            }
            for (Map.Entry<String, Map<String, List<String>>> t : c.types.entrySet()) {
                for (List<String> codes : t.getValue().values()) {
                    if (codes.stream().anyMatch(code -> phone.startsWith(code) && phone.length() == code.length() + 7)) {
                        return t.getKey();
                    }
                }
            }
        }
        return null;
    }

    private static void subscribe(State st, Account a, Owned o, Plan plan, Map<String, Owned> into, int type) throws ApiError {
        st.debit(a, money(plan.rent), type == 1 ? 5 : 7, m("number", o.full(), "countryCode", o.telCode, "days", plan.days, "planCount", 1));
        o.id = st.id();
        o.planId = plan.id;
        o.rent = money(plan.rent);
        o.subscribed = true;
        o.nextPayment = Math.max(now(), o.nextPayment) + plan.days * DAY;
        into.put(o.full(), o);
        (type == 1 ? a.subscriptions : a.codeSubscriptions).add(0, m("_id", o.id, "charge", o.rent.doubleValue(), "date", State.time(now()), "doc_type", "subscribe",
            "phone", o.phone, "telCode", o.telCode, "type", 1, "planId", plan.id, "app", o.app, "nextPaymentDate", State.time(o.nextPayment)));
    }

    private static Object resubscribe(State st, Req r, Map<String, Owned> numbers, int type) throws ApiError {
        Map<String, Object> h = (type == 1 ? r.acc.subscriptions : r.acc.codeSubscriptions).stream().filter(x -> r.s("historyId").equals(x.get("_id"))).findFirst()
            .orElseThrow(() -> new ApiError(300013, "Unknown subscription"));
        String full = h.get("telCode") + String.valueOf(h.get("phone"));
        Owned o = numbers.get(full);
        if (o == null) {
            failIf(st.ownerOf(full) != null, 300010, "This number is no longer available");
            o = type == 1 ? new Owned() : codeOwned(st, full);
            o.telCode = String.valueOf(h.get("telCode"));
            o.phone = String.valueOf(h.get("phone"));
            o.app = String.valueOf(h.getOrDefault("app", ""));
        }
        Plan plan = type == 1 ? plan(String.valueOf(h.get("planId"))) : new Plan("code", "Code number", CODE_NUMBER_RENT.toPlainString(), "month", 30);
        subscribe(st, r.acc, o, plan, numbers, type);
        return m("subHint", "+" + full + " renewed until " + State.time(o.nextPayment), "needSetPhone", false);
    }

    private static Owned owned(Map<String, Owned> numbers, String number) throws ApiError {
        String digits = AccountApi.digitsOf(number);
        return numbers.values().stream().filter(o -> o.full().equals(digits) || o.phone.equals(digits)).findFirst()
            .orElseThrow(() -> new ApiError(300011, "This number isn't on your account"));
    }

    private static Object rename(Req r, Map<String, Owned> numbers) throws ApiError {
        Owned o = owned(numbers, r.p.getOrDefault("phone", r.p.getOrDefault("number", r.s("virtualNumber"))));
        o.numberName = r.p.getOrDefault("numberName", o.numberName);
        o.notes = r.p.getOrDefault("notes", o.notes);
        return null;
    }

    static Map<String, Object> virtualPhone(Owned o) {
        return m("phone", o.phone, "telCode", o.telCode, "monthRent", o.rent.toPlainString(), "paymentDate", State.time(o.nextPayment),
            "nextPaymentDate", State.time(o.nextPayment), "planId", o.planId, "localPlanId", o.planId, "type", o.type, "subStatus", 1,
            "numberType", 1, "numberName", o.numberName, "notes", o.notes, "planType", o.type, "hint", "");
    }

    private static List<Object> apps(List<String> names) {
        List<Object> list = new ArrayList<>();
        for (String name : names) {
            list.add(m("app", name.toLowerCase(), "name", name, "enName", name, "cnName", name, "doc_type", "app", "sort", APPS.indexOf(name) + 1));
        }
        return list;
    }

    private static List<Object> codeCountries() {
        return List.of(m("code", "US", "name", "United States", "telCode", "1"), m("code", "GB", "name", "United Kingdom", "telCode", "44"));
    }

    private static String telCode(String countryCode) {
        return COUNTRIES.stream().filter(c -> c.code.equalsIgnoreCase(countryCode)).map(Country::telCode).findFirst().orElse("1");
    }

    private static List<String> codePool(String countryCode) {
        String tc = telCode(countryCode);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            list.add(tc + (tc.equals("1") ? "2025550" : "7700900") + (140 + i));
        }
        return list;
    }

    private static String codeNumber(String number) {
        String digits = AccountApi.digitsOf(number);
        for (Country c : COUNTRIES) {
            for (String full : codePool(c.code)) {
                if (full.equals(digits) || full.equals(c.telCode + digits)) {
                    return full;
                }
            }
        }
        return digits;
    }

    private static Owned codeOwned(State st, String full) {
        Owned o = new Owned();
        o.telCode = full.startsWith("44") ? "44" : "1";
        o.phone = full.substring(o.telCode.length());
        o.type = "Code";
        o.rent = CODE_NUMBER_RENT;
        return o;
    }

    private static Map<String, Object> lockNumber(Owned o) {
        return m("app", o.app, "appName", APPS.stream().filter(o.app::equalsIgnoreCase).findFirst().orElse(o.app), "phone", o.full(), "telCode", o.telCode, "tip", "Reserved for you until " + State.time(o.lockedUntil),
            "canSub", 1, "subTip", "Keep this number for 30 days", "subRent", CODE_NUMBER_RENT.toPlainString(), "codeRate", CODE_RATE.toPlainString(),
            "subStatus", o.subscribed ? 1 : 0, "canSendCodeSms", true, "smsTelCodeList", List.of(o.telCode));
    }

    private static Map<String, Object> codeApi(Account a) {
        if (a.codeApi.isEmpty()) {
            a.codeApi.putAll(m("callBackUrl", "", "key", "", "userId", String.valueOf(a.id), "status", 0));
        }
        return a.codeApi;
    }
}
