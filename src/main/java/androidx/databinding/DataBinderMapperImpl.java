package androidx.databinding;

/**
 * The mapper that DataBindingUtil creates, which the data-binding compiler writes for
 * databinding-runtime: it hands every layout to the app's own mapper,
 * com.ixbevik.spark.DataBinderMapperImpl, loaded by name.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.ixbevik.spark");
    }
}
