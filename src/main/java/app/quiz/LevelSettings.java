/*
 * Serializable per-level display texts, point multiplier, style id and visibility; a fresh
 * instance has empty texts, a zero multiplier and the default style.
 */
package app.quiz;

import java.io.Serializable;

import session.Defaults;

public class LevelSettings implements Serializable
{	
	public int levelId;
	public String title ="";
	public String subtitle = "";
	public String description = "";
	public String tag = "" ;
	public double multiplier = 0;
	public int styleId = Defaults.defaultStyleId;
	public boolean visible = false;
}
