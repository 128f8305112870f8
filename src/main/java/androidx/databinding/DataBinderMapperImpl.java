package androidx.databinding;

/**
 * Stands in for the app-level mapper the data-binding compiler generates. DataBindingUtil creates
 * it by this exact name; it merges the app's own mapper, and through that mapper's
 * collectDependencies() the mappers of the libraries.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new cn.com.obrafen.lohas.DataBinderMapperImpl());
  }
}
