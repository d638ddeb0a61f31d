package androidx.databinding;

/**
 * The mapper Android's build would generate for this app. DataBindingUtil creates it by name and
 * asks it for every layout; it hands on to the app's own mapper, which in turn adds the
 * base-adapters library's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.elvivia.reader.DataBinderMapperImpl());
  }
}
