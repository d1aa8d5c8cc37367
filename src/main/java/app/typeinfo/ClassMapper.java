/*
 * Stateless Function1 that casts its argument to a_2 and passes it to
 * DescriptorMappers.classDescriptor; any other type fails the cast.
 */
package app.typeinfo;

import app.callbacks.Function1;

class ClassMapper implements Function1 {

  public static final ClassMapper INSTANCE = new ClassMapper();

  public ClassMapper() {
  }

  @Override
  public Object invoke(Object p1) {
    return DescriptorMappers.classDescriptor((kotlin.reflect.jvm.internal.impl.descriptors.a_2) p1);
  }
}
