/*
 * Lets greenDAO keep a list of PhoneInfo in one text column: each element becomes its Gson JSON
 * followed by the separator &&&, and reading splits on that separator and parses each piece back
 * in order. A null list maps to a null column, and a null column back to a null list.
 */
package tel.pingme.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

import tel.pingme.been.PhoneInfo;

/**
 * 本地数据库保存属性类型转换器
 */

public class PhoneInfoListConverter implements PropertyConverter<List<PhoneInfo>, String> {

    @Override
    public String convertToDatabaseValue(List<PhoneInfo> entityProperty) {
        if (entityProperty == null) {
            return null;
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (PhoneInfo link : entityProperty) {
                // The separator follows every element, the last one included, so two items give
                // A&&&B&&&.
                stringBuilder.append(new Gson().toJson(link));
                stringBuilder.append("&&&");
            }
            return stringBuilder.toString();
        }
    }

    @Override
    public List<PhoneInfo> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        } else {
            // String.split drops trailing empty strings, so the final separator adds no empty
            // piece and element order is kept.
            List<String> strings = Arrays.asList(databaseValue.split("&&&"));
            List<PhoneInfo> phoneInfos = new ArrayList<>();
            // The token describes a single PhoneInfo, since each piece holds exactly one element.
            Type type = new TypeToken<PhoneInfo>() {
            }.getType();
            for (String s : strings) {
                // An empty list is stored as "". Gson returns null for empty input, so the
                // empty piece is skipped and the list reads back empty.
                if (s.isEmpty()) {
                    continue;
                }
                phoneInfos.add(new Gson().fromJson(s, type));
            }
            return phoneInfos;
        }
    }
}
