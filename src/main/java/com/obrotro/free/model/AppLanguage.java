package com.obrotro.free.model;

/**
 * A language the app offers: its name, shown in the language spinner, and its code.
 */
public class AppLanguage {
    public String language;
    public String languageCode;

    @Override
    public String toString() {
        return language;
    }
}
