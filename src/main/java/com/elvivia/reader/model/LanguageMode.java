/*
 * Describes one language option: a display name, an optional sub-name, a Locale and a flag saying
 * whether it is chosen.
 */
package com.elvivia.reader.model;

import java.util.Locale;

public class LanguageMode {
    public String languageName;
    public String languageNameSub;
    public Locale language;
    public boolean isChoose;

    public LanguageMode(String languageName, String languageNameSub, Locale language, boolean isChoose) {
        this.languageName = languageName;
        this.languageNameSub = languageNameSub;
        this.language = language;
        this.isChoose = isChoose;
    }

    /**
     * languageNameSub stays null with this constructor.
     */
    public LanguageMode(String languageName, Locale language, boolean isChoose) {
        this.languageName = languageName;
        this.language = language;
        this.isChoose = isChoose;
    }

    /**
     * Leaves both languageNameSub and language null, so code that reads language must handle a
     * missing Locale.
     */
    public LanguageMode(String languageName, boolean isChoose) {
        this.languageName = languageName;
        this.isChoose = isChoose;
    }

    /**
     * isChoose stays false with this constructor.
     */
    public LanguageMode(String languageName, Locale language) {
        this.languageName = languageName;
        this.language = language;
    }
}
