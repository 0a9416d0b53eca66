package attendance;

import e4.op;

import java.util.Date;

public final class AttendanceDraft {

  public final String groupName;
  public final boolean isTemp;
  public final Date date;

  /**
   * Only name goes to op.f; date is stored without any check.
   */
  public AttendanceDraft(String name, boolean isTemp, Date date) {
    op.f(name, "name");
    this.groupName = name;
    this.isTemp = isTemp;
    this.date = date;
  }
}
