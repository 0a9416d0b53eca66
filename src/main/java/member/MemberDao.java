package member;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface MemberDao {

    /**
     * An id of 0 gets a new id. Returns the row id, or -1 when the name is taken in the group.
     */
    long insert(MemberEntry entity);

    void update(MemberEntry entity);

    void updateShortNote(String shortNote, long id);

    void updateGroup(long groupId, long id);

    void delete(long id);

    // Members of a group by name
    LiveData<List<MemberEntry>> observeGroup(long groupId);

    LiveData<MemberEntry> observe(long id);

    boolean isNameTaken(String name, long groupId);
}
