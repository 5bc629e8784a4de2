/*
 * Serialisable record of public int fields position, start and end, a label that defaults to null
 * and a level that defaults to 0.
 */
package app.model;

import java.io.Serializable;

public class Segment implements Serializable {

    public int position;
    public int start;
    public int end;
    public String label = null;
    public int level = 0;
}
