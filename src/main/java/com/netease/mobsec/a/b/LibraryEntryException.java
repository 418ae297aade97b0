/*
 * Unchecked exception that carries only a message; LibraryLoader throws it with the APK entry path
 * it could not find.
 */
package com.netease.mobsec.a.b;

public class LibraryEntryException extends RuntimeException {

    public LibraryEntryException(String message) {
        super(message);
    }

}
