package com.obrotro.free.fragment;

import java.io.File;
import java.util.HashMap;

class ApproachConsultantClosure6 extends HashMap<String, String> {

  public ApproachConsultantClosure6(File file) {
    put("planimages", file.getAbsolutePath());
  }
}
