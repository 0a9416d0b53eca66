/*
 * Pairs a member id and a non-null name with a mutable selection flag; passing a null name fails
 * at construction.
 */
package attendance;

import kotlin.jvm.internal.Intrinsics;

public final class GroupItem {

    public final long memberId;
    public final String name;
    public boolean selected;

    public GroupItem(long memberId, String name, boolean selected) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.memberId = memberId;
        this.name = name;
        this.selected = selected;
    }
}
