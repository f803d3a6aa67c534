/*
 * Gson target for the package list response, carrying the packages and the available languages
 * side by side. Primitive fields read as 0 when their key is absent.
 */
package com.obrotro.free.retrofit.model;

import java.util.ArrayList;
import java.util.List;

public class RetroPackagesList {
    public int status;
    public String message;
    public List<Packages> packages = new ArrayList<>();
    public List<Language> languages = new ArrayList<>();


    public class Language {

        public int languages_id;
        public String language;

    }

    public class Packages {

        public int country_id;
        public int city_id;
        public int package_id;
        public String plan_package;
        public String description;
        public double price;
        public double office_price;
        /**
         * An int, so the JSON value must be a number, not a list of languages.
         */
        public int languages;

    }
}
