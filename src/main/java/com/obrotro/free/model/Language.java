package com.obrotro.free.model;

/** A consultation language from packagesList; the spinner shows its name. */
public class Language {
    public int languages_id;
    public String language;

    @Override
    public String toString() {
        return language;
    }
}
