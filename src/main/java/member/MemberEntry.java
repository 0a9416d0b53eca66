/*
 * An immutable member row: id, name, owning group id, and a short note that is null when none is
 * stored.
 */
package member;

public final class MemberEntry {
    public final long id;
    public final String name;
    public final long groupId;
    public final String shortNote;

    public MemberEntry(long id, String name, long groupId, String shortNote) {
        this.id = id;
        this.name = name;
        this.groupId = groupId;
        this.shortNote = shortNote;
    }
}
