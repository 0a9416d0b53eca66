package attendance;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

public final class AttendanceDraft {

  public final String name;
  public final boolean attended;
  public final Date date;

  /**
   * Only name goes to Intrinsics.checkNotNullParameter; date is stored without any check.
   */
  public AttendanceDraft(String name, boolean attended, Date date) {
    Intrinsics.checkNotNullParameter(name, "name");
    this.name = name;
    this.attended = attended;
    this.date = date;
  }
}
