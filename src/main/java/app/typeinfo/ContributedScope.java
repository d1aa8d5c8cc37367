/*
 * Scope contract that lists contributed descriptors for a status and a Function1, and looks up a
 * type descriptor for a class reference. DefaultsBridge provides the default-argument form of the
 * listing call.
 */
package app.typeinfo;

import java.util.Collection;

import app.callbacks.Function1;

import app.refs.ClassRef;

import app.descriptors.TypeDescriptor;

import app.arguments.TypeArgument;

public interface ContributedScope {

  Collection getContributedDescriptors(BackupStatus backupStatus, Function1 function1);

  TypeDescriptor getTypeDescriptor(ClassRef classRef, TypeArgument typeArgument);

  abstract class DefaultsBridge {

    public static Collection getContributedDescriptorsWithDefaults(
        ContributedScope contributedScope,
        BackupStatus backupStatus, Function1 function1, int i, Object obj) {
      // A non-null trailing obj makes the call throw instead of delegating to the scope.
      if (obj != null) {
        throw new UnsupportedOperationException(
            "Super calls with default arguments not supported in this target, function: getContributedDescriptors");
      }

      // Bit 0 of i substitutes BackupStatus.DEFAULT and bit 1 substitutes the module's default
      // scope. For example, i = 3 replaces both arguments, while i = 2 keeps backupStatus and
      // replaces only function1.
      return contributedScope.getContributedDescriptors((i & 1) != 0 ? BackupStatus.DEFAULT : backupStatus,
          (i & 2) != 0 ? Modules.module.defaultScope() : function1);
    }
  }

}
