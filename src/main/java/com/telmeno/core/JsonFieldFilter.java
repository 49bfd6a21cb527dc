/*
 * fastjson PropertyPreFilter that, for objects of the given statistics bean class, keeps only
 * properties named in @JSONField(name) on that class's own fields. Null sources and objects of
 * other classes keep every property. For example, fields annotated a and b keep properties a and b
 * and drop c.
 */
package com.telmeno.core;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.PropertyPreFilter;
import com.telmeno.core.adcore.ad.statistics.bean.BaseStatisticsBean;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public class JsonFieldFilter implements PropertyPreFilter {

    private final Class<?> targetClass;
    private final Set<String> includeNames = new HashSet<>();
    private final Set<String> excludeNames = new HashSet<>();

    public JsonFieldFilter(Class<? extends BaseStatisticsBean> cls) {

        targetClass = cls;

        // getDeclaredFields skips inherited fields, so annotations on BaseStatisticsBean's fields
        // add no names.
        Field[] fields = cls.getDeclaredFields();
        for (Field field : fields) {
            JSONField annotation = field.getAnnotation(JSONField.class);
            if (annotation != null) {
                includeNames.add(annotation.name());
            }
        }

    }

    @Override
    public boolean apply(JSONSerializer serializer, Object source, String name) {

        if (source == null) {
            return true;
        }

        if ((targetClass != null) && !targetClass.isInstance(source)) {
            return true;
        }

        // 丢弃字段的黑名单
        if (excludeNames.contains(name)) {
            return false;
        }

        // 指定字段的白名单
        return (includeNames.size() == 0) || includeNames.contains(name);
    }
}
