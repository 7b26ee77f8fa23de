/*
 * Builds a MongoDB Update by reflecting over a model object's fields. The three shorter overloads
 * delegate to the four-argument method, defaulting to non-selective mode and to null include and
 * exclude lists. That method walks every field, skips static fields and those annotated
 * NotUpdateField, then filters by the include list if one is given and by the exclude list
 * otherwise. Each remaining field goes to updateAttributes, which adds a push, set or unset to the
 * single shared Update.
 */
package dec.service.common.service.imp;

import dec.service.common.annotation.NotUpdateField;
import dec.service.common.exception.ServiceInternalException;
import dec.service.common.service.CommonService;
import dec.service.common.utils.CommonUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Service;
import org.springframework.util.ReflectionUtils;

/**
 * 通用服务实现
 *
 */

@Service
public class CommonServiceImp implements CommonService {
    @Override
    public Update generateUpdate4Mongodb(Object updateModel) {
        // Non-selective, so every empty field is unset and every non-empty one is set or pushed.
        return this.generateUpdate4Mongodb(updateModel, false);
    }

    @Override
    public Update generateUpdate4Mongodb(Object updateModel, Boolean isSelective) {
        return this.generateUpdate4Mongodb(updateModel, null, null, isSelective);
    }

    @Override
    public Update generateUpdate4Mongodb(Object updateModel, List<String> excludeFields, Boolean isSelective) {
        return this.generateUpdate4Mongodb(updateModel, null, excludeFields, isSelective);
    }

    @Override
    public Update generateUpdate4Mongodb(final Object updateModel, final List<String> includeFields,
                                         final List<String> excludeFields, final Boolean isSelective) {
        final Update update = new Update();

        // Walks declared fields of the class and all its superclasses. Static fields and
        // fields marked @NotUpdateField are always skipped.
        ReflectionUtils.doWithFields(updateModel.getClass(), new ReflectionUtils.FieldCallback() {
            @Override
            public void doWith(Field field) throws IllegalArgumentException, IllegalAccessException {
                // field that will not be updated
                if (Modifier.isStatic(field.getModifiers()) || field.getAnnotationsByType(NotUpdateField.class).length > 0) {
                    return;
                }

                // A non-empty includeFields takes priority: only listed fields are updated, and
                // excludeFields is checked only to reject a name found in both lists. For example,
                // include [name] with exclude [name] throws, while include [name] with exclude
                // [age] ignores the exclude list.
                if (CommonUtils.isNotEmpty(includeFields)) {
                    if (CommonUtils.isNotEmpty(excludeFields)
                            && includeFields.contains(field.getName()) && excludeFields.contains(field.getName())) {
                        throw new ServiceInternalException("update error, internal service error: field could not in includeFields and excludeFields both.");
                    } else if (includeFields.contains(field.getName())) {
                        // Makes private fields readable by the field.get calls in
                        // updateAttributes.
                        field.setAccessible(true);
                        updateAttributes(updateModel, isSelective, field, update, includeFields);
                    }
                } else {
                    // Without an include list, every field not excluded is updated. Passing null
                    // as includeFields means selective mode never unsets anything on this path.
                    if (CommonUtils.isEmpty(excludeFields) || !excludeFields.contains(field.getName())) {
                        field.setAccessible(true);
                        updateAttributes(updateModel, isSelective, field, update, null);
                    }
                }
            }
        });

        return update;
    }

    private void updateAttributes(Object updateModel, Boolean isSelective, Field field,
                                  Update update, List<String> includeFields) throws IllegalAccessException {
        // isSelective is unboxed here, so callers must pass a non-null flag. What counts as empty
        // is decided by CommonUtils.isNotEmpty.
        if (isSelective) {
            if (CommonUtils.isNotEmpty(field.get(updateModel))) {
                if (field.get(updateModel) instanceof List) {
                    // A non-empty List becomes a $push with $each of all its elements and $slice
                    // of minus its size, which keeps only the last n array entries. A model list
                    // of 3 items is therefore appended and the stored array is trimmed to those 3,
                    // replacing its previous contents.
                    update.push(field.getName()).slice(-((List) field.get(updateModel)).size()).each(field.get(updateModel));
                } else {
                    update.set(field.getName(), field.get(updateModel));
                }
            } else {
                // In selective mode an empty value is left untouched, unless the field was named
                // explicitly in includeFields, in which case it is unset.
                if (CommonUtils.isNotEmpty(includeFields) && includeFields.contains(field.getName())) {
                    update.unset(field.getName());
                }
            }
        } else {
            if (CommonUtils.isNotEmpty(field.get(updateModel))) {
                if (field.get(updateModel) instanceof List) {
                    update.push(field.getName()).slice(-((List) field.get(updateModel)).size()).each(field.get(updateModel));
                } else {
                    update.set(field.getName(), field.get(updateModel));
                }
            } else {
                // Non-selective mode unsets every empty field, removing it from the stored
                // document.
                update.unset(field.getName());
            }
        }
    }
}
