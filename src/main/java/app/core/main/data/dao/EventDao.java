/*
 * Stored events: read all by ascending id, add one, delete a batch.
 */
package app.core.main.data.dao;

import app.core.main.data.entity.Event;

import java.util.List;

public interface EventDao {
    List<Event> getAll();

    void insert(Event event);

    void delete(List<Event> events);
}
