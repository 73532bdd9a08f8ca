/* Stands for the app's API server: the in-memory state it keeps (accounts, devices, codes, numbers, records). */
package tel.pingme.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import static tel.pingme.server.ApiServer.failIf;

import tel.pingme.server.ApiServer.ApiError;
import tel.pingme.server.ApiServer.Req;

final class State {
    static final long DAY = 24L * 3600 * 1000;

    static final class Account {
        final long id;
        final String callpin, sipPassword, inviteCode;
        String phone = "", telCode = "", email = "", inviter = "", checkInDay = "", videoDay = "";
        BigDecimal balance, registerBonus = BigDecimal.ZERO, inviteGifts = BigDecimal.ZERO, checkInTotal = BigDecimal.ZERO, videoTotal = BigDecimal.ZERO;
        int invited, checkIns, videoCount, forward, voicemail, kycStatus;
        long membershipUntil, kycAt;
        boolean tollFreeNoticed;
        final Map<String, String> kyc = new LinkedHashMap<>();
        final Map<String, String> profile = new LinkedHashMap<>();
        final Map<String, Object> codeApi = new LinkedHashMap<>();
        final List<String> blacklist = new ArrayList<>();
        final Set<String> removedDevices = new HashSet<>();
        final Set<String> addressBook = new HashSet<>();
        final Map<String, Owned> numbers = new LinkedHashMap<>();
        final Map<String, Owned> codeNumbers = new LinkedHashMap<>();
        final List<Map<String, Object>> bills = new ArrayList<>(), payments = new ArrayList<>(), subscriptions = new ArrayList<>(),
            codeSubscriptions = new ArrayList<>(), calls = new ArrayList<>(), sms = new ArrayList<>(), codeSms = new ArrayList<>();
        final Map<String, Map<String, Object>> cloud = new LinkedHashMap<>();

        Account(long id, String callpin, String sipPassword, String inviteCode, BigDecimal balance) {
            this.id = id;
            this.callpin = callpin;
            this.sipPassword = sipPassword;
            this.inviteCode = inviteCode;
            this.balance = balance;
        }

        boolean registered() {
            return !phone.isEmpty() || !email.isEmpty();
        }

        String status() {
            return registered() ? "1" : "0";
        }

    }

    static final class Owned {
        String id, telCode, phone, app = "", type = "Hosting", planId = "", numberName = "", notes = "";
        BigDecimal rent;
        long nextPayment, lockedUntil;
        boolean subscribed;

        String full() {
            return telCode + phone;
        }
    }

    static final class Device {
        final String id;
        String callpin = "", clientName = "android", captcha = "";
        long lastUse;
        boolean captchaPassed;
        final List<Long> codeRequests = new ArrayList<>();
        final Map<String, String> tokens = new HashMap<>();

        Device(String id) {
            this.id = id;
        }
    }

    static final class Verification {
        String id, target, code, deviceId;
        long expires, verifiedAt;
        int tries;
    }

    final Random random = new Random();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Device> devices = new LinkedHashMap<>();
    final Map<String, Verification> verifications = new HashMap<>();
    final Map<String, String> orders = new HashMap<>();
    final Map<String, byte[]> media = new HashMap<>();
    final List<String> crashReports = new ArrayList<>();
    final List<Map<String, String>> platformRequests = new ArrayList<>();
    private long nextId = 1000;

    static long now() {
        return System.currentTimeMillis();
    }

    static String fmt(long millis, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    static String time(long millis) {
        return fmt(millis, "yyyy-MM-dd HH:mm:ss");
    }

    static String today() {
        return fmt(now(), "yyyy-MM-dd");
    }

    static BigDecimal money(String value) {
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP);
    }

    String id() {
        return String.valueOf(++nextId);
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    Account newAccount() {
        String callpin;
        do {
            callpin = digits(10);
        } while (accounts.containsKey(callpin));
        String invite = Long.toString(nextId + 36L * 36 * 36 * 36 * 36 * 36, 36).toUpperCase();
        Account a = new Account(Long.parseLong(id()), callpin, digits(12), invite, money(System.getProperty("pingme.server.startBalance", "0")));
        accounts.put(callpin, a);
        return a;
    }

    Account byPhone(String telCode, String phone) {
        return accounts.values().stream().filter(a -> a.phone.equals(phone) && a.telCode.equals(telCode)).findFirst().orElse(null);
    }

    Account byEmail(String email) {
        return accounts.values().stream().filter(a -> a.email.equalsIgnoreCase(email)).findFirst().orElse(null);
    }

    Account byInviteCode(String code) {
        return accounts.values().stream().filter(a -> a.inviteCode.equalsIgnoreCase(code)).findFirst().orElse(null);
    }

    Owned ownerNumber(String full) {
        for (Account a : accounts.values()) {
            Owned o = a.numbers.containsKey(full) ? a.numbers.get(full) : a.codeNumbers.get(full);
            if (o != null) {
                return o;
            }
        }
        return null;
    }

    Account ownerOf(String full) {
        return accounts.values().stream().filter(a -> a.numbers.containsKey(full) || a.codeNumbers.containsKey(full)).findFirst().orElse(null);
    }

    Device device(String id) {
        return devices.computeIfAbsent(id, Device::new);
    }

    void session(Req r) throws ApiError {
        Account a = accounts.get(r.s("callpin"));
        failIf(a == null, 100014, "Your session is no longer valid, please sign in again");
        failIf(a.removedDevices.contains(r.deviceId), 200017, "This device was removed from the account");
        Device d = devices.get(r.deviceId);
        long ttl = Long.getLong("pingme.session.ttl.minutes", 30L * 24 * 60) * 60_000L;
        if (d == null || !a.callpin.equals(d.callpin) || now() - d.lastUse > ttl) {
            if (d != null && a.callpin.equals(d.callpin)) {
                d.callpin = "";
            }
            throw new ApiError(100014, "Your session has expired, please sign in again");
        }
        d.lastUse = now();
        r.acc = a;
        r.dev = d;
    }

    void bind(Device d, Account a) {
        d.callpin = a.callpin;
        d.lastUse = now();
        a.removedDevices.remove(d.id);
    }

    BigDecimal debit(Account a, BigDecimal amount, int type, Map<String, Object> options) throws ApiError {
        if (a.balance.compareTo(amount) < 0) {
            throw new ApiError(300002, "Insufficient balance, please recharge", ApiServer.m("balance", a.balance.floatValue()));
        }
        bill(a, amount.negate(), type, options);
        return amount;
    }

    void credit(Account a, BigDecimal amount, int type, Map<String, Object> options) {
        bill(a, amount, type, options);
    }

    private void bill(Account a, BigDecimal delta, int type, Map<String, Object> options) {
        BigDecimal before = a.balance;
        a.balance = a.balance.add(delta);
        a.bills.add(0, ApiServer.m("_id", id(), "accountId", String.valueOf(a.id), "type", type, "charge", delta.abs().floatValue(),
            "options", options, "beforeBalance", before.toPlainString(), "afterBalance", a.balance.toPlainString(), "createTime", time(now())));
    }

    static <T> List<T> page(List<T> list, int pageNo, int pageSize) {
        int size = pageSize <= 0 ? 20 : pageSize;
        int from = Math.max(0, (Math.max(pageNo, 1) - 1) * size);
        return from >= list.size() ? List.of() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }
}
