/* Stands for the app's API server: SMS, blacklist, rates and calls, contacts, bills, payments and purchases. */
package tel.pingme.server;

import static tel.pingme.server.ApiServer.done;
import static tel.pingme.server.ApiServer.failIf;
import static tel.pingme.server.ApiServer.m;
import static tel.pingme.server.State.money;
import static tel.pingme.server.State.now;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import tel.pingme.server.ApiServer.ApiError;
import tel.pingme.server.ApiServer.Req;
import tel.pingme.server.State.Account;
import tel.pingme.server.State.Owned;

/**
 * These handlers keep SMS, calls, contacts, bills and payments as map records in lists on each
 * Account, and every handler runs under the State lock that ApiServer holds. Balance changes go
 * only through st.debit and st.credit, and a debit that fails throws ApiError before anything is
 * stored. Text delivery stays inside this store: deliver files a message only with the account
 * that owns the destination number, so messages to numbers no account owns go nowhere. Call rates
 * come from the fixed RATES table, matched on the longest country-code prefix of up to three
 * digits; any other prefix is charged 0.050, and the economy line costs 0.7 of the common rate.
 */
final class MessageApi {
    static final BigDecimal SMS_PRICE = money("0.05");
    static final Map<String, String> PRODUCTS = Map.of("credit_5", "5", "credit_10", "10", "credit_20", "20");
    static final String PLAY_PUBLIC_KEY = "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEwEh8kBSiB+TSKTrC8f0U1kle/vlVmLO40iP+biNiBSbqFSiLGUelMCq4vgkX1E2crZe/qJwDOQZUORMQlifvLw==";
    static final Map<String, String[]> RATES = new LinkedHashMap<>();

    static {
        RATES.put("1", new String[] {"US", "United States", "0.010"});
        RATES.put("44", new String[] {"GB", "United Kingdom", "0.020"});
        RATES.put("86", new String[] {"CN", "China", "0.015"});
        RATES.put("91", new String[] {"IN", "India", "0.020"});
        RATES.put("49", new String[] {"DE", "Germany", "0.030"});
    }

    static void register(ApiServer s) {
        State st = s.state;
        s.on("sendSms", true, r -> {
            Account a = r.registered();
            String from = AccountApi.digitsOf(r.s("from"));
            String to = AccountApi.digitsOf(r.s("to"));
            failIf(!a.numbers.containsKey(from), 300011, "You can only send from your own numbers");
            failIf(to.isEmpty(), 300001, "Enter a number");
            if (to.matches("1(800|833|844|855|866|877|888)\\d{7}") && !a.tollFreeNoticed) {
                a.tollFreeNoticed = true;
                throw new ApiError(300030, "Texts to toll-free numbers may not arrive; send again to go on",
                    m("smsId", r.s("smsId"), "media", "", "time", "", "content", r.s("text"), "link", ""));
            }
            List<String> media = new ArrayList<>();
            for (byte[] bytes : r.files.values()) {
                String id = st.id();
                st.media.put(id, bytes);
                media.add(r.base + "media/" + id);
            }
            int segments = Math.max(1, (r.s("text").length() + 159) / 160) + media.size();
            BigDecimal cost = SMS_PRICE.multiply(BigDecimal.valueOf(segments));
            BigDecimal before = a.balance;
            st.debit(a, cost, 8, m("from", from, "to", to, "count", String.valueOf(segments), "text", r.s("text")));
            Map<String, Object> sms = sms(a, r.s("smsId").isEmpty() ? st.id() : r.s("smsId"), from, to, "out", r.s("text"), String.join(",", media), r.s("type"));
            sms.putAll(m("charge", cost.doubleValue(), "beforeBalance", before.doubleValue(), "afterBalance", a.balance.doubleValue(), "segments", segments));
            a.sms.add(0, sms);
            deliver(st, from, to, r.s("text"), String.join(",", media), "");
            return m("smsId", sms.get("smsId"), "media", sms.get("media"), "time", sms.get("date"), "content", r.s("text"), "link", "");
        });
        s.on("sendCodeSms", true, r -> {
            Account a = r.registered();
            Owned o = a.codeNumbers.get(AccountApi.digitsOf(r.s("from")));
            failIf(o == null || (!o.subscribed && o.lockedUntil < now()), 300011, "You can only send from your own numbers");
            st.debit(a, NumberApi.CODE_RATE, 8, m("from", o.full(), "to", r.s("to"), "text", r.s("text")));
            deliver(st, o.full(), AccountApi.digitsOf(r.s("to")), r.s("text"), "", r.s("app"));
            return null;
        });
        s.on("getSmsList", true, r -> {
            List<Map<String, Object>> list = r.acc.sms.stream().filter(x -> String.valueOf(x.get("date")).compareTo(r.s("startTime")) > 0).toList();
            return m("smsList", list, "totalRows", list.size(), "isRegister", r.acc.registered());
        });
        s.on("getNormalSmsList", true, r -> {
            List<Map<String, Object>> list = r.acc.sms.stream().filter(x -> String.valueOf(x.get("date")).startsWith(r.s("date"))).toList();
            return m("smsList", State.page(list, r.i("pageNo", 1), r.i("pageSize", 20)), "totalRows", list.size(), "isRegister", r.acc.registered());
        });
        s.on("getChatList", true, r -> {
            String since = State.time(now() - Math.max(1, r.i("months", 1)) * 31L * State.DAY);
            Map<String, Object> chats = new LinkedHashMap<>();
            r.acc.sms.stream().filter(x -> String.valueOf(x.get("date")).compareTo(since) >= 0)
                .forEach(x -> chats.putIfAbsent(x.get("ownFullNumber") + "|" + x.get("otherFullNumber"), x));
            return m("chatList", new ArrayList<>(chats.values()));
        });
        s.on("getDialogList", true, r -> {
            String own = AccountApi.digitsOf(r.s("ownFullNumber"));
            String other = AccountApi.digitsOf(r.s("otherFullNumber"));
            String before = r.s("startTime");
            List<Map<String, Object>> all = r.acc.sms.stream().filter(x -> own.equals(x.get("ownFullNumber")) && other.equals(x.get("otherFullNumber"))
                && String.valueOf(x.get("date")).startsWith(r.s("ym")) && (before.isEmpty() || String.valueOf(x.get("date")).compareTo(before) < 0)).toList();
            int size = Math.max(1, r.i("pageSize", 20));
            return m("dialogList", all.stream().limit(size).toList(), "nextStartTime", all.size() > size ? String.valueOf(all.get(size - 1).get("date")) : "");
        });
        s.on("delSms", true, r -> done(() -> r.acc.sms.removeIf(x -> r.s("sms").isEmpty()
            ? own(x, AccountApi.digitsOf(r.s("from")), AccountApi.digitsOf(r.s("to"))) : Arrays.asList(r.s("sms").split(",")).contains(String.valueOf(x.get("smsId"))))));
        s.on("speechToText", true, r -> {
            throw new ApiError(70001, "Speech recognition is not available", m("text", "", "url", r.s("url")));
        });
        s.on("addPhoneNumberToBlacklist", true, r -> done(() -> {
            String n = AccountApi.digitsOf(r.s("phoneNumber"));
            if (!n.isEmpty() && !r.acc.blacklist.contains(n)) {
                r.acc.blacklist.add(n);
            }
        }));
        s.on("app/delPhoneNumberFromBlacklist", true, r -> done(() -> r.acc.blacklist.remove(AccountApi.digitsOf(r.s("phoneNumber")))));
        s.on("app/getBlacklistList", false, r -> {
            if (r.s("callpin").isEmpty()) {
                return m("list", List.of());
            }
            st.session(r);
            return m("list", r.acc.blacklist);
        });

        s.on("checkRatesV2", true, r -> rates(r, r.s("callerNumber"), 116));
        s.on("qRatesApp", true, r -> rates(r, r.s("callerNumber"), r.i("tariffId", 116)));
        s.on("answerRates", true, r -> rates(r, "", 116));
        s.on("sendCallback", true, r -> {
            Account a = r.registered();
            String dest = fullNumber(r.s("destnum"), r.s("telcode"));
            failIf(a.balance.compareTo(rate(dest)) < 0, 300002, "Insufficient balance, please recharge");
            a.calls.add(0, m("_id", st.id(), "accountId", String.valueOf(a.id), "destNum", dest, "srcNum", AccountApi.digitsOf(r.s("callerNumber")),
                "direction", "callback", "startTime", State.time(now()), "endTime", "", "duration", 0, "billingDuration", 0, "charge", 0f,
                "tariffId", 114, "type", 2, "country", country(dest)[1], "destCountryCode", country(dest)[0]));
            return m("tip", "We'll call " + r.s("callerNumber") + " and connect you to +" + dest);
        });
        s.on("cancelCalling", true, r -> done(() -> r.acc.calls.stream().filter(c -> "".equals(c.get("endTime"))
            && String.valueOf(c.get("destNum")).endsWith(AccountApi.digitsOf(r.s("destNum")))).forEach(c -> c.put("endTime", State.time(now())))));
        s.on("getCallList", true, r -> {
            List<Map<String, Object>> list = r.acc.calls.stream().filter(c -> String.valueOf(c.get("startTime")).startsWith(r.s("date"))).toList();
            return m("callList", State.page(list, r.i("pageNo", 1), r.i("pageSize", 20)), "totalRows", list.size());
        });
        s.on("delCdr", true, r -> {
            List<String> ids = new ArrayList<>();
            for (JsonElement e : json(r.s("cdrs")).getAsJsonArray()) {
                ids.add(e.getAsJsonObject().get("id").getAsString());
            }
            r.acc.calls.removeIf(c -> ids.contains(String.valueOf(c.get("_id"))));
            return null;
        });
        s.on("uploadCallHistory", true, r -> {
            for (JsonElement e : json(r.s("callHistory")).getAsJsonArray()) {
                Map<String, Object> call = ApiServer.GSON.fromJson(e, Map.class);
                call.put("_id", st.id());
                call.put("accountId", String.valueOf(r.acc.id));
                r.acc.calls.add(0, call);
            }
            return null;
        });
        s.on("getCountryRates", false, r -> {
            List<Object> list = new ArrayList<>();
            RATES.forEach((tc, c) -> {
                if ((r.s("telcode").isEmpty() || tc.equals(AccountApi.digitsOf(r.s("telcode"))))
                    && c[1].toLowerCase().contains(r.s("countryname").toLowerCase())) {
                    list.add(m("countryCode", c[0], "description", c[1] + " (+" + tc + ")", "commonLineRate", c[2],
                        "economicLineRate", money(c[2]).multiply(new BigDecimal("0.7")).setScale(3, RoundingMode.HALF_UP).toPlainString()));
                }
            });
            return m("countryRateList", State.page(list, r.i("pageNo", 1), r.i("pageSize", 20)));
        });

        s.on("syncAddressBook", true, r -> {
            JsonElement books = json(r.s("addressBooks"));
            Set<String> book = r.acc.addressBook;
            if (books.isJsonObject() && books.getAsJsonObject().has("del")) {
                phones(books.getAsJsonObject().get("del")).forEach(book::remove);
                books.getAsJsonObject().remove("del");
            }
            for (JsonElement e : books.isJsonArray() ? books.getAsJsonArray() : List.of(books)) {
                if (e.toString().contains("\"action\":\"del\"")) phones(e).forEach(book::remove); else book.addAll(phones(e));
            }
            return null;
        });
        s.on("checkAddressBookV2", true, r -> {
            List<Object> list = new ArrayList<>();
            for (Account other : st.accounts.values()) {
                if (other != r.acc && !other.phone.isEmpty() && r.acc.addressBook.stream().anyMatch(p -> other.phone.equals(p)
                    || other.phone.equals(other.telCode + p))) {
                    list.add(m("phone", other.phone, "telCode", other.telCode));
                }
            }
            return m("phoneList", list);
        });
        s.on("uploadCloudAddressBook", true, r -> {
            for (JsonElement e : json(r.s("addressBooks")).getAsJsonArray()) {
                saveContact(st, r.acc, e, "");
            }
            return null;
        });
        s.on("createOrUpdateCloudAddressBook", true, r -> {
            saveContact(st, r.acc, json(r.s("addressBook")), r.s("id"));
            return null;
        });
        s.on("delCloudAddressBook", true, r -> done(() -> Arrays.stream(r.s("ids").split(",")).forEach(r.acc.cloud::remove)));
        s.on("getCloudAddressBook", true, r -> {
            List<Map<String, Object>> all = r.acc.cloud.values().stream().filter(c -> String.valueOf(c.get("date")).compareTo(r.s("since")) >= 0
                && String.valueOf(c.get("date")).compareTo(r.s("startTime")) > 0).sorted(Comparator.comparing(c -> String.valueOf(c.get("date")))).toList();
            List<Map<String, Object>> page = State.page(all, 1, r.i("pageSize", 50));
            return m("addressBookList", page, "nextStartTime", page.size() < all.size() ? String.valueOf(page.get(page.size() - 1).get("date")) : "");
        });

        s.on("app/getBillList", true, r -> {
            List<Map<String, Object>> all = r.acc.bills.stream().filter(b -> String.valueOf(b.get("createTime")).startsWith(r.s("ym"))).toList();
            int from = r.i("nextPage", 0);
            int size = r.i("pageSize", 20);
            return m("list", all.stream().skip(from).limit(size).toList(), "nextPage", from + size < all.size() ? String.valueOf(from + size) : "");
        });
        s.on("getPaymentList", true, r -> listed(r, r.acc.payments, "creationDate", "paymentList"));
        s.on("getSubscriptionList", true, r -> listed(r, r.acc.subscriptions, "date", "list"));
        s.on("app/getPaymentMethods", true, r -> m("paymentMethods", paymentMethods(r.base)));
        s.on("ifAllowPurchase", true, r -> {
            r.registered();
            failIf(!PRODUCTS.containsKey(r.s("productid")), 300020, "Unknown product");
            String orderId = "PM" + st.id();
            st.orders.put(orderId, r.acc.callpin + ":" + r.s("productid"));
            return m("orderId", orderId);
        });
        s.on("validatePurchase", true, r -> {
            Account a = r.registered();
            String sku = r.s("productid"), playOrder = r.s("transactionid");
            JsonObject receipt = playSigned(r.s("receipt"), r.s("signature"));
            boolean valid = receipt != null && sku.equals(receipt.get("productId").getAsString()) && playOrder.equals(receipt.get("orderId").getAsString())
                && "tel.pingme".equals(receipt.get("packageName").getAsString()) && receipt.get("purchaseState").getAsInt() == 0
                && !st.orders.containsKey(playOrder) && st.orders.values().remove(a.callpin + ":" + sku);
            BigDecimal before = a.balance, amount = money(PRODUCTS.getOrDefault(sku, "0"));
            if (valid) {
                st.orders.put(playOrder, "paid");
                st.credit(a, amount, 1, m("purchaseMethod", "googlewallet", "amount", amount.floatValue(), "gift", 0f, "orderId", playOrder));
            }
            a.payments.add(0, m("_id", st.id(), "accountId", String.valueOf(a.id), "amount", amount.floatValue(),
                "productId", sku, "identity", playOrder, "purchaseMethod", "googlewallet", "purchaseType", "recharge",
                "operationResult", valid ? "success" : "refused", "creationDate", State.time(now()), "beforeRecharge", before.doubleValue(), "afterRecharge", a.balance.doubleValue()));
            failIf(!valid, 200026, "The purchase could not be verified with Google Play");
            return m("beforecredit", before.toPlainString(), "aftercredit", a.balance.toPlainString(), "amount", amount.toPlainString(), "gift", "0",
                "transactionId", playOrder, "hint", "");
        });
    }

    private static JsonObject playSigned(String receipt, String signature) {
        try {
            Signature verify = Signature.getInstance("SHA256withECDSA");
            verify.initVerify(KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(PLAY_PUBLIC_KEY))));
            verify.update(receipt.getBytes(StandardCharsets.UTF_8));
            return verify.verify(Base64.getDecoder().decode(signature)) ? JsonParser.parseString(receipt).getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    static List<Object> paymentMethods() {
        return paymentMethods("");
    }

    static List<Object> paymentMethods(String base) {
        List<Object> products = new ArrayList<>();
        PRODUCTS.entrySet().stream().sorted(Comparator.comparing(p -> Integer.parseInt(p.getValue()))).forEach(p -> products.add(m("pid", p.getKey(),
            "amount", Integer.parseInt(p.getValue()), "rate", 1, "type", 1, "selected", products.isEmpty(),
            "descs", m("title", p.getValue() + " USD", "subTitle", p.getValue() + " USD", "tip", ""))));
        List<Object> methods = new ArrayList<>(List.of(m("type", "googlewallet", "title", "Google Play", "url", "", "needSetPhone", false, "prodList", products)));
        if (!base.isEmpty()) {
            methods.add(m("type", "paypal", "title", "PayPal", "url", base + "app/pay?method=paypal", "needSetPhone", false, "prodList", products));
        }
        return methods;
    }

    private static Map<String, Object> sms(Account a, String id, String own, String other, String direction, String text, String media, String type) {
        Owned o = a.numbers.get(own);
        String ownTel = o != null ? o.telCode : own.startsWith("44") ? "44" : "1";
        String otherTel = country(other)[3];
        boolean out = direction.equals("out");
        return m("smsId", id, "accountId", String.valueOf(a.id), "date", State.time(now()), "doc_type", "sms", "direction", direction,
            "from", out ? own : other, "to", out ? other : own, "fromPhone", (out ? own : other).substring(out ? ownTel.length() : otherTel.length()),
            "fromTelCode", out ? ownTel : otherTel, "toPhone", (out ? other : own).substring(out ? otherTel.length() : ownTel.length()),
            "toTelCode", out ? otherTel : ownTel, "ownFullNumber", own, "otherFullNumber", other, "ownNumber", own.substring(ownTel.length()),
            "ownTelCode", ownTel, "otherNumber", other.substring(otherTel.length()), "otherTelCode", otherTel, "text", text, "media", media,
            "type", type.isEmpty() ? "sms" : type, "charge", 0.0, "segments", 1, "isFree", !out);
    }

    private static void deliver(State st, String from, String to, String text, String media, String app) {
        Account b = st.ownerOf(to);
        if (b == null || b.blacklist.contains(from)) {
            return;
        }
        Owned code = b.codeNumbers.get(to);
        if (code == null) {
            b.sms.add(0, sms(b, st.id(), to, from, "in", text, media, "sms"));
            return;
        }
        if (code.subscribed || code.lockedUntil > now()) {
            BigDecimal charge = code.subscribed ? BigDecimal.ZERO : NumberApi.CODE_RATE;
            try {
                st.debit(b, charge, 7, m("number", to, "text", "code message"));
                b.codeSms.add(0, m("smsId", st.id(), "number", to, "app", app.isEmpty() ? code.app : app, "text", text,
                    "date", State.time(now()), "charge", charge.doubleValue()));
            } catch (ApiError e) {
                System.out.println("[api-server] code message to " + to + " dropped: " + e.getMessage());
            }
        }
    }

    private static boolean own(Map<String, Object> x, String a, String b) {
        return (a.equals(x.get("ownFullNumber")) && b.equals(x.get("otherFullNumber"))) || (b.equals(x.get("ownFullNumber")) && a.equals(x.get("otherFullNumber")));
    }

    private static String[] country(String full) {
        for (int n = 3; n >= 1; n--) {
            String[] c = full.length() > n ? RATES.get(full.substring(0, n)) : null;
            if (c != null) {
                return new String[] {c[0], c[1], c[2], full.substring(0, n)};
            }
        }
        return new String[] {"", "Other", "0.050", ""};
    }

    private static BigDecimal rate(String full) {
        return new BigDecimal(country(full)[2]);
    }

    private static String fullNumber(String dest, String telCode) {
        String d = AccountApi.digitsOf(dest).replaceFirst("^0+", "");
        String tc = AccountApi.digitsOf(telCode);
        return tc.isEmpty() || d.startsWith(tc) ? d : tc + d;
    }

    private static Object rates(Req r, String caller, int tariffId) throws ApiError {
        String dest = fullNumber(r.s("destnum"), r.s("telcode"));
        failIf(dest.isEmpty(), 300001, "Enter a number");
        BigDecimal balance = r.acc.balance;
        BigDecimal common = rate(dest);
        BigDecimal economic = common.multiply(new BigDecimal("0.7")).setScale(3, RoundingMode.HALF_UP);
        BigDecimal chosen = tariffId == 114 ? economic : common;
        List<Object> lines = List.of(line(balance, common, 116), line(balance, economic, 114));
        Map<String, Object> vo = m("balance", balance.floatValue(), "command", "", "rates", chosen.floatValue(),
            "seconds", seconds(balance, chosen), "tariffId", tariffId == 114 ? 114 : 116, "lines", lines, "telCode", country(dest)[3],
            "destNum", dest.substring(country(dest)[3].length()), "fullDestNum", dest, "defaultLine", 116, "watchAdsHint", "", "tryHighRateHint", "");
        if (balance.compareTo(chosen) < 0) {
            throw new ApiError(300002, "Insufficient balance, please recharge", vo);
        }
        return vo;
    }

    private static Map<String, Object> line(BigDecimal balance, BigDecimal rate, int tariffId) {
        return m("balance", balance.floatValue(), "command", "", "rates", rate.floatValue(), "seconds", seconds(balance, rate), "tariffId", tariffId);
    }

    private static int seconds(BigDecimal balance, BigDecimal rate) {
        return balance.multiply(BigDecimal.valueOf(60)).divide(rate, 0, RoundingMode.DOWN).intValue();
    }

    private static Object listed(Req r, List<Map<String, Object>> all, String dateKey, String listKey) {
        Predicate<Map<String, Object>> inDate = x -> String.valueOf(x.get(dateKey)).startsWith(r.s("date"));
        List<Map<String, Object>> list = all.stream().filter(inDate).toList();
        return m(listKey, State.page(list, r.i("pageNo", 1), r.i("pageSize", 20)), "totalRows", list.size());
    }

    private static JsonElement json(String text) throws ApiError {
        try {
            return JsonParser.parseString(text.isEmpty() ? "[]" : text);
        } catch (RuntimeException e) {
            throw new ApiError(300003, "Malformed data");
        }
    }

    private static List<String> phones(JsonElement e) {
        List<String> out = new ArrayList<>();
        Matcher m = Pattern.compile("\"(phone|number)\"\\s*:\\s*\"([^\"]*)\"").matcher(e.toString());
        while (m.find()) {
            out.add(AccountApi.digitsOf(m.group(2)));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static void saveContact(State st, Account a, JsonElement e, String id) {
        Map<String, Object> c = ApiServer.GSON.fromJson(e, Map.class);
        String key = !id.isEmpty() ? id : String.valueOf(c.getOrDefault("_id", ""));
        key = key.isEmpty() || key.equals("null") ? st.id() : key;
        c.put("_id", key);
        c.put("accountId", String.valueOf(a.id));
        c.put("date", State.time(now()) + "." + key);
        a.cloud.put(key, c);
    }
}
