/*
 * Keeps one shared Gson, built on the first get() and reused after, with custom adapters
 * registered for writing and reading Date values.
 */
package com.melbefen.core.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

public class GsonUtil {

    private static Gson gson;
    
    public static Gson get() {
        if(gson == null) {
            gson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new GsonDateSerializer())
                    .registerTypeAdapter(Date.class, new GsonDateDeserializer())
                    .create();
        }
        
        return gson;
    }
    
}
