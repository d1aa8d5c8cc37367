/*
 * Stateless Function1 that casts its argument to h_2 and passes it to
 * DescriptorMappers.functionDescriptor; any other type fails the cast.
 */
package app.typeinfo;

import app.callbacks.Function1;

class FunctionMapper implements Function1 {

  public static final FunctionMapper INSTANCE = new FunctionMapper();

  public FunctionMapper() {
  }

  @Override
  public Object invoke(Object p1) {
    return DescriptorMappers.functionDescriptor((kotlin.reflect.jvm.internal.impl.descriptors.h_2) p1);
  }
}
