/*
 * Stateless Function1 that casts its argument to PropertyDescriptor and maps it through
 * DescriptorMappers.propertyDescriptor; a wrong type throws ClassCastException.
 */
package app.typeinfo;

import app.callbacks.Function1;

import app.descriptors.PropertyDescriptor;

class PropertyMapper implements Function1 {

  public static final PropertyMapper INSTANCE = new PropertyMapper();

  public PropertyMapper() {
  }

  @Override
  public Object invoke(Object p1) {
    return DescriptorMappers.propertyDescriptor((PropertyDescriptor) p1);
  }
}
