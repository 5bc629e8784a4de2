/*
 * Bundles a timestamp with a list of Segments, a map of Groups and a map of Exercises, both maps
 * keyed by integer, so they can be serialised as one object. The constructor keeps the given list
 * and maps as they are, and the getters return those same objects, so a change made through any
 * reference shows through all of them.
 */
package app.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import app.exercise.Exercise;

public class Snapshot implements Serializable {

    private long timestamp;
    private int version = 0;

    private List<Segment> sections;
    private Map<Integer, Group> items;
    private Map<Integer, Exercise> details;

    public Snapshot(long timestamp, List<Segment> sections, Map<Integer, Group> items, Map<Integer, Exercise> details) {
        this.timestamp = timestamp;
        this.sections = sections;
        this.items = items;
        this.details = details;
    }

    public Map<Integer, Group> getItems() {
        return items;
    }

    public List<Segment> getSections() {
        return sections;
    }

    public Map<Integer, Exercise> getDetails() {
        return details;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
