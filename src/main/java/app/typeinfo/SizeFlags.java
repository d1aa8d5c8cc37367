/*
 * Two singleton flag providers: FlagsEmpty reports 0, and FlagsSet reports a fixed mask derived
 * once from BackupStatus.upToDate when the class loads.
 */
package app.typeinfo;

public abstract class SizeFlags {

  public abstract int getFlags();

  /**
   * Because getSimpleName drops the outer class for nested classes, this prints FlagsEmpty or
   * FlagsSet.
   */
  public String toString() {
    return getClass().getSimpleName();
  }

  public static final class FlagsEmpty extends SizeFlags {

    public static final FlagsEmpty INSTANCE = new FlagsEmpty();

    private FlagsEmpty() {
      super();
    }


    public int getFlags() {
      return 0;
    }
  }

  public static final class FlagsSet extends SizeFlags {

    public static final FlagsSet INSTANCE = new FlagsSet();
    // mask with the other and the excluded bits cleared
    private static final int flags = BackupStatus.upToDate.mask()
        & ~(BackupStatus.upToDate.otherMask() | BackupStatus.upToDate.excludedMask());

    private FlagsSet() {
      super();
    }


    public int getFlags() {
      return flags;
    }
  }
}
