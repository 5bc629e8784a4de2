// Stand-in for the maker's explore library (com.cylalor.explore.module.DetailLink): the link from
// an explore item to its detail page, read by Gson from the explore data and kept on workouts.
// The project reads none of its fields.
package com.cylalor.explore.module;

import java.io.Serializable;

public class DetailLink implements Serializable {
}
