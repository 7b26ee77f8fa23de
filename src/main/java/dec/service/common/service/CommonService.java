/*
 * Declares overloads that build a Spring Data MongoDB Update from a model object, optionally
 * narrowed by included or excluded field names and a selective flag that governs empty values.
 */
package dec.service.common.service;

import java.util.List;

import org.springframework.data.mongodb.core.query.Update;

/**
 * 通用Service接口
 *
 */

public interface CommonService {

    Update generateUpdate4Mongodb(Object updateModel);

    Update generateUpdate4Mongodb(Object updateModel, Boolean isSelective);

    Update generateUpdate4Mongodb(Object updateModel, List<String> excludeFields, Boolean isSelective);

    Update generateUpdate4Mongodb(Object updateModel, List<String> includeFields, List<String> excludeFields, Boolean isSelective);
}
