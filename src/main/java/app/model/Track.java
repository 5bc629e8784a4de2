/*
 * Serialisable pair of a title and a mutable list of Segments, both public fields with no checks.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Track implements Serializable {
    public ArrayList<Segment> segments = new ArrayList<>();
    public String title;
}
