/* Stands for the app's API server: rover accounts, sessions, verification codes, captcha, profile, devices, rewards, KYC. */
package tel.pingme.server;

import static tel.pingme.server.ApiServer.done;
import static tel.pingme.server.ApiServer.failIf;
import static tel.pingme.server.ApiServer.m;
import static tel.pingme.server.State.money;
import static tel.pingme.server.State.now;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import tel.pingme.server.ApiServer.ApiError;
import tel.pingme.server.ApiServer.Req;
import tel.pingme.server.State.Account;
import tel.pingme.server.State.Device;
import tel.pingme.server.State.Verification;

/**
 * Keeps all data in the in-memory State and registers one handler per endpoint name through
 * ApiServer.on. Each device is tied to an account by its callpin, and a device with no account
 * gets a new unregistered (rover) account from createRoverAccount. Phone or email sign-in and
 * changes need three steps: issue creates a verification code, check confirms it, and verified
 * then uses it up once, within ten minutes. Bonuses change the balance through State.credit, and
 * registered adds the register bonus only once per account.
 */
final class AccountApi {
    static final BigDecimal REGISTER_BONUS = money("0.50");
    static final BigDecimal INVITE_BONUS = money("0.50");
    static final BigDecimal CHECK_IN_BONUS = money("0.10");
    static final BigDecimal VIDEO_BONUS = money("0.05");
    static final int VIDEO_BONUS_PER_DAY = 5;
    static final long CODE_LIFETIME = 5 * 60_000L;
    static final List<String> PROFILE = List.of("firstName", "lastName", "address", "city", "province", "country", "regionCode", "postalCode");
    static final List<String> KYC = List.of("idCardUrl1", "idCardUrl2", "idHoldUrl1", "idHoldUrl2");

    static void register(ApiServer s) {
        State st = s.state;
        s.on("createRoverAccount", false, r -> {
            String id = r.deviceId.isEmpty() ? r.s("originalUniqueDeviceId") : r.deviceId;
            Device d = st.device(id);
            Account a = st.accounts.get(d.callpin);
            Account old = st.accounts.get(r.s("originalCallPin"));
            if (a == null && old != null && !old.registered() && !old.removedDevices.contains(id)) {
                a = old;
            }
            if (a == null) {
                a = st.newAccount();
            }
            st.bind(d, a);
            return rover(a);
        });
        s.on("getConfig", false, r -> m("aliCaptchaUrl", ""));
        s.on("handShakingGetConfigV2", true, r -> handshake(r.acc));
        // Ignores every field the app sends and replies with nothing.
        s.on("updateBaseInfo", true, r -> null);
        s.on("updateTokenV2", true, r -> done(() -> List.of("firebaseToken", "umToken", "hwToken", "gtToken").forEach(k -> r.dev.tokens.put(k, r.s(k)))));
        s.on("getDeviceList", true, r -> {
            List<Object> list = new ArrayList<>();
            for (Device d : st.devices.values()) {
                if (d.callpin.equals(r.acc.callpin)) {
                    list.add(m("deviceId", d.id, "clientName", d.clientName, "platform", "android", "status", 1,
                        "lastUseDate", State.time(d.lastUse), "isMyDevice", d == r.dev));
                }
            }
            return m("deviceList", list);
        });
        s.on("delDevice", true, r -> {
            Device d = st.devices.get(r.s("deviceId"));
            failIf(d == null || !d.callpin.equals(r.acc.callpin), 200031, "No such device on this account");
            d.callpin = "";
            r.acc.removedDevices.add(d.id);
            return null;
        });
        s.on("logout", true, r -> done(() -> r.dev.callpin = ""));
        s.on("app/delAccount", true, r -> done(() -> {
            st.accounts.remove(r.acc.callpin);
            st.devices.values().stream().filter(d -> d.callpin.equals(r.acc.callpin)).forEach(d -> d.callpin = "");
        }));
        s.on("app/getProfile", true, r -> profile(r.acc));
        s.on("app/updateProfile", true, r -> {
            List.of("feature", "userCase").forEach(k -> r.acc.profile.put(k, r.s(k)));
            PROFILE.forEach(k -> r.acc.profile.put(k, r.s(k)));
            return profile(r.acc);
        });

        s.on("preRequestToVerify", false, r -> m("sms", true, "voiceCall", true));
        s.on("requestToVerify", false, r -> {
            boolean byPhone = !r.s("phone").isEmpty();
            String target = byPhone ? phoneKey(r.s("telcode"), r.s("phone")) : r.s("email").toLowerCase();
            return issue(st, r, target, 4, byPhone ? (r.i("validatemethod", 1) == 2 ? "voice call" : "SMS") : "email");
        });
        s.on("requestToVerifyEmail", false, r -> issue(st, r, r.s("email").toLowerCase(), Math.max(4, r.i("codelength", 4)), "email"));
        s.on("validateCode", false, r -> check(st, r));
        s.on("validateCodeForEmail", false, r -> check(st, r));
        s.on("confirmCaptcha", false, r -> {
            Device d = st.device(r.s("captchaId"));
            failIf(d.captcha.isEmpty() || !d.captcha.equalsIgnoreCase(r.s("inputCaptcha").trim()), 100011, "Wrong captcha, please try again");
            d.captcha = "";
            d.captchaPassed = true;
            return null;
        });

        s.on("createAccountByPhone", false, r -> {
            String key = phoneKey(r.s("telCode"), r.s("phone"));
            verified(st, r, key);
            return login(st, r, st.byPhone(r.s("telCode"), digitsOf(key)), a -> {
                a.phone = digitsOf(key);
                a.telCode = r.s("telCode");
            });
        });
        s.on("createAccountByEmail", false, r -> {
            String email = r.s("email").toLowerCase();
            verified(st, r, email);
            return login(st, r, st.byEmail(email), a -> a.email = email);
        });
        s.on("setPhoneForAccount", true, r -> setPhone(st, r));
        s.on("updatePhone", true, r -> setPhone(st, r));
        s.on("setEmailForAccount", true, r -> setEmail(st, r));
        s.on("updateEmail", true, r -> setEmail(st, r));

        s.on("getRegisBonus", true, r -> m("bonus", r.acc.registerBonus.toPlainString()));
        s.on("getInviteCode", true, r -> invite(r.acc, r.acc.inviteCode));
        s.on("getInviter", true, r -> invite(r.acc, r.acc.inviter));
        s.on("queryInviteInfo", true, r -> m("inviteGiftSum", r.acc.inviteGifts.toPlainString(), "inviteCount", r.acc.invited,
            "inviteHint", "Each friend who enters your code gives you both " + INVITE_BONUS, "affiliateHint", "", "affiliateUrl", ""));
        s.on("setInviter", true, r -> {
            Account a = r.registered();
            Account inviter = st.byInviteCode(r.s("inviteCode").trim());
            failIf(inviter == null, 200050, "Unknown invite code");
            failIf(inviter == a, 200051, "You can't use your own invite code");
            failIf(!a.inviter.isEmpty(), 200052, "An inviter is already set");
            a.inviter = inviter.inviteCode;
            st.credit(a, INVITE_BONUS, 10, m("text", "invite bonus"));
            st.credit(inviter, INVITE_BONUS, 10, m("text", "invite bonus"));
            inviter.invited++;
            inviter.inviteGifts = inviter.inviteGifts.add(INVITE_BONUS);
            return m("balance", a.balance.floatValue());
        });
        s.on("checkIn", true, r -> {
            Account a = r.acc;
            failIf(a.checkInDay.equals(State.today()), 200040, "You have already checked in today");
            a.checkInDay = State.today();
            a.checkIns++;
            a.checkInTotal = a.checkInTotal.add(CHECK_IN_BONUS);
            st.credit(a, CHECK_IN_BONUS, 10, m("text", "check-in bonus"));
            return m("bonus", CHECK_IN_BONUS.toPlainString(), "bonusHint", "+" + CHECK_IN_BONUS, "allbonus", a.checkInTotal.floatValue(),
                "checkintimes", a.checkIns, "aftercredit", a.balance.toPlainString());
        });
        s.on("videoBonus", true, r -> {
            Account a = r.acc;
            if (!a.videoDay.equals(State.today())) {
                a.videoDay = State.today();
                a.videoCount = 0;
            }
            failIf(a.videoCount >= VIDEO_BONUS_PER_DAY, 200041, "No more video bonus today");
            a.videoCount++;
            a.videoTotal = a.videoTotal.add(VIDEO_BONUS);
            st.credit(a, VIDEO_BONUS, 10, m("text", "video bonus"));
            return m("aftercredit", a.balance.toPlainString(), "bonusHint", "+" + VIDEO_BONUS, "bonus", VIDEO_BONUS.toPlainString(),
                "bonustimes", a.videoCount, "totalbonus", a.videoTotal.doubleValue());
        });
        s.on("queryBalance", true, r -> m("balance", r.acc.balance.floatValue()));
        s.on("queryBalanceAndBonus", true, r -> {
            Account a = r.acc;
            boolean checkIn = !a.checkInDay.equals(State.today());
            boolean video = !a.videoDay.equals(State.today()) || a.videoCount < VIDEO_BONUS_PER_DAY;
            return m("balance", a.balance.floatValue(), "checkinbonus", CHECK_IN_BONUS.floatValue(), "isallowcheckin", checkIn,
                "notallowcheckinreason", checkIn ? "" : "Already checked in today", "isallowvideobonus", video,
                "notallowvideobonusreason", video ? "" : "No more video bonus today", "videobonus", VIDEO_BONUS.floatValue(),
                "canInvite", a.registered(), "canSetInviter", a.inviter.isEmpty(), "inviteBonus", INVITE_BONUS.toPlainString(),
                "setInviterTip", INVITE_BONUS.toPlainString(), "vitualPhoneNum", a.numbers.size(), "forwardStatus", a.forward,
                "totalVideoBonus", a.videoTotal.floatValue(), "totalCheckInBonus", a.checkInTotal.floatValue(),
                "checkInOrder", List.of(m("source", "admod", "isAllow", checkIn)), "watchVideoOrder", List.of(m("source", "admod", "isAllow", video)),
                "membershipExpireDate", a.membershipUntil > now() ? State.time(a.membershipUntil) : "");
        });

        s.on("app/getKYCInfo", true, r -> kyc(r.acc));
        s.on("app/updateKYCInfo", true, r -> {
            Account a = r.acc;
            KYC.stream().filter(k -> !r.s(k).isEmpty()).forEach(k -> a.kyc.put(k, r.s(k)));
            for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
                String id = st.id();
                st.media.put(id, f.getValue());
                String field = f.getKey().substring(0, f.getKey().indexOf('/'));
                a.kyc.put(field.startsWith("id") ? field : "file" + id, r.base + "media/" + id);
            }
            a.kycStatus = KYC.subList(0, 2).stream().anyMatch(a.kyc::containsKey) && KYC.subList(2, 4).stream().anyMatch(a.kyc::containsKey) ? 1 : 100;
            a.kycAt = now();
            return m("status", a.kycStatus);
        });
        s.on("app/getRiskControlList", true, r -> m("list", List.of(m("type", 1, "status", profile(r.acc).get("profileStatus")),
            m("type", 2, "status", kycStatus(r.acc)))));
        s.on("addCrashReport", false, r -> done(() -> {
            st.crashReports.add(r.s("content"));
            System.out.println("[api-server] crash report #" + st.crashReports.size() + " (" + r.s("content").length() + " chars)");
        }));
        // Fixed reply: version 0 with an empty date, link and tips, whatever version the client
        // reports.
        s.on("getAppVersion", true, r -> m("latestVersion", 0, "date", "", "downloadUrl", "", "tips", List.of(), "size", 0));
        s.on("app/getAdConfig", true, r -> m("bannerAdsPictureUrl", "", "bannerAdsRedirectUrl", ""));
    }

    static Map<String, Object> rover(Account a) {
        return m("callpin", a.callpin, "phone", a.phone, "telCode", a.telCode, "status", a.status(), "email", a.email);
    }

    static Map<String, Object> handshake(Account a) {
        List<String> numbers = new ArrayList<>(a.numbers.keySet());
        Map<String, List<String>> telCodes = new LinkedHashMap<>();
        a.numbers.values().forEach(o -> telCodes.put(o.full(), List.of(o.telCode)));
        return m("id", a.id, "callpin", a.callpin, "phone", a.phone, "telCode", a.telCode, "email", a.email, "status", a.status(),
            "usertype", a.registered() ? "registered" : "rover", "sipserver2", "127.0.0.1:" + Integer.getInteger("pingme.sip.port", 5060),
            "sipaccount2", a.callpin, "sippasswd2", a.sipPassword, "sipTransport2", "UDP", "canAnonymous", true, "canForward", true,
            "canVerification", true, "canRecord", true, "enableContacts", true, "enablePhoneContacts", true, "enableBackupDomains", false,
            "enableCheckIn", true, "enableWatchVideo", true,
            "isMembership", a.membershipUntil > now(), "virtualPhoneList", numbers, "smsTelCodeMap", telCodes,
            "needforceupgrade", System.getProperty("pingme.server.upgradeLink", "").isEmpty() ? "no" : "yes",
            "upgradelink", System.getProperty("pingme.server.upgradeLink", ""),
            "paymentMethods", MessageApi.paymentMethods(), "newMsg", m("msgId", 0, "link", "", "linkType", -1, "text", "", "repeatRate", 0));
    }

    static Map<String, Object> profile(Account a) {
        Map<String, Object> p = m("expireDate", a.membershipUntil > now() ? State.time(a.membershipUntil) : "", "balance", a.balance.floatValue(),
            "vipStatus", a.membershipUntil > now() ? 1 : 0, "phone", a.phone, "email", a.email);
        PROFILE.forEach(k -> p.put(k, a.profile.getOrDefault(k, "")));
        p.put("profileStatus", PROFILE.subList(0, 4).stream().noneMatch(k -> a.profile.getOrDefault(k, "").isBlank()) ? 1 : 0);
        return p;
    }

    static int kycStatus(Account a) {
        // Review is simulated: status 1 becomes 2 once pingme.kyc.review.seconds have passed since
        // the last upload. With the default of 0, that happens on the first read.
        if (a.kycStatus == 1 && now() - a.kycAt >= Long.getLong("pingme.kyc.review.seconds", 0L) * 1000) {
            a.kycStatus = 2;
        }
        return a.kycStatus;
    }

    static Map<String, Object> kyc(Account a) {
        Map<String, Object> k = m("status", kycStatus(a));
        KYC.forEach(f -> k.put(f, a.kyc.getOrDefault(f, "")));
        return k;
    }

    private static Map<String, Object> invite(Account a, String code) {
        return m("inviteCode", code, "canSetInviter", a.inviter.isEmpty(), "inviteBonus", INVITE_BONUS.toPlainString(),
            "tip", "Invite friends and both of you get " + INVITE_BONUS, "inviteRules", "One inviter per account; your own code doesn't count.",
            "inviteRulesShort", "", "setInviterTip", INVITE_BONUS.toPlainString());
    }

    static String digitsOf(String text) {
        return text.replaceAll("[^0-9]", "");
    }

    static String phoneKey(String telCode, String phone) {
        String tc = digitsOf(telCode);
        String p = digitsOf(phone);
        return p.startsWith(tc) ? p : tc + p;
    }

    private static Object issue(State st, Req r, String target, int length, String channel) throws ApiError {
        failIf(target.isEmpty(), 200023, "Enter a phone number or email");
        Device d = r.dev;
        d.codeRequests.removeIf(t -> now() - t > 10 * 60_000L);
        failIf(d.codeRequests.size() >= 3 && !d.captchaPassed, 100010, "Too many requests, please enter the captcha");
        if (d.captchaPassed) {
            d.captchaPassed = false;
            d.codeRequests.clear();
        }
        d.codeRequests.add(now());
        Verification v = new Verification();
        v.id = UUID.randomUUID().toString();
        v.target = target;
        v.code = st.digits(length);
        v.deviceId = d.id;
        v.expires = now() + CODE_LIFETIME;
        st.verifications.put(v.id, v);
        // The code is only printed to the console, not sent by SMS, voice call or email. channel
        // just names the way it was asked for.
        System.out.println("[api-server] verification code for " + target + " by " + channel + ": " + v.code);
        return m("verifyid", v.id, "url", "");
    }

    private static Object check(State st, Req r) throws ApiError {
        Verification v = st.verifications.get(r.s("verifyid"));
        if (v == null || !v.deviceId.equals(r.dev.id) || v.expires < now()) {
            st.verifications.remove(r.s("verifyid"));
            throw new ApiError(200021, "The code has expired, please request a new one");
        }
        if (!v.code.equals(r.s("activationcode").trim())) {
            if (++v.tries >= 5) {
                st.verifications.remove(v.id);
            }
            throw new ApiError(200020, "Wrong code, please try again");
        }
        v.verifiedAt = now();
        return null;
    }

    private static void verified(State st, Req r, String target) throws ApiError {
        Verification v = st.verifications.values().stream()
            .filter(x -> x.target.equals(target) && x.deviceId.equals(r.deviceId) && x.verifiedAt > now() - 10 * 60_000L)
            .findFirst().orElseThrow(() -> new ApiError(200022, "Please verify " + target + " first"));
        st.verifications.remove(v.id);
    }

    private static Object login(State st, Req r, Account existing, Consumer<Account> apply) {
        Device d = st.device(r.deviceId);
        Account a = existing;
        if (a == null) {
            Account current = st.accounts.get(d.callpin);
            a = current != null && !current.registered() ? current : st.newAccount();
            apply.accept(a);
            registered(st, a);
        }
        st.bind(d, a);
        return rover(a);
    }

    private static void registered(State st, Account a) {
        if (a.registerBonus.signum() == 0) {
            a.registerBonus = REGISTER_BONUS;
            st.credit(a, REGISTER_BONUS, 10, m("text", "register bonus"));
        }
    }

    private static Object setPhone(State st, Req r) throws ApiError {
        String key = phoneKey(r.s("telCode"), r.s("phone"));
        verified(st, r, key);
        Account other = st.byPhone(r.s("telCode"), key);
        failIf(other != null && other != r.acc, 200030, "This number is already used by another account");
        r.acc.phone = key;
        r.acc.telCode = r.s("telCode");
        registered(st, r.acc);
        return rover(r.acc);
    }

    private static Object setEmail(State st, Req r) throws ApiError {
        String email = r.s("email").toLowerCase();
        verified(st, r, email);
        Account other = st.byEmail(email);
        failIf(other != null && other != r.acc, 200030, "This email is already used by another account");
        r.acc.email = email;
        registered(st, r.acc);
        return rover(r.acc);
    }

    static byte[] captchaImage(ApiServer s, Req r, String rawQuery) {
        if (!ApiServer.signed(rawQuery)) {
            return null;
        }
        Device d = s.state.device(r.s("captchaId"));
        // The captcha is four digits, printed to the console and drawn as plain SVG text. A
        // request whose raw query fails ApiServer.signed gets null instead.
        d.captcha = s.state.digits(4);
        System.out.println("[api-server] captcha for device " + d.id + ": " + d.captcha);
        return ("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"120\" height=\"48\"><rect width=\"120\" height=\"48\" fill=\"white\"/>"
            + "<text x=\"18\" y=\"35\" font-family=\"monospace\" font-size=\"30\" font-weight=\"bold\" fill=\"#444\">" + d.captcha + "</text></svg>")
            .getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }
}
