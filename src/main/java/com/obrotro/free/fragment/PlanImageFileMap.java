/*
 * A one-entry map that pairs the multipart key "planimages" with the given file's absolute path.
 */
package com.obrotro.free.fragment;

import java.io.File;
import java.util.HashMap;

class PlanImageFileMap extends HashMap<String, String> {

  public PlanImageFileMap(File file) {
    put("planimages", file.getAbsolutePath());
  }
}
