/*
 * Keeps one shared table of countries, each with a name resource, a dialling code and an
 * upper-case short name, and answers lookups against it by short name, dialling code or search
 * text. presetcountrylist builds the table on the IoScheduler.io() scheduler, copies previously
 * selected countries into a top list that is saved back, assigns sort keys according to the UI
 * language, then swaps the table in and raises the ready flag on the main scheduler. Every table
 * lookup goes through getCountryList, which waits once if that flag is still down, so
 * presetcountrylist is expected to run before the first lookup. The chosen country is stored as a
 * short name in UserSettingsPrefs by selectCountryByTelCode and read back by currentCountry.
 */
package tel.pingme.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.o_2;

import schedulers.IoScheduler;

import logging.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import tel.pingme.R;
import tel.pingme.been.CountryInfo;
import tel.pingme.been.UserSettingsInfo;
import tel.pingme.init.PingMeApplication;

import text.chinese.ChineseUtils;

import app.message.UserSettingsPrefs;

import schedulers.MainScheduler;

/**
 * All members are static, so the table and the ready flag are shared by every caller in the
 * process.
 */
public class CountryUtils {
    /**
     * Starts empty; within this class it is only replaced as a whole, at the end of
     * presetcountrylist, and getCountryList hands out this same reference, so a caller sees
     * whichever list was current when it asked.
     */
    private static ArrayList<CountryInfo> countryList = new ArrayList<>();

    /**
     * Alias for findCountryByShortName, with the same empty-input fallback and null on no match.
     */
    public static CountryInfo getCountryInfo(String shortName) {
        return findCountryByShortName(shortName);
    }

    public static CountryInfo findCountryByShortName(String shortName) {
        // An empty short name, as FormatUtils.helper.isEmpty judges it, falls back to the device's
        // country instead of failing.
        if (FormatUtils.helper.isEmpty(shortName)) {
            return getCurrentCountry();
        }
        ArrayList<CountryInfo> list = getCountryList();
        for (int i = 0; i < list.size(); i++) {
            // The match is exact against the upper-cased argument, so 'dz' finds the DZ entry; a
            // code absent from the table, such as 'UK', ends in null.
            if (list.get(i).getShortName().equals(shortName.toUpperCase())) {
                // Returns a new object rebuilt from the entry's JSON rather than the shared entry,
                // so a caller changing it, for example its sort key, does not touch the table;
                // getCurrentCountry, by contrast, returns the entry itself.
                return JSON.parseObject(JSON.toJSONString(list.get(i)), CountryInfo.class);
            }
        }
        return null;
    }

    public static ArrayList<CountryInfo> getCountryList() {
        // Waits a single time: if the table is still not ready after 1.5 seconds it returns the
        // current list anyway, which may be the empty starting list or a swapped-in table whose
        // flag is not raised yet. A call on the main thread holds that thread for the whole wait.
        if (!ready) {
            o_2.t("has not ready");
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                // An interrupt cuts the wait short; the list is still returned.
                e.printStackTrace();
            }
        }
        return countryList;
    }

    public static String normalizeCountryCode(String shortName) {
        // Maps DO1, DO2 and DO3 to DO so the split table rows report one code; 'DO3' gives 'DO',
        // while any other value, null included, comes back unchanged.
        if ("DO1".equals(shortName) || "DO2".equals(shortName) || "DO3".equals(shortName)) {
            return "DO";
        }
        return shortName;
    }

    public static CountryInfo getCurrentCountry() {
        // Two sources are tried in order: the mobile network's country from TelephonyManager, then
        // the country of the app's current locale configuration.
        TelephonyManager telephonyManager = (TelephonyManager) PingMeApplication.mApp.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = null;
        if (telephonyManager != null) {
            // getNetworkCountryIso returns a lower-case ISO code such as 'gb', upper-cased below
            // to match the 'GB' row, or an empty string when no network is known, which is why it
            // is trimmed and length-checked before use.
            countryCode = telephonyManager.getNetworkCountryIso();
        }
        ArrayList<CountryInfo> list = getCountryList();
        if (countryCode != null && countryCode.trim().length() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getShortName().equals(countryCode.toUpperCase())) {
                    // Returns the table entry itself, not a copy.
                    return list.get(i);
                }
            }
        }
        // Fallback when the network gives no code or one missing from the table; an empty locale
        // country matches nothing, and so does anything while the table is still empty, giving
        // null.
        countryCode = PingMeApplication.mApp.getResources().getConfiguration().locale.getCountry();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getShortName().equals(countryCode.toUpperCase())) {
                return list.get(i);
            }
        }
        return null;
    }

    /**
     * 判断是否生成完成
     */
    private static boolean ready = false;

    /**
     * 预生成国家列表
     */
    public static void presetcountrylist() {
        // Builds the table in three stages: create emits a freshly built list once, map merges
        // saved selections and assigns sort keys, then the subscriber raises ready; the chain is
        // started here and the method returns at once.
        o_2.t("preSetCountryList");
        Observable
                .create((ObservableOnSubscribe<ArrayList<CountryInfo>>) e -> {
                    // Filled into a local list that shadows the static field, so readers keep the
                    // old table until the swap inside map.
                    ArrayList<CountryInfo> countryList = new ArrayList<>();
                    // Each row is a name string resource, a dialling code written without '+' or
                    // spaces, and the short name that the lookup methods match on.
                    countryList.add(new CountryInfo(R.string.country_af, "93", "AF"));
                    countryList.add(new CountryInfo(R.string.country_al, "355", "AL"));
                    countryList.add(new CountryInfo(R.string.country_dz, "213", "DZ"));
                    countryList.add(new CountryInfo(R.string.country_as, "1684", "AS"));
                    countryList.add(new CountryInfo(R.string.country_ad, "376", "AD"));
                    countryList.add(new CountryInfo(R.string.country_ao, "244", "AO"));
                    countryList.add(new CountryInfo(R.string.country_ai, "1264", "AI"));
                    countryList.add(new CountryInfo(R.string.country_aq, "672", "AQ"));
                    countryList.add(new CountryInfo(R.string.country_ag, "1268", "AG"));
                    countryList.add(new CountryInfo(R.string.country_ar, "54", "AR"));
                    countryList.add(new CountryInfo(R.string.country_am, "374", "AM"));
                    countryList.add(new CountryInfo(R.string.country_aw, "297", "AW"));
                    countryList.add(new CountryInfo(R.string.country_au, "61", "AU"));
                    countryList.add(new CountryInfo(R.string.country_at, "43", "AT"));
                    countryList.add(new CountryInfo(R.string.country_az, "994", "AZ"));
                    countryList.add(new CountryInfo(R.string.country_bs, "1242", "BS"));
                    countryList.add(new CountryInfo(R.string.country_bh, "973", "BH"));
                    countryList.add(new CountryInfo(R.string.country_bd, "880", "BD"));
                    countryList.add(new CountryInfo(R.string.country_bb, "1246", "BB"));
                    countryList.add(new CountryInfo(R.string.country_by, "375", "BY"));
                    countryList.add(new CountryInfo(R.string.country_be, "32", "BE"));
                    countryList.add(new CountryInfo(R.string.country_bz, "501", "BZ"));
                    countryList.add(new CountryInfo(R.string.country_bj, "229", "BJ"));
                    countryList.add(new CountryInfo(R.string.country_bm, "1441", "BM"));
                    countryList.add(new CountryInfo(R.string.country_bt, "975", "BT"));
                    countryList.add(new CountryInfo(R.string.country_bo, "591", "BO"));
                    countryList.add(new CountryInfo(R.string.country_ba, "387", "BA"));
                    countryList.add(new CountryInfo(R.string.country_bw, "267", "BW"));
                    countryList.add(new CountryInfo(R.string.country_br, "55", "BR"));
                    countryList.add(new CountryInfo(R.string.country_vg, "1284", "VG"));
                    countryList.add(new CountryInfo(R.string.country_bn, "673", "BN"));
                    countryList.add(new CountryInfo(R.string.country_bg, "359", "BG"));
                    countryList.add(new CountryInfo(R.string.country_bf, "226", "BF"));
                    countryList.add(new CountryInfo(R.string.country_mm, "95", "MM"));
                    countryList.add(new CountryInfo(R.string.country_bi, "257", "BI"));
                    countryList.add(new CountryInfo(R.string.country_kh, "855", "KH"));
                    countryList.add(new CountryInfo(R.string.country_cm, "237", "CM"));
                    // Codes are not unique: 1 is shared by CA, PR and US, 7 by KZ and RU, 61 by
                    // AU, CX and CC, 44 by IM and GB, 39 by VA and IT, so lookups by code return
                    // whichever of them comes first in the table.
                    countryList.add(new CountryInfo(R.string.country_ca, "1", "CA"));
                    countryList.add(new CountryInfo(R.string.country_cv, "238", "CV"));
                    countryList.add(new CountryInfo(R.string.country_ky, "1345", "KY"));
                    countryList.add(new CountryInfo(R.string.country_cf, "236", "CF"));
                    countryList.add(new CountryInfo(R.string.country_td, "235", "TD"));
                    countryList.add(new CountryInfo(R.string.country_cl, "56", "CL"));
                    countryList.add(new CountryInfo(R.string.country_cn, "86", "CN"));
                    countryList.add(new CountryInfo(R.string.country_cx, "61", "CX"));
                    countryList.add(new CountryInfo(R.string.country_cc, "61", "CC"));
                    countryList.add(new CountryInfo(R.string.country_co, "57", "CO"));
                    countryList.add(new CountryInfo(R.string.country_km, "269", "KM"));
                    countryList.add(new CountryInfo(R.string.country_ck, "682", "CK"));
                    countryList.add(new CountryInfo(R.string.country_cr, "506", "CR"));
                    countryList.add(new CountryInfo(R.string.country_hr, "385", "HR"));
                    countryList.add(new CountryInfo(R.string.country_cu, "53", "CU"));
                    countryList.add(new CountryInfo(R.string.country_cy, "357", "CY"));
                    countryList.add(new CountryInfo(R.string.country_cz, "420", "CZ"));
                    countryList.add(new CountryInfo(R.string.country_dk, "45", "DK"));
                    countryList.add(new CountryInfo(R.string.country_dj, "253", "DJ"));
                    countryList.add(new CountryInfo(R.string.country_dm, "1767", "DM"));
                    // Three rows share the country_do name but carry codes 1809, 1829 and 1849
                    // under keys DO, DO2 and DO3, so each code resolves to its own row;
                    // normalizeCountryCode folds the extra keys back to DO.
                    countryList.add(new CountryInfo(R.string.country_do, "1809", "DO"));
                    countryList.add(new CountryInfo(R.string.country_do, "1829", "DO2"));
                    countryList.add(new CountryInfo(R.string.country_do, "1849", "DO3"));
                    countryList.add(new CountryInfo(R.string.country_cd, "243", "CD"));
                    countryList.add(new CountryInfo(R.string.country_ec, "593", "EC"));
                    countryList.add(new CountryInfo(R.string.country_eg, "20", "EG"));
                    countryList.add(new CountryInfo(R.string.country_sv, "503", "SV"));
                    countryList.add(new CountryInfo(R.string.country_gq, "240", "GQ"));
                    countryList.add(new CountryInfo(R.string.country_er, "291", "ER"));
                    countryList.add(new CountryInfo(R.string.country_ee, "372", "EE"));
                    countryList.add(new CountryInfo(R.string.country_et, "251", "ET"));
                    countryList.add(new CountryInfo(R.string.country_fk, "500", "FK"));
                    countryList.add(new CountryInfo(R.string.country_fo, "298", "FO"));
                    countryList.add(new CountryInfo(R.string.country_fj, "679", "FJ"));
                    countryList.add(new CountryInfo(R.string.country_fi, "358", "FI"));
                    countryList.add(new CountryInfo(R.string.country_fr, "33", "FR"));
                    countryList.add(new CountryInfo(R.string.country_pf, "689", "PF"));
                    countryList.add(new CountryInfo(R.string.country_ga, "241", "GA"));
                    countryList.add(new CountryInfo(R.string.country_gm, "220", "GM"));
                    countryList.add(new CountryInfo(R.string.country_ge, "995", "GE"));
                    countryList.add(new CountryInfo(R.string.country_de, "49", "DE"));
                    countryList.add(new CountryInfo(R.string.country_gh, "233", "GH"));
                    countryList.add(new CountryInfo(R.string.country_gi, "350", "GI"));
                    countryList.add(new CountryInfo(R.string.country_gr, "30", "GR"));
                    countryList.add(new CountryInfo(R.string.country_gl, "299", "GL"));
                    countryList.add(new CountryInfo(R.string.country_gd, "1473", "GD"));
                    countryList.add(new CountryInfo(R.string.country_gu, "1671", "GU"));
                    countryList.add(new CountryInfo(R.string.country_gt, "502", "GT"));
                    countryList.add(new CountryInfo(R.string.country_gn, "224", "GN"));
                    countryList.add(new CountryInfo(R.string.country_gw, "245", "GW"));
                    countryList.add(new CountryInfo(R.string.country_gy, "592", "GY"));
                    countryList.add(new CountryInfo(R.string.country_ht, "509", "HT"));
                    countryList.add(new CountryInfo(R.string.country_va, "39", "VA"));
                    countryList.add(new CountryInfo(R.string.country_hn, "504", "HN"));
                    countryList.add(new CountryInfo(R.string.country_hk, "852", "HK"));
                    countryList.add(new CountryInfo(R.string.country_hu, "36", "HU"));
                    countryList.add(new CountryInfo(R.string.country_is, "354", "IS"));
                    countryList.add(new CountryInfo(R.string.country_in, "91", "IN"));
                    countryList.add(new CountryInfo(R.string.country_id, "62", "ID"));
                    countryList.add(new CountryInfo(R.string.country_ir, "98", "IR"));
                    countryList.add(new CountryInfo(R.string.country_iq, "964", "IQ"));
                    countryList.add(new CountryInfo(R.string.country_ie, "353", "IE"));
                    countryList.add(new CountryInfo(R.string.country_im, "44", "IM"));
                    countryList.add(new CountryInfo(R.string.country_il, "972", "IL"));
                    countryList.add(new CountryInfo(R.string.country_it, "39", "IT"));
                    countryList.add(new CountryInfo(R.string.country_ci, "225", "CI"));
                    countryList.add(new CountryInfo(R.string.country_jm, "1876", "JM"));
                    countryList.add(new CountryInfo(R.string.country_jp, "81", "JP"));
                    countryList.add(new CountryInfo(R.string.country_jo, "962", "JO"));
                    countryList.add(new CountryInfo(R.string.country_kz, "7", "KZ"));
                    countryList.add(new CountryInfo(R.string.country_ke, "254", "KE"));
                    countryList.add(new CountryInfo(R.string.country_ki, "686", "KI"));
                    countryList.add(new CountryInfo(R.string.country_kw, "965", "KW"));
                    countryList.add(new CountryInfo(R.string.country_kg, "996", "KG"));
                    countryList.add(new CountryInfo(R.string.country_la, "856", "LA"));
                    countryList.add(new CountryInfo(R.string.country_lv, "371", "LV"));
                    countryList.add(new CountryInfo(R.string.country_lb, "961", "LB"));
                    countryList.add(new CountryInfo(R.string.country_ls, "266", "LS"));
                    countryList.add(new CountryInfo(R.string.country_lr, "231", "LR"));
                    countryList.add(new CountryInfo(R.string.country_ly, "218", "LY"));
                    countryList.add(new CountryInfo(R.string.country_li, "423", "LI"));
                    countryList.add(new CountryInfo(R.string.country_lt, "370", "LT"));
                    countryList.add(new CountryInfo(R.string.country_lu, "352", "LU"));
                    countryList.add(new CountryInfo(R.string.country_mo, "853", "MO"));
                    countryList.add(new CountryInfo(R.string.country_mk, "389", "MK"));
                    countryList.add(new CountryInfo(R.string.country_mg, "261", "MG"));
                    countryList.add(new CountryInfo(R.string.country_mw, "265", "MW"));
                    countryList.add(new CountryInfo(R.string.country_my, "60", "MY"));
                    countryList.add(new CountryInfo(R.string.country_mv, "960", "MV"));
                    countryList.add(new CountryInfo(R.string.country_ml, "223", "ML"));
                    countryList.add(new CountryInfo(R.string.country_mt, "356", "MT"));
                    countryList.add(new CountryInfo(R.string.country_mh, "692", "MH"));
                    countryList.add(new CountryInfo(R.string.country_mr, "222", "MR"));
                    countryList.add(new CountryInfo(R.string.country_mu, "230", "MU"));
                    countryList.add(new CountryInfo(R.string.country_yt, "262", "YT"));
                    countryList.add(new CountryInfo(R.string.country_mx, "52", "MX"));
                    countryList.add(new CountryInfo(R.string.country_fm, "691", "FM"));
                    countryList.add(new CountryInfo(R.string.country_md, "373", "MD"));
                    countryList.add(new CountryInfo(R.string.country_mc, "377", "MC"));
                    countryList.add(new CountryInfo(R.string.country_mn, "976", "MN"));
                    countryList.add(new CountryInfo(R.string.country_me, "382", "ME"));
                    countryList.add(new CountryInfo(R.string.country_ms, "1664", "MS"));
                    countryList.add(new CountryInfo(R.string.country_ma, "212", "MA"));
                    countryList.add(new CountryInfo(R.string.country_mz, "258", "MZ"));
                    countryList.add(new CountryInfo(R.string.country_na, "264", "NA"));
                    countryList.add(new CountryInfo(R.string.country_nr, "674", "NR"));
                    countryList.add(new CountryInfo(R.string.country_np, "977", "NP"));
                    countryList.add(new CountryInfo(R.string.country_nl, "31", "NL"));
                    countryList.add(new CountryInfo(R.string.country_an, "599", "AN"));
                    countryList.add(new CountryInfo(R.string.country_nc, "687", "NC"));
                    countryList.add(new CountryInfo(R.string.country_nz, "64", "NZ"));
                    countryList.add(new CountryInfo(R.string.country_ni, "505", "NI"));
                    countryList.add(new CountryInfo(R.string.country_ne, "227", "NE"));
                    countryList.add(new CountryInfo(R.string.country_ng, "234", "NG"));
                    countryList.add(new CountryInfo(R.string.country_nu, "683", "NU"));
                    countryList.add(new CountryInfo(R.string.country_mp, "1670", "MP"));
                    countryList.add(new CountryInfo(R.string.country_kp, "850", "KP"));
                    countryList.add(new CountryInfo(R.string.country_no, "47", "NO"));
                    countryList.add(new CountryInfo(R.string.country_om, "968", "OM"));
                    countryList.add(new CountryInfo(R.string.country_pk, "92", "PK"));
                    countryList.add(new CountryInfo(R.string.country_pw, "680", "PW"));
                    countryList.add(new CountryInfo(R.string.country_ps, "970", "PS"));
                    countryList.add(new CountryInfo(R.string.country_pa, "507", "PA"));
                    countryList.add(new CountryInfo(R.string.country_pg, "675", "PG"));
                    countryList.add(new CountryInfo(R.string.country_py, "595", "PY"));
                    countryList.add(new CountryInfo(R.string.country_pe, "51", "PE"));
                    countryList.add(new CountryInfo(R.string.country_ph, "63", "PH"));
                    countryList.add(new CountryInfo(R.string.country_pn, "870", "PN"));
                    countryList.add(new CountryInfo(R.string.country_pl, "48", "PL"));
                    countryList.add(new CountryInfo(R.string.country_pt, "351", "PT"));
                    countryList.add(new CountryInfo(R.string.country_pr, "1", "PR"));
                    countryList.add(new CountryInfo(R.string.country_qa, "974", "QA"));
                    countryList.add(new CountryInfo(R.string.country_cg, "242", "CG"));
                    countryList.add(new CountryInfo(R.string.country_ro, "40", "RO"));
                    countryList.add(new CountryInfo(R.string.country_ru, "7", "RU"));
                    countryList.add(new CountryInfo(R.string.country_rw, "250", "RW"));
                    countryList.add(new CountryInfo(R.string.country_bl, "590", "BL"));
                    countryList.add(new CountryInfo(R.string.country_ws, "685", "WS"));
                    countryList.add(new CountryInfo(R.string.country_sm, "378", "SM"));
                    countryList.add(new CountryInfo(R.string.country_st, "239", "ST"));
                    countryList.add(new CountryInfo(R.string.country_sa, "966", "SA"));
                    countryList.add(new CountryInfo(R.string.country_sn, "221", "SN"));
                    countryList.add(new CountryInfo(R.string.country_rs, "381", "RS"));
                    countryList.add(new CountryInfo(R.string.country_sc, "248", "SC"));
                    countryList.add(new CountryInfo(R.string.country_sl, "232", "SL"));
                    countryList.add(new CountryInfo(R.string.country_sg, "65", "SG"));
                    countryList.add(new CountryInfo(R.string.country_sk, "421", "SK"));
                    countryList.add(new CountryInfo(R.string.country_si, "386", "SI"));
                    countryList.add(new CountryInfo(R.string.country_sb, "677", "SB"));
                    countryList.add(new CountryInfo(R.string.country_so, "252", "SO"));
                    countryList.add(new CountryInfo(R.string.country_za, "27", "ZA"));
                    countryList.add(new CountryInfo(R.string.country_kr, "82", "KR"));
                    countryList.add(new CountryInfo(R.string.country_es, "34", "ES"));
                    countryList.add(new CountryInfo(R.string.country_lk, "94", "LK"));
                    countryList.add(new CountryInfo(R.string.country_sh, "290", "SH"));
                    countryList.add(new CountryInfo(R.string.country_kn, "1869", "KN"));
                    countryList.add(new CountryInfo(R.string.country_lc, "1758", "LC"));
                    countryList.add(new CountryInfo(R.string.country_mf, "1599", "MF"));
                    countryList.add(new CountryInfo(R.string.country_pm, "508", "PM"));
                    countryList.add(new CountryInfo(R.string.country_vc, "1784", "VC"));
                    countryList.add(new CountryInfo(R.string.country_sd, "249", "SD"));
                    countryList.add(new CountryInfo(R.string.country_sr, "597", "SR"));
                    countryList.add(new CountryInfo(R.string.country_sz, "268", "SZ"));
                    countryList.add(new CountryInfo(R.string.country_se, "46", "SE"));
                    countryList.add(new CountryInfo(R.string.country_ch, "41", "CH"));
                    countryList.add(new CountryInfo(R.string.country_sy, "963", "SY"));
                    countryList.add(new CountryInfo(R.string.country_tw, "886", "TW"));
                    countryList.add(new CountryInfo(R.string.country_tj, "992", "TJ"));
                    countryList.add(new CountryInfo(R.string.country_tz, "255", "TZ"));
                    countryList.add(new CountryInfo(R.string.country_th, "66", "TH"));
                    countryList.add(new CountryInfo(R.string.country_tl, "670", "TL"));
                    countryList.add(new CountryInfo(R.string.country_tg, "228", "TG"));
                    countryList.add(new CountryInfo(R.string.country_tk, "690", "TK"));
                    countryList.add(new CountryInfo(R.string.country_to, "676", "TO"));
                    countryList.add(new CountryInfo(R.string.country_tt, "1868", "TT"));
                    countryList.add(new CountryInfo(R.string.country_tn, "216", "TN"));
                    countryList.add(new CountryInfo(R.string.country_tr, "90", "TR"));
                    countryList.add(new CountryInfo(R.string.country_tm, "993", "TM"));
                    countryList.add(new CountryInfo(R.string.country_tc, "1649", "TC"));
                    countryList.add(new CountryInfo(R.string.country_tv, "688", "TV"));
                    countryList.add(new CountryInfo(R.string.country_ae, "971", "AE"));
                    countryList.add(new CountryInfo(R.string.country_ug, "256", "UG"));
                    // The key is GB although the name resource is country_uk, so short-name
                    // lookups must use 'GB'.
                    countryList.add(new CountryInfo(R.string.country_uk, "44", "GB"));
                    countryList.add(new CountryInfo(R.string.country_ua, "380", "UA"));
                    countryList.add(new CountryInfo(R.string.country_uy, "598", "UY"));
                    countryList.add(new CountryInfo(R.string.country_us, "1", "US"));
                    countryList.add(new CountryInfo(R.string.country_vi, "1340", "VI"));
                    countryList.add(new CountryInfo(R.string.country_uz, "998", "UZ"));
                    countryList.add(new CountryInfo(R.string.country_vu, "678", "VU"));
                    countryList.add(new CountryInfo(R.string.country_ve, "58", "VE"));
                    countryList.add(new CountryInfo(R.string.country_vn, "84", "VN"));
                    countryList.add(new CountryInfo(R.string.country_wf, "681", "WF"));
                    countryList.add(new CountryInfo(R.string.country_ye, "967", "YE"));
                    countryList.add(new CountryInfo(R.string.country_zm, "260", "ZM"));
                    countryList.add(new CountryInfo(R.string.country_zw, "263", "ZW"));
                    // Emitted once, so the map step and the subscriber each run once per call.
                    e.onNext(countryList);
                })
                .subscribeOn(IoScheduler.io())
                .map(new Function<ArrayList<CountryInfo>, Object>() {
                    @Override
                    public Object apply(ArrayList<CountryInfo> countryInfos) throws Exception {
                        o_2.t(countryInfos.size());
                        // Previously selected countries kept by cacheDaoManager; only their short
                        // names are used, to find the matching table rows.
                        final List<CountryInfo> allCountries = PingMeApplication.mApp.cacheDaoManager.getSelectedCountryList();
                        o_2.w(allCountries);
                        // Collects clones only; this step neither reorders the table nor adds the
                        // clones to it.
                        ArrayList<CountryInfo> topList = new ArrayList<>();
                        for (CountryInfo countryInfo : allCountries) {
                            String shortName = countryInfo.getShortName();
                            for (int i = 0; i < countryInfos.size(); i++) {
                                // Case-insensitive, unlike the lookup methods, so a cached 'us'
                                // still pairs with the 'US' row.
                                if (countryInfos.get(i).getShortName().equalsIgnoreCase(shortName)) {
                                    CountryInfo addCountryInfo = CountryInfo.Companion.clone(countryInfos.get(i));
                                    // The clone is marked with '*' as its sort key.
                                    addCountryInfo.setSortKey("*");
                                    // Inserting at the front reverses the cached order: cached JP
                                    // then US gives US then JP.
                                    topList.add(0, addCountryInfo);
                                }
                            }

                        }
                        // An empty result leaves the stored selection as it was instead of
                        // overwriting it with nothing.
                        if (!topList.isEmpty()) {
                            PingMeApplication.mApp.cacheDaoManager.saveSelectedCountryList(topList);
                        }
                        ChineseUtils.Companion chineseUtils = ChineseUtils.Companion;
                        // With an empty language string neither branch runs: no sort keys are set
                        // and the table keeps insertion order.
                        if (!chineseUtils.getLocaleLanguage().trim().isEmpty()) {
                            String lang = chineseUtils.getLocaleLanguage().trim();
                            o_2.t(lang);
                            // Exact comparison, so only 'zh-CN' and 'zh-TW' take the pinyin
                            // branch; any other value, for example 'zh-HK', is keyed through the
                            // English configuration.
                            if (!lang.equals("zh-CN") && !lang.equals("zh-TW")) {
                                // 非中文环境：临时切换到英文，取英文名首字母作为排序键
                                Resources rs = PingMeApplication.mApp.getPackageManager().getResourcesForApplication(PingMeApplication.mApp.getPackageName());
                                Configuration initConfig = rs.getConfiguration();
                                Locale initLocale = initConfig.locale;
                                // Switches the configuration of the Resources obtained from the
                                // package manager to en-US for the loop below; the previous locale
                                // is kept in initLocale and put back right after the loop.
                                Locale englishLocale = new Locale("en", "US");
                                initConfig.locale = englishLocale;
                                rs.updateConfiguration(initConfig, null);
                                for (CountryInfo countryInfo : countryInfos) {
                                    // The key is the upper-cased first character of the name read
                                    // through ResourceUtils, e.g. a name starting with 'a' gives
                                    // 'A'; this branch sets keys only and leaves the table in
                                    // insertion order. A name with no characters throws here,
                                    // which sends the chain to Logger.error with ready left false.
                                    countryInfo.setSortKey(String.valueOf(ResourceUtils.instance.getString(countryInfo.getNameRes()).charAt(0)).toUpperCase());
                                }
                                initConfig.locale = initLocale;
                                rs.updateConfiguration(initConfig, null);
                            } else {
                                // 中文环境拼音排序
                                Collections.sort(countryInfos, new CountryNameComparator());
                            }
                        }

                        // The swap happens on the building thread, before ready turns true on the
                        // main scheduler, so getCountryList can already return the new table while
                        // the flag is still down.
                        CountryUtils.countryList = countryInfos;
                        // The value only signals that the map step finished; the subscriber
                        // ignores it.
                        return new Object();
                    }
                })
                .doOnSubscribe(disposable -> ready = false)
                .observeOn(MainScheduler.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        o_2.i("获取全部国家成功");
                        ready = true;
                    }
                }, Logger::error);


    }


    /**
     * 根据国家区号选择国家并保存到设置
     *
     * @param atCountryCode 国家区号
     */
    public static CountryInfo currentCountry() {
        // Resolves the short name saved by selectCountryByTelCode; when nothing is saved yet,
        // findCountryByShortName falls back to the device's country.
        return findCountryByShortName(UserSettingsPrefs.Companion.getUserSettingsInfo().getMY_SELECT_COUNTRY());
    }

    /**
     * Alias for findCountryByShortName.
     */
    public static CountryInfo getInfo(String shortName) {
        return findCountryByShortName(shortName);
    }

    /**
     * Same short-name lookup as findCountryByShortName; no dialling code is involved.
     */
    public static CountryInfo findByCode(String shortName) {
        return findCountryByShortName(shortName);
    }

    /**
     * Alias for findCountryByShortName.
     */
    public static CountryInfo findCountry(String shortName) {
        return findCountryByShortName(shortName);
    }

    public static CountryInfo getCountryByTelCode(String telCode) {
        // Linear scan where the first row in the table's current order wins: '1' gives CA while
        // the table is in insertion order, and may give PR or US after the pinyin sort has
        // reordered it.
        for (CountryInfo info : getCountryList()) {
            // Spaces are stripped from the stored code only, and the argument is compared as
            // given; a null argument matches nothing and yields null.
            if (info.getTelCode().replace(" ", "").equals(telCode)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Same as selectCountryByTelCode.
     */
    public static void setTelCode(String telCode) {
        selectCountryByTelCode(telCode);
    }

    /**
     * Same as selectCountryByTelCode.
     */
    public static void setCountry(String telCode) {
        selectCountryByTelCode(telCode);
    }

    /**
     * Same as selectCountryByTelCode.
     */
    public static void saveCountryCode(String telCode) {
        selectCountryByTelCode(telCode);
    }

    public static void selectCountryByTelCode(String atCountryCode) {
        // Empty input changes nothing in the saved settings.
        if (FormatUtils.helper.isEmpty(atCountryCode)) return;
        ArrayList<CountryInfo> list = getCountryList();
        for (int i = 0; i < list.size(); i++) {
            // First match wins, as in getCountryByTelCode: '44' saves IM rather than GB while the
            // table is in insertion order.
            if (list.get(i).getTelCode().replace(" ", "").equals(atCountryCode)) {
                UserSettingsPrefs.Companion prefs = UserSettingsPrefs.Companion;
                // Reads the whole settings object, changes only the selected short name and writes
                // it all back; when no row matches, the settings are left untouched.
                UserSettingsInfo userSettingsInfo = prefs.getUserSettingsInfo();
                userSettingsInfo.setMY_SELECT_COUNTRY(list.get(i).getShortName());
                prefs.saveUserSettingsInfo(userSettingsInfo);
                return;
            }
        }
    }


    /**
     * filterSearch must not be null, and an empty string returns every country. Digits match code
     * prefixes. Names and the argument are both lower-cased before the substring test. Short
     * names are upper-case and compared against the upper-cased argument.
     */
    public static ArrayList<CountryInfo> searchCountries(String filterSearch) {
        ArrayList<CountryInfo> countries = new ArrayList<>();
        // An entry matching more than one test is still added once; e.g. 'do' hits DO, DO2 and DO3
        // through the short name, plus any country whose name contains 'do'.
        for (CountryInfo countryInfo : getCountryList()) {
            // The short-name test upper-cases with Locale.ROOT, so it does not depend on the
            // device language, while the name test lower-cases with the default locale.
            if (countryInfo.getTelCode().startsWith(filterSearch) || countryInfo.getName().toLowerCase().contains(filterSearch.toLowerCase()) || countryInfo.getShortName().contains(filterSearch.toUpperCase(Locale.ROOT))) {
                countries.add(countryInfo);
            }
        }
        return countries;
    }

    /**
     * Orders by the full pinyin of each name using String.compareTo, which is case-sensitive and
     * compares by character code; because every call also writes both arguments' sort keys, after
     * Collections.sort each entry of a list with two or more elements has its key.
     */
    static class CountryNameComparator implements Comparator<CountryInfo> {
        @Override
        public int compare(CountryInfo o1, CountryInfo o2) {
            ChineseUtils.Companion chineseUtils = ChineseUtils.Companion;
            String pinyin1 = chineseUtils.toPinyin2(o1.getName());
            // The key is the upper-cased first pinyin character; an empty pinyin string would
            // throw here.
            o1.setSortKey(String.valueOf(pinyin1.charAt(0)).toUpperCase());
            String pinyin2 = chineseUtils.toPinyin2(o2.getName());
            o2.setSortKey(String.valueOf(pinyin2.charAt(0)).toUpperCase());
            return pinyin1.compareTo(pinyin2);
        }
    }

}
