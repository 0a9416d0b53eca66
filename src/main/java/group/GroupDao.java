package group;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface GroupDao {

    /**
     * An id of 0 gets a new id. Returns the row id, or -1 when the name is taken.
     */
    long insert(AttendGroup entity);

    void update(AttendGroup entity);

    void delete(long id);

    // All groups by name
    LiveData<List<AttendGroup>> observeAll();

    boolean isNameTaken(String name);
}
