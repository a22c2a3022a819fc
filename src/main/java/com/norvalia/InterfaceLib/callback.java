package com.norvalia.InterfaceLib;

// Callback interface used by the app screens and tasks.
public interface callback {
    void run(String result);
}
