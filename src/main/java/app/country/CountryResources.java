package app.country;

import java.util.HashMap;

/**
 * Static lookup table from country keys to int resource ids. It is never instantiated. The static
 * block fills the table once, when the class is first initialized, so the first call to
 * getCountryResId already sees every entry.
 */
public class CountryResources {

    /**
     * Public, static and mutable: any caller can put or remove entries, and every later lookup in
     * the process sees the change. getCountryResId relies on no key being mapped to null, because
     * its return unboxes the Integer.
     */
    public static HashMap<String, Integer> countryResIds;

    static {
        // Keys are case-sensitive strings, mostly two uppercase letters, so "us" or " US" do not
        // match and get the fallback. A second put with the same key would silently replace the
        // earlier value, so each key must appear only once in this block.
        countryResIds = new HashMap<String, Integer>();
        // Entries follow the English name in the trailing comment, not the key. Insertion order
        // has no effect on lookup, so a new entry can go anywhere in the block.
        countryResIds.put("AF", 2131558405); //Afghanistan
        countryResIds.put("AL", 2131558408); //Albania
        countryResIds.put("DZ", 2131558535); //Algeria
        countryResIds.put("AS", 2131558419); //American Samoa
        countryResIds.put("AD", 2131558400); //Andorra
        countryResIds.put("AO", 2131558412); //Angola
        countryResIds.put("AI", 2131558407); //Anguilla
        countryResIds.put("AQ", 2131558413); //Antarctica
        countryResIds.put("AG", 2131558406); //Antigua And Barbuda
        countryResIds.put("AR", 2131558414); //Argentina
        countryResIds.put("AM", 2131558410); //Armenia
        countryResIds.put("AW", 2131558423); //Aruba
        countryResIds.put("AU", 2131558421); //Australia
        countryResIds.put("AT", 2131558420); //Austria
        countryResIds.put("AZ", 2131558424); //Azerbaijan
        countryResIds.put("BS", 2131558466); //Bahamas
        countryResIds.put("BH", 2131558457); //Bahrain
        countryResIds.put("BD", 2131558437); //Bangladesh
        countryResIds.put("BB", 2131558436); //Barbados
        countryResIds.put("BY", 2131558473); //Belarus
        countryResIds.put("BE", 2131558438); //Belgium
        countryResIds.put("BZ", 2131558474); //Belize
        countryResIds.put("BJ", 2131558460); //Benin
        countryResIds.put("BM", 2131558462); //Bermuda
        countryResIds.put("BT", 2131558467); //Bhutan
        countryResIds.put("BO", 2131558464); //Bolivia
        countryResIds.put("BA", 2131558427); //Bosnia and Herzegovina
        countryResIds.put("BW", 2131558472); //Botswana
        countryResIds.put("BR", 2131558465); //Brazil
        countryResIds.put("VG", 2131558967); //British Virgin Islands
        countryResIds.put("BN", 2131558463); //Brunei
        countryResIds.put("BG", 2131558440); //Bulgaria
        countryResIds.put("BF", 2131558439); //Burkina Faso
        countryResIds.put("MM", 2131558819); //Burma
        countryResIds.put("BI", 2131558458); //Burundi
        countryResIds.put("KH", 2131558773); //Cambodia
        countryResIds.put("CM", 2131558494); //Cameroon
        countryResIds.put("CA", 2131558475); //Canada
        countryResIds.put("CV", 2131558514); //Cape Verde
        countryResIds.put("KY", 2131558781); //Cayman Islands
        countryResIds.put("CF", 2131558483); //Central African Republic
        countryResIds.put("TD", 2131558933); //Chad
        countryResIds.put("CL", 2131558493); //Chile
        countryResIds.put("CN", 2131558495); //China
        countryResIds.put("CX", 2131558515); //Christmas Island
        countryResIds.put("CC", 2131558481); //Cocos (Keeling) Islands
        countryResIds.put("CO", 2131558496); //Colombia
        countryResIds.put("KM", 2131558775); //Comoros
        countryResIds.put("CK", 2131558492); //Cook Islands
        countryResIds.put("CR", 2131558512); //Costa Rica
        countryResIds.put("HR", 2131558577); //Croatia
        countryResIds.put("CU", 2131558513); //Cuba
        countryResIds.put("CY", 2131558516); //Cyprus
        countryResIds.put("CZ", 2131558517); //Czech Republic
        countryResIds.put("DK", 2131558529); //Denmark
        countryResIds.put("DJ", 2131558528); //Djibouti
        countryResIds.put("DM", 2131558530); //Dominica
        // "DO", "DO1" and "DO2" all map to the same value. One id can therefore come back for
        // several keys, and the map cannot be turned into a unique id-to-key table.
        countryResIds.put("DO", 2131558786); //Dominican Republic
        countryResIds.put("DO1", 2131558786); //Dominican Republic
        countryResIds.put("DO2", 2131558786); //Dominican Republic
        countryResIds.put("CD", 2131558482); //DR Congo
        countryResIds.put("EC", 2131558536); //Ecuador
        countryResIds.put("EG", 2131558539); //Egypt
        countryResIds.put("SV", 2131558917); //El Salvador
        countryResIds.put("GQ", 2131558561); //Equatorial Guinea
        countryResIds.put("ER", 2131558541); //Eritrea
        countryResIds.put("EE", 2131558538); //Estonia
        countryResIds.put("ET", 2131558543); //Ethiopia
        countryResIds.put("FK", 2131558548); //Falkland Islands
        countryResIds.put("FO", 2131558550); //Faroe Islands
        countryResIds.put("FJ", 2131558547); //Fiji
        countryResIds.put("FI", 2131558545); //Finland
        countryResIds.put("FR", 2131558551); //France
        countryResIds.put("PF", 2131558849); //French Polynesia
        countryResIds.put("GA", 2131558552); //Gabon
        countryResIds.put("GM", 2131558559); //Gambia
        countryResIds.put("GE", 2131558555); //Georgia
        countryResIds.put("DE", 2131558518); //Germany
        countryResIds.put("GH", 2131558556); //Ghana
        countryResIds.put("GI", 2131558557); //Gibraltar
        countryResIds.put("GR", 2131558562); //Greece
        countryResIds.put("GL", 2131558558); //Greenland
        countryResIds.put("GD", 2131558554); //Grenada
        countryResIds.put("GU", 2131558564); //Guam
        countryResIds.put("GT", 2131558563); //Guatemala
        countryResIds.put("GN", 2131558560); //Guinea
        countryResIds.put("GW", 2131558572); //Guinea-Bissau
        countryResIds.put("GY", 2131558573); //Guyana
        countryResIds.put("HT", 2131558578); //Haiti
        countryResIds.put("VA", 2131558963); //Holy See (Vatican City)
        countryResIds.put("HN", 2131558576); //Honduras
        countryResIds.put("HK", 2131558575); //Hong Kong
        countryResIds.put("HU", 2131558579); //Hungary
        countryResIds.put("IS", 2131558765); //Iceland
        countryResIds.put("IN", 2131558762); //India
        countryResIds.put("ID", 2131558758); //Indonesia
        countryResIds.put("IR", 2131558764); //Iran
        countryResIds.put("IQ", 2131558763); //Iraq
        countryResIds.put("IE", 2131558759); //Ireland
        countryResIds.put("IM", 2131558761); //Isle of Man
        countryResIds.put("IL", 2131558760); //Israel
        countryResIds.put("IT", 2131558766); //Italy
        countryResIds.put("CI", 2131558491); //Ivory Coast
        countryResIds.put("JM", 2131558767); //Jamaica
        countryResIds.put("JP", 2131558769); //Japan
        countryResIds.put("JO", 2131558768); //Jordan
        countryResIds.put("KZ", 2131558782); //Kazakhstan
        countryResIds.put("KE", 2131558770); //Kenya
        countryResIds.put("KI", 2131558774); //Kiribati
        countryResIds.put("KW", 2131558780); //Kuwait
        countryResIds.put("KS", 2131558779); //Kosovo
        countryResIds.put("KG", 2131558772); //Kyrgyzstan
        countryResIds.put("LA", 2131558783); //Laos
        countryResIds.put("LV", 2131558807); //Latvia
        countryResIds.put("LB", 2131558784); //Lebanon
        countryResIds.put("LS", 2131558804); //Lesotho
        countryResIds.put("LR", 2131558803); //Liberia
        countryResIds.put("LY", 2131558808); //Libya
        countryResIds.put("LI", 2131558787); //Liechtenstein
        countryResIds.put("LT", 2131558805); //Lithuania
        countryResIds.put("LU", 2131558806); //Luxembourg
        countryResIds.put("MO", 2131558821); //Macau
        countryResIds.put("MK", 2131558817); //Macedonia
        countryResIds.put("MG", 2131558814); //Madagascar
        countryResIds.put("MW", 2131558828); //Malawi
        countryResIds.put("MY", 2131558830); //Malaysia
        countryResIds.put("MV", 2131558827); //Maldives
        countryResIds.put("ML", 2131558818); //Mali
        countryResIds.put("MT", 2131558825); //Malta
        countryResIds.put("MH", 2131558815); //Marshall Islands
        countryResIds.put("MR", 2131558823); //Mauritania
        countryResIds.put("MU", 2131558826); //Mauritius
        countryResIds.put("YT", 2131558980); //Mayotte
        countryResIds.put("MX", 2131558829); //Mexico
        countryResIds.put("FM", 2131558549); //Micronesia
        countryResIds.put("MD", 2131558811); //Moldova
        countryResIds.put("MC", 2131558810); //Monaco
        countryResIds.put("MN", 2131558820); //Mongolia
        countryResIds.put("ME", 2131558812); //Montenegro
        countryResIds.put("MS", 2131558824); //Montserrat
        countryResIds.put("MA", 2131558809); //Morocco
        countryResIds.put("MZ", 2131558831); //Mozambique
        countryResIds.put("NA", 2131558832); //Namibia
        countryResIds.put("NR", 2131558841); //Nauru
        countryResIds.put("NP", 2131558840); //Nepal
        countryResIds.put("NL", 2131558837); //Netherlands
        countryResIds.put("AN", 2131558411); //Netherlands Antilles
        countryResIds.put("NC", 2131558833); //New Caledonia
        countryResIds.put("NZ", 2131558843); //New Zealand
        countryResIds.put("NI", 2131558836); //Nicaragua
        countryResIds.put("NE", 2131558834); //Niger
        countryResIds.put("NG", 2131558835); //Nigeria
        countryResIds.put("NU", 2131558842); //Niue
        countryResIds.put("MP", 2131558822); //Northen Mariana Islands
        countryResIds.put("KP", 2131558777); //North Korea
        countryResIds.put("NO", 2131558838); //Norway
        countryResIds.put("OM", 2131558844); //Oman
        countryResIds.put("PK", 2131558864); //Pakistan
        countryResIds.put("PW", 2131558879); //Palau
        countryResIds.put("PS", 2131558877); //Palestinian Territory
        countryResIds.put("PA", 2131558846); //Panama
        countryResIds.put("PG", 2131558850); //Papua New Guinea
        countryResIds.put("PY", 2131558880); //Paraguay
        countryResIds.put("PE", 2131558848); //Peru
        countryResIds.put("PH", 2131558851); //Philippines
        countryResIds.put("PN", 2131558867); //Pitcairn Islands
        countryResIds.put("PL", 2131558865); //Poland
        countryResIds.put("PT", 2131558878); //Portugal
        countryResIds.put("PR", 2131558868); //Puerto Rico
        countryResIds.put("QA", 2131558881); //Qatar
        countryResIds.put("CG", 2131558484); //Republic of Congo
        countryResIds.put("RO", 2131558889); //Romania
        countryResIds.put("RU", 2131558891); //Russia
        countryResIds.put("RW", 2131558892); //Rwanda
        countryResIds.put("BL", 2131558461); //Saint Bartelemey
        countryResIds.put("WS", 2131558978); //Samoa
        countryResIds.put("SM", 2131558909); //San Marino
        countryResIds.put("ST", 2131558916); //Sao Tome and Principe
        countryResIds.put("SA", 2131558893); //Saudi Arabia
        countryResIds.put("SN", 2131558912); //Senegal
        countryResIds.put("RS", 2131558890); //Serbia
        countryResIds.put("SC", 2131558895); //Seychelles
        countryResIds.put("SL", 2131558908); //Sierra Leone
        countryResIds.put("SG", 2131558902); //Singapore
        countryResIds.put("SK", 2131558907); //Slovakia
        countryResIds.put("SI", 2131558904); //Slovenia
        countryResIds.put("SB", 2131558894); //Solomon Islands
        countryResIds.put("SO", 2131558913); //Somalia
        countryResIds.put("ZA", 2131558981); //South Africa
        countryResIds.put("KR", 2131558778); //South Korea
        countryResIds.put("ES", 2131558542); //Spain
        countryResIds.put("LK", 2131558788); //Sri Lanka
        countryResIds.put("SH", 2131558903); //St. Helena
        countryResIds.put("KN", 2131558776); //St. Kitts and Nevis
        countryResIds.put("LC", 2131558785); //St. Lucia
        countryResIds.put("MF", 2131558813); //St. Martin
        countryResIds.put("PM", 2131558866); //St. Pierre and Miquelon
        countryResIds.put("VC", 2131558964); //St. Vincent
        countryResIds.put("SD", 2131558896); //Sudan
        countryResIds.put("SR", 2131558914); //Suriname
        countryResIds.put("SZ", 2131558923); //Swaziland
        countryResIds.put("SE", 2131558897); //Sweden
        countryResIds.put("CH", 2131558485); //Switzerland
        countryResIds.put("SY", 2131558922); //Syria
        countryResIds.put("TW", 2131558946); //Taiwan
        countryResIds.put("TJ", 2131558937); //Tajikistan
        countryResIds.put("TZ", 2131558947); //Tanzania
        countryResIds.put("TH", 2131558936); //Thailand
        countryResIds.put("TL", 2131558939); //Timor Leste
        countryResIds.put("TG", 2131558935); //Togo
        countryResIds.put("TK", 2131558938); //Tokelau
        countryResIds.put("TO", 2131558942); //Tonga
        countryResIds.put("TT", 2131558944); //Trinidad and Tobago
        countryResIds.put("TN", 2131558941); //Tunisia
        countryResIds.put("TR", 2131558943); //Turkey
        countryResIds.put("TM", 2131558940); //Turkmenistan
        countryResIds.put("TC", 2131558932); //Turks and Caicos Islands
        countryResIds.put("TV", 2131558945); //Tuvalu
        countryResIds.put("AE", 2131558404); //UAE
        countryResIds.put("UG", 2131558949); //Uganda
        countryResIds.put("GB", 2131558553); //UK
        countryResIds.put("UA", 2131558948); //Ukraine
        countryResIds.put("UY", 2131558961); //Uruguay
        countryResIds.put("US", 2131558960); //USA
        countryResIds.put("VI", 2131558968); //US Virgin Islands
        countryResIds.put("UZ", 2131558962); //Uzbekistan
        countryResIds.put("VU", 2131558974); //Vanuatu
        countryResIds.put("VE", 2131558965); //Venezuela
        countryResIds.put("VN", 2131558971); //Vietnam
        countryResIds.put("WF", 2131558977); //Wallis And Futuna
        countryResIds.put("YE", 2131558979); //Yemen
        countryResIds.put("ZM", 2131558982); //Zambia
        countryResIds.put("ZW", 2131558983); //Zimbabwe
    }

    /**
     * Returns the id stored under key, or the value also stored under "US" when the key is absent.
     * A missing key never throws. A null key also takes the fallback, because HashMap accepts null
     * in containsKey and no null key is stored here. For example, "FR" gives 2131558551 and "XX"
     * gives 2131558960.
     */
    public static int getCountryResId(String key){
        // The containsKey check keeps an absent key away from the unboxing on the next line, where
        // get alone would return null and fail. The fallback literal is written separately from
        // the "US" entry, so changing one does not change the other; both must be edited together
        // to stay equal.
        if(countryResIds.containsKey(key)) {
            return countryResIds.get(key);
        }else{
            // Unknown keys fall back to the US resource
            return 2131558960;
        }
    }
}
