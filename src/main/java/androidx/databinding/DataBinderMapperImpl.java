package androidx.databinding;

/**
 * The app's merged mapper that the data-binding compiler writes for the app module and that
 * {@link DataBindingUtil} creates: it adds the sub-app's mapper (and so the base adapters').
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.fenvovik.semo.DataBinderMapperImpl());
  }
}
