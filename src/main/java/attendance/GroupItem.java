package attendance;

import kotlin.jvm.internal.Intrinsics;

public final class GroupItem {

    public final long groupId;
    public final String name;
    /**
     * The only mutable field, so selection is toggled in place.
     */
    public boolean selected;

    public GroupItem(long groupId, String name, boolean selected) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.groupId = groupId;
        this.name = name;
        this.selected = selected;
    }
}
