package com.telvara.document.config;

public class TodoSearchConfig {
    /**
     * Search type code for notes. Callers inline this compile-time constant.
     */
    public static final int NOTE = 1;
}
