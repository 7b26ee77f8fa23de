/*
 * Registers two FastJson serialization filters as Spring beans: a property filter that leaves a
 * fixed list of property names out of the output, and a value filter that writes LocalDateTime and
 * LocalDate values as formatted strings. Both beans read only the static constants below, and the
 * static block fills the name list once, when the class loads.
 */
package dec.service.common.config;

import com.alibaba.fastjson.serializer.PropertyFilter;
import com.alibaba.fastjson.serializer.ValueFilter;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * FastJson Configuration
 *
 */
@Configuration
public class FastJsonSerializeFilterConfig {

    // --- default filtered properties
    private static final String PROPERTY_FILTER_NAME_ID = "id";
    private static final String PROPERTY_FILTER_NAME_PASSWORD = "password";
    private static final String PROPERTY_FILTER_NAME_CREATE_USER = "createUser";
    private static final String PROPERTY_FILTER_NAME_CREATE_DATETIME = "createDateTime";
    private static final String PROPERTY_FILTER_NAME_MODIFY_USER = "modifyUser";
    private static final String PROPERTY_FILTER_NAME_MODIFY_DATETIME = "modifyDateTime";
    /**
     * Filled only by the static block and read afterwards. Matching is exact and case-sensitive,
     * so a property named "Id" or "userPassword" would still be serialized.
     */
    private static final ArrayList<String> PROPERTY_FILTER_LIST = new ArrayList<>();
    private static final String LOCAL_DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String LOCAL_DATE_PATTERN = "yyyy-MM-dd";

    static {
        PROPERTY_FILTER_LIST.add(PROPERTY_FILTER_NAME_ID);
        PROPERTY_FILTER_LIST.add(PROPERTY_FILTER_NAME_PASSWORD);
        PROPERTY_FILTER_LIST.add(PROPERTY_FILTER_NAME_CREATE_USER);
        PROPERTY_FILTER_LIST.add(PROPERTY_FILTER_NAME_CREATE_DATETIME);
        PROPERTY_FILTER_LIST.add(PROPERTY_FILTER_NAME_MODIFY_USER);
        PROPERTY_FILTER_LIST.add(PROPERTY_FILTER_NAME_MODIFY_DATETIME);
    }

    /**
     * Returning false drops the property. Any name not in the list passes through unchanged.
     */
    @Bean("disIncluded")
    public PropertyFilter generatePropertyDisIncludedFilter() {
        return new PropertyFilter() {
            @Override
            public boolean apply(Object object, String name, Object value) {
                // filtered properties are not included in the serialized result
                if (PROPERTY_FILTER_LIST.contains(name)) {
                    return false;
                }

                return true;
            }
        };
    }

    @Bean("localDateTimeFormat")
    public ValueFilter generateLocalDateTimeFormatFilter() {
        return new ValueFilter() {
            @Override
            public Object process(Object object, String name, Object value) {
                if (value instanceof LocalDateTime) {
                    // A formatter is built from the pattern on every call. The ISO "T" separator
                    // becomes a space, and fractional seconds are dropped.
                    return ((LocalDateTime) value).format(DateTimeFormatter.ofPattern(LOCAL_DATE_TIME_PATTERN));
                }

                if (value instanceof LocalDate) {
                    return ((LocalDate) value).format(DateTimeFormatter.ofPattern(LOCAL_DATE_PATTERN));
                }

                // Every other value, null included, is serialized unchanged.
                return value;
            }
        };
    }
}
