package com.telvara.document.config;

public class TodoSearchConfig {
    /**
     * Search type code for notes.
     */
    public static final int NOTE = 1;
}
