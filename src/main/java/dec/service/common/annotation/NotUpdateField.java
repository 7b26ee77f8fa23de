package dec.service.common.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 标识不对该字段进行更新
 *
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface NotUpdateField {
}
