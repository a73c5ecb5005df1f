/*
 * Adds AppDataBinderMapper to the merged mapper when it is constructed, so layout lookups can
 * reach the app's own bindings.
 */
package androidx.databinding;

import app.databinding.AppDataBinderMapper;

/**
 * Written by hand in place of the data binding compiler's output: DataBindingUtil creates this
 * class by name and finds the app's layouts through AppDataBinderMapper.
 */
class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new AppDataBinderMapper());
    }
}
