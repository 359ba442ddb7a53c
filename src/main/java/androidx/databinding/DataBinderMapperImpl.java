package androidx.databinding;

/**
 * The mapper DataBindingUtil loads: the app's mapper and the beyond module's, each with the library
 * mappers it collects (addMapper adds a mapper's dependencies too, each class once).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.velreria.app.DataBinderMapperImpl()); // needs com/velreria/app/DataBinderMapperImpl.java
    addMapper(new com.velreria.beyond.DataBinderMapperImpl()); // needs com/velreria/beyond/DataBinderMapperImpl.java
  }
}
