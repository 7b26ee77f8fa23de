package dec.service.common.utils;

import org.springframework.util.ObjectUtils;

/**
 * 通用工具
 *
 */
public class CommonUtils {

    /**
     * null, an empty string, collection, map or array is empty. Anything else is not.
     */
    public static boolean isEmpty(Object object) {
        return ObjectUtils.isEmpty(object);
    }

    public static boolean isNotEmpty(Object object) {
        return !isEmpty(object);
    }
}
